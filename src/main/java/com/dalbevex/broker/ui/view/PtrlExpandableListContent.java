package com.dalbevex.broker.ui.view;

import android.content.Context;
import android.widget.ExpandableListView;

/**
 * 下拉刷新、分页的分组列表
 */
public abstract class PtrlExpandableListContent extends PtrlListContent {

	public PtrlExpandableListContent(Context context) {
		super(context, new ExpandableListView(context));
	}

	@Override
	public ExpandableListView getListView() {
		return (ExpandableListView) super.getListView();
	}
}
