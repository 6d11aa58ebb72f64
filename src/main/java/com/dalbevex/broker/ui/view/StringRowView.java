/*
 * A horizontal LinearLayout that shows strings side by side as weighted TextView cells. Every
 * entry point ends in setStrings(String[], int, int), which clears old children, skips entries
 * equal to two spaces, and then zeroes the right margin of the last cell so that gaps appear only
 * between cells. The shorter overloads use 14sp and content_text_color.
 */
package com.dalbevex.broker.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shengyiyun.broker.R;

import java.util.List;

/**
 *显示文本行的view
 */
public class StringRowView extends LinearLayout {

	public StringRowView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}
	
	public StringRowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}
	
	/**
	 * split is a regular expression, so "\t" splits "a\tb" into two cells; null or empty content
	 * returns early and leaves any old cells in place.
	 */
	public void setSplitString(String content,String split){
		if(content!=null&&content.length()>0){
			String[] contents=content.split(split);
			setStrings(contents, 14, getResources().getColor(R.color.content_text_color));
		}
	}
	
	
	public void setStrings(List<String> contents){
		setStrings(contents, 14, getResources().getColor(R.color.content_text_color));
	}
	
	public void setStrings(String[] contents){
		setStrings(contents, 14, getResources().getColor(R.color.content_text_color));
	}
	
	/**
	 * A null or empty list returns without clearing, so the previous cells stay on screen.
	 */
	public void setStrings(List<String> contents,int textSize,int textColor){
		if (contents != null && contents.size() > 0) {
			String[] sArray = new String[contents.size()];
			contents.toArray(sArray);
			setStrings(sArray, textSize, textColor);
		}
		
	}
	
	public void setStrings(String[] contents,int textSize,int textColor){
		removeAllViews();
		// setPadding takes pixels, so this is 5px top and bottom, not dp.
		setPadding(0, 5, 0, 5);
		TextView tv = null;
		
		for (String content : contents) {
			// Only exactly two spaces counts as empty; "" or a single space still produces a cell.
			if ("  ".equals(content)) {
				// "  "为空
				content = null;
			}
			
			if (content != null) {
				// 有内容
				tv = new TextView(getContext());
				// A cell may wrap only when its text contains all four words; otherwise it stays
				// on one line and is cut with an ellipsis.
				tv.setSingleLine(!(content.contains("区域") && content.contains("家具") && content.contains("家电") && content.contains("行业")));	// 同时包含这四个词时才允许多行显示
				tv.setEllipsize(TextUtils.TruncateAt.END);
				tv.setText(content);
				tv.setTextColor(textColor);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
				// add tagview to tagrow
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
				// Every cell has weight 1, so cells share the row width equally; the 10px right
				// margin separates neighbours.
				lp.setMargins(0, 0, 10, 0);
				addView(tv, lp);
			}
		}
		
		// tv is the last cell added, or null when every entry was skipped.
		if (tv != null) {
			// 调整最后一个tag的右边距
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tv.getLayoutParams();
			lp.setMargins(0, 0, 0, 0);
			tv.setLayoutParams(lp);
		}
		
	}
	

}
