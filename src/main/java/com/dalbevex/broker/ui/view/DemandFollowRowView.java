/*
 * Lists follow-up records, each as an inflated item with author, time, type and content that opens
 * its detail screen on tap. bindDemand shows a count heading taken from the demand's own list,
 * while bindBaoBeiFollow1 hides the heading; both rebuild the items through bindFollows.
 */
package com.dalbevex.broker.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.api.bean.SyCustomerFollow;
import com.dalbevex.api.bean.SyDemandDetail;
import com.dalbevex.broker.ui.activity.GenJinDetailActivity;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

import java.util.List;

/**
 * 跟进行：每条跟进显示跟进人、时间、类型和内容，点击打开跟进详情
 */
public class DemandFollowRowView {
	protected Activity mActivity;

	private View mView;
	private TextView mTvTitle;
	private LinearLayout mLlFollows;

	public DemandFollowRowView(Activity act) {
		mActivity = act;
		mView = LayoutInflater.from(act).inflate(R.layout.row_demand_follow, null);
		mTvTitle = (TextView) mView.findViewById(R.id.tv_title);
		mLlFollows = (LinearLayout) mView.findViewById(R.id.ll_follows);
	}

	public View getView() {
		return mView;
	}

	/**
	 * 房源/客源详情：带"跟进(n)"标题
	 */
	public void bindDemand(SyDemandDetail demand, int demandCategory) {
		mTvTitle.setVisibility(View.VISIBLE);
		// The heading number equals the number of items listed below, so three follows give 跟进(3);
		// demandCategory is not read.
		mTvTitle.setText(String.format("跟进(%d)", demand.getVf().size()));
		bindFollows(demand.getVf());
	}

	/**
	 * 客户详情：标题和总数由调用方自己显示，这里只列出跟进
	 */
	public void bindBaoBeiFollow1(int count, List<SyCustomerFollow> follows) {
		// The count argument is not read by this method.
		mTvTitle.setVisibility(View.GONE);
		bindFollows(follows);
	}

	private void bindFollows(List<SyCustomerFollow> follows) {
		// Old items are removed first so each bind replaces the list; new items keep the list's
		// order.
		mLlFollows.removeAllViews();
		for (final SyCustomerFollow follow : follows) {
			// A null time shows as an empty string instead of being passed to friendlyTime.
			View item = LayoutInflater.from(mActivity).inflate(R.layout.item_demand_follow, mLlFollows, false);
			((TextView) item.findViewById(R.id.tv_name)).setText(follow.getBn());
			((TextView) item.findViewById(R.id.tv_time)).setText(follow.getTm() == null ? "" : StringUtils.friendlyTime(follow.getTm(), false));
			((TextView) item.findViewById(R.id.tv_type)).setText(follow.getTy());
			((TextView) item.findViewById(R.id.tv_content)).setText(follow.getCn());
			// The follow is captured as final so each item's listener opens its own record.
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					GenJinDetailActivity.showGenJin(mActivity, follow);
				}
			});
			mLlFollows.addView(item);
		}
	}
}
