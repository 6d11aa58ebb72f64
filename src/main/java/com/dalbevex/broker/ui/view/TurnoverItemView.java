/*
 * Shows one deal summary row. bindAgreement builds the title from the product type and address,
 * shows performance as the sum of getTbBrg and getFsBrg, and shows commission from getAssAm, both
 * formatted with the default locale's number grouping and followed by 元. It also shows the
 * creation date and a lock-status text that is green only when it equals "已确认". A null agreement
 * leaves the previous content in place.
 */
package com.dalbevex.broker.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.api.bean.SyAgreementVm;
import com.shengyiyun.broker.R;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;

/**
 * 成交item
 */
public class TurnoverItemView {
	protected Activity mActivity;
	
	private View mView;
	private TextView mTvTitle;
	private TextView mTvType;
	private TextView mTvYeJi;
	private TextView mTvTiCheng;
	private TextView mTvTime;
	private TextView mTvStatus;
	
	public TurnoverItemView(Activity act) {
		mActivity = act;
		mView = LayoutInflater.from(act).inflate(R.layout.item_turnover, null);
		mTvTitle = (TextView) mView.findViewById(R.id.tv_title);
		mTvType = (TextView) mView.findViewById(R.id.tv_type);
		mTvYeJi = (TextView) mView.findViewById(R.id.tv_yeji);
		mTvTiCheng = (TextView) mView.findViewById(R.id.tv_ticheng);
		mTvTime = (TextView) mView.findViewById(R.id.tv_time);
		mTvStatus = (TextView) mView.findViewById(R.id.tv_status);
	}
	
	public View getView() {
		return mView;
	}
	
	/**
	 * 绑定数据
	 */
	public void bindAgreement(SyAgreementVm agreement) {
		if (agreement != null) {
			// The default-locale number format groups digits; where commas are used, 12000 + 3500
			// is shown as "15,500元".
			NumberFormat nf = NumberFormat.getNumberInstance();
			mTvTitle.setText(String.format("%s  %s", agreement.getProType(), agreement.getProAddr()));
			mTvType.setText(agreement.getDmdType());
			mTvYeJi.setText(nf.format(agreement.getTbBrg() + agreement.getFsBrg()) + "元");
			mTvTiCheng.setText(nf.format(agreement.getAssAm()) + "元");
			
			// Chinese characters are not pattern letters, so they print literally around a
			// four-digit year and a two-digit month and day.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日创建");
			mTvTime.setText(sdf.format(agreement.getDlTm()));
			mTvStatus.setText(agreement.getIsLock());
			// The status colour is app_green only for exactly "已确认"; any other value, null
			// included, gets comment_text_color.
			mTvStatus.setTextColor(
					mActivity.getResources().getColor("已确认".equals(agreement.getIsLock()) ? R.color.app_green : R.color.comment_text_color));
		}
	}

}
