/*
 * Schedules and cancels daily repeating broadcasts timed ahead of the configured start or end
 * time. Start and stop build the PendingIntent the same way, so stopWorkService cancels exactly
 * the alarm that startWorkService set for the same receiver and action.
 */
package com.dalbevex.broker.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dalbevex.broker.config.BrokerKaoQinConfig;

import java.util.Calendar;

/**
 * 上下班提醒：每天在上班/下班时间前 5 分钟向 receiver 发送 action 广播。
 * 以 action 区分两个闹钟，以 ".Off" 结尾的是下班提醒，其它是上班提醒。
 */
public class AlarmManagerUtil {

	private static final int AHEAD_MINUTES = 5;

	public static void startWorkService(Context context, Class<?> receiver, String action) {
		BrokerKaoQinConfig config = new BrokerKaoQinConfig(context);
		String time = action.endsWith(".Off") ? config.getOffTime() : config.getWorkTime();
		// A time without a colon gives minute 0, and any part that is not a number becomes 0
		// through strToInt.
		String[] hm = time.split(":");
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, StringUtils.strToInt(hm[0]));
		c.set(Calendar.MINUTE, hm.length > 1 ? StringUtils.strToInt(hm[1]) : 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		// Example: a start time of 09:00 gives 08:55 today, and if it is already 10:00 the first
		// alarm moves to 08:55 tomorrow.
		c.add(Calendar.MINUTE, -AHEAD_MINUTES);
		// 今天的提醒时间已过，从明天开始
		if (c.getTimeInMillis() <= System.currentTimeMillis())
			c.add(Calendar.DAY_OF_MONTH, 1);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
				pendingIntent(context, receiver, action));
	}

	public static void stopWorkService(Context context, Class<?> receiver, String action) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pendingIntent(context, receiver, action));
	}

	private static PendingIntent pendingIntent(Context context, Class<?> receiver, String action) {
		Intent intent = new Intent(context, receiver);
		intent.setAction(action);
		return PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
}
