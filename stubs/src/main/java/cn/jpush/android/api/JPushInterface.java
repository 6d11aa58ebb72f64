/*
 * Stand-in for the JPush push service SDK (cn.jpush.android.api.JPushInterface), which can't be had
 * here: the calls the app makes, doing nothing.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
