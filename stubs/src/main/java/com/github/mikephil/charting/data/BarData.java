/*
 * Stand-in for the chart library (a renderer, not rebuilt): the bars of a bar chart.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class BarData extends ChartData<BarDataSet> {

	public BarData(ArrayList<String> xVals, BarDataSet set) {
		super(xVals, one(set));
	}
}
