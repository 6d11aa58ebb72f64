/*
 * Checks MainActivity's tabs under Robolectric. Each test logs in through HomeToolsTest's helpers,
 * builds MainActivity, switches tabs by clicking a child of the tab bar, and reads the fragment
 * tagged for that tab. Launches are read one at a time from the application's queue of started
 * intents, so each tap in a loop must be matched in order by a single started or assertStarted
 * call. Grid buttons are found by reading each item's label from the adapter and clicking that
 * position.
 */
package com.dalbevex.broker.ui.activity;

import static com.dalbevex.broker.ui.activity.HomeToolsTest.login;
import static com.dalbevex.broker.ui.activity.HomeToolsTest.loginManager;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.shengyiyun.broker.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.TestServer;

/** MainActivity's tabs and what each one opens. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

	/**
	 * Supplies the server data the dashboards, badges, banner and profile load.
	 */
	@Rule
	public TestServer rule = new TestServer();

	static MainActivity main() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static Fragment tab(MainActivity m, int i) {
		((android.view.ViewGroup) m.findViewById(R.id.ll_tabs)).getChildAt(i).performClick();
		// Idling the main looper runs whatever the click queued, such as a pending fragment
		// commit, so the fragment tagged tab plus i is attached and has a view before it is looked
		// up.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return m.getSupportFragmentManager().findFragmentByTag("tab" + i);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static Intent started() {
		// The application's shadow sees starts from every activity and fragment in the test, not
		// only one activity's; each call removes the intent it returns.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void dashboardShowsTasksDemandsAndMyRanksAndOpensTasksAndScan() {
		login("13800000002", "654321");
		MainActivity m = main();
		View v = tab(m, 0).getView();
		// The dashboard's counts load after the tab appears, so the total task count is awaited
		// first.
		TestServer.await(() -> text(v, R.id.tv_totalRenwu).equals("3"));
		assertEquals("2", text(v, R.id.tv_gjrw_value));
		assertEquals("1", text(v, R.id.tv_rwcs_value));
		// The pie chart's first data set holds two slices.
		assertEquals(2, ((PieChart) v.findViewById(R.id.chart1)).getData().getDataSets().get(0).getYVals().size());
		assertEquals("6", text(v, R.id.tv_totalHourse));
		assertEquals("12", text(v, R.id.tv_followNum));
		// The rank loads on its own, so it gets its own wait.
		TestServer.await(() -> text(v, R.id.tv_MyFollowRankNum).equals("2名"));
		assertEquals(View.VISIBLE, v.findViewById(R.id.ll_myRank).getVisibility());
		// This broker sees their own rank instead of the thirty-day section.
		assertEquals(View.GONE, v.findViewById(R.id.ll_recent30days).getVisibility());

		v.findViewById(R.id.tv_rwcs_value).performClick();
		Intent tasks = started();
		assertEquals(GtasksActivity.class.getName(), tasks.getComponent().getClassName());
		// The task screen is opened with remind type -2.
		assertEquals(-2, tasks.getIntExtra("cRemindType", 0));

		// 扫码：由主界面转给当前标签，打开房源编辑
		v.findViewById(R.id.btn_titlebar_left).performClick();
		// The scan button starts the capture screen; its result is delivered to MainActivity, and
		// the edit screen started next carries the demand Id from the scanned JSON.
		Intent scan = started();
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		Intent result = new Intent().putExtra("result", "{\"demandId\":\"18101\",\"demandCategory\":0}");
		shadowOf(m).receiveResult(scan, Activity.RESULT_OK, result);
		Intent edit = started();
		assertEquals(FangYuanRegistActivity3.class.getName(), edit.getComponent().getClassName());
		assertEquals("18101", edit.getStringExtra("DemandId"));
	}

	@Test
	public void managersDashboardShowsThirtyDayLinesAndStaffRanking() {
		loginManager();
		View v = tab(main(), 0).getView();
		// The first place in the ranking is awaited before the manager's sections are checked.
		TestServer.await(() -> text(v, R.id.tv_First).equals("李明"));
		assertEquals(View.VISIBLE, v.findViewById(R.id.ll_recent30days).getVisibility());
		assertEquals(View.GONE, v.findViewById(R.id.ll_myRank).getVisibility());
		assertEquals("张经理", text(v, R.id.tv_Second));
		TestServer.await(() -> ((LineChart) v.findViewById(R.id.linechart1)).getData() != null);
		// The thirty-day line chart holds four data sets once its data arrives.
		assertEquals(4, ((LineChart) v.findViewById(R.id.linechart1)).getData().getDataSets().size());
		assertTrue(text(v, R.id.tv_xqesf_value).startsWith("12.5"));
		// 跟进排行
		v.findViewById(R.id.btn_follow).performClick();
		assertEquals("张经理", text(v, R.id.tv_First));
	}

	/** Taps the grid button with this name. */
	static void tapButton(View root, String name) {
		// Labels are read from freshly inflated adapter views; the click passes a null view with
		// position and id both set to i, so the item listener gets no view.
		android.widget.GridView grid = root.findViewById(R.id.gv_buttons);
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			if (name.equals(text(grid.getAdapter().getView(i, null, grid), R.id.tv_name))) {
				grid.performItemClick(null, i, i);
				return;
			}
		// A missing label fails the test instead of tapping nothing.
		throw new AssertionError("no button " + name);
	}

	static boolean hasButton(View root, String name) {
		android.widget.GridView grid = root.findViewById(R.id.gv_buttons);
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			if (name.equals(text(grid.getAdapter().getView(i, null, grid), R.id.tv_name)))
				return true;
		return false;
	}

	static void assertStarted(Class<?> screen) {
		Intent i = started();
		// A null intent fails with a message naming the expected screen instead of a
		// NullPointerException.
		assertNotNull("nothing started, expected " + screen.getSimpleName(), i);
		assertEquals(screen.getName(), i.getComponent().getClassName());
	}

	@Test
	public void workGridByPermissionsWithBadgeAndBannerOpensEachArea() {
		loginManager();
		MainActivity m = main();
		View v = tab(m, 1).getView();
		assertTrue(hasButton(v, "客人"));
		Object[][] buttons = { { "客人", CustomerActivty.class }, { "房源", FangYuanActivity.class }, { "客源", KeYuanActivity.class },
				{ "登记盘客", TrayTypeActivity.class }, { "跟进", GenJinActivity.class }, { "公司管理", CompanyManageActivity.class },
				{ "通讯录", ContactsBookActivity.class }, { "公告", BulletinActivity.class }, { "待办任务", GtasksActivity.class },
				{ "广播", GuangBoActivity.class }, { "积分商城", IntegralSmartActivity.class }, { "考勤", KaoQinActivity.class },
				{ "群组", QunZuActivity.class }, { "同城交流", TongChengJiaoLiuActivity.class }, { "草稿箱", DraftBoxActivity.class },
				{ "房贷计算器", MorCalculatorActivity.class }, { "税费计算器", TaxCalculatorActivity.class } };
		// Each tap is checked at once, so a tap that starts no screen fails right there; one that
		// starts two leaves an extra intent that fails the next check.
		for (Object[] b : buttons) {
			tapButton(v, (String) b[0]);
			assertStarted((Class<?>) b[1]);
		}
		v.findViewById(R.id.iv_newhouse).performClick();
		assertStarted(NewHouseActivity2.class);
		v.findViewById(R.id.btn_titlebar_right).performClick();
		assertStarted(RelatedMeActivity.class);
		// 广告：点开它链接的新房
		TestServer.await(() -> v.findViewById(R.id.iv_image) != null);
		((View) v.findViewById(R.id.iv_image).getParent()).performClick();
		// The banner is awaited until its image view exists, and the click goes to that view's
		// parent; the new-house detail it starts carries the linked Id.
		Intent ad = started();
		assertEquals(XinFangDetailActivity.class.getName(), ad.getComponent().getClassName());
		assertEquals("18501", ad.getStringExtra("Id"));
	}

	@Test
	public void workGridWithoutPermissionsAndRelatedMeBadge() {
		login("13800000002", "654321");
		MainActivity m = main();
		View v = tab(m, 1).getView();
		// The related-me badge is awaited because its count arrives after the tab appears.
		TestServer.await(() -> v.findViewById(R.id.tv_titlebar_left).getVisibility() == View.VISIBLE);
		assertEquals("1", text(v, R.id.tv_titlebar_left));
		// Without permissions the guest and city-exchange buttons are missing while follow-up
		// stays.
		assertTrue(!hasButton(v, "客人") && hasButton(v, "跟进") && !hasButton(v, "同城交流"));
		tapButton(v, "公司管理");
		// The company management button starts nothing and shows a no-permission toast.
		assertNull(started());
		assertEquals("您没有权限！", ((TextView) org.robolectric.shadows.ShadowToast.getLatestToast().getView()).getText().toString());
		// 首页标签的角标也跟着
		View home = tab(m, 0).getView();
		// The home tab's title bar shows the same badge count.
		assertEquals("1", text(home, R.id.tv_titlebar_left));
	}

	@Test
	public void businessTabOpensItsScreens() {
		login("13800000002", "654321");
		View v = tab(main(), 2).getView();
		Object[][] buttons = { { "客人管理", CustomerActivty.class }, { "推荐历史", TuiJianFragmentActivity.class },
				{ "公司洗客", XiKeActivity.class }, { "扫码看房", SaoMaKanFangActivity.class }, { "公共客人池", CustomerPoolActivity.class },
				{ "最新跟进", NewHouseFollowActivity.class }, { "通讯录", ContactsBookActivity.class }, { "公告", BulletinActivity.class },
				{ "帮助", HelpActivity.class } };
		for (Object[] b : buttons) {
			tapButton(v, (String) b[0]);
			assertStarted((Class<?>) b[1]);
		}
		// Statistics opens a dialog instead of starting a screen.
		tapButton(v, "统计");
		assertNull(started());
		assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void mineTabShowsProfileOpensItsScreensAndLogsOut() {
		login("13800000002", "654321");
		MainActivity m = main();
		View v = tab(m, 5).getView();
		assertEquals("李明", text(v, R.id.tv_name));
		assertEquals("珠海示例房产", text(v, R.id.tv_Companyname));
		// Pairs of clickable view id and the screen it should open, checked in order.
		Object[][] rows = { { R.id.tv_relativeMe, RelatedMeActivity.class }, { R.id.tv_mine_backlog, TraceActivity.class },
				{ R.id.tv_mine_integral, MyIntegralActivity.class }, { R.id.tv_mine_target, MyTurnoverActivity.class },
				{ R.id.tv_mine_integral_smart, IntegralSmartActivity.class },
				{ R.id.tv_mine_genjin_smart, GenJinActivity.class }, { R.id.tv_myfavor, HistoryOrFavorActivity.class },
				{ R.id.ll_header, UserInfoActivity.class }, { R.id.btn_titlebar_right, SettingActivity.class } };
		for (Object[] r : rows) {
			v.findViewById((Integer) r[0]).performClick();
			assertStarted((Class<?>) r[1]);
		}

		// 退出登录：回到登录界面，下次启动也是登录界面
		v.findViewById(R.id.tv_logout).performClick();
		// Logging out finishes MainActivity, starts the login screen and clears the current
		// broker.
		assertTrue(m.isFinishing());
		assertStarted(LoginActivity.class);
		assertNull(com.dalbevex.broker.BrokerApplication.currBroker);
		// A fresh SplashActivity is built and the main looper advanced three seconds so any
		// delayed start can run; each poll takes one intent from the queue, so other intents are
		// passed over until LoginActivity appears.
		Robolectric.buildActivity(SplashActivity.class).setup();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
		TestServer.await(() -> {
			Intent i = started();
			return i != null && i.getComponent().getClassName().equals(LoginActivity.class.getName());
		});
	}

	@Test
	public void privateMessageTabAndNotificationOpenTheChatList() {
		login("13800000002", "654321");
		MainActivity m = main();
		// The private-message tab starts the chat list.
		tab(m, 4);
		assertStarted(ChatBrokerActivity.class);
		// A new intent with ShowSiXin true and notify 2 also starts the chat list.
		m.onNewIntent(new Intent(m, MainActivity.class).putExtra("ShowSiXin", true).putExtra("notify", 2));
		assertStarted(ChatBrokerActivity.class);
	}
}
