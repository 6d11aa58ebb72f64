/*
 * Stand-in for the chart library (a renderer, not rebuilt): formats the y-axis labels.
 */
package com.github.mikephil.charting.utils;

public interface ValueFormatter {

	String getFormattedValue(float value);
}
