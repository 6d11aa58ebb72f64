/*
 * Feeds recommendation items into a list and hands each row's views and binding to
 * TuiJianListItemView. That helper is stored as the row's tag and reused whenever the row is
 * recycled. The showShare flag is passed to every bind.
 */
package com.dalbevex.broker.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalbevex.api.bean.SyListContentVm;
import com.dalbevex.broker.ui.view.TuiJianListItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐列表
 */
public class TuiJianListAdapter extends BaseAdapter {

	private List<SyListContentVm> List = new ArrayList<SyListContentVm>();
	private boolean showCount;
	private boolean showPhoto;
	private boolean showShare = false;

	public void clearDemandList() {
		List.clear();
	}

	public void addDemandList(List<SyListContentVm> list) {
		if (list != null && list.size() > 0) {
			List.addAll(list);
		}
	}

	public boolean isShowShare() {
		return showShare;
	}

	public void setShowShare(boolean showShare) {
		// The flag is read during binding only, so the caller must redraw the list for a change to
		// show.
		this.showShare = showShare;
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TuiJianListItemView div;
		if (convertView == null) {
			div = new TuiJianListItemView(
					(Activity) parent.getContext());
			convertView = div.getView();
			convertView.setTag(div);
		} else {
			div = (TuiJianListItemView) convertView.getTag();
		}
		if (div != null) {
			// The position is passed along with the item so that the row helper can use it.
			div.bindDemand(List.get(position), position, showShare);
		}
		return convertView;
	}

}
