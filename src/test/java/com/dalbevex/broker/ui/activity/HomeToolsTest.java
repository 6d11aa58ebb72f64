/*
 * Drives the home-area tool screens under Robolectric against the TestServer rule's backend and
 * checks what they show and send. Static helpers do the shared work: login sets a broker and waits
 * for it, open builds and fully sets up an activity, list finds the first ListView in a view tree,
 * and tapRow waits for rows, clicks one and returns the intent it started. A test can then open
 * that intent with assertShows. The calculator tests type into fields and read the result text.
 * The list tests rely on the rows the server holds for each account, and they poll for replies
 * with TestServer.await instead of reading them at once.
 */
package com.dalbevex.broker.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.EmployeeFunction;
import com.dalbevex.broker.util.Crypto;
import com.shengyiyun.broker.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.TestServer;

/** The home area's tools: calculators, help, new houses, recommendations and to-do tasks. */
@RunWith(RobolectricTestRunner.class)
public class HomeToolsTest {

	/**
	 * Each test gets its own TestServer; its server tables hold what the app saves, for example
	 * the Shares table read after sharing.
	 */
	@Rule
	public TestServer rule = new TestServer();

	static void login(String account, String pwd) {
		// Clearing the current broker first makes the await below wait for this login, not pass at
		// once on a broker left from an earlier login.
		BrokerApplication.currBroker = null;
		BrokerApplication.login("1005", account, Crypto.getMD5(pwd), false);
		TestServer.await(() -> BrokerApplication.currBroker != null);
	}

