/*
 * ScrollView that, once setParentScrollView has been given the outer ScrollView, stops the outer
 * one from intercepting while this one can still scroll in the drag direction.
 */
package com.dalbevex.broker.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 嵌在外层 ScrollView 里的 ScrollView：按下后先由自己滚动，
 * 滚到顶还往下拉、或滚到底还往上推时，把滑动交还给外层。
 */
public class InnerScrollView extends ScrollView {

	private ScrollView mParentScrollView;
	private float mLastY;

	public InnerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setParentScrollView(ScrollView parentScrollView) {
		mParentScrollView = parentScrollView;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// On press, the outer view may take over only if this one cannot scroll at all.
			setParentScrollAble(!canScrollVertically(1) && !canScrollVertically(-1));
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			float dy = ev.getY() - mLastY;
			// dy > 0 means the finger moves down. At the top edge that drag goes to the outer
			// view, and the same holds for an upward drag at the bottom.
			if (dy > 0 && !canScrollVertically(-1) || dy < 0 && !canScrollVertically(1)) {
				setParentScrollAble(true);
			}
		}
		// Updated on every event, so dy measures movement since the previous event, not since the
		// press.
		mLastY = ev.getY();
		return super.dispatchTouchEvent(ev);
	}

	private void setParentScrollAble(boolean able) {
		if (mParentScrollView != null) {
			mParentScrollView.requestDisallowInterceptTouchEvent(!able);
		}
	}
}
