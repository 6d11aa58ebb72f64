/*
 * Stand-in for the chart library (a renderer, not rebuilt): the x/y value grid shared by line and bar
 * charts; values map to pixels between zero and the largest value.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.PointD;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;

public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {

	private final XLabels mXLabels = new XLabels();
	private final YLabels mYLabels = new YLabels();

	public BarLineChartBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XLabels getXLabels() {
		return mXLabels;
	}

	public YLabels getYLabels() {
		return mYLabels;
	}

	private int slots() {
		return mData == null ? 1 : Math.max(1, mData.getXVals().size());
	}

	private float max() {
		return mData == null || mData.getYMax() <= 0 ? 1 : mData.getYMax();
	}

	/** The pixel position of a value at an x index. */
	public PointD getPixelsForValues(int x, float y) {
		float slot = getWidth() / (float) slots();
		return new PointD(slot * (x + 0.5f), getHeight() - 30 - (getHeight() - 40) * y / max());
	}

	@Override
	protected int indexAt(float x, float y) {
		return (int) (x / (getWidth() / (float) slots()));
	}

	/**
	 * Draws only labels and data here, with no grid lines, which the library's bar and line charts
	 * draw by default.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mData == null)
			return;
		mPaint.setColor(Color.GRAY);
		for (int i = 0; i <= mYLabels.count; i++) {
			float v = max() * i / Math.max(1, mYLabels.count);
			String label = mYLabels.formatter == null ? String.valueOf(v) : mYLabels.formatter.getFormattedValue(v);
			canvas.drawText(label, 2, (float) getPixelsForValues(0, v).y, mPaint);
		}
		for (int i = 0; i < mData.getXVals().size(); i++)
			canvas.drawText(mData.getXVals().get(i), (float) getPixelsForValues(i, 0).x, getHeight() - 6, mPaint);
		for (int s = 0; s < mData.getDataSets().size(); s++) {
			DataSet<? extends Entry> set = mData.getDataSets().get(s);
			mPaint.setColor(set.getColor(0));
			drawSet(canvas, set);
		}
	}

	protected abstract void drawSet(Canvas canvas, DataSet<? extends Entry> set);
}
