/*
 * Stand-in for the chart library (a renderer, not rebuilt): how many y labels and how they read.
 */
package com.github.mikephil.charting.utils;

public class YLabels {

	public int count = 5;
	public ValueFormatter formatter;

	public void setLabelCount(int count) {
		this.count = count;
	}

	public void setFormatter(ValueFormatter formatter) {
		this.formatter = formatter;
	}
}
