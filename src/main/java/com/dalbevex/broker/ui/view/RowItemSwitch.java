/*
 * Wraps an inflated row layout that pairs a text label with a SlidButton switch, built once in the
 * constructor from an activity, a name and a starting state. Callers add getView() to a parent and
 * then read or change the switch through isChecked and setChecked, which go straight to the
 * button. The tag field lets a caller keep its own data with the row.
 */
package com.dalbevex.broker.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.broker.ui.widget.SlidButton;
import com.shengyiyun.broker.R;

/**
 * 开关控件
 */
public class RowItemSwitch {
	protected Activity mActivity;
	
	private View mView;
	private SlidButton mBtnSwicth;
	
	private String name;
	private Object tag;
	
	public RowItemSwitch(Activity act, String name, boolean isOn) {
		this.name = name;
		mActivity = act;
		
		// A null root means the layout's root is returned unattached, so the parent it is later
		// added to decides its layout params.
		mView = LayoutInflater.from(act).inflate(R.layout.row_item_switch, null);
		TextView tvName = (TextView) mView.findViewById(R.id.tv_name);
		tvName.setText(name);
		mBtnSwicth = (SlidButton) mView.findViewById(R.id.sbtn_switch);
		mBtnSwicth.setChecked(isOn);
	}
	
	public String getName() {
		return name;
	}
	
	/**
	 * Only the stored field changes; the label text set in the constructor stays as it was.
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	public boolean isChecked() {
		return mBtnSwicth.isChecked();
	}
	
	public void setChecked(boolean checked) {
		mBtnSwicth.setChecked(checked);
	}
	
	public View getView() {
		return mView;
	}
	
	public Object getTag() {
		return tag;
	}
	
	public void setTag(Object tag) {
		this.tag = tag;
	}
	
}
