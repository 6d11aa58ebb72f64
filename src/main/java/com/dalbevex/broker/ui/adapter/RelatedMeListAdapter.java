/*
 * Lists "related to me" events. Each row shows who acted, what they did and when, with a quoted
 * original text below it. Items are appended after an optional clear, and the caller refreshes the
 * view. getView loads the avatar through UiHelper and formats the time with
 * StringUtils.friendlyTime.
 */
package com.dalbevex.broker.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.api.bean.SyRelatedMe;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 与我相关列表：谁、做了什么、什么时候，下面是相关的原文（跟进、广播、群组等）
 */
public class RelatedMeListAdapter extends BaseAdapter {
	/**
	 * The list is final: clearing and appending change its contents but never replace it.
	 */
	private final List<SyRelatedMe> mList = new ArrayList<SyRelatedMe>();

	public void clearRelatedMeList() {
		mList.clear();
	}

	/**
	 * 只追加；null 不加。调用者负责刷新。
	 */
	public void addRelatedMeList(List<SyRelatedMe> list) {
		if (list != null) {
			mList.addAll(list);
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_related_me, parent, false);
		}
		SyRelatedMe rm = mList.get(position);
		UiHelper.setImage(rm.getUimg(), (ImageView) convertView.findViewById(R.id.iv_icon), null);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(rm.getUna());
		((TextView) convertView.findViewById(R.id.tv_time)).setText(StringUtils.friendlyTime(rm.getTi(), false));
		((TextView) convertView.findViewById(R.id.tv_content)).setText(rm.getCon());
		TextView tvMcon = (TextView) convertView.findViewById(R.id.tv_mcon);
		tvMcon.setText(rm.getMcon());
		// Visibility is set on every bind, so a recycled row does not keep the quoted text's state
		// from an earlier item. Null or empty text hides the view with GONE.
		tvMcon.setVisibility(StringUtils.isEmpty(rm.getMcon()) ? View.GONE : View.VISIBLE);
		return convertView;
	}
}
