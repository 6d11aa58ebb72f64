/*
 * Checks StringUtils' parsing and formatting helpers on good, empty, null and malformed input. The
 * phone checks run with a null context, which shows no toast, and then once with the application
 * to check the toast text.
 */
package com.dalbevex.broker.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

	@Test
	public void phoneChecks() {
		// The 11-digit 13812345678 passes, while a number with a 12 prefix, the 10-digit one, the
		// empty string and null all fail.
		assertTrue(StringUtils.istruePhoneNum(null, "13812345678"));
		assertFalse(StringUtils.istruePhoneNum(null, "12812345678"));
		assertFalse(StringUtils.istruePhoneNum(null, "1381234567"));
		assertFalse(StringUtils.istruePhoneNum(null, ""));
		assertFalse(StringUtils.istruePhoneNum(null, null));
		assertNull(ShadowToast.getLatestToast());
		// 传入 context 时号码不对由 istruePhoneNum 自己提示
		assertFalse(StringUtils.istruePhoneNum(RuntimeEnvironment.getApplication(), "123"));
		assertEquals("请输入正确的手机号码！", ShadowToast.getTextOfLatestToast());

		// istrueTelPhoneNum also accepts landlines, with or without an area code and extension,
		// but rejects a 5-digit number.
		assertTrue(StringUtils.istrueTelPhoneNum("13812345678"));
		assertTrue(StringUtils.istrueTelPhoneNum("010-23456789-12"));
		assertTrue(StringUtils.istrueTelPhoneNum("23456789"));
		assertFalse(StringUtils.istrueTelPhoneNum("12345"));
		assertFalse(StringUtils.istrueTelPhoneNum(null));

		// abc123 passes, while a password of digits only and the 4-character ab12 fail.
		assertTrue(StringUtils.istruePwd("abc123"));
		assertFalse(StringUtils.istruePwd("123456"));
		assertFalse(StringUtils.istruePwd("ab12"));
		assertFalse(StringUtils.istruePwd(null));
	}

	@Test
	public void dates() {
		String p = "yyyy-MM-dd HH:mm:ss";
		// Null, empty or unparsable input gives an empty string or null instead of throwing; a
		// date with slashes does not match the dash pattern.
		assertEquals("", StringUtils.dateToString(null, p));
		assertNull(StringUtils.strToDate("", p));
		assertNull(StringUtils.strToDate(null, p));
		assertNull(StringUtils.strToDate("2024/01/01", p));
		Date d = StringUtils.strToDate("2024-01-01 08:30:00", p);
		assertEquals("2024年1月", StringUtils.dateToString(d, "yyyy年M月"));
		// 2024-01-01 is a Monday; getWeek also takes a plain date string, and names Sunday 星期天.
		assertEquals("星期一", StringUtils.getWeek(d));
		assertEquals("星期天", StringUtils.getWeek("2024-01-07"));
		assertTrue(StringUtils.isSameDate(d, StringUtils.strToDate("2024-01-01 23:59:59", p)));
		assertFalse(StringUtils.isSameMinute(d, StringUtils.strToDate("2024-01-01 08:31:00", p)));
		assertEquals("", StringUtils.friendlyTime(null, false));
		assertEquals("刚刚", StringUtils.friendlyTime(new Date(), false));
	}

	@Test
	public void numbers() {
		assertEquals(0, StringUtils.strToInt(""));
		assertEquals(0, StringUtils.strToInt(null));
		// Anything that is not wholly an integer, such as 3层, gives 0; its leading digits are not
		// read.
		assertEquals(0, StringUtils.strToInt("3层"));
		assertEquals(12, StringUtils.strToInt("12"));
		assertEquals(0, StringUtils.strToDouble(""), 0);
		assertEquals(0, StringUtils.strToDouble("abc"), 0);
		assertEquals(89.5, StringUtils.strToDouble("89.5"), 0);
		// Rounds to two places: 12.345 gives 12.35, the string 1.005 gives 1.01 and an empty
		// string gives 0.
		assertEquals(12.35, StringUtils.doubleformat(12.345), 0);
		assertEquals(1.01, StringUtils.doubleformat("1.005"), 0);
		assertEquals(0, StringUtils.doubleformat(""), 0);
		// The floor variant cuts off instead of rounding, so 2.999 gives 2.99.
		assertEquals(2.99, StringUtils.doubleformatFloor(2.999), 0);
		assertEquals("12.50", String.format("%.2f", StringUtils.doubleformat("12.5")));
		// Counts over 99 are shown as 99+.
		assertEquals("99+", StringUtils.badgeNumber(100));
		assertEquals("7", StringUtils.badgeNumber(7));
	}
}
