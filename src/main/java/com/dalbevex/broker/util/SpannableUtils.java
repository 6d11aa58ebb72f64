/*
 * Wraps a string in a SpannableString with one foreground color span.
 */
package com.dalbevex.broker.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class SpannableUtils {

	/**
	 * 把 text 中 [start, end) 的文字设为 color（ARGB）颜色
	 */
	public static SpannableString setTextForeground(String text, int start, int end, int color) {
		SpannableString ss = new SpannableString(text);
		// start and end must lie within text, otherwise setSpan throws.
		ss.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}
}
