package com.dalbevex.broker.ui.view;

import android.content.Context;

/**
 * 下拉刷新列表，不分页（调用方只用loadComplete()结束加载）
 */
public abstract class PtrListContent extends PtrlListContent {

	public PtrListContent(Context context) {
		super(context);
	}
}
