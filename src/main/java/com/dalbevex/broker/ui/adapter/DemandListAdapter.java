/*
 * Shows property or client listings (SyDemandVm) in a list view. The category passed to the
 * constructor or setDemandCategory decides whether rows show a picture, and setIsCity hides the
 * tag row. Items are appended with addDemandList after an optional clearDemandList, and the caller
 * refreshes the view afterwards. Each getView call rebinds every part of a recycled
 * item_demand_list row: picture, title, tags and the string row.
 */
package com.dalbevex.broker.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.api.bean.SyDemandVm;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.view.StringRowView;
import com.dalbevex.broker.ui.view.TagRowView;
import com.shengyiyun.broker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 房源/客源列表：房源(分类小于6)带图片；同城列表不显示公司内部的标签
 */
public class DemandListAdapter extends BaseAdapter {

	private List<SyDemandVm> List = new ArrayList<SyDemandVm>();
	/**
	 * Read on every getView call, so a change only shows once the list is redrawn.
	 */
	private int mDemandCategory;
	private boolean IsCity;

	public DemandListAdapter(int demandCategory) {
		mDemandCategory = demandCategory;
	}

	public void setDemandCategory(int demandCategory) {
		mDemandCategory = demandCategory;
	}

	public void setIsCity(boolean isCity) {
		IsCity = isCity;
	}

	public void clearDemandList() {
		List.clear();
	}

	/**
	 * 只追加，由调用方清空和刷新
	 */
	public void addDemandList(List<SyDemandVm> list) {
		// Null and empty pages are both ignored.
		if (list != null && list.size() > 0) {
			List.addAll(list);
		}
	}

	@Override
	public int getCount() {
		return List.size();
	}

	@Override
	public Object getItem(int position) {
		return List.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_demand_list, parent, false);
		}
		SyDemandVm demand = List.get(position);
		ImageView ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
		// Categories below 6 load the picture. Other categories hide it with GONE, so it takes no
		// space in the row.
		if (mDemandCategory < 6) {
			ivPic.setVisibility(View.VISIBLE);
			UiHelper.setImage(demand.getPic(), ivPic, null);
		} else {
			ivPic.setVisibility(View.GONE);
		}
		((TextView) convertView.findViewById(R.id.tv_title)).setText(demand.getPn());
		TagRowView tagRow = (TagRowView) convertView.findViewById(R.id.tag_row);
		// Tags are shown only outside the same-city list and only when the item has at least one
		// tag. Otherwise the row is hidden, so a recycled row never keeps tags from an earlier
		// item.
		if (!IsCity && demand.getTag() != null && demand.getTag().size() > 0) {
			tagRow.setVisibility(View.VISIBLE);
			tagRow.setDemandTags(demand.getTag(), true);
		} else {
			tagRow.setVisibility(View.GONE);
		}
		StringRowView strRow = (StringRowView) convertView.findViewById(R.id.str_row);
		// The recycled row's children are cleared first, so the row starts empty before this
		// item's strings are set.
		strRow.removeAllViews();
		strRow.setStrings(demand.getCn());
		return convertView;
	}
}
