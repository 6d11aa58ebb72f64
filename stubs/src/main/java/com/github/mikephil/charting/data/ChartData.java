/*
 * Stand-in for the chart library (a renderer, not rebuilt): x labels and the data sets drawn over them.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class ChartData<T extends DataSet<? extends Entry>> {

	private final List<String> xVals;
	private final List<T> dataSets;

	public ChartData(List<String> xVals, List<T> dataSets) {
		this.xVals = xVals;
		this.dataSets = dataSets;
	}

	static <T> List<T> one(T set) {
		List<T> list = new ArrayList<T>();
		list.add(set);
		return list;
	}

	public List<String> getXVals() {
		return xVals;
	}

	public List<T> getDataSets() {
		return dataSets;
	}

	public float getYMax() {
		float max = 0;
		for (T set : dataSets)
			max = Math.max(max, set.getYMax());
		return max;
	}
}
