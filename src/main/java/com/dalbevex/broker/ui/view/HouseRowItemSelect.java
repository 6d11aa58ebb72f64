package com.dalbevex.broker.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.shengyiyun.broker.R;

/**
 * 房源登记的选择行：名称、选中的值和箭头。getView返回根视图，由调用方加到父布局并设置点击监听。
 */
public class HouseRowItemSelect {
	protected Activity mActivity;
	private View mView;
	private TextView tvName;
	private TextView tvValue;
	private Object tag;

	public HouseRowItemSelect(Activity act, String name, String value) {
		this.mActivity = act;

		mView = LayoutInflater.from(act).inflate(R.layout.house_row_item_select, null);
		tvName = (TextView) mView.findViewById(R.id.tv_name);
		tvValue = (TextView) mView.findViewById(R.id.tv_value);

		tvName.setText(name);
		tvValue.setText(value);
	}

	public View getView() {
		return mView;
	}

	public void setValue(String value) {
		tvValue.setText(value);
	}

	/**
	 * 不可编辑时整行不响应点击
	 */
	public void setEnabled(boolean enable) {
		mView.setEnabled(enable);
	}

	public void setVisibility(int visibility) {
		mView.setVisibility(visibility);
	}

	/**
	 * 调用方的数据，本类不读取
	 */
	public void setTag(Object tag) {
		this.tag = tag;
	}
}
