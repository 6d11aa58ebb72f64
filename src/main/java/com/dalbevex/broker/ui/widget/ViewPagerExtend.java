/*
 * A ViewPager that, once a drag turns clearly horizontal, asks its ancestors to stop intercepting,
 * and that turns an IllegalArgumentException from the base touch handling into a dropped event.
 * The intercept path and the touch path both feed the same down point into keepHorizontalDrag.
 */
package com.dalbevex.broker.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 放在可滚动布局中、页里是可缩放图片的 ViewPager：
 * 横向拖动开始后不让外层再拦截触摸；图片多点缩放时 ViewPager 抛出的触点下标越界只丢掉这一个事件。
 */
public class ViewPagerExtend extends ViewPager {

	private final int mTouchSlop;
	private float mDownX;
	private float mDownY;

	public ViewPagerExtend(Context context) {
		this(context, null);
	}

	public ViewPagerExtend(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		keepHorizontalDrag(ev);
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		keepHorizontalDrag(ev);
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	/**
	 * Example with a slop of 16 px: moving 20 px across and 10 px down locks the drag to the
	 * pager, while 20 across and 25 down leaves the parent free to scroll.
	 */
	private void keepHorizontalDrag(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && getParent() != null) {
			float dx = Math.abs(ev.getX() - mDownX);
			if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
	}
}
