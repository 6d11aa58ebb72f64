/*
 * Shows the current city and a grid of frequent cities loaded from getChangeQuickCity. Tapping a
 * city looks up its full SyCityVm in CityArea by id, makes it the current city, saves CityArea,
 * and returns the city to the caller with result code 2. show starts the screen for a result with
 * request code 0. Until the response arrives the grid is empty, because citylist starts as an
 * empty list and is replaced when the response comes in.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.ChangeQuickCity;
import com.dalbevex.broker.config.CityArea;
import com.shengyiyun.broker.R;

import java.util.ArrayList;
import java.util.List;

public class SelectCityActivity2 extends BaseBackActivity {

	/**
	 * Starts empty so the adapter reports zero items before loading; replaced, not appended to, by
	 * getdata.
	 */
	private List<ChangeQuickCity.CityEnty> citylist = new ArrayList<ChangeQuickCity.CityEnty>();

	private HasSelectCityAdapter hasSelectCityAdapter;
	private GridView gv_HasSelect;

	public static void show(Activity activity) {
		Intent intent = new Intent(activity, SelectCityActivity2.class);
		activity.startActivityForResult(intent, 0);
	}

	@Override
	protected int getTitleResId() {
		return R.string.select_city;
	}

	@Override
	protected int getContentResId() {
		return R.layout.content_select_city2;
	}

	@Override
	protected void initView() {
		TextView tv_current_city = (TextView) findViewById(R.id.tv_current_city);
		tv_current_city.setText(CityArea.getInstance().getCurrentCity());

		gv_HasSelect = (GridView) findViewById(R.id.gv_HasSelect);
		// A transparent selector so tapping a grid cell draws no highlight.
		gv_HasSelect.setSelector(new ColorDrawable(0));
		hasSelectCityAdapter = new HasSelectCityAdapter();
		gv_HasSelect.setAdapter(hasSelectCityAdapter);
		gv_HasSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ChangeQuickCity.CityEnty item = hasSelectCityAdapter
						.getItem(position);
				// Reuses the launching intent as the result data, putting the city under
				// "SyCityVm".
				Intent data = getIntent();
				SyCityVm syCityVm = CityArea.getInstance().getCity(item.getId());
				data.putExtra("SyCityVm", syCityVm);
				// The current city is stored by name and saved before finishing, so it is kept
				// even if the caller ignores the result.
				CityArea.getInstance().setCurrentCity(item.getName());
				CityArea.getInstance().save();
				setResult(2, data);
				finish();
			}
		});

		getdata();
	}

	private void getdata() {
		OpenApi.getChangeQuickCity(null, new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
					ChangeQuickCity changeQuickCity = ret.fromExtend(ChangeQuickCity.class);
					Log.e("17.2常用城市", ret.getExtend());
					// The list reference is swapped for the response's C list, and the adapter
					// then reads from that new list.
					citylist = changeQuickCity.getC();
					hasSelectCityAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * 
	 * 城市列表适配器
	 * 
	 */
	class HasSelectCityAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return citylist.size();
		}

		@Override
		public ChangeQuickCity.CityEnty getItem(int position) {
			return citylist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled cells are reused without a holder, so the text view is looked up on every
			// call.
			if (convertView == null)
				convertView = getLayoutInflater().inflate(R.layout.item_city3,
						null);

			TextView tv_city = (TextView) convertView
					.findViewById(R.id.tv_city);

			ChangeQuickCity.CityEnty cityEnty = citylist.get(position);
			tv_city.setText("" + cityEnty.getName());

			return convertView;
		}

	}

}
