/*
 * Checks that ApiBaseReturn.fromExtend turns the JSON held in its extend text into a typed paging
 * bean, including the page count, list size, an item title and a date field parsed from the
 * server's timestamp format.
 */
package com.dalbevex.api;

import static org.junit.Assert.assertEquals;

import com.dalbevex.api.bean.SyBulletinList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ApiBaseReturnTest {

	@Test
	public void extendParsesIntoPagedBeanWithServerDates() {
		ApiBaseReturn ret = new ApiBaseReturn();
		ret.setExtend("{\"Cp\":1,\"Pc\":3,\"List\":[{\"Id\":\"b1\",\"Ti\":\"通知\",\"Cti\":\"2026-03-05 14:30:15\"},"
				+ "{\"Id\":\"b2\",\"Ti\":\"公告\",\"Cti\":\"2026-03-06 08:00:00\"}]}");
		SyBulletinList page = ret.fromExtend(SyBulletinList.class);
		assertEquals(3, page.getPc());
		assertEquals(2, page.getList().size());
		assertEquals("公告", page.getList().get(1).getTi());
		Calendar c = Calendar.getInstance();
		c.setTime(page.getList().get(0).getCti());
		// Calendar.getInstance uses the default time zone, so hour 14 and day 5 show that the
		// timestamp text was read as local wall-clock time.
		assertEquals(14, c.get(Calendar.HOUR_OF_DAY));
		assertEquals(5, c.get(Calendar.DAY_OF_MONTH));
	}
}
