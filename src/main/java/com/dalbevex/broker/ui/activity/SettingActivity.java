/*
 * Settings screen whose two clickable rows open the about screen or log out, both dispatched from
 * the single onClick switch.
 */
package com.dalbevex.broker.ui.activity;

import android.view.View;

import com.dalbevex.broker.BrokerApplication;
import com.shengyiyun.broker.R;

import io.rong.imkit.RongIM;

/**
 * 设置：关于（版本、版本历史、检查更新）和退出登录。由"我的"页标题栏右按钮打开。
 */
public class SettingActivity extends BaseBackActivity implements View.OnClickListener {

	@Override
	protected int getTitleResId() {
		return R.string.account_setting;
	}

	@Override
	protected int getContentResId() {
		return R.layout.content_setting;
	}

	@Override
	protected void initView() {
		mBtnRight.setVisibility(View.GONE);
		findViewById(R.id.ll_about).setOnClickListener(this);
		findViewById(R.id.tv_logout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_about:
			AboutActivity.show(this);
			break;
		case R.id.tv_logout:
			// 与"我的"页的退出相同：在线且已登录时通知服务器，主界面收到退出广播后关闭
			if (BrokerApplication.checkNetwork() && BrokerApplication.isLogined()) {
				BrokerApplication.logout();
				BrokerApplication.IsDoLogout = true;
			}
			// The RongIM logout runs whether or not the server was told, and this screen finishes
			// before the login screen is opened.
			RongIM.getInstance().logout();
			finish();
			LoginActivity.showLoginActivity(this);
			break;
		}
	}
}
