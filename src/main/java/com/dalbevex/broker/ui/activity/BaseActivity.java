/*
 * Builds each screen as a vertical layout with a title bar on top and the content below, then
 * calls initView once both exist. Subclasses supply the title bar, title and content through
 * overridable getters. The left and right title bar buttons reach onLeftButtonClick and
 * onRightButtonClick through one shared listener.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shengyiyun.broker.R;

/**
 * 带标题栏的界面基类。onCreate里依次放入标题栏和内容，再调用initView；
 * 子类不自己调用setContentView，需要的参数在super.onCreate之前读取。是FragmentActivity，放Fragment的界面也用它。
 */
public class BaseActivity extends FragmentActivity {
	protected View mTitlebarHolder;
	protected View mBtnLeft;
	protected View mBtnRight;
	protected TextView mTvTitle;
	// 基类的加载对话框，没有时为null
	protected Dialog mLoadingDialog;

	// 只有调用过setTitle才把标题写进标题栏，界面标签不会覆盖子类自己设置的标题
	private boolean mTitleSet;

	private View.OnClickListener mTitlebarClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Any click other than the left button is treated as the right button, since only
			// those two views get this listener.
			if (v == mBtnLeft) {
				onLeftButtonClick();
			} else {
				onRightButtonClick();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		FrameLayout holder = new FrameLayout(this);
		// The title bar holder only wraps its content, while the content added below gets height 0
		// with weight 1 so it fills the remaining space.
		root.addView(holder, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(root);

		mTitlebarHolder = holder;
		getLayoutInflater().inflate(getTitlebarResId(), holder, true);
		mBtnLeft = holder.findViewById(R.id.btn_titlebar_left);
		// These views can be null when a title bar layout lacks them, which is why each one is
		// checked before use.
		mBtnRight = holder.findViewById(R.id.btn_titlebar_right);
		mTvTitle = (TextView) holder.findViewById(R.id.tv_title);
		if (mBtnLeft != null) {
			mBtnLeft.setOnClickListener(mTitlebarClick);
		}
		if (mBtnRight != null) {
			mBtnRight.setOnClickListener(mTitlebarClick);
		}

		View content = getContentView();
		if (content != null) {
			root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		}

		// A nonzero getTitleResId wins and goes through setTitle. Otherwise a title set before
		// this point is copied into the title bar.
		if (getTitleResId() != 0) {
			setTitle(getTitleResId());
		} else if (mTitleSet && mTvTitle != null) {
			mTvTitle.setText(getTitle());
		}

		initView();
	}

	@Override
	public void setTitle(CharSequence title) {
		mTitleSet = true;
		super.setTitle(title);
		// 直接写标题栏：onPostCreate会再次调用onTitleChanged，不能让它盖掉子类在initView里写的标题
		if (mTvTitle != null) {
			mTvTitle.setText(title);
		}
	}

	/**
	 * 标题栏布局
	 */
	protected int getTitlebarResId() {
		return R.layout.titlebar_comm;
	}

	/**
	 * 标题文字，0表示不设置
	 */
	protected int getTitleResId() {
		return 0;
	}

	/**
	 * 内容布局，0表示没有
	 */
	protected int getContentResId() {
		return 0;
	}

	/**
	 * 内容视图，默认由getContentResId()生成
	 */
	protected View getContentView() {
		if (getContentResId() == 0) {
			return null;
		}
		// Inflated with no parent; onCreate gives it layout params when it adds the view to the
		// root.
		return getLayoutInflater().inflate(getContentResId(), null);
	}

	/**
	 * 标题栏和内容都已放好后调用一次
	 */
	protected void initView() {
	}

	/**
	 * 左按钮：默认返回
	 */
	protected void onLeftButtonClick() {
		finish();
	}

	protected void onRightButtonClick() {
	}

	/**
	 * 关闭基类的加载对话框
	 */
	protected void disMissDialog() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}
}
