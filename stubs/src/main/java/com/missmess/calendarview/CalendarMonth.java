// Stand-in for the outside library com.missmess.calendarview (class CalendarMonth): one month of a year.
package com.missmess.calendarview;

import java.util.Calendar;

public class CalendarMonth {
	private final int year;
	private final int month;

	public CalendarMonth(int year, int month) {
		this.year = year;
		this.month = month;
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	/** The month that is n months after this one (n may be negative). */
	CalendarMonth plus(int n) {
		int index = year * 12 + month - 1 + n;
		return new CalendarMonth(index / 12, index % 12 + 1);
	}

	int index() {
		return year * 12 + month - 1;
	}

	int dayCount() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** Column of the 1st in a week that starts on Sunday (0..6). */
	int firstColumn() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		return c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
	}
}
