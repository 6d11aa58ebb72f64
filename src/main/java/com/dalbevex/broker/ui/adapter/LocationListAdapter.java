/*
 * Lists location choices for a post. mItems is rebuilt from the history and the locate result
 * whenever either changes. Position 0 is always the string "不显示位置", then the history entry when
 * one is set, then the located places. getView checks the row whose location matches mSelected, or
 * the first row when nothing is selected. None of the setters notify the view, so callers must
 * refresh it.
 */
package com.dalbevex.broker.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.broker.bean.LocationInfo;
import com.shengyiyun.broker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 位置列表：第一行“不显示位置”（String），然后是上次保存的位置（有时），再是定位到的附近地点。
 * 当前选中的一行打勾。
 */
public class LocationListAdapter extends BaseAdapter {
	private LocationInfo mSelected;
	private LocationInfo mHistory;
	/**
	 * Holds mixed types: the String at index 0 and LocationInfo after it. getView tells them apart
	 * with instanceof.
	 */
	private List<Object> mItems = new ArrayList<Object>();
	private List<LocationInfo> mResult;

	public LocationListAdapter() {
		buildItems();
	}

	/**
	 * Only stores the selection. Checkmarks move on the next redraw.
	 */
	public void setSelected(LocationInfo selected) {
		mSelected = selected;
	}

	public void setHistory(LocationInfo history) {
		mHistory = history;
		buildItems();
	}

	/**
	 * 定位结果，null 表示定位失败（只留下不显示位置和上次的位置）
	 */
	public void setLocationResult(List<LocationInfo> result) {
		mResult = result;
		buildItems();
	}

	private void buildItems() {
		mItems.clear();
		mItems.add("不显示位置");
		if (mHistory != null)
			mItems.add(mHistory);
		if (mResult != null) {
			for (LocationInfo loc : mResult) {
				// A located place equal to the history entry is skipped, so it does not appear
				// twice.
				if (!same(loc, mHistory))
					mItems.add(loc);
			}
		}
	}

	/**
	 * Two locations count as the same only when both are non-null, their toString results match
	 * and their latitude and longitude are exactly equal. A null therefore never matches anything.
	 */
	private static boolean same(LocationInfo a, LocationInfo b) {
		return a != null && b != null && a.toString().equals(b.toString())
				&& a.getLatitude() == b.getLatitude() && a.getLongitude() == b.getLongitude();
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_location, parent, false);
		}
		TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tvDistance = (TextView) convertView.findViewById(R.id.tv_distance);
		ImageView ivSelected = (ImageView) convertView.findViewById(R.id.iv_selected);
		Object item = mItems.get(position);
		tvName.setText(item.toString());
		boolean checked;
		if (item instanceof LocationInfo) {
			LocationInfo loc = (LocationInfo) item;
			// A positive distance is rounded to whole meters, so 123.6 shows as "124米". A distance
			// of zero or less shows nothing.
			tvDistance.setText(loc.getDistance() > 0 ? Math.round(loc.getDistance()) + "米" : "");
			checked = same(loc, mSelected);
		} else {
			tvDistance.setText("");
			// The "不显示位置" row is checked exactly when no location is selected.
			checked = mSelected == null;
		}
		ivSelected.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
