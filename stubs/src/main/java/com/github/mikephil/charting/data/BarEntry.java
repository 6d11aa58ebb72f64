/*
 * Stand-in for the chart library (a renderer, not rebuilt): one bar's value.
 */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

	public BarEntry(float val, int xIndex) {
		super(val, xIndex);
	}
}
