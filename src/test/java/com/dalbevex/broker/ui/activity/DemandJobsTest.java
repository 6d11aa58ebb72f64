package com.dalbevex.broker.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.EmployeeFunction;
import com.dalbevex.broker.util.Crypto;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.shengyiyun.broker.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import standin.TestServer;

/** The demand jobs against the stand-in server: demands, a listing's operations, favourites, history. */
@RunWith(RobolectricTestRunner.class)
public class DemandJobsTest {

	@Rule
	public TestServer rule = new TestServer();

	static final String ME = "5f1a0001-0000-4000-8000-000000000001";

	@Before
	public void login() {
		BrokerApplication.currBroker = null;
		BrokerApplication.login("1005", "13800000001", Crypto.getMD5("123456"), false);
		TestServer.await(() -> BrokerApplication.currBroker != null && EmployeeFunction.getInstance().iSFengPanGuanli());
	}

	/** A listing row in the server's Demands table. */
	static JsonObject demand(TestServer rule, String id, int category, String json) {
		JsonObject d = JsonParser.parseString(json).getAsJsonObject();
		d.addProperty("Id", id);
		d.addProperty("Category", category);
		if (!d.has("Bid"))
			d.addProperty("Bid", ME);
		d.addProperty("Bn", "张经理");
		rule.server.table("Demands").add(d);
		return d;
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	static Intent next() {
		Intent[] started = new Intent[1];
		TestServer.await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return started[0];
	}

	static String toast() {
		TestServer.await(() -> ShadowToast.getLatestToast() != null);
		return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	/** Clicks the list or grid row whose text contains the given words. */
	static void clickRow(AdapterView<? extends ListAdapter> list, String text) {
		ListAdapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			View v = a.getView(i, null, list);
			if (textOf(v).contains(text)) {
				list.performItemClick(v, i, i);
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	static String textOf(View v) {
		if (v instanceof TextView)
			return ((TextView) v).getText().toString();
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				sb.append(textOf(((ViewGroup) v).getChildAt(i))).append('|');
		return sb.toString();
	}

	static DemandDetailActivity openDetail(String id, int category) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DemandDetailActivity.class);
		intent.putExtra("DemandId", id);
		intent.putExtra("DemandCategory", category);
		DemandDetailActivity act = Robolectric.buildActivity(DemandDetailActivity.class, intent).setup().get();
		TestServer.await(() -> field(act, "mDemand") != null && (Boolean) field(act, "loadExtend"));
		return act;
	}

	static void menu(DemandDetailActivity act, String title) {
		act.findViewById(R.id.btn_titlebar_right).performClick();
		PopupWindow pw = field(act, "mPopupWindow");
		clickRow((AdapterView<ListAdapter>) pw.getContentView().findViewById(R.id.gv_operate), title);
	}

	@Test
	public void registerToBuyDemandThenListAndEditIt() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		KeYuanRegistActivity2.newKeYuan(host, 7, null, null);
		KeYuanRegistActivity2 reg = Robolectric.buildActivity(KeYuanRegistActivity2.class, next()).setup().get();
		((EditText) reg.findViewById(R.id.edt_customer_name)).setText("刘先生");
		((EditText) reg.findViewById(R.id.edt_customer_phone1)).setText("13912340000");
		((EditText) reg.findViewById(R.id.edt_quyu)).setText("拱北");
		((EditText) reg.findViewById(R.id.edt_price_from)).setText("200");
		((EditText) reg.findViewById(R.id.edt_price_to)).setText("300");
		reg.findViewById(R.id.btn_titlebar_right).performClick();
		TestServer.await(reg::isFinishing);
		JsonObject saved = rule.server.table("Demands").get(0).getAsJsonObject();
		assertEquals(7, saved.get("Category").getAsInt());
		assertEquals("刘先生", saved.getAsJsonArray("Customers").get(0).getAsJsonObject().getAsJsonObject("Name").get("V").getAsString());

		// 客源列表：换到求购商铺后列出它，点开是求购商铺的详情
		KeYuanActivity list = Robolectric.buildActivity(KeYuanActivity.class).setup().get();
		list.findViewById(R.id.btn_demand_type).performClick();
		PopupWindow pw = field(list, "mPopupWindow");
		pw.getContentView().findViewById(R.id.tv_tobuy_shop).performClick();
		AdapterView<ListAdapter> lv = ((com.dalbevex.broker.ui.view.PtrlListContent) field(list, "mPtrlContent")).getListView();
		TestServer.await(() -> lv.getAdapter().getCount() > 0);
		clickRow(lv, "拱北");
		Intent detail = next();
		assertEquals(7, detail.getIntExtra("DemandCategory", -1));
		assertEquals(saved.get("Id").getAsString(), detail.getStringExtra("DemandId"));

		// 编辑：取回需求和客户
		KeYuanRegistActivity2.modifyKeYuan(host, saved.get("Id").getAsString(), 7);
		KeYuanRegistActivity2 edit = Robolectric.buildActivity(KeYuanRegistActivity2.class, next()).setup().get();
		EditText price = edit.findViewById(R.id.edt_price_to);
		TestServer.await(() -> "300".equals(price.getText().toString()));
		price.setText("350");
		edit.findViewById(R.id.btn_titlebar_right).performClick();
		TestServer.await(edit::isFinishing);
		assertEquals(1, rule.server.table("Demands").size());
		assertEquals(350, saved.getAsJsonObject("Data").get("Up").getAsInt());
	}

	@Test
	public void operationsMenuSendsEachCall() {
		JsonObject d = demand(rule, "11101", 0, "{'Pn':'海湾花园 3号','Rbtn':1,'Obtn':1,'Pbtn':true,'Dl':'A级'}");
		DemandDetailActivity act = openDetail("11101", 0);
		assertEquals("海湾花园 3号", ((TextView) act.findViewById(R.id.tv_title)).getText().toString());

		menu(act, "优先级");
		PopupWindow levels = field(act, "mPopupWindow");
		ViewGroup rows = levels.getContentView().findViewById(R.id.ll_dialog_body_holder);
		for (int i = 0; i < rows.getChildCount(); i++)
			if ("B级".equals(textOf(rows.getChildAt(i))))
				rows.getChildAt(i).performClick();
		TestServer.await(() -> "B级".equals(d.get("Dl").getAsString()));

		menu(act, "真房源");
		assertEquals("提交真房源审核成功，请等待恒远工作人员审核！", toast());
		assertEquals(1, d.get("Ra").getAsInt());

		ShadowToast.reset();
		menu(act, "外网推送");
		assertEquals("推送外网成功！", toast());
		assertTrue(d.get("SyncWeb").getAsBoolean());

		ShadowToast.reset();
		menu(act, "私盘");
		assertEquals("设置私盘成功！", toast());
		assertTrue(d.get("Pd").getAsBoolean());
		// 重新取回详情后再点就是取消
		TestServer.await(() -> ((com.dalbevex.api.bean.SyDemandDetail) field(act, "mDemand")).isPd());
		ShadowToast.reset();
		menu(act, "私盘");
		assertEquals("取消私盘成功！", toast());
		assertFalse(d.get("Pd").getAsBoolean());

		ShadowToast.reset();
		menu(act, "封盘");
		assertEquals("设置封盘成功！", toast());
		assertTrue(d.get("Bd").getAsBoolean());

		menu(act, "智能推荐");
		Intent smart = next();
		assertEquals(SmartRecommendActivity.class.getName(), smart.getComponent().getClassName());
		assertEquals(6, smart.getIntExtra("DemandCategory", -1));
	}

	@Test
	public void addOwnerFromOwnerSearchResult() {
		JsonObject d = demand(rule, "11102", 0, "{'Pn':'海湾花园 5号','IsSub':true}");
		JsonObject customer = new JsonObject();
		customer.addProperty("Id", "11901");
		rule.server.table("Customers").add(customer);
		DemandDetailActivity act = openDetail("11102", 0);
		menu(act, "添加业主");
		Intent search = next();
		assertEquals(YeZhuSearchActivity.class.getName(), search.getComponent().getClassName());
		shadowOf(act).receiveResult(search, 11, new Intent().putExtra("customerid", "11901"));
		assertEquals("添加业主成功", toast());
		assertEquals("11901", d.getAsJsonArray("Uids").get(0).getAsString());
	}
}
