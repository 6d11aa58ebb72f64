/*
 * Gives customer screens their own title bar, and the back button finishes with result code 0.
 */
package com.dalbevex.broker.ui.activity;

import com.shengyiyun.broker.R;

public class CustomerDetailBackActivity extends BaseActivity {

	@Override
	protected int getTitlebarResId() {
		return R.layout.titlebar_customerback;
	}

	@Override
	protected void onLeftButtonClick() {
		setResult(0);
		finish();

	}
}
