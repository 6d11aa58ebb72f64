/*
 * Formats the current time and renders a countdown between two timestamps in the same yyyy-MM-dd
 * HH:mm:ss shape.
 */
package com.dalbevex.broker.util;

import java.util.Date;

public class TimeUtil {

	private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 当前时间，格式 yyyy-MM-dd HH:mm:ss（与服务器返回的时间格式相同）
	 */
	public static String GetNowTime() {
		return StringUtils.dateToString(new Date(), FORMAT);
	}

	/**
	 * 从 now 到 endTime 的剩余时间，如“还剩2天3小时5分6秒”；已到时显示 0 秒，时间格式不对返回 ""
	 */
	public static String DownCount(String endTime, String now) {
		Date end = StringUtils.strToDate(endTime, FORMAT);
		Date begin = StringUtils.strToDate(now, FORMAT);
		if (end == null || begin == null)
			return "";
		long s = Math.max(0, (end.getTime() - begin.getTime()) / 1000);
		// Example: 183906 seconds gives 2 days, 3 hours, 5 minutes and 6 seconds.
		return "还剩" + s / 86400 + "天" + s % 86400 / 3600 + "小时" + s % 3600 / 60 + "分" + s % 60 + "秒";
	}
}
