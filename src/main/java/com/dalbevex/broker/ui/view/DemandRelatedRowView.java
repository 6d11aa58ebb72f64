/*
 * Tappable row with no content of its own; bindDemand attaches a listener that opens smart
 * recommendations for the demand's id and category.
 */
package com.dalbevex.broker.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;

import com.dalbevex.api.bean.SyDemandDetail;
import com.dalbevex.broker.ui.activity.SmartRecommendActivity;
import com.shengyiyun.broker.R;

/**
 * 相关客源行：点击打开这条房源的智能推荐
 */
public class DemandRelatedRowView {
	protected Activity mActivity;

	private View mView;

	public DemandRelatedRowView(Activity act) {
		mActivity = act;
		mView = LayoutInflater.from(act).inflate(R.layout.row_demand_related, null);
	}

	public View getView() {
		return mView;
	}

	public void bindDemand(final SyDemandDetail demand, final int demandCategory) {
		// The demand and category are captured at bind time, and binding again replaces the
		// listener.
		mView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SmartRecommendActivity.showSmartRecommend(mActivity, demand.getId(), demandCategory);
			}
		});
	}
}
