/*
 * Stand-in for the Tencent analytics SDK (com.tencent.stat.StatConfig), which can't be had here:
 * the call the app makes, doing nothing.
 */
package com.tencent.stat;

public class StatConfig {

	public static void setDebugEnable(boolean enable) {
	}
}
