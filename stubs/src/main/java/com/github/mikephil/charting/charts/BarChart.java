/*
 * Stand-in for the chart library (a renderer, not rebuilt): each value as a bar from zero.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.PointD;

public class BarChart extends BarLineChartBase<BarData> {

	public BarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void drawSet(Canvas canvas, DataSet<? extends Entry> set) {
		for (Entry e : set.getYVals()) {
			PointD top = getPixelsForValues(e.getXIndex(), e.getVal());
			PointD bottom = getPixelsForValues(e.getXIndex(), 0);
			// Bars here are a fixed 16px wide; the library sizes them from the x slot.
			canvas.drawRect((float) top.x - 8, (float) top.y, (float) top.x + 8, (float) bottom.y, mPaint);
		}
	}
}
