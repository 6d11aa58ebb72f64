// Stand-in for the outside library com.missmess.calendarview (class MonthViewPager): pages a MonthView by month.
package com.missmess.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One month at a time, with "‹" and "›" buttons (described as 上个月 and 下个月) that page within the
 * month range and tell the month-change listeners. A tapped day becomes the selection. There is no
 * drag, so the drag listener is kept but never called.
 */
public class MonthViewPager extends LinearLayout {

	public interface OnMonthChangeListener {
		void onMonthChanged(MonthViewPager pager, MonthView prevView, MonthView currentView, MonthView nextView,
				CalendarMonth currentMonth, CalendarMonth prevMonth);
	}

	public interface OnDragListener {
		void onDrag(MonthView middle, int position, int percent);
	}

	private final MonthView monthView;
	private final List<OnMonthChangeListener> monthListeners = new ArrayList<OnMonthChangeListener>();
	private CalendarMonth current;
	private CalendarMonth min = new CalendarMonth(1970, 1);
	private CalendarMonth max = new CalendarMonth(3000, 12);
	private CalendarDay selection;
	private DayDecor decors;
	private MonthView.OnDayClickListener dayListener;

	public MonthViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		addView(button(context, "‹", "上个月", -1), LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		monthView = new MonthView(context);
		addView(monthView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(button(context, "›", "下个月", 1), LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		monthView.dayListener = new MonthView.OnDayClickListener() {
			@Override
			public void onDayClick(MonthView view, CalendarDay day) {
				setSelection(day);
				if (dayListener != null)
					dayListener.onDayClick(view, day);
			}
		};
	}

	private TextView button(Context context, String text, String description, final int step) {
		TextView b = new TextView(context);
		b.setText(text);
		b.setContentDescription(description);
		b.setGravity(Gravity.CENTER);
		b.setPadding(16, 0, 16, 0);
		b.setTextSize(24);
		b.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				page(step);
			}
		});
		return b;
	}

	private void page(int step) {
		CalendarMonth next = current.plus(step);
		if (next.index() < min.index() || next.index() > max.index())
			return;
		CalendarMonth prev = current;
		current = next;
		refresh();
		for (OnMonthChangeListener l : monthListeners)
			l.onMonthChanged(this, null, monthView, null, current, prev);
	}

	private void refresh() {
		if (current != null)
			monthView.show(current, decors, selection);
	}

	public void setCurrentMonth(CalendarMonth month) {
		current = month;
		refresh();
	}

	public void setSelection(CalendarDay day) {
		selection = day;
		refresh();
	}

	public void setMonthRange(CalendarMonth min, CalendarMonth max) {
		this.min = min;
		this.max = max;
	}

	public void addOnMonthChangeListener(OnMonthChangeListener listener) {
		monthListeners.add(listener);
	}

	public void setOnDayClickListener(MonthView.OnDayClickListener listener) {
		dayListener = listener;
	}

	public void setOnMonthTitleClickListener(MonthView.OnMonthTitleClickListener listener) {
		monthView.titleListener = listener;
	}

	public void setOnDragListener(OnDragListener listener) {
	}

	public void setDecors(DayDecor decors) {
		this.decors = decors;
		refresh();
	}
}
