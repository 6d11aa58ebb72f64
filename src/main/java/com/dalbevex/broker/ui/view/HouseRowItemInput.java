/*
 * Inflates one labelled input row with a name, an editable value and a unit, and keeps the shown
 * text in step with the fields through its setters.
 */
package com.dalbevex.broker.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shengyiyun.broker.R;

public class HouseRowItemInput {
	private LinearLayout llItem;
	private View mView;
	private String name;
	private String value;
	protected Activity mActivity;
	private TextView tvName;
	private EditText edtValue;
	private String danwei;
	private TextView tvDanWei;
	public HouseRowItemInput(Activity act, String name, String value, String danwei) {
		super();
		this.mActivity = act;
		this.name = name;
		this.value = value;
		this.danwei = danwei;
		
		// Inflated without a parent; the caller adds getView() to its own layout.
		mView = LayoutInflater.from(act).inflate(R.layout.house_row_item_input, null);
		llItem = (LinearLayout) mView.findViewById(R.id.ll_house_row_item_input);
		tvName = (TextView) mView.findViewById(R.id.tv_name);
		edtValue = (EditText) mView.findViewById(R.id.edt_value);
		tvDanWei = (TextView) mView.findViewById(R.id.tv_danwei);
		
		tvName.setText(name);
		edtValue.setText(value);
		tvDanWei.setText(danwei);
	}
	public View getView(){
		return mView;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
		tvName.setText(name);
	}
	/**
	 * Reads the text currently in the input, so user edits are returned rather than the value
	 * field.
	 */
	public String getValue() {
		return edtValue.getText().toString();
	}
	public void setValue(String value) {
		this.value = value;
		edtValue.setText(value);
	}
	/**
	 * Applies to the root view and the input.
	 */
	public void setEnabled(boolean enable){
		mView.setEnabled(enable);
		edtValue.setEnabled(enable);
	}
	public String getDanwei() {
		return danwei;
	}
	public void setDanwei(String danwei) {
		this.danwei = danwei;
		tvDanWei.setText(danwei);
	}
	public void setInputType(int type){
		edtValue.setInputType(type);
	}
	/**
	 * Hides or shows the inner row layout, not the root view that getView returns.
	 */
	public void setVisibility(int visibility){
		llItem.setVisibility(visibility);
	}
}
