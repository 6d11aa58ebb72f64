/*
 * Inflates one bulletin row and keeps its four text views so bindBulletin can refill them without
 * new lookups. The activity is kept in a protected field for inflation and for subclasses.
 */
package com.dalbevex.broker.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.api.bean.SyBulletinVm;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

/**
 * 公告列表的一行：标题、发布人、发布时间、摘要
 */
public class BulletinItemView {
	protected Activity mActivity;
	private View mView;

	private TextView mTvTitle;
	private TextView mTvPublisher;
	private TextView mTvTime;
	private TextView mTvSummary;

	public BulletinItemView(Activity act) {
		mActivity = act;
		mView = LayoutInflater.from(mActivity).inflate(R.layout.item_bulletin, null);

		mTvTitle = (TextView) mView.findViewById(R.id.tv_title);
		mTvPublisher = (TextView) mView.findViewById(R.id.tv_publisher);
		mTvTime = (TextView) mView.findViewById(R.id.tv_time);
		mTvSummary = (TextView) mView.findViewById(R.id.tv_summary);
	}

	public View getView() {
		return mView;
	}

	public void bindBulletin(SyBulletinVm bulletin) {
		mTvTitle.setText(bulletin.getTi());
		mTvPublisher.setText(bulletin.getCna());
		// Here friendlyTime gets false, as the chat summary does; chat bubbles pass true.
		mTvTime.setText(StringUtils.friendlyTime(bulletin.getCti(), false));
		mTvSummary.setText(bulletin.getAbs());
	}
}
