/*
 * Maps each character to an uppercase initial by encoding it in GB2312 and finding which range of
 * the BOUNDS table its two-byte code falls in.
 */
package com.dalbevex.broker.util;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * 汉字拼音首字母：按 GB2312 编码查一级汉字（按拼音排序）各声母的起始编码
 */
public class ChinesePinYin {

	private static final char[] LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ".toCharArray();
	// 一级汉字中各首字母的第一个字的 GB2312 编码，最后一项是一级汉字的结束编码
	private static final int[] BOUNDS = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1,
			0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB,
			0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};

	/**
	 * 每个字的首字母（大写），如“北京”得到“BJ”；非汉字原样转大写，查不到的汉字为 #。
	 * 空串或 null 返回 "#"，从不返回 ""
	 */
	public static String getFirstLetter(String chinese) {
		if (chinese == null || chinese.length() == 0)
			return "#";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < chinese.length(); i++)
			sb.append(letterOf(chinese.charAt(i)));
		return sb.toString();
	}

	private static String letterOf(char c) {
		// Only the basic CJK range is looked up; everything else, letters and digits included, is
		// upper-cased as it is.
		if (c < '\u4e00' || c > '\u9fa5')
			return String.valueOf(c).toUpperCase(Locale.US);
		byte[] b;
		try {
			b = String.valueOf(c).getBytes(Charset.forName("GB2312"));
		} catch (RuntimeException e) {
			return "#";
		}
		if (b.length != 2)
			return "#";
		int code = (b[0] & 0xff) << 8 | (b[1] & 0xff);
		// Range i runs from BOUNDS[i] up to but not including BOUNDS[i+1]. BOUNDS has one more
		// entry than LETTERS, so i+1 stays in range, and codes past the last bound give #.
		for (int i = 0; i < LETTERS.length; i++)
			if (code >= BOUNDS[i] && code < BOUNDS[i + 1])
				return String.valueOf(LETTERS[i]);
		return "#";
	}
}
