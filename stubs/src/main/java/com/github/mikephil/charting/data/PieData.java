/*
 * Stand-in for the chart library (a renderer, not rebuilt): a pie's labels and slices.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class PieData extends ChartData<PieDataSet> {

	public PieData(ArrayList<String> xVals, PieDataSet set) {
		super(xVals, one(set));
	}
}
