/*
 * Touches MySideBar at chosen heights and checks that its listener reports each newly touched
 * letter once, in order.
 */
package com.dalbevex.broker.ui.widget;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MySideBarTest {

	@Test
	public void touchReportsTheLetterUnderTheFingerOncePerLetter() {
		MySideBar bar = new MySideBar(RuntimeEnvironment.getApplication(), null);
		bar.layout(0, 0, 40, 520); // 每个字母 20px
		List<String> letters = new ArrayList<>();
		bar.setOnTouchingLetterChangedListener(letters::add);

		// At 20px per letter, y 45 falls in the third band (C) and 55 stays in it, so C is
		// reported once. 510 gives Z, the last of 26 bands, 600 lies below the bar and adds
		// nothing, and a new touch at 5 gives A.
		touch(bar, MotionEvent.ACTION_DOWN, 45);
		touch(bar, MotionEvent.ACTION_MOVE, 55);
		touch(bar, MotionEvent.ACTION_MOVE, 510);
		touch(bar, MotionEvent.ACTION_MOVE, 600);
		touch(bar, MotionEvent.ACTION_UP, 600);
		touch(bar, MotionEvent.ACTION_DOWN, 5);

		assertEquals(Arrays.asList("C", "Z", "A"), letters);
	}

	private void touch(MySideBar bar, int action, float y) {
		long now = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 20, y, 0));
	}
}
