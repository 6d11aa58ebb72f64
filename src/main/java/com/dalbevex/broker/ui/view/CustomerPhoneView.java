/*
 * Card listing a name and one tappable row per phone number; each tap opens the dialer prefilled
 * with that number rather than placing the call.
 */
package com.dalbevex.broker.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.broker.ui.UiHelper;
import com.shengyiyun.broker.R;

import java.util.List;

/**
 * 业主/客人电话卡片：姓名和每个电话一行，点电话拨号
 */
public class CustomerPhoneView {
	protected Activity mActivity;

	private View mView;
	private TextView mTvName;
	private LinearLayout mLlPhones;

	public CustomerPhoneView(Activity act) {
		mActivity = act;
		mView = LayoutInflater.from(act).inflate(R.layout.view_customer_phone, null);
		mTvName = (TextView) mView.findViewById(R.id.tv_name);
		mLlPhones = (LinearLayout) mView.findViewById(R.id.ll_phones);
	}

	public View getView() {
		return mView;
	}

	public void bindCustomer(String name, List<String> phones) {
		mTvName.setText(name);
		// Old rows are cleared first so binding again replaces rather than appends; a null list
		// leaves just the name.
		mLlPhones.removeAllViews();
		if (phones == null) {
			return;
		}
		for (final String phone : phones) {
			// Inflated with the container as parent but not attached, so the item layout's params
			// apply when addView runs.
			TextView tv = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.item_customer_phone, mLlPhones, false);
			tv.setText(phone);
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// startActivity throws when no app handles the dial intent, and that failure
					// becomes a toast.
					try {
						// 用intent启动拨打电话
						mActivity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
					} catch (Exception e) {
						UiHelper.showToast(mActivity, "该设备无法拨打电话");
					}
				}
			});
			mLlPhones.addView(tv);
		}
	}
}
