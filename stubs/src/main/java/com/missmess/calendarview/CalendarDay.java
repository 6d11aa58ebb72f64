// Stand-in for the outside library com.missmess.calendarview (class CalendarDay): one day of a month.
package com.missmess.calendarview;

public class CalendarDay {
	private final int year;
	private final int month;
	private final int day;

	public CalendarDay(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof CalendarDay && ((CalendarDay) o).year == year && ((CalendarDay) o).month == month
				&& ((CalendarDay) o).day == day;
	}

	@Override
	public int hashCode() {
		return (year * 100 + month) * 100 + day;
	}
}
