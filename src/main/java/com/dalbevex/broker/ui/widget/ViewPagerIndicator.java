/*
 * Draws a centered row of dots plus one highlight dot whose x position slides between dots as the
 * pager scrolls. setSize changes the measured width, so it triggers layout as well as a redraw,
 * while setOffset only redraws.
 */
package com.dalbevex.broker.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播图下方的圆点指示器：setSize 设页数，setOffset 随翻页移动高亮圆点
 */
public class ViewPagerIndicator extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;
	private final float mSpace;
	private int mSize;
	private int mPosition;
	private float mOffset;

	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mRadius = 3.5f * density;
		mSpace = 8 * density;
	}

	public void setSize(int size) {
		mSize = size;
		requestLayout();
		invalidate();
	}

	/** position 为当前页，offset 为向下一页移过的比例（0~1） */
	public void setOffset(int position, float offset) {
		mPosition = position;
		mOffset = offset;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each dot takes its diameter plus one gap: at density 2 a dot has a 7 px radius and a 16
		// px gap, so 5 dots need 150 px plus padding.
		int width = (int) (mSize * (2 * mRadius + mSpace)) + getPaddingLeft() + getPaddingRight();
		int height = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mSize <= 0) {
			return;
		}
		float step = 2 * mRadius + mSpace;
		// Centers the span of dots, which is size*step minus the last gap; with a width of 150 and
		// a step of 30 the first center lands at 8 + 7 = 15.
		float left = (getWidth() - mSize * step + mSpace) / 2 + mRadius;
		float cy = getHeight() / 2f;
		mPaint.setColor(0x80FFFFFF);
		for (int i = 0; i < mSize; i++) {
			canvas.drawCircle(left + i * step, cy, mRadius, mPaint);
		}
		mPaint.setColor(0xFFFFFFFF);
		// Position 1 with offset 0.5 puts the highlight halfway between dots 1 and 2.
		canvas.drawCircle(left + (mPosition + mOffset) * step, cy, mRadius, mPaint);
	}
}
