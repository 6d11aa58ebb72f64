package com.dalbevex.broker.ui.view;

import android.content.Context;

import com.dalbevex.broker.ui.widget.SlideListView;

/**
 * 行可侧滑的下拉刷新分页列表
 */
public abstract class PtrSlideListContent extends PtrlListContent {

	public PtrSlideListContent(Context context) {
		super(context, new SlideListView(context));
	}

	@Override
	public SlideListView getListView() {
		return (SlideListView) super.getListView();
	}
}
