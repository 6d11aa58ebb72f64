/*
 * ListView whose rows may be SlideView. slide runs on both intercept and touch events. On press it
 * remembers the SlideView under the finger; on a mainly horizontal move past the touch slop it
 * starts that row's drag and feeds it the finger offset; on release it ends the drag. A mainly
 * vertical move drops the row first, so scrolling and clicks keep normal ListView handling.
 */
package com.dalbevex.broker.ui.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * 行为 SlideView 的列表：横向滑动时由手指下的那一行跟手侧滑，纵向滑动和点击照常交给列表。
 */
public class SlideListView extends ListView {

	private final int mTouchSlop;
	/** 按下处的行，纵向滑动开始后置空 */
	private SlideView mSlideView;
	private boolean mSliding;
	private float mDownX;
	private float mDownY;

	public SlideListView(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return slide(ev) || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return slide(ev) || super.onTouchEvent(ev);
	}

	/** 返回 true 表示事件被侧滑占用 */
	private boolean slide(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = ev.getX();
				mDownY = ev.getY();
				mSliding = false;
				int position = pointToPosition((int) mDownX, (int) mDownY);
				// pointToPosition gives an adapter position; subtracting the first visible
				// position gives the child index.
				View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
				mSlideView = child instanceof SlideView ? (SlideView) child : null;
				return false;
			case MotionEvent.ACTION_MOVE:
				if (mSlideView == null) {
					return false;
				}
				float dx = Math.abs(ev.getX() - mDownX);
				float dy = Math.abs(ev.getY() - mDownY);
				if (!mSliding) {
					// Vertical motion past the slop wins ties and hands the gesture to the list
					// for the rest of the press.
					if (dy > mTouchSlop && dy >= dx) {
						mSlideView = null;
						return false;
					}
					if (dx <= mTouchSlop || dx <= dy) {
						return false;
					}
					mSliding = true;
					// The start point resets here, so the row does not jump by the slop distance
					// when the drag begins.
					mDownX = ev.getX();
					mSlideView.startDrag();
					requestDisallowInterceptTouchEvent(true);
					// 列表自身的按下、点击状态作废
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
				}
				mSlideView.dragBy(ev.getX() - mDownX);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mSliding) {
					mSliding = false;
					mSlideView.endDrag();
					return true;
				}
				return false;
		}
		// Other actions, such as extra pointers, are claimed only while a slide is running.
		return mSliding;
	}
}
