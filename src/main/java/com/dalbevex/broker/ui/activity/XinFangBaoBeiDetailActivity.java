/*
 * Reuses the parent screen's loading and display, changing only the title and adding an entry
 * point that starts this subclass through the shared show helper.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Context;

import com.shengyiyun.broker.R;

/**
 * 新房报备详情：与新房详情一样按Id取摘要显示
 */
public class XinFangBaoBeiDetailActivity extends XinFangDetailActivity {

	public static void showDemandDetail(Context context, String id) {
		show(context, XinFangBaoBeiDetailActivity.class, id);
	}

	@Override
	protected int getTitleResId() {
		return R.string.xinfang_baobei_detail;
	}
}
