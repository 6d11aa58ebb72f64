/*
 * Base for fragments with a title bar. onCreateView builds a vertical LinearLayout, adds the title
 * bar unless getTitlebarResId() returns -1, then adds the subclass content view and finally calls
 * initView(). Subclasses override the resource getters and the click hooks. The title bar buttons
 * are looked up by fixed ids, and a missing button is simply left unwired.
 */
package com.dalbevex.broker.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shengyiyun.broker.R;

/**
 * 带标题栏的Fragment基类。content为根视图，依次放入标题栏（getTitlebarResId()为-1时没有单独的标题栏）
 * 和getContentView()，然后调用initView()。
 */
public abstract class BaseTitlebarFragment extends Fragment {
	protected View content;
	protected View titlebar;
	protected View mBtnLeft;
	protected View mBtnRight;
	protected TextView mTvTitle;

	/**
	 * Any click that does not come from the left button counts as a right-button click. This
	 * listener is only attached to those two buttons.
	 */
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		content = root;

		// With -1, titlebar and the button and title fields stay null, so subclasses must not rely
		// on them.
		if (getTitlebarResId() != -1) {
			titlebar = inflater.inflate(getTitlebarResId(), root, false);
			root.addView(titlebar);
			mBtnLeft = titlebar.findViewById(R.id.btn_titlebar_left);
			mBtnRight = titlebar.findViewById(R.id.btn_titlebar_right);
			mTvTitle = (TextView) titlebar.findViewById(R.id.tv_title);
			if (mBtnLeft != null) {
				mBtnLeft.setOnClickListener(mTitlebarClick);
			}
			if (mBtnRight != null) {
				mBtnRight.setOnClickListener(mTitlebarClick);
			}
			// A title resource of 0 leaves whatever text the title bar layout already has.
			if (mTvTitle != null && getTitleResId() != 0) {
				mTvTitle.setText(getTitleResId());
			}
		}

		// Height 0 with weight 1 makes the content fill all height left below the title bar.
		root.addView(getContentView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		// Runs after both views are in the hierarchy, so initView can look up views and use the
		// title bar fields.
		initView();
		return content;
	}

	/**
	 * 标题栏布局，-1表示没有单独的标题栏（按钮在内容里由子类自己查找）
	 */
	protected int getTitlebarResId() {
		return R.layout.titlebar_comm;
	}

	protected int getTitleResId() {
		return 0;
	}

	protected abstract View getContentView();

	protected void initView() {
	}

	/**
	 * 左按钮：默认不做任何事（不能关闭所在的界面）
	 */
	protected void onLeftButtonClick() {
	}

	protected void onRightButtonClick() {
	}
}
