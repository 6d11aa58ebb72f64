/*
 * Reuses the XinFangDetailActivity detail screen for a help article fetched by id, changing only
 * the title.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Context;

import com.shengyiyun.broker.R;

/**
 * 帮助详情：与新房详情一样按Id取链接的摘要显示
 */
public class HelpDetailActivity extends XinFangDetailActivity {

	public static void show(Context context, String id) {
		show(context, HelpDetailActivity.class, id);
	}

	@Override
	protected int getTitleResId() {
		return R.string.help_detail;
	}
}
