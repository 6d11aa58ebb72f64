/*
 * Decodes the @ markup into display text by copying the plain runs between matches and replacing
 * each match with @name carrying a click span.
 */
package com.dalbevex.broker.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.dalbevex.broker.ui.text.BrokerSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @ 经纪人的编码：正文中每个 @ 写作 {@经纪人id:姓名}，如“请 {@a1b2:张三} 跟进”，
 * 显示为“请 @张三 跟进”。经纪人 id 中没有 : { }，姓名中没有 { }。
 */
public class AtBrokerUtil {

	private static final Pattern AT = Pattern.compile("\\{@([^:{}]+):([^{}]*)\\}");

	/**
	 * 把编码的正文还原成显示的文字，每个 @姓名 上带一个可点击的 BrokerSpan；null 返回空文字
	 */
	public static CharSequence fromAtString(String atString, BrokerSpan.OnBrokerClickListener listener) {
		SpannableStringBuilder sb = new SpannableStringBuilder();
		if (atString == null)
			return sb;
		Matcher m = AT.matcher(atString);
		int last = 0;
		while (m.find()) {
			sb.append(atString, last, m.start());
			// The span covers only the inserted @name; an empty name still yields a span over the
			// lone @.
			int start = sb.length();
			sb.append("@").append(m.group(2));
			sb.setSpan(new BrokerSpan(m.group(1), m.group(2), listener), start, sb.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			last = m.end();
		}
		// Text after the last match, or the whole string when nothing matched, is copied
		// unchanged.
		sb.append(atString, last, atString.length());
		return sb;
	}
}
