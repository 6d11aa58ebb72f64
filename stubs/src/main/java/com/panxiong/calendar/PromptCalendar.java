// Stand-in for the outside library com.panxiong.calendar (class PromptCalendar): a month calendar with prompted days.
package com.panxiong.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.missmess.calendarview.CalendarDay;
import com.missmess.calendarview.CalendarMonth;
import com.missmess.calendarview.DayDecor;
import com.missmess.calendarview.MonthView;
import com.missmess.calendarview.MonthViewPager;

import java.util.List;

/**
 * Built on the month grid of the calendarview stand-in: init() shows the month of the tag date
 * (or the month on show) with the interface's prompt dates ("yyyy-MM-dd") in bold and the tag date
 * selected. Paging back or forward tells onLeftFlip or onRightFlip the new month; a tapped day goes
 * to onSelectDate.
 */
public class PromptCalendar extends LinearLayout {

	public interface PromptCalendarInterface {
		void onSelectDate(Integer years, Integer month, Integer day);

		List<String> getPromptDateList(Integer years, Integer month);

		String getTagDate();

		void onLeftFlip(Integer years, Integer month);

		void onRightFlip(Integer years, Integer month);
	}

	private final MonthViewPager pager;
	private PromptCalendarInterface calendarInterface;
	private CalendarMonth month;

	public PromptCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new MonthViewPager(context, null);
		addView(pager, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		pager.addOnMonthChangeListener(new MonthViewPager.OnMonthChangeListener() {
			@Override
			public void onMonthChanged(MonthViewPager p, MonthView prevView, MonthView currentView, MonthView nextView,
					CalendarMonth currentMonth, CalendarMonth prevMonth) {
				month = currentMonth;
				if (calendarInterface == null)
					return;
				showPrompts();
				boolean back = currentMonth.getYear() * 12 + currentMonth.getMonth() < prevMonth.getYear() * 12 + prevMonth.getMonth();
				if (back)
					calendarInterface.onLeftFlip(month.getYear(), month.getMonth());
				else
					calendarInterface.onRightFlip(month.getYear(), month.getMonth());
			}
		});
		pager.setOnDayClickListener(new MonthView.OnDayClickListener() {
			@Override
			public void onDayClick(MonthView monthView, CalendarDay day) {
				if (calendarInterface != null)
					calendarInterface.onSelectDate(day.getYear(), day.getMonth(), day.getDay());
			}
		});
	}

	public void setCalendarInterface(PromptCalendarInterface calendarInterface) {
		this.calendarInterface = calendarInterface;
	}

	public void init() {
		int[] tag = parse(calendarInterface.getTagDate());
		if (month == null) {
			month = new CalendarMonth(tag[0], tag[1]);
			pager.setCurrentMonth(month);
			pager.setSelection(new CalendarDay(tag[0], tag[1], tag[2]));
		}
		showPrompts();
	}

	private void showPrompts() {
		DayDecor decor = new DayDecor();
		List<String> dates = calendarInterface.getPromptDateList(month.getYear(), month.getMonth());
		if (dates != null)
			for (String date : dates) {
				int[] d = parse(date);
				DayDecor.Style style = new DayDecor.Style();
				style.setBold(true);
				decor.putOne(new CalendarDay(d[0], d[1], d[2]), style);
			}
		pager.setDecors(decor);
	}

	private static int[] parse(String date) {
		String[] f = date.split("-");
		return new int[] { Integer.parseInt(f[0]), Integer.parseInt(f[1]), Integer.parseInt(f[2]) };
	}
}
