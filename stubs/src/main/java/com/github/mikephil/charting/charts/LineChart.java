/*
 * Stand-in for the chart library (a renderer, not rebuilt): each data set as a line through its values.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.utils.PointD;

public class LineChart extends BarLineChartBase<LineData> {

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void drawSet(Canvas canvas, DataSet<? extends Entry> set) {
		PointD last = null;
		for (Entry e : set.getYVals()) {
			PointD p = getPixelsForValues(e.getXIndex(), e.getVal());
			canvas.drawCircle((float) p.x, (float) p.y, 4, mPaint);
			if (last != null)
				canvas.drawLine((float) last.x, (float) last.y, (float) p.x, (float) p.y, mPaint);
			last = p;
		}
	}
}
