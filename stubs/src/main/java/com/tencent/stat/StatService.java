/*
 * Stand-in for the Tencent analytics SDK (com.tencent.stat.StatService), which can't be had here:
 * the call the app makes, doing nothing.
 */
package com.tencent.stat;

import android.content.Context;

public class StatService {

	public static void trackCustomEvent(Context context, String event, String... args) {
	}
}
