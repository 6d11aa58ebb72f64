/*
 * Stand-in for the chart library (a renderer, not rebuilt): the view drawn over a selected value.
 */
package com.github.mikephil.charting.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;

public abstract class MarkerView extends RelativeLayout {

	public MarkerView(Context context, int layoutResource) {
		super(context);
		LayoutInflater.from(context).inflate(layoutResource, this);
	}

	/** Fills the marker for the entry the user selected. */
	public abstract void refreshContent(Entry e, int dataSetIndex);
}
