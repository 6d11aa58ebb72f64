/*
 * Collects parsing, formatting and validation helpers for numbers, dates, phone numbers, file
 * paths and the device MAC address. The parsers return 0, null or "" instead of throwing, and
 * several helpers build on them: doubleformat(String) on strToDouble, getWeek(String) on
 * strToDate, and the date comparisons on dateToString.
 */
package com.dalbevex.broker.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.dalbevex.broker.bean.EmployeeList;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.NetworkInterface;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StringUtils {

	// 手机号：1 开头，第二位 3/4/5/7/8，共 11 位
	private static final String REG_MOBILE = "^[1][34578][0-9]{9}$";
	// 固定电话：可选区号加横线，2-9 开头的 7-8 位号码，可选分机号，如 010-23456789-12
	private static final String REG_TELEPHONE = "^(0[0-9]{2,3}\\-)?([2-9][0-9]{6,7})+(\\-[0-9]{1,4})?$";
	// 按图片浏览的扩展名，其它扩展名的文件按文档下载
	private static final String[] IMAGE_TYPES = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 空串或非整数返回 0
	 */
	public static int strToInt(String str) {
		try {
			// Surrounding spaces are trimmed, so " 12 " gives 12; a null input fails in trim and
			// is caught, giving 0, and so does "1.5".
			return Integer.parseInt(str.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/**
	 * 空串或非数字返回 0
	 */
	public static double strToDouble(String str) {
		try {
			double d = Double.parseDouble(str.trim());
			// Strings such as "NaN" or "Infinity" parse successfully, so they are mapped to 0 here
			// as well.
			return Double.isNaN(d) || Double.isInfinite(d) ? 0 : d;
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/**
	 * 四舍五入保留两位小数
	 */
	public static double doubleformat(double d) {
		if (Double.isNaN(d) || Double.isInfinite(d))
			return d;
		// valueOf goes through the double's shortest decimal text, so 2.675 rounds to 2.68 rather
		// than following its binary value.
		return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).doubleValue();
	}

	public static double doubleformat(String str) {
		return doubleformat(strToDouble(str));
	}

	/**
	 * 舍去两位以后的小数（向下取整到 0.01）
	 */
	public static double doubleformatFloor(double d) {
		if (Double.isNaN(d) || Double.isInfinite(d))
			return d;
		// FLOOR rounds toward negative infinity, so -1.231 becomes -1.24, not -1.23.
		return BigDecimal.valueOf(d).setScale(2, RoundingMode.FLOOR).doubleValue();
	}

	/**
	 * date 为 null 时返回 ""
	 */
	public static String dateToString(Date date, String pattern) {
		if (date == null)
			return "";
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}

	/**
	 * 空串或格式不符返回 null
	 */
	public static Date strToDate(String str, String pattern) {
		if (isEmpty(str))
			return null;
		try {
			return new SimpleDateFormat(pattern, Locale.getDefault()).parse(str);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 友好的时间显示：刚刚、N分钟前、N小时前、昨天 HH:mm、N天前，更早的显示日期；
	 * withTime 为 true 时更早的日期后面带上时分。date 为 null 时返回 ""
	 */
	public static String friendlyTime(Date date, boolean withTime) {
		if (date == null)
			return "";
		// A date in the future gives a negative count and so shows as 刚刚.
		long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		// Counts calendar midnights crossed: yesterday at 23:00 gives (1 h - 1 ms) / 1 day + 1 =
		// 1, and exactly 48 h before today's midnight gives 2.
		long days = date.getTime() >= today.getTimeInMillis() ? 0
				: (today.getTimeInMillis() - date.getTime() - 1) / (24 * 3600 * 1000L) + 1;
		// Minutes are checked before days, so at 00:20 a time of 23:50 yesterday shows 30分钟前, not
		// 昨天.
		if (minutes < 1)
			return "刚刚";
		if (minutes < 60)
			return minutes + "分钟前";
		if (days == 0)
			return (minutes / 60) + "小时前";
		if (days == 1)
			return "昨天 " + dateToString(date, "HH:mm");
		if (days <= 3)
			return days + "天前";
		return dateToString(date, withTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd");
	}

	/**
	 * 星期几，如“星期一”、“星期天”；date 为 null 时取今天
	 */
	public static String getWeek(Date date) {
		Calendar c = Calendar.getInstance();
		if (date != null)
			c.setTime(date);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, matching index 0..6 of the
		// character string.
		return "星期" + "天一二三四五六".charAt(c.get(Calendar.DAY_OF_WEEK) - 1);
	}

	/**
	 * yyyy-MM-dd 格式的日期是星期几；解析失败时取今天
	 */
	public static String getWeek(String pTime) {
		return getWeek(strToDate(pTime, "yyyy-MM-dd"));
	}

	public static boolean isSameDate(Date d1, Date d2) {
		if (d1 == null || d2 == null)
			return d1 == d2;
		// Compares the calendar day in the default time zone by its formatted text; two nulls
		// count as equal.
		return dateToString(d1, "yyyyMMdd").equals(dateToString(d2, "yyyyMMdd"));
	}

	public static boolean isSameMinute(Date d1, Date d2) {
		if (d1 == null || d2 == null)
			return d1 == d2;
		return dateToString(d1, "yyyyMMddHHmm").equals(dateToString(d2, "yyyyMMddHHmm"));
	}

	/**
	 * 是否手机号码；context 不为 null 时，号码不对由这里提示
	 */
	public static boolean istruePhoneNum(Context context, String phone) {
		boolean ret = phone != null && phone.matches(REG_MOBILE);
		if (!ret && context != null)
			Toast.makeText(context, "请输入正确的手机号码！", Toast.LENGTH_SHORT).show();
		return ret;
	}

	/**
	 * 是否手机或固定电话号码
	 */
	public static boolean istrueTelPhoneNum(String phone) {
		return phone != null && (phone.matches(REG_MOBILE) || phone.matches(REG_TELEPHONE));
	}

	/**
	 * 密码不能为纯数字，最少 6 个字符
	 */
	public static boolean istruePwd(String pwd) {
		// Example: "123456" is rejected as all digits and "abc12" as too short, while "abc123"
		// passes.
		return pwd != null && pwd.length() >= 6 && !pwd.matches("[0-9]+");
	}

	/**
	 * 角标数字，超过 99 显示 99+
	 */
	public static String badgeNumber(int number) {
		// Only values above 99 are capped; 99 and negative numbers come back as plain numbers.
		return number > 99 ? "99+" : String.valueOf(number);
	}

	public static int getAndroidSDKVersion() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * 本机网卡 MAC 地址（优先 wlan0），取不到时返回 ""
	 */
	public static String getMac() {
		try {
			List<NetworkInterface> list = Collections.list(NetworkInterface.getNetworkInterfaces());
			NetworkInterface found = null;
			for (NetworkInterface ni : list) {
				if (ni.getHardwareAddress() == null || ni.getHardwareAddress().length == 0)
					continue;
				// Keeps the first interface with a hardware address unless a later one is named
				// wlan0.
				if (found == null || "wlan0".equals(ni.getName()))
					found = ni;
			}
			if (found == null)
				return "";
			StringBuilder sb = new StringBuilder();
			for (byte b : found.getHardwareAddress())
				sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 文档的扩展名（带点，如 ".pdf"）；图片或没有扩展名时返回 null
	 */
	public static String GetFileType(String path) {
		if (isEmpty(path))
			return null;
		int dot = path.lastIndexOf('.');
		// A dot before the last slash belongs to a folder name, as in /a.b/file, so that path has
		// no extension.
		if (dot < 0 || dot < path.lastIndexOf('/'))
			return null;
		String type = path.substring(dot).toLowerCase(Locale.US);
		for (String t : IMAGE_TYPES)
			if (t.equals(type))
				return null;
		return type;
	}

	/**
	 * 按扩展名打开文件的 Intent；不认识的类型返回 null
	 */
	public static Intent getFileIntent(String path) {
		int dot = path.lastIndexOf('.');
		String mime = dot < 0 ? null
				: MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substring(dot + 1).toLowerCase(Locale.US));
		if (mime == null)
			return null;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(path)), mime);
		return intent;
	}

	/**
	 * 去掉扩展名的文件名；null 返回 ""
	 */
	public static String getFileNameNoEx(String name) {
		if (name == null)
			return "";
		int dot = name.lastIndexOf('.');
		// Example: a.txt gives a, dir.v2/readme is unchanged, and .bashrc gives an empty string.
		return dot > name.lastIndexOf('/') ? name.substring(0, dot) : name;
	}

	/**
	 * 用 split 连接各项，null 或空列表返回 ""
	 */
	public static String strListToStr(List<String> list, String split) {
		if (list == null)
			return "";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++)
			sb.append(i > 0 ? split : "").append(list.get(i));
		return sb.toString();
	}

	/**
	 * 用 split（null 时为空格）连接各部门名称
	 */
	public static String DepEntityListToStr(List<EmployeeList.EmployeeBean.DepEntity> dep, String split) {
		List<String> list = new ArrayList<String>();
		if (dep != null)
			for (EmployeeList.EmployeeBean.DepEntity d : dep)
				list.add(d.getValue());
		return strListToStr(list, split == null ? " " : split);
	}
}
