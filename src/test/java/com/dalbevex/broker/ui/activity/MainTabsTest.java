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

import com.dalbevex.broker.ui.fragment.HomeFragment1;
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

	@Rule
	public TestServer rule = new TestServer();

	static MainActivity main() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static Fragment tab(MainActivity m, int i) {
		((android.view.ViewGroup) m.findViewById(R.id.ll_tabs)).getChildAt(i).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return m.getSupportFragmentManager().findFragmentByTag("tab" + i);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void dashboardShowsTasksDemandsAndMyRanksAndOpensTasksAndScan() {
		login("13800000002", "654321");
		MainActivity m = main();
		View v = tab(m, 0).getView();
		TestServer.await(() -> text(v, R.id.tv_totalRenwu).equals("3"));
		assertEquals("2", text(v, R.id.tv_gjrw_value));
		assertEquals("1", text(v, R.id.tv_rwcs_value));
		assertEquals(2, ((PieChart) v.findViewById(R.id.chart1)).getData().getDataSets().get(0).getYVals().size());
		assertEquals("6", text(v, R.id.tv_totalHourse));
		assertEquals("12", text(v, R.id.tv_followNum));
		TestServer.await(() -> text(v, R.id.tv_MyFollowRankNum).equals("2名"));
		assertEquals(View.VISIBLE, v.findViewById(R.id.ll_myRank).getVisibility());
		assertEquals(View.GONE, v.findViewById(R.id.ll_recent30days).getVisibility());

		v.findViewById(R.id.tv_rwcs_value).performClick();
		Intent tasks = started();
		assertEquals(GtasksActivity.class.getName(), tasks.getComponent().getClassName());
		assertEquals(-2, tasks.getIntExtra("cRemindType", 0));

		// 扫码：由主界面转给当前标签，打开房源编辑
		v.findViewById(R.id.btn_titlebar_left).performClick();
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
		TestServer.await(() -> text(v, R.id.tv_First).equals("李明"));
		assertEquals(View.VISIBLE, v.findViewById(R.id.ll_recent30days).getVisibility());
		assertEquals(View.GONE, v.findViewById(R.id.ll_myRank).getVisibility());
		assertEquals("张经理", text(v, R.id.tv_Second));
		TestServer.await(() -> ((LineChart) v.findViewById(R.id.linechart1)).getData() != null);
		assertEquals(4, ((LineChart) v.findViewById(R.id.linechart1)).getData().getDataSets().size());
		assertTrue(text(v, R.id.tv_xqesf_value).startsWith("12.5"));
		// 跟进排行
		v.findViewById(R.id.btn_follow).performClick();
		assertEquals("张经理", text(v, R.id.tv_First));
	}
}