	/**
	 * Logs in the manager account and also waits until EmployeeFunction reports iSXiaShuGuanli, so
	 * screens opened afterwards see that function.
	 */
	static void loginManager() {
		login("13800000001", "123456");
		TestServer.await(() -> EmployeeFunction.getInstance().iSXiaShuGuanli());
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup() runs the activity through create, start and resume, so views and first loads are
		// started when this returns.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Builds the plain launch intent for the activity class, with no extras.
	 */
	static <T extends Activity> T open(Class<T> type) {
		return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	/** The list inside a screen (the first ListView of its view tree). */
	static ListView list(View root) {
		// Depth-first search: the view itself is checked before its children, and the first
		// ListView found is returned. The result is null when the tree has none.
		if (root instanceof ListView)
			return (ListView) root;
		if (root instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
				ListView l = list(((android.view.ViewGroup) root).getChildAt(i));
				if (l != null)
					return l;
			}
		return null;
	}

	static ListView list(Activity a) {
		return list(a.getWindow().getDecorView());
	}

	/** Waits for at least n rows, then taps row i and answers the screen it started. */
	static Intent tapRow(ListView l, int n, int i) {
		// Footer rows are subtracted, so a loading footer does not count toward n.
		TestServer.await(() -> l.getAdapter() != null && l.getAdapter().getCount() - l.getFooterViewsCount() >= n);
		// The clicked view is null; only position i reaches the list's click listener.
		l.performItemClick(null, i, 0);
		// Robolectric hands back the next intent queued by startActivity and removes it, so each
		// start can be read only once. The result is null if the tap started nothing.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * Checks both the target activity class and one string extra, for example "Id" equal to
	 * "18602" for the second help row.
	 */
	static void assertOpened(Class<?> screen, String extra, String value, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		assertEquals(value, intent.getStringExtra(extra));
	}

	/** Opens a detail screen (new house, report, help) and waits for the first line of its card. */
	static void assertShows(Class<? extends Activity> screen, Intent intent, String title) {
		// The detail screen loads its data after it opens, so the title is polled rather than read
		// once.
		Activity a = open(screen, intent);
		TestServer.await(() -> text(a, R.id.tv_demand_title).equals(title));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Expects the latest toast's view to be a TextView and returns its text.
	 */
	static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	@Test
	public void mortgageCalculatorComputesBothModesAndCombinedLoans() {
		MorCalculatorActivity a = open(MorCalculatorActivity.class);
		a.findViewById(R.id.btn_calculate).performClick();
		// With every field empty, pressing calculate only raises a prompt toast.
		assertEquals("请输入贷款金额和贷款年限", toast());

		((EditText) a.findViewById(R.id.edt_bus_total)).setText("100");
		((EditText) a.findViewById(R.id.edt_bus_rate)).setText("4.9");
		((EditText) a.findViewById(R.id.edt_life)).setText("30");
		a.findViewById(R.id.btn_calculate).performClick();
		// 100 in the amount field stands for 1,000,000, which matches the combined total of
		// 2000000.00 checked below for 100 + 100. The expected equal-payment figure is the annuity
		// payment on 1,000,000 at 4.9%/12 per month over 360 months.
		assertTrue(text(a, R.id.tv_result), text(a, R.id.tv_result).contains("每月月供：5307.27元"));

		a.findViewById(R.id.rb_mode_benjin).performClick();
		a.findViewById(R.id.btn_calculate).performClick();
		// In equal-principal mode the first month is 1,000,000/360 + 1,000,000 × 0.049/12 =
		// 2777.78 + 4083.33 = 6861.11.
		assertTrue(text(a, R.id.tv_result).contains("首月月供：6861.11元"));
		// Total interest in equal-principal mode is 1,000,000 × (0.049/12) × 361/2 = 737041.67.
		assertTrue(text(a, R.id.tv_result).contains("支付利息：737041.67元"));

		// 组合贷款：两部分各按各的利率
		a.findViewById(R.id.rb_loan_mix).performClick();
		// Picking the combined loan reveals the second amount field.
		assertEquals(View.VISIBLE, a.findViewById(R.id.edt_hou_total).getVisibility());
		((EditText) a.findViewById(R.id.edt_hou_total)).setText("100");
		((EditText) a.findViewById(R.id.edt_hou_rate)).setText("4.9");
		a.findViewById(R.id.btn_calculate).performClick();
		// Equal-principal mode is still selected, so two identical 1,000,000 parts give twice
		// 6861.11, which is 13722.22, as the first month.
		assertTrue(text(a, R.id.tv_result).contains("贷款总额：2000000.00元"));
		assertTrue(text(a, R.id.tv_result).contains("首月月供：13722.22元"));
	}

	@Test
	public void taxCalculatorComputesBuyerAndSellerTaxes() {
		TaxCalculatorActivity a = open(TaxCalculatorActivity.class);
		((EditText) a.findViewById(R.id.edt_mainji)).setText("90");
		((EditText) a.findViewById(R.id.edt_danjia)).setText("20000");
		((EditText) a.findViewById(R.id.edt_yuanjia)).setText("1000000");
		((EditText) a.findViewById(R.id.edt_year)).setText("3");
		a.findViewById(R.id.btn_calculate).performClick();
		// Total price 90 × 20000 = 1,800,000; the deed tax of 18000 is 1% of it. The income tax of
		// 160000 is 20% of the gain 1,800,000 − 1,000,000, and the value-added tax is 0 after 3
		// years.
		String r = text(a, R.id.tv_result);
		assertTrue(r, r.contains("成交总价：1800000.00元"));
		assertTrue(r, r.contains("契税18000.00元"));
		assertTrue(r, r.contains("增值税及附加0.00元，个人所得税160000.00元"));

		// 满五唯一免个税；不满两年按全额交增值税
		((EditText) a.findViewById(R.id.edt_year)).setText("6");
		a.findViewById(R.id.btn_calculate).performClick();
		// At 6 years the income tax drops to 0.
		assertTrue(text(a, R.id.tv_result).contains("个人所得税0.00元"));
		((EditText) a.findViewById(R.id.edt_year)).setText("1");
		a.findViewById(R.id.btn_calculate).performClick();
		// At 1 year the value-added tax is 5.6% of the full 1,800,000, which is 100800.
		assertTrue(text(a, R.id.tv_result).contains("增值税及附加100800.00元"));

		// 二套大面积契税 2%，非住宅 3%
		((EditText) a.findViewById(R.id.edt_mainji)).setText("100");
		// Toggles chk_first off its starting state, and the area is now 100, so the total is
		// 2,000,000.
		a.findViewById(R.id.chk_first).performClick();
		a.findViewById(R.id.btn_calculate).performClick();
		// 2% of 2,000,000 is 40000.
		assertTrue(text(a, R.id.tv_result).contains("契税40000.00元"));
		a.findViewById(R.id.rb_pro_feizhuzhai).performClick();
		a.findViewById(R.id.btn_calculate).performClick();
		// As non-residential property the deed tax is 3% of 2,000,000, which is 60000, and the
		// stamp tax is 1000 on the same total.
		assertTrue(text(a, R.id.tv_result).contains("契税60000.00元，印花税1000.00元"));
	}

	@Test
	public void helpListOpensAnArticle() {
		login("13800000002", "654321");
		HelpActivity a = open(HelpActivity.class);
		// Waits for two rows and opens the second, whose Id is checked next.
		Intent help = tapRow(list(a), 2, 1);
		assertOpened(HelpDetailActivity.class, "Id", "18602", help);
		assertShows(HelpDetailActivity.class, help, "[帮助]如何写跟进");
	}

	@Test
	public void newHousesAndTheirFollowsOpenTheHouse() {
		login("13800000002", "654321");
		Intent house = tapRow(list(open(NewHouseActivity.class)), 2, 1);
		assertOpened(XinFangDetailActivity.class, "Id", "18502", house);
		assertShows(XinFangDetailActivity.class, house, "[新房]华发新城");
		// Both other new-house lists and the follow list open the same house, 18501, from their
		// first row; the follow list needs only one row.
		assertOpened(XinFangDetailActivity.class, "Id", "18501", tapRow(list(open(NewHouseActivity2.class)), 2, 0));
		assertOpened(XinFangDetailActivity.class, "Id", "18501", tapRow(list(open(NewHouseFollowActivity.class)), 1, 0));
	}

	@Test
	public void recommendationsMineAndStaffsByStatusAndShare() {
		login("13800000002", "654321");
		TuiJianFragmentActivity a = open(TuiJianFragmentActivity.class);
		// For this non-manager account the mine/staff switch stays hidden.
		assertEquals(View.GONE, a.findViewById(R.id.rg_tuijian).getVisibility());
		ListView mine = list(a);
		Intent report = tapRow(mine, 2, 0);
		assertOpened(XinFangBaoBeiDetailActivity.class, "Id", "18401", report);
		assertShows(XinFangBaoBeiDetailActivity.class, report, "[报备]珠海中心");
		// Opening the report does not change the list, which still has its two rows.
		assertEquals(2, mine.getAdapter().getCount());
		View row = mine.getAdapter().getView(1, null, mine);
		assertEquals("华发新城", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
		row.findViewById(R.id.tv_share).performClick();
		Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		TuiJianShareActivity s = open(TuiJianShareActivity.class, share);
		assertEquals("华发新城", text(s, R.id.tv_tuijian_title));
		// 分享成功后报回服务器，记在经纪人名下
		s.findViewById(R.id.btn_share).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.rl_item_wechat).performClick();
		// The share is reported after the WeChat row is tapped, and it is stored under the
		// logged-in broker's id.
		TestServer.await(() -> rule.server.table("Shares").size() == 1);
		assertEquals(BrokerApplication.currBroker.getBrokerId(), rule.server.table("Shares").get(0).getAsJsonObject().get("BrokerId").getAsString());

		// 经理：下属推荐页列出同公司其他人的推荐，不能分享
		loginManager();
		// The activity is rebuilt so that it reads the manager's functions, which now show the
		// switch.
		a = open(TuiJianFragmentActivity.class);
		assertEquals(View.VISIBLE, a.findViewById(R.id.rg_tuijian).getVisibility());
		a.findViewById(R.id.btn_xiashu_tuijian).performClick();
		// Runs pending main-thread work so the fragment transaction finishes before the fragment
		// is looked up by tag.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ListView staff = list(a.getSupportFragmentManager().findFragmentByTag("tuijian1").getView());
		assertOpened(XinFangBaoBeiDetailActivity.class, "Id", "18402", tapRow(staff, 2, 1));
		// Rows in the staff list have their share button hidden.
		assertEquals(View.GONE, staff.getAdapter().getView(0, null, staff).findViewById(R.id.tv_share).getVisibility());
	}

	static void layout(View v) {
		// Measures at an exact 480 × 800 and lays out, so a ListView creates child views for its
		// rows and getChildCount reflects the adapter.
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 480, 800);
	}

	static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	static void filterDates(Activity a, int m1, int d1, int m2, int d2) {
		a.findViewById(R.id.btn_time).performClick();
		View content = popup();
		// The year is fixed at 2026; only month and day vary by call.
		pickDate(a, content.findViewById(R.id.edt_startTime), 2026, m1, d1);
		pickDate(a, content.findViewById(R.id.edt_EndTime), 2026, m2, d2);
		content.findViewById(R.id.tv_sure).performClick();
	}

	/** Picks a date in the date dialog the screen opened from the given field. */
	static void pickDate(Activity a, View field, int y, int m, int d) {
		field.performClick();
		android.app.DatePickerDialog dlg = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		// Months are taken 1-based here and DatePicker months are 0-based, so 3 becomes 2.
		dlg.updateDate(y, m - 1, d);
		dlg.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the dialog's result reach the field before the next step reads it.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void toDoTasksByTypeAndDateOpenTheirDemand() {
		login("13800000002", "654321");
		GtasksActivity a = open(GtasksActivity.class);
		ListView l = list(a);
		Intent demand = tapRow(l, 2, 1);
		assertEquals(DemandDetailActivity.class.getName(), demand.getComponent().getClassName());
		// The second row opens a demand of category 3, identified by DemandId rather than Id.
		assertEquals("10000000-0000-4000-8000-000000000003", demand.getStringExtra("DemandId"));
		assertEquals(3, demand.getIntExtra("DemandCategory", -1));

		// 从首页“超时”进入：历史页、全部超时
		Intent timeout = new Intent(RuntimeEnvironment.getApplication(), GtasksActivity.class);
		timeout.putExtra("IShistory", true);
		// The timeout entry passes the history flag together with cRemindType -2, and the type
		// button then reads 全部超时.
		timeout.putExtra("cRemindType", -2);
		GtasksActivity h = open(GtasksActivity.class, timeout);
		assertEquals("全部超时", text(h, R.id.btn_type));
		ListView hl = list(h);
		assertEquals("10000000-0000-4000-8000-000000000001", tapRow(hl, 1, 0).getStringExtra("DemandId"));
		assertEquals(1, hl.getAdapter().getCount());

		// 类型选“全部”，再按时间：日期补零后按天比较；没有结果时列表清空
		h.findViewById(R.id.btn_type).performClick();
		((android.view.ViewGroup) popup().findViewById(R.id.ll_dialog_body_holder)).getChildAt(0).performClick();
		// Picking the first type row, 全部, widens the history list from one row to three.
		TestServer.await(() -> hl.getAdapter().getCount() == 3);
		filterDates(h, 3, 1, 3, 10);
		// The single-digit month and day show zero-padded in the button text.
		assertEquals("2026-03-01至2026-03-10", text(h, R.id.btn_time));
		TestServer.await(() -> hl.getAdapter().getCount() == 1);
		assertEquals("10000000-0000-4000-8000-000000000002", tapRow(hl, 1, 0).getStringExtra("DemandId"));
		layout(hl);
		// One laid-out row matches the one row left after the March filter.
		assertEquals(1, hl.getChildCount());
		filterDates(h, 4, 1, 4, 30);
		TestServer.await(() -> hl.getAdapter().getCount() == 0);
		// 列表得到了通知：重新布局后没有旧行
		layout(hl);
		// A range with no tasks empties the adapter, and after a new layout no stale row view
		// remains.
		assertEquals(0, hl.getChildCount());
	}
}
