package com.dalbevex.broker.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * 下拉刷新的滚动内容，只有一页。
 * 内容在构造时就放好，界面随后即可findViewById；第一次显示时若还没有加载过，自动加载 getPage(1, true)。
 */
public abstract class PtrScrollContent extends PtrContent {
	private ScrollView mScrollView;

	public PtrScrollContent(Context context, int layoutResId) {
		super(context);
		init(context);
		mScrollView.addView(LayoutInflater.from(context).inflate(layoutResId, mScrollView, false));
	}

	public PtrScrollContent(Context context, View content) {
		super(context);
		init(context);
		mScrollView.addView(content);
	}

	private void init(Context context) {
		mScrollView = new ScrollView(context);
		mBody.addView(mScrollView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// 没有自己调用loadInitialPage的界面，显示后由这里加载第一页
		getView().post(new Runnable() {
			@Override
			public void run() {
				if (!mStarted) {
					loadInitialPage(true);
				}
			}
		});
	}

	public ScrollView getmScrollView() {
		return mScrollView;
	}

	@Override
	protected boolean isAtTop() {
		return !mScrollView.canScrollVertically(-1);
	}

	public void showContent() {
		mScrollView.setVisibility(View.VISIBLE);
	}

	public void setBackgroundResource(int resId) {
		getView().setBackgroundResource(resId);
	}
}
