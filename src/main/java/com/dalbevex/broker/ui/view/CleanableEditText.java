/*
 * EditText that puts a clear icon in the right compound-drawable slot only while it is enabled,
 * focused and non-empty. Text and focus changes both re-run updateClearIcon, and a touch released
 * over the right padding area clears the text and notifies the optional BlankListener.
 */
package com.dalbevex.broker.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.shengyiyun.broker.R;

/**
 * 带清除按钮的输入框：获得焦点且有内容时右侧显示清除按钮，点击清空内容并通知BlankListener。
 */
public class CleanableEditText extends EditText {

	public interface BlankListener {
		/**
		 * 清空时触发
		 */
		void Blank();
	}

	private Drawable mClearDrawable;
	private BlankListener mBlankListener;

	public CleanableEditText(Context context) {
		super(context);
		init();
	}

	public CleanableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CleanableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		mClearDrawable = getContext().getDrawable(R.drawable.edit_clear);
		// Bounds are needed because setCompoundDrawables, unlike the intrinsic-bounds variant,
		// draws with the drawable's own bounds.
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
		updateClearIcon();
	}

	public void setOnBlankListener(BlankListener listener) {
		mBlankListener = listener;
	}

	private void updateClearIcon() {
		// The super constructors can trigger onTextChanged before init assigns the drawable, and
		// this guard skips those early calls.
		if (mClearDrawable == null) {
			return;
		}
		boolean show = isEnabled() && hasFocus() && length() > 0;
		Drawable[] ds = getCompoundDrawables();
		// Drawables are only rewritten when visibility actually changes, and the left, top and
		// bottom slots are kept as they were.
		if ((ds[2] == mClearDrawable) != show) {
			setCompoundDrawables(ds[0], ds[1], show ? mClearDrawable : null, ds[3]);
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		updateClearIcon();
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateClearIcon();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_UP counts, only while the icon is showing, and the hit area is everything
		// right of width minus total right padding, which covers the icon and its padding.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == mClearDrawable
				&& event.getX() >= getWidth() - getTotalPaddingRight()) {
			setText("");
			if (mBlankListener != null) {
				mBlankListener.Blank();
			}
			// Returning true without calling super keeps the base class from handling this
			// release.
			return true;
		}
		return super.onTouchEvent(event);
	}
}
