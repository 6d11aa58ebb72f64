package com.dalbevex.broker.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.api.bean.SyDemandTag;
import com.shengyiyun.broker.R;

import java.util.List;

/**
 * 标签行
 */
public class TagRowView extends LinearLayout {

	public TagRowView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}
	
	public TagRowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}
	
	/**
	 * 设置标签
	 * @param tags 标签列表
	 * @param bHasBg 是否显示背景
	 */
	public void setDemandTags(List<SyDemandTag> tags, boolean bHasBg) {
		removeAllViews();
		setPadding(0, 5, 0, 5);
		
		// Null entries are skipped without being counted, so they do not use up any of the six
		// slots.
		int number = 0;	// 标签数量
		TextView tv = null;
		for (SyDemandTag tag : tags) {
			if (tag != null) {
				// 有标签
				number++;
				tv = new TextView(getContext());
				tv.setMaxLines(1);
				tv.setText(tag.getText());
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				tv.setGravity(Gravity.CENTER);
				// Pixel padding is added only with a background, so plain tags keep their text
				// tight.
				if (bHasBg) tv.setPadding(8, 8, 8, 8);
				
				setTagStyle(tv, tag.getCode(), bHasBg);
				
				// add tagview to tagrow
				addView(tv);
				// Set after addView, so these params replace the default ones; with WRAP_CONTENT
				// and weight 1, any spare row width is split equally among the tags.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
				lp.setMargins(0, 0, 10, 0);
				tv.setLayoutParams(lp);
			}
			
			// Checked after every element, nulls included; for eight tags with a null at index 2,
			// the tags at 0, 1, 3, 4, 5 and 6 are shown and the loop stops.
			if (number >= 6) {
				// 只显示6个
				break;
			}
		}
		
		// tv holds the last tag added, or null when the list had no non-null tags.
		if (tv != null) {
			// 调整最后一个tag的右边距
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tv.getLayoutParams();
			lp.setMargins(0, 0, 0, 0);
			tv.setLayoutParams(lp);
		}
	}
	
	/**
	 * 设置标签样式
	 * @param tv 标签
	 * @param nStyle 样式代码 1-8，超出范围按1处理
	 * @param bHasBg 是否显示背景
	 */
	private void setTagStyle(TextView tv,int nStyle,boolean bHasBg) {
		// 设置标签颜色
		if (nStyle < 1 || nStyle > 8) nStyle = 1;
		
		// Out-of-range codes such as 0 or 9 were already reset to 1, so exactly one branch runs;
		// the text colour is always set, and the background only when bHasBg is true.
		if (nStyle == 1) {
			if (bHasBg) tv.setBackgroundResource(R.drawable.tag1_bg);
			tv.setTextColor(getResources().getColor(R.color.tag1_text_color));
		}
		else if (nStyle == 2) {
			if (bHasBg) tv.setBackgroundResource(R.drawable.tag2_bg);
			tv.setTextColor(getResources().getColor(R.color.tag2_text_color));
		}
		else if (nStyle == 3) {
			if (bHasBg) tv.setBackgroundResource(R.drawable.tag3_bg);
			tv.setTextColor(getResources().getColor(R.color.tag3_text_color));
		}
		else if (nStyle == 4) {
			if (bHasBg) tv.setBackgroundResource(R.drawable.tag4_bg);
			tv.setTextColor(getResources().getColor(R.color.tag4_text_color));
		}
		else if (nStyle == 5) {
			if (bHasBg) tv.setBackgroundResource(R.drawable.tag5_bg);
			tv.setTextColor(getResources().getColor(R.color.tag5_text_color));
		}
		else if (nStyle == 6) {
			if (bHasBg) tv.setBackgroundResource(R.drawable.tag6_bg);
			tv.setTextColor(getResources().getColor(R.color.tag6_text_color));
		}
		else if (nStyle == 7) {
			if (bHasBg) tv.setBackgroundResource(R.drawable.tag7_bg);
			tv.setTextColor(getResources().getColor(R.color.tag7_text_color));
		}
		else if (nStyle == 8) {
			if (bHasBg) tv.setBackgroundResource(R.drawable.tag8_bg);
			tv.setTextColor(getResources().getColor(R.color.tag8_text_color));
		}
	}

}
