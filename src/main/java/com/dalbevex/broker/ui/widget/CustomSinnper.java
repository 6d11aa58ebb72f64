/*
 * Plain TextView subclass for XML inflation; it adds no behaviour of its own.
 */
package com.dalbevex.broker.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 下拉选择框：显示所选的文字，不可编辑时 setEnabled(false)
 */
public class CustomSinnper extends TextView {

	public CustomSinnper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
