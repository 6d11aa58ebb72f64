// Stand-in for the outside library com.missmess.calendarview (class MonthView): a month as a grid of day cells.
package com.missmess.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The month's title, a row of week day names (Sunday first) and six rows of seven cells; a cell
 * shows its day number, in bold and over the decor's background when the day is marked, and in
 * blue when it is the selected day. A tap on a cell reports the day, a tap on the title the month.
 */
public class MonthView extends LinearLayout {

	public interface OnDayClickListener {
		void onDayClick(MonthView monthView, CalendarDay calendarDay);
	}

	public interface OnMonthTitleClickListener {
		void onMonthClick(MonthView monthView, CalendarMonth calendarMonth);
	}

	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };

	private final TextView title;
	private final TextView[] cells = new TextView[42];
	private CalendarMonth month;
	OnDayClickListener dayListener;
	OnMonthTitleClickListener titleListener;

	public MonthView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		title = cell(context, "");
		title.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (titleListener != null)
					titleListener.onMonthClick(MonthView.this, month);
			}
		});
		addView(title, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout week = row(context);
		for (String w : WEEK)
			week.addView(cell(context, w), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		for (int r = 0; r < 6; r++) {
			LinearLayout row = row(context);
			for (int c = 0; c < 7; c++) {
				final TextView cell = cell(context, "");
				cell.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (dayListener != null && cell.getTag() != null)
							dayListener.onDayClick(MonthView.this, (CalendarDay) cell.getTag());
					}
				});
				cells[r * 7 + c] = cell;
				row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			}
		}
	}

	private LinearLayout row(Context context) {
		LinearLayout row = new LinearLayout(context);
		addView(row, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		return row;
	}

	private static TextView cell(Context context, String text) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(0, 12, 0, 12);
		tv.setText(text);
		return tv;
	}

	void show(CalendarMonth month, DayDecor decors, CalendarDay selection) {
		this.month = month;
		title.setText(month.getYear() + "年" + month.getMonth() + "月");
		int first = month.firstColumn(), count = month.dayCount();
		for (int i = 0; i < cells.length; i++) {
			TextView cell = cells[i];
			int day = i - first + 1;
			CalendarDay d = day >= 1 && day <= count ? new CalendarDay(month.getYear(), month.getMonth(), day) : null;
			DayDecor.Style style = d == null || decors == null ? null : decors.styles.get(d);
			cell.setTag(d);
			cell.setText(d == null ? "" : String.valueOf(day));
			cell.setTypeface(style != null && style.bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
			cell.setBackgroundDrawable(style == null ? null : style.drawableBg);
			cell.setTextColor(d != null && d.equals(selection) ? Color.rgb(0x20, 0x8d, 0xff) : Color.DKGRAY);
		}
	}
}
