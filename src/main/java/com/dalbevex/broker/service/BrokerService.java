/*
 * Runs in the background to re-arm the clock-in and clock-off reminder alarms enabled in the
 * attendance settings, and to poll message reminders every five minutes through a Handler.
 */
package com.dalbevex.broker.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.dalbevex.broker.broadcast.AlarmReceiver;
import com.dalbevex.broker.config.BrokerKaoQinConfig;
import com.dalbevex.broker.util.AlarmManagerUtil;

/**
 * 后台服务（开机后由 BootReceiver 启动）：按考勤设置重新排上下班提醒的闹钟（关机后闹钟就没有了），
 * 并定时拉取消息提醒
 */
public class BrokerService extends Service {
	static final String ACTION_WORK = "com.xiangyufangmeng.broker.Work";
	static final String ACTION_OFF = "com.xiangyufangmeng.broker.Off";
	/**
	 * Five minutes in milliseconds: 5 × 60 × 1000 = 300000.
	 */
	private static final long REMIND_INTERVAL = 5 * 60 * 1000;

	private final Handler mHandler = new Handler();
	private final Runnable mRemind = new Runnable() {
		@Override
		public void run() {
			MessageRemindTask.getMessageRemind();
			// Reposting itself keeps the polling going until the callbacks are removed.
			mHandler.postDelayed(this, REMIND_INTERVAL);
		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		BrokerKaoQinConfig config = new BrokerKaoQinConfig(this);
		if (config.getWorkTip()) {
			AlarmManagerUtil.startWorkService(this, AlarmReceiver.class, ACTION_WORK);
		}
		if (config.getOffTip()) {
			AlarmManagerUtil.startWorkService(this, AlarmReceiver.class, ACTION_OFF);
		}
		// Removing the callback first stops repeated start commands from running a second polling
		// chain.
		mHandler.removeCallbacks(mRemind);
		mHandler.post(mRemind);
		// START_STICKY asks the system to recreate the service after it has been killed.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		mHandler.removeCallbacks(mRemind);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
