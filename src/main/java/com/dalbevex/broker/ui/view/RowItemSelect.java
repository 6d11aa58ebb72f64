/*
 * Inflates a settings-style row with an optional icon, a name and a value. A click on the row
 * calls showSelector, which subclasses override to open a picker; setValue and setName update the
 * text afterwards.
 */
package com.dalbevex.broker.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.shengyiyun.broker.R;

/**
 * 选择行：名称、当前值和箭头，点击整行调用showSelector()，由子类打开选择界面。
 */
public class RowItemSelect {
	protected Activity mActivity;

	private View mView;
	private ImageView mIvIcon;
	private TextView mTvName;
	private TextView mTvValue;

	public RowItemSelect(Activity act, String name, String value) {
		mActivity = act;

		mView = LayoutInflater.from(act).inflate(R.layout.row_item_select, null);
		mIvIcon = (ImageView) mView.findViewById(R.id.iv_icon);
		mTvName = (TextView) mView.findViewById(R.id.tv_name);
		mTvValue = (TextView) mView.findViewById(R.id.tv_value);
		mTvName.setText(name);
		mTvValue.setText(value);

		// 调用方可以换成自己的点击监听
		mView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSelector();
			}
		});
	}

	/**
	 * 打开选择界面，默认不做任何事
	 */
	protected void showSelector() {
	}

	public View getView() {
		return mView;
	}

	public void setName(String name) {
		mTvName.setText(name);
	}

	public void setName(int resId) {
		mTvName.setText(resId);
	}

	public void setValue(String value) {
		mTvValue.setText(value);
	}

	/**
	 * 名称左边的图标
	 */
	public void setIcon(int drawableRes) {
		// The icon is only made visible here, so rows that never call setIcon keep the layout's
		// default visibility.
		mIvIcon.setImageResource(drawableRes);
		mIvIcon.setVisibility(View.VISIBLE);
	}

	public void setBackground(int drawableRes) {
		mView.setBackgroundResource(drawableRes);
	}
}
