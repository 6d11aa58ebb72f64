/*
 * List row that reveals its action area by scrolling its own content left: scrollX 0 is closed and
 * mHolderWidth is fully open. SlideListView calls startDrag, dragBy and endDrag in that order.
 * endDrag snaps to whichever end is nearer and reports the result to the OnSlideListener. shrink
 * closes the row from outside, immediately or animated.
 */
package com.dalbevex.broker.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 可侧滑的列表行：左边是内容，右边是藏在行外的按钮区，向左滑动时露出按钮。
 * 拖动由 SlideListView 驱动；松手时按滑过的距离展开或收回。
 */
public class SlideView extends LinearLayout {

	public static final int SLIDE_STATUS_OFF = 0;
	public static final int SLIDE_STATUS_START_SCROLL = 1;
	public static final int SLIDE_STATUS_ON = 2;

	public interface OnSlideListener {
		/** status：0 收回，1 开始拖动，2 完全展开 */
		void onSlide(View view, int status);
	}

	private final ViewGroup mViewContent;
	/** 右侧按钮区宽度（px），0 表示不能侧滑 */
	private int mHolderWidth;
	private OnSlideListener mOnSlideListener;
	private int mStartScrollX;
	private ValueAnimator mAnimator;

	/**
	 * @param layoutId      填进本行的布局（merge 或普通布局）
	 * @param contentViewId 布局中放内容视图的容器 id
	 */
	public SlideView(Context context, int layoutId, int contentViewId) {
		super(context);
		setOrientation(HORIZONTAL);
		// Attaches the inflated layout to this row; contentViewId must name a ViewGroup in that
		// layout.
		LayoutInflater.from(context).inflate(layoutId, this);
		mViewContent = (ViewGroup) findViewById(contentViewId);
	}

	public void setMainContentView(View view) {
		mViewContent.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public void setOnSlideListener(OnSlideListener listener) {
		mOnSlideListener = listener;
	}

	/** 设置右侧按钮区及其宽度（px） */
	public void setSlideRight(LinearLayout rightPart, int width) {
		mHolderWidth = width;
		// rightPart must already have layout params, for example by having been inflated inside a
		// parent.
		rightPart.getLayoutParams().width = width;
		rightPart.requestLayout();
	}

	/** 收回按钮区；now 为 true 时立即收回，否则动画收回 */
	public void shrink(boolean now) {
		scrollSmoothly(0, now);
	}

	void startDrag() {
		if (mAnimator != null) {
			// Stops a running snap animation so the drag starts from the current offset.
			mAnimator.cancel();
		}
		mStartScrollX = getScrollX();
		notifySlide(SLIDE_STATUS_START_SCROLL);
	}

	/** dx 为手指自开始拖动以来的横向位移，向左为负 */
	void dragBy(float dx) {
		// Dragging left (negative dx) raises scrollX, which is clamped to 0..mHolderWidth.
		// Example: start 0, dx -50 and width 120 give 50.
		scrollTo(Math.max(0, Math.min(mHolderWidth, mStartScrollX - (int) dx)), 0);
	}

	void endDrag() {
		// The row opens if more than half the area is shown; a width of 120 needs scrollX above
		// 60.
		boolean open = mHolderWidth > 0 && getScrollX() > mHolderWidth / 2;
		scrollSmoothly(open ? mHolderWidth : 0, false);
		// The listener hears the target state right away, before the animation finishes.
		notifySlide(open ? SLIDE_STATUS_ON : SLIDE_STATUS_OFF);
	}

	private void notifySlide(int status) {
		if (mOnSlideListener != null) {
			mOnSlideListener.onSlide(this, status);
		}
	}

	private void scrollSmoothly(int x, boolean now) {
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		// No animation when an immediate move is requested or the row is already at x.
		if (now || getScrollX() == x) {
			scrollTo(x, 0);
			return;
		}
		// A 200 ms integer animation from the current offset to x.
		mAnimator = ValueAnimator.ofInt(getScrollX(), x).setDuration(200);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				scrollTo((Integer) animation.getAnimatedValue(), 0);
			}
		});
		mAnimator.start();
	}
}
