/*
 * Draws the letters A to Z in 26 equal vertical slots, maps the touch y to a slot, and calls the
 * listener each time the touched letter changes. While touched, it highlights the letter and tints
 * the background; release or cancel clears both.
 */
package com.dalbevex.broker.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 右侧 A-Z 字母索引条：手指按下或滑过某个字母时通知监听者
 */
public class MySideBar extends View {

	private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	private OnTouchingLetterChangedListener mListener;
	/** 当前按住的字母下标，-1 表示没有按住 */
	private int mChoose = -1;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MySideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				getResources().getDisplayMetrics()));
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float itemHeight = getHeight() / (float) LETTERS.length();
		// Baseline that centers the text vertically in a slot: half the slot height minus the
		// midpoint of ascent and descent.
		float baseline = itemHeight / 2 - (mPaint.descent() + mPaint.ascent()) / 2;
		for (int i = 0; i < LETTERS.length(); i++) {
			mPaint.setColor(i == mChoose ? 0xFF3399FF : 0xFF666666);
			canvas.drawText(LETTERS.substring(i, i + 1), getWidth() / 2f, itemHeight * i + baseline, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			mChoose = -1;
			setBackgroundColor(Color.TRANSPARENT);
			invalidate();
			return true;
		}
		setBackgroundColor(0x22000000);
		// Example: a height of 520px gives 20px per letter, and y = 45 gives 45/520*26 = 2.25, so
		// index 2, which is C. floor keeps a y above the top negative, so it is rejected below
		// instead of truncating to 0.
		int index = (int) Math.floor(event.getY() / getHeight() * LETTERS.length());
		// 同一个字母只通知一次，滑出索引条上下边界时不通知
		if (index != mChoose && index >= 0 && index < LETTERS.length()) {
			mChoose = index;
			if (mListener != null) {
				mListener.onTouchingLetterChanged(LETTERS.substring(index, index + 1));
			}
			invalidate();
		}
		return true;
	}
}
