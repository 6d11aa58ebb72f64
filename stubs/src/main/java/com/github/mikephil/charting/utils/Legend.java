/*
 * Stand-in for the chart library (a renderer, not rebuilt): the legend's settings (the stand-in draws none).
 */
package com.github.mikephil.charting.utils;

public class Legend {

	public enum LegendPosition {
		BELOW_CHART_LEFT
	}

	public void setPosition(LegendPosition position) {
	}

	public void setXEntrySpace(float space) {
	}

	public void setYEntrySpace(float space) {
	}
}
