package com.dalbevex.broker.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shengyiyun.broker.R;

/**
 * 带标题栏、可放Fragment的界面基类，标题栏和内容的搭建与BaseActivity相同，左按钮默认返回。
 */
public class BaseBackFragmentActivity extends FragmentActivity {
	protected View mTitlebarHolder;
	protected View mBtnLeft;
	protected View mBtnRight;
	protected TextView mTvTitle;

	// 只有调用过setTitle才把标题写进标题栏
	private boolean mTitleSet;

	private View.OnClickListener mTitlebarClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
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
		root.addView(holder, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(root);

		mTitlebarHolder = holder;
		getLayoutInflater().inflate(getTitlebarResId(), holder, true);
		mBtnLeft = holder.findViewById(R.id.btn_titlebar_left);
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
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
		if (mTitleSet && mTvTitle != null) {
			mTvTitle.setText(title);
		}
	}

	protected int getTitlebarResId() {
		return R.layout.titlebar_comm;
	}

	protected int getTitleResId() {
		return 0;
	}

	protected int getContentResId() {
		return 0;
	}

	protected View getContentView() {
		if (getContentResId() == 0) {
			return null;
		}
		return getLayoutInflater().inflate(getContentResId(), null);
	}

	protected void initView() {
	}

	protected void onLeftButtonClick() {
		finish();
	}

	protected void onRightButtonClick() {
	}
}
