/*
 * Stand-in for the chart library (a renderer, not rebuilt): a pie (a ring when a hole is set) of the
 * first data set's slices.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

public class PieChart extends Chart<PieData> {

	private float mHoleRadius = 50f;
	private boolean mHoleTransparent = true;

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Ignored in this stub, which draws no value text; the library shows slice values as
	 * percentages when this is enabled.
	 */
	public void setUsePercentValues(boolean enabled) {
	}

	public void setCenterTextSize(float size) {
	}

	/**
	 * Ignored here, so the pie never turns; in the library, enabling this lets the user rotate the
	 * pie by touch.
	 */
	public void setRotationEnabled(boolean enabled) {
	}

	public void setDrawUnitsInChart(boolean enabled) {
	}

	public void setHoleColorTransparent(boolean transparent) {
		mHoleTransparent = transparent;
	}

	public void setHoleRadius(float percent) {
		mHoleRadius = percent;
	}

	@Override
	protected int indexAt(float x, float y) {
		if (mData == null)
			return -1;
		PieDataSet set = mData.getDataSets().get(0);
		double angle = (Math.toDegrees(Math.atan2(y - getHeight() / 2f, x - getWidth() / 2f)) + 360) % 360;
		float sum = set.getYValueSum(), start = 0;
		for (Entry e : set.getYVals()) {
			start += 360f * e.getVal() / sum;
			if (angle < start)
				return e.getXIndex();
		}
		return -1;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mData == null)
			return;
		float r = Math.min(getWidth(), getHeight()) / 2f;
		RectF oval = new RectF(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
		PieDataSet set = mData.getDataSets().get(0);
		float sum = set.getYValueSum(), start = 0;
		for (int i = 0; i < set.getYVals().size() && sum > 0; i++) {
			float sweep = 360f * set.getYVals().get(i).getVal() / sum;
			mPaint.setColor(set.getColor(i));
			canvas.drawArc(oval, start, sweep, true, mPaint);
			start += sweep;
		}
		mPaint.setColor(mHoleTransparent ? Color.TRANSPARENT : Color.WHITE);
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r * mHoleRadius / 100f, mPaint);
	}
}
