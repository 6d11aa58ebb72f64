/*
 * Builds a three-row SlideListView whose rows are SlideViews with a 160px right-hand button part.
 * It swipes across the first row to the left and back to the right, and checks the row's scroll
 * offset and the statuses that its slide listener reported.
 */
package com.dalbevex.broker.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shengyiyun.broker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SlideListViewTest {

	/**
	 * Every status reported by any row's slide listener, in order.
	 */
	private final List<Integer> statuses = new ArrayList<>();

	@Test
	public void horizontalSwipeRevealsAndHidesTheRowButtons() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SlideListView list = new SlideListView(activity);
		list.setAdapter(new BaseAdapter() {
			public int getCount() { return 3; }
			public Object getItem(int position) { return position; }
			public long getItemId(int position) { return position; }
			public View getView(int position, View convertView, ViewGroup parent) {
				// A new row is built on every getView call and convertView is ignored, so row 0 is
				// read back from the list after layout.
				SlideView row = new SlideView(parent.getContext(), R.layout.slide_view_merge, R.id.view_content);
				TextView text = new TextView(parent.getContext());
				text.setText("row " + position);
				row.setMainContentView(text);
				row.setOnSlideListener((view, status) -> statuses.add(status));
				// 160 is how far the row may scroll open, which is the scrollX expected after a
				// full left swipe.
				row.setSlideRight((LinearLayout) row.findViewById(R.id.llRightPart), 160);
				return row;
			}
		});
		activity.setContentView(list);
		shadowOf(Looper.getMainLooper()).idle();
		SlideView row = (SlideView) list.getChildAt(0);

		// A 200px swipe to the left opens the row fully: its content scrolls by 160, the listener
		// hears start-scroll and then on, and the delete button is visible.
		swipe(list, 300, 100);
		assertEquals(160, row.getScrollX());
		assertEquals(Arrays.asList(SlideView.SLIDE_STATUS_START_SCROLL, SlideView.SLIDE_STATUS_ON), statuses);
		assertEquals(View.VISIBLE, row.findViewById(R.id.btn_delete).getVisibility());

		// Swiping back to the right closes the row: scrollX returns to 0 and the last status
		// reported is off.
		swipe(list, 100, 300);
		assertEquals(0, row.getScrollX());
		assertEquals(SlideView.SLIDE_STATUS_OFF, (int) statuses.get(statuses.size() - 1));
	}

	/**
	 * Sends a down, five evenly spaced moves 10ms apart and an up, all at y 10, then runs a second
	 * of looper time so any settling scroll finishes; for example, 300 to 100 moves through 260,
	 * 220, 180, 140 and 100.
	 */
	private void swipe(View list, float fromX, float toX) {
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, 10, 0));
		for (int i = 1; i <= 5; i++) {
			float x = fromX + (toX - fromX) * i / 5;
			list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x, 10, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, toX, 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}
