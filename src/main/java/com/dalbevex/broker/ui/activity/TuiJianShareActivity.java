/*
 * Takes a recommendation from the "TuiJian" extra and shows its Rg field as the title, with a text
 * built from Lg and Dt beneath it. The share button packs the same title and text into a SyShareVm
 * and passes it to SocialShare, so the shared message matches the screen.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.api.bean.SyListContentVm;
import com.dalbevex.api.bean.SyShareVm;
import com.dalbevex.broker.share.SocialShare;
import com.shengyiyun.broker.R;

/**
 * 分享一条推荐：显示楼盘、客人和状态，点分享按钮分享出去
 */
public class TuiJianShareActivity extends BaseBackActivity {
	private SyListContentVm mTuiJian;

	public static void show(Activity activity, SyListContentVm tuiJian) {
		Intent intent = new Intent(activity, TuiJianShareActivity.class);
		intent.putExtra("TuiJian", tuiJian);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate because initView dereferences it for the title and text.
		mTuiJian = (SyListContentVm) getIntent().getSerializableExtra("TuiJian");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getTitleResId() {
		return R.string.home_tuijian_share;
	}

	@Override
	protected int getContentResId() {
		return R.layout.content_tuijian_share;
	}

	@Override
	protected void initView() {
		mBtnRight.setVisibility(View.GONE);
		((TextView) findViewById(R.id.tv_tuijian_title)).setText(mTuiJian.getRg());
		((TextView) findViewById(R.id.tv_tuijian_content)).setText(content());
		findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SyShareVm share = new SyShareVm();
				share.setTt(mTuiJian.getRg());
				share.setCon(content());
				SocialShare.share(TuiJianShareActivity.this, share);
			}
		});
	}

	/**
	 * Null parts become empty, and the two-space separator is added only when Lg is present. For
	 * example, Lg "A" and Dt "B" give "A  B"; null Lg gives "B"; both null give "".
	 */
	private String content() {
		return (mTuiJian.getLg() == null ? "" : mTuiJian.getLg() + "  ") + (mTuiJian.getDt() == null ? "" : mTuiJian.getDt());
	}
}
