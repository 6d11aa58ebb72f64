/*
 * Drives the punch, reason, records and attendance screens under Robolectric against a TestServer
 * rule whose in-memory tables the tests seed and then read back. Each test starts from logIn,
 * which clears the current broker and the location manager's static instance and then logs in
 * again. Before opening a screen, a test sets the device position with locate and the server clock
 * with serverTime. Screens are built with Robolectric and clicked through their views, and
 * TestServer.await holds the test until the UI shows the expected text. Stored rows are then
 * looked up by date with record.
 */
package com.dalbevex.broker.ui.activity;

import static standin.TestServer.next;
import static com.dalbevex.broker.ui.activity.AccountJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalbevex.broker.BrokerApplication;
import com.google.gson.JsonObject;
import com.shengyiyun.broker.R;
import com.tencent.map.geolocation.TencentLocationManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.util.ArrayList;

import standin.TestServer;

/** Attendance jobs against the stand-in server: punch, reasons, records by month, the attendance screen. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceJobsTest {

	/**
	 * The rule is an instance field, and JUnit makes a new test instance per test, so each test
	 * gets its own server and tables.
	 */
	@Rule
	public TestServer rule = new TestServer();

	@Before
	public void logIn() {
		// currBroker is static, so it is cleared here; otherwise the previous test's session would
		// still be set when the next login starts.
		BrokerApplication.currBroker = null;
		// 定位服务是进程里的单例：每个测试的应用重新建一个
		ReflectionHelpers.setStaticField(TencentLocationManager.class, "instance", null);
		AccountProfileTest.logIn();
	}

	/** Where the location stand-in puts the device. */
	static void locate(double lat, double lon) {
		// Writes the position into the StandInLocation preferences with commit, which writes
		// synchronously, so the values are stored before any screen reads them. Only latitude and
		// longitude vary between tests; the address is the same every time.
		RuntimeEnvironment.getApplication().getSharedPreferences("StandInLocation", Context.MODE_PRIVATE).edit()
				.putString("Lat", String.valueOf(lat)).putString("Lon", String.valueOf(lon))
				.putString("Address", "香洲区").commit();
	}

	void serverTime(String now) {
		// addProperty replaces an earlier Now value, so one test can move the clock forward
		// between screens, as the first punch test does from 08:50 to 11:00 and then 17:30.
		rule.server.db.addProperty("Now", now);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Scans AttendanceRecords linearly and returns the first row whose Date equals day, or null
	 * when none matches; callers read fields such as Sot straight from the result.
	 */
	JsonObject record(String day) {
		for (com.google.gson.JsonElement e : rule.server.table("AttendanceRecords"))
			if (e.getAsJsonObject().get("Date").getAsString().equals(day))
				return e.getAsJsonObject();
		return null;
	}

	/**
	 * Builds and sets up a fresh punch screen, then waits until the punch button's label equals
	 * expectedButton. The label therefore doubles as the check of which punch state the screen
	 * reached for the current server time.
	 */
	KaoQinActivity openPunch(String expectedButton) {
		KaoQinActivity kq = Robolectric.buildActivity(KaoQinActivity.class).setup().get();
		Button daka = kq.findViewById(R.id.btn_daka);
		TestServer.await(() -> expectedButton.equals(daka.getText().toString()));
		return kq;
	}

	@Test
	public void punchInOnTimeThenLeaveEarlyWithAReason() {
		// With this position and a server time of 08:50, the clock-in is expected to be normal.
		// The next test uses 22.30, 113.60 and 09:20, which instead gives an outside-and-late
		// result.
		locate(22.2712, 113.5768);
		serverTime("2026-03-04 08:50:00");
		KaoQinActivity kq = openPunch("上班打卡");
		assertEquals("2026-03-04", text(kq, R.id.tv_date));
		assertEquals("星期三", text(kq, R.id.tv_week));
		assertEquals("珠海示例房产", text(kq, R.id.tv_bumen));
		// Clicking at 08:50 is expected to show the normal tip, the clocked-in label, the time
		// 08:50 and a success dialog.
		kq.findViewById(R.id.btn_daka).performClick();
		TestServer.await(() -> "正常".equals(text(kq, R.id.tv_shangban_tip)));
		assertEquals("上班已打卡", text(kq, R.id.tv_shangban));
		assertEquals("08:50", text(kq, R.id.tv_shangban_time));
		Dialog tip = ShadowDialog.getLatestDialog();
		assertEquals("打卡成功", ((TextView) tip.findViewById(R.id.tv_dialog_title)).getText().toString());

		// 中午前不能签退；下午早于下班时间签退要写早退事由
		serverTime("2026-03-04 11:00:00");
		KaoQinActivity noon = openPunch("打卡结束");
		assertEquals("不允许签退", text(noon, R.id.tv_xiaban));
		serverTime("2026-03-04 17:30:00");
		// At 17:30 the screen offers sign-out, but clicking starts the reason screen instead of
		// storing a time. Robolectric does not launch started activities by itself, so the reason
		// screen is built by hand from the Intent that next() returns.
		KaoQinActivity evening = openPunch("下班打卡");
		evening.findViewById(R.id.btn_daka).performClick();
		Intent reasonIntent = next();
		assertEquals(KaoQinReasonActivity.class.getName(), reasonIntent.getComponent().getClassName());
		// Sot is still absent, which shows that the early sign-out stores nothing until a reason
		// is sent.
		assertNull(record("2026-03-04").get("Sot"));
		KaoQinReasonActivity reason = Robolectric.buildActivity(KaoQinReasonActivity.class, reasonIntent).setup().get();
		assertEquals("早退", text(reason, R.id.tv_reason_type));
		assertEquals("时间  17:30", text(reason, R.id.tv_time));
		// The first send has no text and must only raise the prompt toast. The second send, after
		// text is entered, writes the record and finishes the screen.
		reason.findViewById(R.id.btn_send).performClick();
		assertEquals("请输入事由...", toast());
		((EditText) reason.findViewById(R.id.edt_content)).setText("去医院");
		reason.findViewById(R.id.btn_send).performClick();
		TestServer.await(reason::isFinishing);
		// After sending, the day's record holds Sot 17:30, Ile true and the typed reason under
		// Ler.
		JsonObject day = record("2026-03-04");
		assertEquals("17:30", day.get("Sot").getAsString());
		assertTrue(day.get("Ile").getAsBoolean());
		assertEquals("去医院", day.get("Ler").getAsString());
		// 打卡界面收到广播后刷新
		TestServer.await(() -> "早退".equals(text(evening, R.id.tv_xiaban_tip)));
		assertEquals("打卡结束", text(evening, R.id.btn_daka));
	}

	@Test
	public void lateAndOutsidePunchKeepsBothReasons() {
		// This position combined with 09:20 is expected to give both an outside and a late
		// clock-in. The reason screen receives this case as Flag 4 and shows one combined type.
		locate(22.30, 113.60);
		serverTime("2026-03-05 09:20:00");
		KaoQinActivity kq = openPunch("上班打卡");
		kq.findViewById(R.id.btn_daka).performClick();
		Intent reasonIntent = next();
		assertEquals(4, reasonIntent.getIntExtra("Flag", 0));
		KaoQinReasonActivity reason = Robolectric.buildActivity(KaoQinReasonActivity.class, reasonIntent).setup().get();
		assertEquals("外出迟到", text(reason, R.id.tv_reason_type));
		((EditText) reason.findViewById(R.id.edt_content)).setText("拜访客户");
		reason.findViewById(R.id.btn_send).performClick();
		TestServer.await(reason::isFinishing);
		JsonObject day = record("2026-03-05");
		// The single reason text is stored under both Blr and Oir, so one entry answers both
		// cases.
		assertEquals("拜访客户", day.get("Blr").getAsString());
		assertEquals("拜访客户", day.get("Oir").getAsString());
		TestServer.await(() -> "外出迟到".equals(text(kq, R.id.tv_shangban_tip)));
	}

	@Test
	public void punchWaitsForTheLocationAndRestDaysNeedNone() {
		// No locate call is made here, so no position is stored. The click only shows the locating
		// toast.
		serverTime("2026-03-04 08:50:00");
		KaoQinActivity kq = openPunch("上班打卡");
		kq.findViewById(R.id.btn_daka).performClick();
		assertEquals("正在定位中,请稍后继续...", toast());

		// The new server time is expected to fall on a rest day under the company rule. Turning
		// the rule's On property off then changes the button to the no-attendance label and
		// disables it.
		serverTime("2026-03-07 08:50:00");
		openPunch("休息");
		rule.server.find("AttendanceRules", "CompanyId", "1005").addProperty("On", false);
		KaoQinActivity none = openPunch("不需考勤");
		assertFalse(none.findViewById(R.id.btn_daka).isEnabled());
	}

	/** Punch records of this broker (test data) on two days: day 5 of this month and of the month before. */
	void twoRecords(LocalDate thisMonth) {
		// Writes day 5 of the given month and of the month before. Sit and Blr end in the month
		// number, so the two records can be told apart: month 3 gives Sit 09:3 and a Blr ending in
		// 3. Il is the only flag set true.
		for (LocalDate d : new LocalDate[] { thisMonth.withDayOfMonth(5), thisMonth.minusMonths(1).withDayOfMonth(5) }) {
			JsonObject r = new JsonObject();
			r.add("BrokerId", rule.server.find("Brokers", "Account", "13800000001").get("BrokerId"));
			r.addProperty("Date", d.toString());
			r.addProperty("Ad", d + " 00:00:00");
			r.addProperty("Sit", "09:" + d.getMonthValue());
			r.addProperty("Il", true);
			r.addProperty("Blr", "堵车" + d.getMonthValue());
			r.addProperty("Ile", false);
			r.addProperty("Iosi", false);
			r.addProperty("Ioso", false);
			rule.server.table("AttendanceRecords").add(r);
		}
	}

	/**
	 * findViewsWithText with FIND_VIEWS_WITH_TEXT matches substrings case-insensitively, so
	 * searching for 5 also finds 15 and 25. The exact-text check picks the single cell for that
	 * day. The method returns null while the cell is not yet drawn.
	 */
	static TextView dayCell(View calendar, String day) {
		ArrayList<View> found = new ArrayList<View>();
		calendar.findViewsWithText(found, day, View.FIND_VIEWS_WITH_TEXT);
		for (View v : found)
			if (((TextView) v).getText().toString().equals(day))
				return (TextView) v;
		return null;
	}

	/**
	 * Clicks the first view whose content description contains which. If no view matches,
	 * found.get(0) throws IndexOutOfBoundsException.
	 */
	static void page(View calendar, String which) {
		ArrayList<View> found = new ArrayList<View>();
		calendar.findViewsWithText(found, which, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		found.get(0).performClick();
	}

	/**
	 * The typeface is compared by identity, so a day counts as marked only when the calendar set
	 * exactly Typeface.DEFAULT_BOLD. A null cell throws here.
	 */
	static boolean bold(TextView day) {
		return day.getTypeface() == Typeface.DEFAULT_BOLD;
	}

	@Test
	public void recordsByMonthOnBothCalendars() {
		// The dates come from LocalDate.now, so the records fall in the real current and previous
		// month, the months the calendars show.
		LocalDate today = LocalDate.now();
		twoRecords(today);
		int lastMonth = today.minusMonths(1).getMonthValue();

		KaoQinJiLuActivity1 jilu = Robolectric.buildActivity(KaoQinJiLuActivity1.class).setup().get();
		View mvp = jilu.findViewById(R.id.mvp);
		// The new calendar first shows the current month, with day 5 bold and day 6 plain.
		TestServer.await(() -> bold(dayCell(mvp, "5")));
		assertFalse(bold(dayCell(mvp, "6")));
		page(mvp, "上个月");
		TestServer.await(() -> bold(dayCell(mvp, "5")));
		dayCell(mvp, "5").performClick();
		// After paging back and clicking day 5, the heading pads the month to two digits, so month
		// 2 gives 02月05日. The reason and time shown end in that month's number.
		assertEquals(String.format("%02d月05日", lastMonth), text(jilu, R.id.tv_today1));
		TestServer.await(() -> text(jilu, R.id.edt_shangban_reason).equals("迟到事由:堵车" + lastMonth));
		assertEquals("09:" + lastMonth, text(jilu, R.id.tv_shangban_time));
		assertEquals(View.VISIBLE, jilu.findViewById(R.id.tv_shangban_tip).getVisibility());
		assertEquals("下班未打卡", text(jilu, R.id.tv_xiaban));

		KaoQinJiLuActivity old = Robolectric.buildActivity(KaoQinJiLuActivity.class).setup().get();
		View cal = old.findViewById(R.id.promptCalendar);
		// The older calendar may not have drawn the cell yet, so the null check comes before bold
		// to keep the wait from throwing.
		TestServer.await(() -> dayCell(cal, "5") != null && bold(dayCell(cal, "5")));
		page(cal, "上个月");
		TestServer.await(() -> bold(dayCell(cal, "5")));
		dayCell(cal, "5").performClick();
		TestServer.await(() -> text(old, R.id.edt_shangban_reason).equals("迟到事由:堵车" + lastMonth));
	}

	@Test
	public void attendanceScreenShowsTheRuleAndTodaysReasons() {
		// Seeds today's record with a late clock-in at 09:30, a reason, and no sign-out flags set.
		JsonObject r = new JsonObject();
		r.add("BrokerId", rule.server.find("Brokers", "Account", "13800000001").get("BrokerId"));
		r.addProperty("Date", LocalDate.now().toString());
		r.addProperty("Ad", LocalDate.now() + " 00:00:00");
		r.addProperty("Sit", "09:30");
		r.addProperty("Il", true);
		r.addProperty("Blr", "地铁故障");
		r.addProperty("Iosi", false);
		r.addProperty("Ile", false);
		r.addProperty("Ioso", false);
		rule.server.table("AttendanceRecords").add(r);

		// A bare activity serves as the caller of AttendanceActivity.show, and the Intent that
		// show starts is used to build the screen.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		AttendanceActivity.show(host);
		AttendanceActivity at = Robolectric.buildActivity(AttendanceActivity.class, next()).setup().get();
		// The screen is expected to show start 09:00 and end 18:00, the working days and the
		// 500-metre range. After loading, BrokerKaoQinConfig's instance is also expected to report
		// 18:00 as the off time.
		TestServer.await(() -> text(at, R.id.tv_attendance_rule).equals("上班 09:00    下班 18:00"));
		assertEquals("工作日  周一 周二 周三 周四 周五", text(at, R.id.tv_attendance_days));
		assertEquals("打卡范围  500米内", text(at, R.id.tv_attendance_range));
		assertEquals("18:00", com.dalbevex.broker.config.BrokerKaoQinConfig.getInstance().getOffTime());
		TestServer.await(() -> text(at, R.id.tv_shangban).equals("上班 09:30 迟到"));
		assertEquals("下班未打卡", text(at, R.id.tv_xiaban));

		// Each of these clicks is checked only through the next started Intent; none of the target
		// screens is built.
		at.findViewById(R.id.tv_shangban_reason).performClick();
		Intent reason = next();
		AttendanceReasonActivity ra = Robolectric.buildActivity(AttendanceReasonActivity.class, reason).setup().get();
		assertEquals("迟到事由：地铁故障", text(ra, R.id.tv_attendance_reason));

		at.findViewById(R.id.btn_daka).performClick();
		assertEquals(KaoQinActivity.class.getName(), next().getComponent().getClassName());
		at.findViewById(R.id.btn_jilu).performClick();
		assertEquals(KaoQinJiLuActivity.class.getName(), next().getComponent().getClassName());
	}
}
