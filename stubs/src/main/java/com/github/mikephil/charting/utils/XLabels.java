/*
 * Stand-in for the chart library (a renderer, not rebuilt): where the x labels go.
 */
package com.github.mikephil.charting.utils;

public class XLabels {

	public enum XLabelPosition {
		BOTTOM
	}

	public void setPosition(XLabelPosition position) {
	}
}
