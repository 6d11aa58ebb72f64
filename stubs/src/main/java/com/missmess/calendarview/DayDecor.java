// Stand-in for the outside library com.missmess.calendarview (class DayDecor): how marked days are drawn.
package com.missmess.calendarview;

import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

public class DayDecor {
	final Map<CalendarDay, Style> styles = new HashMap<CalendarDay, Style>();

	public void putOne(CalendarDay day, Style style) {
		styles.put(day, style);
	}

	public static class Style {
		boolean bold;
		Drawable drawableBg;

		public void setBold(boolean bold) {
			this.bold = bold;
		}

		public void setDrawableBg(Drawable drawableBg) {
			this.drawableBg = drawableBg;
		}
	}
}
