package com.dalbevex.broker.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.api.bean.SyIntegralVm;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

/**
 * 盟币记录item：日期头（同一天只显示第一条的），类型、说明、时间和盟币增减
 */
public class IntegralItemView {
	protected Activity mActivity;

	private View mView;
	private View mLlDateHolder;
	private TextView mTvDate;
	private TextView mTvType;
	private TextView mTvTitle;
	private TextView mTvTime;
	private TextView mTvValue;

	public IntegralItemView(Activity act) {
		mActivity = act;
		mView = LayoutInflater.from(act).inflate(R.layout.item_integral, null);
		mLlDateHolder = mView.findViewById(R.id.ll_date_holder);
		mTvDate = (TextView) mView.findViewById(R.id.tv_date);
		mTvType = (TextView) mView.findViewById(R.id.tv_type);
		mTvTitle = (TextView) mView.findViewById(R.id.tv_title);
		mTvTime = (TextView) mView.findViewById(R.id.tv_time);
		mTvValue = (TextView) mView.findViewById(R.id.tv_value);
	}

	public View getView() {
		return mView;
	}

	public void bindIntegral(SyIntegralVm integral, boolean bShowDate) {
		if (integral != null) {
			mTvDate.setText(StringUtils.dateToString(integral.getDt(), "yyyy年M月d日"));
			mTvType.setText(integral.getTy());
			mTvTitle.setText(integral.getCn());
			mTvTime.setText(StringUtils.dateToString(integral.getDt(), "HH:mm"));
			mTvValue.setText((integral.getVal() > 0 ? "+" : "") + integral.getVal());
			mTvValue.setTextColor(mActivity.getResources().getColor(
					integral.getVal() >= 0 ? R.color.red_e34444 : R.color.app_green));
		}
		setDateVisible(bShowDate);
	}

	public void setDateVisible(boolean visible) {
		mLlDateHolder.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
