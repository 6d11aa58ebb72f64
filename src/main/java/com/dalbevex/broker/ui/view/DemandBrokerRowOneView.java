/*
 * Broker row with a name and an optional tag strip, filled by bindBroker from a SyDemandBroker.
 */
package com.dalbevex.broker.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.api.bean.SyDemandBroker;
import com.shengyiyun.broker.R;

/**
 * 经纪人列表的一行：姓名和标签
 */
public class DemandBrokerRowOneView {
	protected Activity mActivity;

	private View mView;
	private TextView mTvName;
	private TagRowView mTagRow;

	public DemandBrokerRowOneView(Activity act) {
		mActivity = act;
		mView = LayoutInflater.from(act).inflate(R.layout.item_demand_broker, null);
		mTvName = (TextView) mView.findViewById(R.id.tv_name);
		mTagRow = (TagRowView) mView.findViewById(R.id.tag_row);
	}

	public View getView() {
		return mView;
	}

	public void bindBroker(SyDemandBroker broker) {
		mTvName.setText(broker.getNa());
		// A null or empty tag list hides the strip, so a row bound again does not keep old tags.
		if (broker.getTag() != null && broker.getTag().size() > 0) {
			mTagRow.setVisibility(View.VISIBLE);
			mTagRow.setDemandTags(broker.getTag(), true);
		} else {
			mTagRow.setVisibility(View.GONE);
		}
	}
}
