package com.dalbevex.broker.ui.view;

import android.app.Activity;
import android.view.View;

import com.dalbevex.api.bean.SyCustomerFollow;
import com.dalbevex.broker.ui.activity.BrokerCardActivity;
import com.dalbevex.broker.ui.activity.GenJinDetailActivity;
import com.dalbevex.broker.util.StringUtils;

/**
 * 跟进简介：没有点赞和评论，点击打开跟进详情
 */
public class GenJinSummaryView extends ReleaseCardView {
	private SyCustomerFollow mGenJin;

	public GenJinSummaryView(Activity act) {
		super(act);
		mReviewActions.setVisibility(View.GONE);
	}

	/**
	 * showType 为 true 时显示跟进类型标签
	 */
	public void bindGenJin(SyCustomerFollow gj, boolean showType) {
		mGenJin = gj;
		bindCommon(gj.getBi(), gj.getBn(), gj.getTm(), gj.isSending(), gj.getAd(), gj.getDel(), gj.getCn(), gj.getCp(), gj.getSd());
		mTvKejian.setText(gj.getBsy());
		mTvKejian.setVisibility(StringUtils.isEmpty(gj.getBsy()) ? View.GONE : View.VISIBLE);
		mTvTag.setText(gj.getTy());
		mTvTag.setVisibility(showType && gj.getTyi() > 0 && !StringUtils.isEmpty(gj.getTy()) ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onPublisherClick() {
		BrokerCardActivity.showIsCity(mActivity, mGenJin.getBid(), mGenJin.getBn(), IsSameCity);
	}

	/**
	 * 同城的跟进不打开详情
	 */
	@Override
	protected void onCardClick() {
		if (!IsSameCity)
			GenJinDetailActivity.showGenJin(mActivity, mGenJin);
	}
}
