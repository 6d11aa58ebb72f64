package com.dalbevex.broker.ui.activity;

import static com.dalbevex.broker.ui.activity.HomeToolsTest.assertOpened;
import static com.dalbevex.broker.ui.activity.HomeToolsTest.list;
import static com.dalbevex.broker.ui.activity.HomeToolsTest.login;
import static com.dalbevex.broker.ui.activity.HomeToolsTest.open;
import static com.dalbevex.broker.ui.activity.HomeToolsTest.popup;
import static com.dalbevex.broker.ui.activity.HomeToolsTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dalbevex.api.bean.SyChatMessageVm;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.NotifyManager;
import com.dalbevex.broker.broadcast.AlarmReceiver;
import com.dalbevex.broker.broadcast.BootReceiver;
import com.dalbevex.broker.config.BrokerKaoQinConfig;
import com.dalbevex.broker.db.UnReadRelatedMeDao;
import com.dalbevex.broker.service.BrokerService;
import com.dalbevex.broker.service.MessageRemindTask;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.shengyiyun.broker.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import standin.TestServer;

/** Related to me and its unread counts, notifications, attendance reminders. */
@RunWith(RobolectricTestRunner.class)
public class HomeRemindTest {

	@Rule
	public TestServer rule = new TestServer();

	static final String LIMING = "5f1a0002-0000-4000-8000-000000000002";

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static List<Notification> notifications() {
		return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/** The screen a notification opens. */
	static Intent opens(Notification n) {
		return shadowOf(n.contentIntent).getSavedIntent();
	}

	static String text(Notification n) {
		return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	@Test
	public void relatedMeUnreadBadgesThenReadListFilteredByType() throws Exception {
		login("13800000002", "654321");
		UnReadRelatedMeDao dao = new UnReadRelatedMeDao();
		MessageRemindTask.getMessageRemind();
		TestServer.await(() -> dao.getReview(LIMING) == 1);
		assertEquals(1, BrokerApplication.messageRemind.getReview());
		assertEquals("您有1条新的与我相关", text(notifications().get(0)));
		assertEquals(RelatedMeActivity.class.getName(), opens(notifications().get(0)).getComponent().getClassName());

		// 有未读：只列未读的，底部可看更早的内容
		RelatedMeActivity a = open(RelatedMeActivity.class);
		ListView l = list(a);
		Intent genJin = tapRow(l, 1, 0);
		assertOpened(GenJinDetailActivity.class, "GenJinId", "18301", genJin);
		// 打开的是那条跟进，带着张经理的评论
		ListView follow = list(open(GenJinDetailActivity.class, genJin));
		TestServer.await(() -> follow.getAdapter().getCount() == 2);
		assertEquals("带客户看了海滨花园 4室2厅", content(follow, 0));
		assertTrue(content(follow, 1).contains("客户很满意"));
		assertEquals(1, l.getAdapter().getCount() - l.getFooterViewsCount());
		assertEquals(0, dao.getReview(LIMING));
		assertTrue(notifications().isEmpty());
		// 取过未读后都是已读：点“查看更早的内容”列出三条
		l.getAdapter().getView(l.getAdapter().getCount() - 1, null, l).performClick();
		TestServer.await(() -> l.getAdapter().getCount() - l.getFooterViewsCount() == 3);

		// 按类型：广播
		a.findViewById(R.id.btn_type).performClick();
		ViewGroup body = popup().findViewById(R.id.ll_dialog_body_holder);
		body.getChildAt(1).performClick();
		TestServer.await(() -> l.getAdapter().getCount() - l.getFooterViewsCount() == 1);
		assertOpened(GuangBoDetailActivity.class, "GuangBoId", "18302", tapRow(l, 1, 0));

		// 打开之后才有的已读内容：下拉刷新（第一页）能看到
		JsonObject item = rule.server.find("RelatedMe", "Id", "18202").deepCopy();
		item.addProperty("Id", "18204");
		Thread.sleep(1100);
		item.addProperty("Ti", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		rule.server.table("RelatedMe").add(item);
		Thread.sleep(1100);
		a.findViewById(R.id.btn_type).performClick();
		popup().<ViewGroup>findViewById(R.id.ll_dialog_body_holder).getChildAt(1).performClick();
		TestServer.await(() -> l.getAdapter().getCount() - l.getFooterViewsCount() == 2);
	}

	static String content(ListView l, int row) {
		return ((android.widget.TextView) l.getAdapter().getView(row, null, l).findViewById(R.id.tv_content)).getText().toString();
	}

	static Class<?> screen(Intent i) {
		try {
			return Class.forName(i.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void notificationsOpenTheirScreensAndKeepTheirOwnIds() {
		login("13800000002", "654321");
		BrokerApplication.messageRemind = new Gson().fromJson("{\"Review\":2}", com.dalbevex.api.bean.SyMessageRemindVm.class);
		NotifyManager.showRelatedMeNotify();
		NotifyManager.showGongGaoNotify("");
		NotifyManager.showGuangBoNotify("");
		NotifyManager.showQunZuNotify("");
		NotifyManager.showShangBanNotify("离上班时间还差5分钟...");
		NotifyManager.showChatNotify("5f1a0001-0000-4000-8000-000000000001", "张经理", 0);
		SyChatMessageVm chat = new Gson().fromJson("{\"Isr\":0,\"Re\":\"" + LIMING + "\"}", SyChatMessageVm.class);
		NotifyManager.showChatMessageNotify(Arrays.asList(chat), "张经理：在吗");

		List<Notification> all = notifications();
		assertEquals(7, all.size());
		java.util.Set<Class<?>> screens = new java.util.HashSet<Class<?>>();
		Intent chatList = null, conversation = null;
		for (Notification n : all) {
			Intent i = opens(n);
			if (i.getData() != null)
				conversation = i;
			else
				screens.add(screen(i));
			if (i.getBooleanExtra("ShowSiXin", false))
				chatList = i;
		}
		assertEquals(new java.util.HashSet<Class<?>>(Arrays.asList(RelatedMeActivity.class, BulletinActivity.class, GuangBoActivity.class,
				QunZuActivity.class, KaoQinActivity.class, MainActivity.class)), screens);
		assertEquals(1, chatList.getIntExtra("notify", 0));
		assertEquals("张经理", conversation.getData().getQueryParameter("title"));

		NotifyManager.cancelRelatedMeNotify();
		assertEquals(6, notifications().size());
	}

	static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
	}

	@Test
	public void attendanceFromTheWorkGridSetsRemindersAtTheCompanysTimesAlsoAfterBoot() {
		JsonObject company = rule.server.find("AttendanceRules", "CompanyId", "1005");
		company.addProperty("Ond", "08:45");
		company.addProperty("Ofd", "17:50");
		login("13800000002", "654321");
		// 工作台：公司开了考勤，考勤格子打开考勤，考勤记下公司的上下班时间
		android.widget.GridView grid = MainTabsTest.tab(MainTabsTest.main(), 1).getView().findViewById(R.id.gv_buttons);
		View[] cell = new View[1];
		for (int i = 0; i < grid.getChildCount(); i++)
			if ("考勤".equals(MainTabsTest.text(grid.getChildAt(i), R.id.tv_name)))
				cell[0] = grid.getChildAt(i);
		TestServer.await(cell[0]::isClickable);
		cell[0].performClick();
		AttendanceActivity attendance = open(AttendanceActivity.class, shadowOf(app()).getNextStartedActivity());
		assertEquals("17:50", new BrokerKaoQinConfig(app()).getOffTime());
		// 去打卡：考勤界面拿到考勤任务后显示“设置”按钮，点开考勤设置
		attendance.findViewById(R.id.btn_daka).performClick();
		org.robolectric.util.ReflectionHelpers.setStaticField(com.tencent.map.geolocation.TencentLocationManager.class, "instance", null);
		KaoQinActivity kq = open(KaoQinActivity.class, shadowOf(app()).getNextStartedActivity());
		TestServer.await(() -> kq.findViewById(R.id.btn_shezhi).getVisibility() == View.VISIBLE);
		kq.findViewById(R.id.btn_shezhi).performClick();
		KaoQinSettingActivity a = open(KaoQinSettingActivity.class, shadowOf(app()).getNextStartedActivity());
		com.dalbevex.broker.ui.widget.SlidButton work = a.findViewById(R.id.stn_shangban);
		assertFalse(work.isChecked());
		assertEquals(View.GONE, a.findViewById(R.id.ll_shangban_text).getVisibility());
		tap(work);
		assertTrue(new BrokerKaoQinConfig(app()).getWorkTip());
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_shangban_text).getVisibility());
		assertEquals(1, alarms().getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		java.util.Calendar at = java.util.Calendar.getInstance();
		at.setTimeInMillis(alarm.getTriggerAtMs());
		assertEquals(8, at.get(java.util.Calendar.HOUR_OF_DAY));
		assertEquals(40, at.get(java.util.Calendar.MINUTE));

		// 再打开时按保存的设置显示
		a = open(KaoQinSettingActivity.class);
		assertTrue(((com.dalbevex.broker.ui.widget.SlidButton) a.findViewById(R.id.stn_shangban)).isChecked());
		assertFalse(((com.dalbevex.broker.ui.widget.SlidButton) a.findViewById(R.id.stn_xiaban)).isChecked());

		// 闹钟到点：通知栏提醒，点开是考勤
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		new AlarmReceiver().onReceive(app(), fired);
		assertEquals("离上班时间还差5分钟...", text(notifications().get(0)));
		assertEquals(KaoQinActivity.class.getName(), opens(notifications().get(0)).getComponent().getClassName());

		// 重启后闹钟没有了：开机广播启动后台服务，服务按保存的设置重新排上
		alarms().getScheduledAlarms().clear();
		new BootReceiver().onReceive(app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
		Intent service = shadowOf(app()).getNextStartedService();
		assertEquals(BrokerService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(BrokerService.class, service).create().startCommand(0, 1);
		assertEquals(1, alarms().getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm again = alarms().getNextScheduledAlarm();
		assertEquals("com.xiangyufangmeng.broker.Work", shadowOf(again.operation).getSavedIntent().getAction());
		assertEquals(alarm.getTriggerAtMs(), again.getTriggerAtMs());
	}
}
