package com.dalbevex.broker.ui.view;

import java.util.ArrayList;

import android.content.Context;
import android.widget.TextView;

import com.dalbevex.broker.util.StringUtils;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.MarkerView;
import com.shengyiyun.broker.R;

/**
 * 首页图表选中点的提示：日期和数值
 */
public class MyMarkerView extends MarkerView {

	private TextView tvContent;
	private ArrayList<String> xVals2;

	public MyMarkerView(Context context, int layoutResource) {
		super(context, layoutResource);
		tvContent = (TextView) findViewById(R.id.tvContent);
	}

	public void setxVals2(ArrayList<String> xVals2) {
		this.xVals2 = xVals2;
	}

	@Override
	public void refreshContent(Entry e, int dataSetIndex) {
		String date = xVals2 != null && e.getXIndex() < xVals2.size() ? xVals2.get(e.getXIndex()) : "";
		tvContent.setText(date + "\n" + StringUtils.doubleformat(e.getVal()));
	}
}
