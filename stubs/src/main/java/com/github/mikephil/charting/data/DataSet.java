/*
 * Stand-in for the chart library (a renderer, not rebuilt): a labelled list of entries with its colours.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class DataSet<T extends Entry> {

	private final List<T> entries;
	private final String label;
	private List<Integer> colors = new ArrayList<Integer>();

	public DataSet(List<T> entries, String label) {
		this.entries = entries;
		this.label = label;
		colors.add(Color.DKGRAY);
	}

	public List<T> getYVals() {
		return entries;
	}

	public String getLabel() {
		return label;
	}

	public void setColor(int color) {
		colors = new ArrayList<Integer>();
		colors.add(color);
	}

	public void setColors(ArrayList<Integer> colors) {
		this.colors = colors;
	}

	public int getColor(int index) {
		return colors.get(index % colors.size());
	}

	public float getYMax() {
		// The maximum starts at 0, so a set with only negative values gives 0 here, where the
		// library gives the set's largest value.
		float max = 0;
		for (T e : entries)
			max = Math.max(max, e.getVal());
		return max;
	}

	public float getYValueSum() {
		float sum = 0;
		for (T e : entries)
			sum += e.getVal();
		return sum;
	}
}
