/*
 * Draws a pill-shaped track with a round knob and keeps the on/off state in mChecked. A tap
 * toggles the state; a horizontal drag past the touch slop moves the knob with the finger, and on
 * release the state follows the side the knob is nearer. The listener fires only when a user
 * gesture changes the state; setChecked just stores and redraws.
 */
package com.dalbevex.broker.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 滑动开关：点一下切换，或把圆钮拖到另一侧；由用户改变状态时回调 OnChanged，setChecked 不回调
 */
public class SlidButton extends View {

	private boolean mChecked;
	private OnChangedListener mListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mDensity;
	private final int mTouchSlop;
	private float mDownX;
	/** 拖动中圆钮相对当前状态位置的位移，未拖动时为 0 */
	private float mDragX;
	private boolean mDragging;

	public interface OnChangedListener {
		void OnChanged(boolean CheckState);
	}

	public SlidButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = getResources().getDisplayMetrics().density;
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void SetOnChangedListener(OnChangedListener listener) {
		mListener = listener;
	}

	public void setChecked(boolean checked) {
		mChecked = checked;
		invalidate();
	}

	public boolean isChecked() {
		return mChecked;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for 52x30dp but honours the parent's exact or maximum sizes.
		setMeasuredDimension(resolveSize((int) (52 * mDensity), widthMeasureSpec),
				resolveSize((int) (30 * mDensity), heightMeasureSpec));
	}

	/** 圆钮左移的距离：0 为关，getWidth()-getHeight() 为开 */
	private float knobPosition() {
		// range is the knob's travel: the width minus the height.
		float range = getWidth() - getHeight();
		// Clamped so that a drag past either end pins the knob. Example: width 104 and height 60
		// give a range of 44; checked with mDragX -30 gives 14.
		return Math.max(0, Math.min(range, (mChecked ? range : 0) + mDragX));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		float r = h / 2;
		float pos = knobPosition();
		// The track turns green once the knob passes the middle, so it previews the result while
		// dragging.
		mPaint.setColor(pos > (getWidth() - h) / 2 ? 0xFF4CD964 : 0xFFCCCCCC);
		canvas.drawRoundRect(0, 0, getWidth(), h, r, r, mPaint);
		mPaint.setColor(0xFFFFFFFF);
		// The knob is inset 2dp from the track edge.
		canvas.drawCircle(r + pos, r, r - 2 * mDensity, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = event.getX();
				mDragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				mDragX = event.getX() - mDownX;
				// Until the finger moves past the slop the gesture counts as a tap, and the knob
				// stays put.
				if (!mDragging && Math.abs(mDragX) > mTouchSlop) {
					mDragging = true;
					// Stops a scrolling parent from taking over the horizontal drag.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				if (!mDragging) {
					mDragX = 0;
				}
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				// A drag decides by knob position; a tap simply inverts the state. Example: with a
				// range of 44, a knob at 30 is past 22, so the result is on.
				boolean checked = mDragging ? knobPosition() > (getWidth() - getHeight()) / 2f : !mChecked;
				mDragX = 0;
				mDragging = false;
				if (checked != mChecked) {
					mChecked = checked;
					if (mListener != null) {
						mListener.OnChanged(checked);
					}
				}
				invalidate();
				break;
			// Cancel restores the knob without changing the state or calling the listener.
			case MotionEvent.ACTION_CANCEL:
				mDragX = 0;
				mDragging = false;
				invalidate();
				break;
		}
		return true;
	}
}
