/*
 * Checks whether the top activity of the most recent task has the given class name.
 */
package com.dalbevex.broker.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public class SystemUtils {

	/**
	 * className 的界面是否在最前面
	 */
	public static boolean isActivityRunning(Context context, String className) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty())
			return false;
		ComponentName cn = tasks.get(0).topActivity;
		// The comparison is on the fully qualified class name, so a simple name never matches.
		return cn != null && cn.getClassName().equals(className);
	}
}
