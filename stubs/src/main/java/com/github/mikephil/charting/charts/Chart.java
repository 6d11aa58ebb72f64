/*
 * Stand-in for the chart library (a renderer, not rebuilt): a view that keeps the data it is given and
 * draws it plainly; a tap selects the nearest value and tells the listener.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Legend;
import com.github.mikephil.charting.utils.MarkerView;

public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {

	protected T mData;
	protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Legend mLegend = new Legend();
	private String mDescription = "";
	private boolean mTouchEnabled = true;
	private OnChartValueSelectedListener mListener;
	private MarkerView mMarker;

	public Chart(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextSize(24);
	}

	public void setData(T data) {
		mData = data;
		invalidate();
	}

	public T getData() {
		return mData;
	}

	public void setDescription(String desc) {
		mDescription = desc;
	}

	public void setNoDataTextDescription(String text) {
	}

	public void setTouchEnabled(boolean enabled) {
		mTouchEnabled = enabled;
	}

	/**
	 * These setters ignore their argument here, whereas the library switches dragging, scaling,
	 * pinch zoom, value and legend drawing with them.
	 */
	public void setDragEnabled(boolean enabled) {
	}

	public void setScaleEnabled(boolean enabled) {
	}

	public void setPinchZoom(boolean enabled) {
	}

	public void setDrawYValues(boolean enabled) {
	}

	public void setDrawXValues(boolean enabled) {
	}

	public void setDrawGridBackground(boolean enabled) {
	}

	public void setDrawLegend(boolean enabled) {
	}

	/**
	 * Only redraws at once here; the library animates over the given durations.
	 */
	public void animateXY(int durationX, int durationY) {
		invalidate();
	}

	public Legend getLegend() {
		return mLegend;
	}

	public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
		mListener = l;
	}

	public void setMarkerView(MarkerView marker) {
		mMarker = marker;
	}

	/** The x index under a point of the view, or -1. */
	protected abstract int indexAt(float x, float y);

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mTouchEnabled || mData == null || ev.getAction() != MotionEvent.ACTION_UP)
			return mTouchEnabled;
		int index = indexAt(ev.getX(), ev.getY());
		for (int s = 0; s < mData.getDataSets().size(); s++)
			for (Entry e : mData.getDataSets().get(s).getYVals())
				if (e.getXIndex() == index) {
					if (mMarker != null)
						mMarker.refreshContent(e, s);
					if (mListener != null)
						mListener.onValueSelected(e, s);
					return true;
				}
		if (mListener != null)
			mListener.onNothingSelected();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mPaint.setColor(Color.GRAY);
		canvas.drawText(mDescription, 4, getHeight() - 4, mPaint);
	}
}
