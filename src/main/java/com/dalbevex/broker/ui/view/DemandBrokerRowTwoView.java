/*
 * Summary row that shows the total broker count and builds a DemandBrokerRowOneView for at most
 * the first two brokers. setIsSameCity has to be called before bindBrokers to affect the rows it
 * builds.
 */
package com.dalbevex.broker.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.api.bean.SyDemandBroker;
import com.shengyiyun.broker.R;

import java.util.ArrayList;

/**
 * 详情里的经纪人行：人数和前两位经纪人，点整行看全部
 */
public class DemandBrokerRowTwoView {
	protected Activity mActivity;

	private View mView;
	private TextView mTvCount;
	private LinearLayout mLlBrokers;
	private boolean IsSameCity;

	public DemandBrokerRowTwoView(Activity act) {
		mActivity = act;
		mView = LayoutInflater.from(act).inflate(R.layout.row_demand_brokers, null);
		mTvCount = (TextView) mView.findViewById(R.id.tv_count);
		mLlBrokers = (LinearLayout) mView.findViewById(R.id.ll_brokers);
	}

	public View getView() {
		return mView;
	}

	// 同城的经纪人是别的公司的，不显示公司内部的标签
	public void setIsSameCity(boolean isSameCity) {
		IsSameCity = isSameCity;
	}

	public void bindBrokers(ArrayList<SyDemandBroker> brokers) {
		// The count uses the full list size even though only two rows are shown; five brokers give
		// 共5人 and two rows.
		mTvCount.setText(String.format("共%d人", brokers.size()));
		mLlBrokers.removeAllViews();
		for (int i = 0; i < brokers.size() && i < 2; i++) {
			DemandBrokerRowOneView row = new DemandBrokerRowOneView(mActivity);
			row.bindBroker(brokers.get(i));
			// The tag strip is hidden after bindBroker, which may have just made it visible.
			if (IsSameCity) {
				row.getView().findViewById(R.id.tag_row).setVisibility(View.GONE);
			}
			mLlBrokers.addView(row.getView());
		}
	}
}
