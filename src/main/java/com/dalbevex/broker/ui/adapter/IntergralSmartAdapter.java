/*
 * Shows shop products; each row has the small version of the product's first photo, its name, its
 * price in "盟币" and its stock count. Products arrive through addproductsList and are emptied by
 * clearproductsList, and both refresh the view. getView inflates item_smart once per row view and
 * caches its four child views in a Viewholder kept as the row tag.
 */
package com.dalbevex.broker.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.api.ApiUrl;
import com.dalbevex.broker.bean.ProductsList;
import com.dalbevex.broker.ui.UiHelper;
import com.shengyiyun.broker.R;

import java.util.ArrayList;
import java.util.List;

public class IntergralSmartAdapter extends BaseAdapter {

	/**
	 * Starts empty and is never replaced, so clearing and adding act on this one list.
	 */
	List<ProductsList.Product> data = new ArrayList<>();

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public ProductsList.Product getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder viewholder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_smart, null);
			ImageView iv_icon = (ImageView) convertView
					.findViewById(R.id.iv_icon);
			TextView tv_productName = (TextView) convertView
					.findViewById(R.id.tv_productName);
			TextView tv_price = (TextView) convertView
					.findViewById(R.id.tv_price);
			TextView tv_storeNum = (TextView) convertView
					.findViewById(R.id.tv_storeNum);
			viewholder = new Viewholder(iv_icon, tv_productName, tv_price,
					tv_storeNum);
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}
		ProductsList.Product product = data.get(position);
		// A product without photos shows the placeholder, so a recycled row drops the previous picture.
		if (product.getPhotoFiles() != null && product.getPhotoFiles().size()>0) {
			// Only the first photo file is used, turned into a small picture URL by
			// ApiUrl.getSmallPicUrl.
			UiHelper.setImage(
					ApiUrl.getSmallPicUrl(data.get(position).getPhotoFiles().get(0)),
					viewholder.iv_icon, null);
		} else {
			UiHelper.setImage((String) null, viewholder.iv_icon, null);
		}
		viewholder.tv_productName.setText("" + product.getT());
		// Price and stock come from getIv and getINum: a price of 50 with stock 8 shows "50盟币" and
		// "库存：8件".
		viewholder.tv_price.setText(product.getIv() + "盟币");
		viewholder.tv_storeNum.setText("库存：" + product.getINum() + "件");
		return convertView;
	}

	/**
	 * Caches the four views found at inflate time, so each bind only sets values.
	 */
	class Viewholder {
		ImageView iv_icon;
		TextView tv_productName;
		TextView tv_price;
		TextView tv_storeNum;

		public Viewholder(ImageView iv_icon, TextView tv_productName,
				TextView tv_price, TextView tv_storeNum) {
			this.iv_icon = iv_icon;
			this.tv_productName = tv_productName;
			this.tv_price = tv_price;
			this.tv_storeNum = tv_storeNum;
		}
	}

	public void clearproductsList() {
		if (data != null) {
			data.clear();
			notifyDataSetChanged();
		}
	}

	public void addproductsList(List<ProductsList.Product> list) {
		// The list is appended as given and must not be null.
		data.addAll(list);
		notifyDataSetChanged();
	}

}
