/*
 * Stand-in for the chart library (a renderer, not rebuilt): the lines of a line chart.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class LineData extends ChartData<LineDataSet> {

	public LineData(ArrayList<String> xVals, ArrayList<LineDataSet> sets) {
		super(xVals, sets);
	}
}
