/*
 * Collects a name and a phone number as search conditions and returns them as "Na" and "Te" with
 * RESULT_OK when the right title button, relabelled to search, is pressed.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.shengyiyun.broker.R;

/**
 * 按姓名、电话查客户：把条件 "Na"、"Te" 交回客户列表（都不填为全部客户）
 */
public class SearchCustomerDemandActivity extends BaseBackActivity {
	private EditText mEdtName;
	private EditText mEdtPhone;

	@Override
	protected int getTitleResId() {
		return R.string.search_customer;
	}

	@Override
	protected int getContentResId() {
		return R.layout.content_search_customer;
	}

	@Override
	protected void initView() {
		((Button) mBtnRight).setText(R.string.search);
		mEdtName = (EditText) findViewById(R.id.edt_name);
		mEdtPhone = (EditText) findViewById(R.id.edt_phone);
	}

	@Override
	protected void onRightButtonClick() {
		String na = mEdtName.getText().toString().trim();
		String te = mEdtPhone.getText().toString().trim();
		// Blank fields are returned as empty strings after trimming, not left out.
		setResult(RESULT_OK, new Intent().putExtra("Na", na).putExtra("Te", te));
		finish();
	}
}
