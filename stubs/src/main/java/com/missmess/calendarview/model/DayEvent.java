// Stand-in for the outside library com.missmess.calendarview (class DayEvent): an event on one day.
package com.missmess.calendarview.model;

public class DayEvent {
	private final int year;
	private final int month;
	private final int day;

	public DayEvent(int year, int month, int day, EventType type, String[] events) {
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
}
