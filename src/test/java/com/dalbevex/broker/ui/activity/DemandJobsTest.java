/*
 * Runs the demand (listing) screens end to end under Robolectric against the TestServer rule's
 * in-memory tables (Demands, Customers, Delegates, DemandLogs, ScanRecommends). Each test seeds
 * those tables, drives activities by clicks, and polls with TestServer.await until asynchronous
 * replies have landed, then asserts on both the views and the rows the app wrote back. Navigation
 * is checked through the Intent that next() returns, and where a flow continues, the target
 * activity is built from that same intent. The shared helpers layer on one another: demand seeds a
 * row, field reads private members reflectively, textOf and clickRow find rows by visible text,
 * and openDetail and menu drive the detail screen's operations popup.
 */
package com.dalbevex.broker.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.TestServer.next;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import standin.TestServer;

/** The demand jobs against the stand-in server: demands, a listing's operations, favourites, history. */
@RunWith(RobolectricTestRunner.class)
public class DemandJobsTest {

	/**
	 * The rule's server field holds the tables the app reads and writes during each test, so
	 * assertions can look straight at stored rows.
	 */
	@Rule
	public TestServer rule = new TestServer();

	/**
	 * Default BrokerId stamped on every seeded demand whose JSON does not name another broker.
	 */
	static final String ME = "5f1a0001-0000-4000-8000-000000000001";

	@Before
	public void login() {
		// Clearing the broker first makes the await below wait for this login, rather than passing
		// at once on a broker left over from an earlier test.
		BrokerApplication.currBroker = null;
		BrokerApplication.login("1005", "13800000001", Crypto.getMD5("123456"), false);
		// Waits for the broker and also for this EmployeeFunction flag, so the flag has loaded
		// before any test opens a menu.
		TestServer.await(() -> BrokerApplication.currBroker != null && EmployeeFunction.getInstance().iSFengPanGuanli());
	}

	/** A listing row in the server's Demands table. */
	static JsonObject demand(TestServer rule, String id, int category, String json) {
		// Gson's parseString reads leniently, which is why the tests can pass single-quoted JSON;
		// Id, Dc (category) and CompanyId are then always overwritten, while BrokerId is only
		// filled in when absent.
		JsonObject d = JsonParser.parseString(json).getAsJsonObject();
		d.addProperty("Id", id);
		d.addProperty("Dc", category);
		if (!d.has("BrokerId"))
			d.addProperty("BrokerId", ME);
		d.addProperty("CompanyId", "1005");
		// The same object is stored in the table and returned, and tests rely on that to see
		// server-side changes through it, for example Level turning into "B级".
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

	static String toast() {
		// Only the latest toast is checked, so callers run ShadowToast.reset() between operations;
		// otherwise an earlier toast would satisfy this wait at once.
		TestServer.await(() -> ShadowToast.getLatestToast() != null);
		return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	/** Clicks the list or grid row whose text contains the given words. */
	static void clickRow(AdapterView<? extends ListAdapter> list, String text) {
		// Each row is inflated afresh with a null convertView and matched on its flattened text.
		// The first match is clicked with position and id both set to i, which only notifies the
		// item-click listener. If no row matches, an AssertionError is thrown.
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

	/**
	 * A TextView gives its own text, and a ViewGroup joins its children's text recursively with a
	 * '|' after each one; any other view gives an empty string. For example, a group holding
	 * TextViews "跟进(1)" and "x" yields "跟进(1)|x|", which is why the follow-up test searches for
	 * "跟进(1)|".
	 */
	static String textOf(View v) {
		if (v instanceof TextView)
			return ((TextView) v).getText().toString();
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				sb.append(textOf(((ViewGroup) v).getChildAt(i))).append('|');
		return sb.toString();
	}

	/**
	 * The detail screen loads its demand asynchronously, so this returns only once mDemand is set
	 * and the loadExtend flag is true; after that, menu operations act on loaded data.
	 */
	static DemandDetailActivity openDetail(String id, int category) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DemandDetailActivity.class);
		intent.putExtra("DemandId", id);
		intent.putExtra("DemandCategory", category);
		DemandDetailActivity act = Robolectric.buildActivity(DemandDetailActivity.class, intent).setup().get();
		TestServer.await(() -> field(act, "mDemand") != null && (Boolean) field(act, "loadExtend"));
		return act;
	}

	/**
	 * mPopupWindow is read after the title-bar click, because that click is what fills it; the
	 * operation is then chosen from the gv_operate grid by its title.
	 */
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
		// find matches a column against a string value, so the category is given as "7".
		JsonObject saved = rule.server.find("Demands", "Dc", "7");
		assertEquals("拱北", saved.get("Ars").getAsString());
		assertEquals("刘先生", saved.getAsJsonArray("Cuer").get(0).getAsJsonObject().getAsJsonObject("Name").get("V").getAsString());

		// 客源列表：换到求购商铺后列出它，点开是求购商铺的详情
		KeYuanActivity list = Robolectric.buildActivity(KeYuanActivity.class).setup().get();
		list.findViewById(R.id.btn_demand_type).performClick();
		PopupWindow pw = field(list, "mPopupWindow");
		pw.getContentView().findViewById(R.id.tv_tobuy_shop).performClick();
		AdapterView<ListAdapter> lv = ((com.dalbevex.broker.ui.view.PtrlListContent) field(list, "mPtrlContent")).getListView();
		TestServer.await(() -> lv.getAdapter().getCount() > 0);
		// The row text "200-300万" is built from the two price fields typed above.
		clickRow(lv, "200-300万");
		Intent detail = next();
		assertEquals(7, detail.getIntExtra("DemandCategory", -1));
		assertEquals(saved.get("Id").getAsString(), detail.getStringExtra("DemandId"));

		// 编辑：取回需求和客户
		KeYuanRegistActivity2.modifyKeYuan(host, saved.get("Id").getAsString(), 7);
		KeYuanRegistActivity2 edit = Robolectric.buildActivity(KeYuanRegistActivity2.class, next()).setup().get();
		EditText price = edit.findViewById(R.id.edt_price_to);
		// Waits until the edit screen has refilled the saved price; typing before that could be
		// overwritten by the late load.
		TestServer.await(() -> "300".equals(price.getText().toString()));
		price.setText("350");
		edit.findViewById(R.id.btn_titlebar_right).performClick();
		TestServer.await(edit::isFinishing);
		assertEquals(350, saved.get("Up").getAsInt());
		// The row found by the new Up value must have the same Id as the originally saved row.
		assertEquals(saved.get("Id"), rule.server.find("Demands", "Up", "350.0").get("Id"));
	}

	@Test
	public void operationsMenuSendsEachCall() {
		JsonObject d = demand(rule, "11101", 0, "{'Pn':'海湾花园 3号','Level':'A级'}");
		DemandDetailActivity act = openDetail("11101", 0);
		assertEquals("海湾花园 3号", ((TextView) act.findViewById(R.id.tv_title)).getText().toString());

		menu(act, "优先级");
		PopupWindow levels = field(act, "mPopupWindow");
		ViewGroup rows = levels.getContentView().findViewById(R.id.ll_dialog_body_holder);
		// textOf returns a TextView's text without the '|' separator, so the equality test matches
		// the "B级" row exactly.
		for (int i = 0; i < rows.getChildCount(); i++)
			if ("B级".equals(textOf(rows.getChildAt(i))))
				rows.getChildAt(i).performClick();
		TestServer.await(() -> "B级".equals(d.get("Level").getAsString()));

		menu(act, "真房源");
		assertEquals("提交真房源审核成功，请等待恒远工作人员审核！", toast());
		assertTrue(d.get("Ra").getAsBoolean());

		// Resetting before each operation makes toast() wait for the new message instead of
		// reading the previous one.
		ShadowToast.reset();
		menu(act, "外网推送");
		assertEquals("推送外网成功！", toast());
		assertTrue(d.get("SyncWeb").getAsBoolean());

		ShadowToast.reset();
		menu(act, "私盘");
		assertEquals("设置私盘成功！", toast());
		assertTrue(d.get("Private").getAsBoolean());
		// 重新取回详情后再点就是取消
		TestServer.await(() -> ((com.dalbevex.api.bean.SyDemandDetail) field(act, "mDemand")).isPd());
		ShadowToast.reset();
		menu(act, "私盘");
		assertEquals("取消私盘成功！", toast());
		assertFalse(d.get("Private").getAsBoolean());

		ShadowToast.reset();
		menu(act, "封盘");
		assertEquals("设置封盘成功！", toast());
		assertTrue(d.get("Block").getAsBoolean());

		// pushed to the web, so it is shared with its own link
		menu(act, "分享");
		// The share dialog appears asynchronously; clicking its URL item copies a link, and
		// because SyncWeb was set above, that link ends with the demand id.
		TestServer.await(() -> ShadowDialog.getLatestDialog() != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.rl_item_url).performClick();
		android.content.ClipboardManager clip = (android.content.ClipboardManager) act.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
		assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().endsWith("house/11101"));
		menu(act, "推送广播");
		// Both "推送广播" and "写跟进" open FaGuangBoActivity, and each intent is taken in turn.
		assertEquals(FaGuangBoActivity.class.getName(), next().getComponent().getClassName());
		menu(act, "写跟进");
		assertEquals(FaGuangBoActivity.class.getName(), next().getComponent().getClassName());

		menu(act, "智能推荐");
		Intent smart = next();
		assertEquals(SmartRecommendActivity.class.getName(), smart.getComponent().getClassName());
		// For this category-0 demand, the smart-recommend intent carries DemandCategory 6.
		assertEquals(6, smart.getIntExtra("DemandCategory", -1));
	}

	@Test
	public void followUpWrittenFromTheDetailShowsInIt() {
		demand(rule, "11114", 0, "{'Pn':'海湾花园 7号'}");
		DemandDetailActivity act = openDetail("11114", 0);
		menu(act, "写跟进");
		FaGuangBoActivity write = Robolectric.buildActivity(FaGuangBoActivity.class, next()).setup().get();
		((EditText) write.findViewById(R.id.edt_guangbo_content)).setText("业主下周可看房");
		write.findViewById(R.id.btn_publish).performClick();
		TestServer.await(write::isFinishing);
		// 写好的跟进让详情重新取回，扩展信息里带着它
		TestServer.await(() -> textOf(act.getWindow().getDecorView()).contains("跟进(1)|"));
		assertTrue(textOf(act.getWindow().getDecorView()).contains("业主下周可看房"));
	}

	@Test
	public void addOwnerFromOwnerSearchResult() {
		JsonObject d = demand(rule, "11102", 0, "{'Pn':'海湾花园 5号','BrokerId':'5f1a0002-0000-4000-8000-000000000002'}");
		JsonObject customer = new JsonObject();
		customer.addProperty("Id", "11901");
		customer.addProperty("Name", "黄先生");
		customer.addProperty("Tel1", "13911110000");
		rule.server.table("Customers").add(customer);
		DemandDetailActivity act = openDetail("11102", 0);
		menu(act, "添加业主");
		Intent search = next();
		assertEquals(YeZhuSearchActivity.class.getName(), search.getComponent().getClassName());
		// Delivers the search screen's result with request code 11 and the chosen customerid, as
		// the detail's onActivityResult receives it.
		shadowOf(act).receiveResult(search, 11, new Intent().putExtra("customerid", "11901"));
		assertEquals("添加业主成功", toast());
		JsonObject added = d.getAsJsonArray("Cuer").get(0).getAsJsonObject();
		assertEquals("11901", added.get("Id").getAsString());
		assertEquals("黄先生", added.getAsJsonObject("Name").get("V").getAsString());
	}

	/**
	 * Deserialized into SyViewCustomerVm; Id 11902 is the customer listed in the Cuer of both
	 * demands seeded below.
	 */
	static final String CUSTOMER = "{'Id':'11902','Na':'陈小姐'}";

	@Test
	public void demandsOfACustomerByCategory() {
		demand(rule, "11103", 6, "{'Pn':'拱北 两房','Cuer':[{'Id':'11902'}]}");
		demand(rule, "11104", 7, "{'Pn':'吉大 临街铺','Cuer':[{'Id':'11902'}]}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DemandOfBrokerActivity.class);
		intent.putExtra("SyViewCustomerVm", new com.google.gson.Gson().fromJson(CUSTOMER, com.dalbevex.api.bean.SyViewCustomerVm.class));
		intent.putExtra("Type", 4);
		DemandOfBrokerActivity act = Robolectric.buildActivity(DemandOfBrokerActivity.class, intent).setup().get();
		assertEquals("陈小姐的求购", ((TextView) act.findViewById(R.id.tv_title)).getText().toString());
		AdapterView<ListAdapter> lv = ((com.dalbevex.broker.ui.view.PtrlListContent) field(act, "mPtrlContent")).getListView();
		TestServer.await(() -> lv.getAdapter().getCount() == 1);
		// 求购的行没有图片
		assertEquals(View.GONE, lv.getAdapter().getView(0, null, lv).findViewById(R.id.iv_pic).getVisibility());

		act.findViewById(R.id.btn_demand_type).performClick();
		PopupWindow pw = field(act, "mPopupWindow");
		assertEquals(View.GONE, pw.getContentView().findViewById(R.id.tv_torent_house).getVisibility());
		pw.getContentView().findViewById(R.id.tv_tobuy_shop).performClick();
		TestServer.await(() -> lv.getAdapter().getCount() == 1 && textOf(lv.getAdapter().getView(0, null, lv)).contains("临街铺"));
		clickRow(lv, "临街铺");
		assertEquals(7, next().getIntExtra("DemandCategory", -1));
	}

	@Test
	public void favouriteFromDetailThenListFilterOpenAndRemove() {
		demand(rule, "11105", 4, "{'Pn':'吉大 商铺','Photos':[{'Id':'p1','Pic':'p1','Ty':1,'Sa':2}]}");
		DemandDetailActivity detail = openDetail("11105", 4);
		View star = field(field(detail, "mDetailView"), "ivFavor");
		star.performClick();
		assertEquals("关注成功!", toast());

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryOrFavorActivity.class).putExtra("type", 1);
		HistoryOrFavorActivity act = Robolectric.buildActivity(HistoryOrFavorActivity.class, intent).setup().get();
		AdapterView<ListAdapter> lv = ((com.dalbevex.broker.ui.view.PtrSlideListContent) field(act, "mPtrContent")).getListView();
		// 默认只列出售的收藏；等它取完再换成出租
		TestServer.await(() -> field(act, "apiCb") == null);
		// A null apiCb is taken as the end of the first fetch, so a count of 0 here is the
		// filtered result and not an unfinished load.
		assertEquals(0, lv.getAdapter().getCount());
		act.findViewById(R.id.btn_buxianxingzhi).performClick();
		PopupWindow pw = field(act, "mPopupWindow");
		ViewGroup rows = pw.getContentView().findViewById(R.id.ll_dialog_body_holder);
		rows.getChildAt(1).performClick();
		TestServer.await(() -> lv.getAdapter().getCount() == 1);
		clickRow(lv, "吉大 商铺");
		Intent open = next();
		assertEquals("11105", open.getStringExtra("DemandId"));
		assertEquals(4, open.getIntExtra("DemandCategory", -1));

		lv.getAdapter().getView(0, null, lv).findViewById(R.id.btn_delete).performClick();
		TestServer.await(() -> lv.getAdapter().getCount() == 0);
		// The deletion must reach the server; removing the row from the adapter alone is not
		// enough.
		assertEquals(0, rule.server.find("Demands", "Id", "11105").getAsJsonArray("Favorites").size());
	}

	@Test
	public void browsingHistoryListsViewedDemandsAndFiltersThem() {
		demand(rule, "11106", 0, "{'Pn':'海湾花园 8号','Ar':98,'Tp':130}");
		openDetail("11106", 0);
		demand(rule, "11107", 3, "{'Pn':'凤凰苑 2号','Ar':60}");
		openDetail("11107", 3);
		TestServer.await(() -> rule.server.table("DemandLogs").size() == 2);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryOrFavorActivity.class).putExtra("type", 0);
		HistoryOrFavorActivity act = Robolectric.buildActivity(HistoryOrFavorActivity.class, intent).setup().get();
		AdapterView<ListAdapter> lv = ((com.dalbevex.broker.ui.view.PtrSlideListContent) field(act, "mPtrContent")).getListView();
		TestServer.await(() -> lv.getAdapter().getCount() == 2);
		String row = textOf(lv.getAdapter().getView(1, null, lv));
		assertTrue(row, row.contains("出售住宅 海湾花园 8号") && row.contains("130万"));

		// 性质选出租，只剩出租的那一条
		act.findViewById(R.id.btn_buxianxingzhi).performClick();
		PopupWindow pw = field(act, "mPopupWindow");
		((ViewGroup) pw.getContentView().findViewById(R.id.ll_dialog_body_holder)).getChildAt(1).performClick();
		TestServer.await(() -> lv.getAdapter().getCount() == 1 && textOf(lv.getAdapter().getView(0, null, lv)).contains("凤凰苑 2号"));
	}

	@Test
	public void delegatedToBuyDemandIsShownAndImported() {
		TestServer.await(() -> com.dalbevex.broker.config.CityArea.getInstance().getCity("440400") != null);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeiTuoActivity.class).putExtra("mainid", "11001");
		WeiTuoActivity act = Robolectric.buildActivity(WeiTuoActivity.class, intent).setup().get();
		TextView areas = act.findViewById(R.id.tv_YiXiangQuYu);
		TestServer.await(() -> areas.getText().length() > 0);
		assertEquals("香洲区/拱北　香洲区/吉大　", areas.getText().toString());
		assertEquals("100至150万元", ((TextView) act.findViewById(R.id.tv_ZongJiaQuJian)).getText().toString());
		assertEquals(View.VISIBLE, act.findViewById(R.id.ll_WoShiShuLiang).getVisibility());

		act.findViewById(R.id.btn_daoru).performClick();
		// Importing opens registration as category 6, prefilled from the delegation; saving must
		// write the new demand's Id into the delegation's DemandId.
		Intent imp = next();
		assertEquals(6, imp.getIntExtra("DemandCategory", -1));
		KeYuanRegistActivity2 reg = Robolectric.buildActivity(KeYuanRegistActivity2.class, imp).setup().get();
		assertEquals("王先生", ((EditText) reg.findViewById(R.id.edt_customer_name)).getText().toString());
		assertEquals("150", ((EditText) reg.findViewById(R.id.edt_price_to)).getText().toString());
		reg.findViewById(R.id.btn_titlebar_right).performClick();
		TestServer.await(reg::isFinishing);
		JsonObject w = rule.server.find("Delegates", "Id", "11001");
		assertEquals(rule.server.find("Demands", "Dc", "6").get("Id"), w.get("DemandId"));
	}

	@Test
	public void delegationsDispatchedToMeAreAcceptedOrRefusedFromRelatedMe() {
		RelatedMeActivity act = Robolectric.buildActivity(RelatedMeActivity.class).setup().get();
		android.widget.ListView lv = HomeToolsTest.list(act);
		// The adapter count includes footer views, so footers are subtracted before comparing with
		// the two delegations.
		TestServer.await(() -> lv.getAdapter().getCount() - lv.getFooterViewsCount() == 2);
		// Keeping the current dialog lets the wait notice a new one, rather than passing on a
		// dialog that was already showing.
		android.app.Dialog before = ShadowDialog.getLatestDialog();
		clickRow(lv, "委托出售住宅 海湾花园");
		TestServer.await(() -> ShadowDialog.getLatestDialog() != before);
		android.app.Dialog accept = ShadowDialog.getLatestDialog();
		assertEquals("98平米", ((TextView) accept.findViewById(R.id.tv_Content3)).getText().toString());
		accept.findViewById(R.id.sy_dlg_positive).performClick();
		Intent open = next();
		assertEquals(WeiTuoActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("11002", open.getStringExtra("mainid"));
		clickRow(lv, "委托求购住宅 海湾花园");
		TestServer.await(() -> ShadowDialog.getLatestDialog() != accept);
		ShadowDialog.getLatestDialog().findViewById(R.id.sy_dlg_negative).performClick();
		TestServer.await(() -> rule.server.find("Delegates", "Id", "11001").has("Refused"));
		// 按委托状态筛选：已抢单未导入（第 1 项）是接受的，已拒绝（第 3 项）是拒绝的
		String[] shown = { "委托出售", "委托求购" };
		int[] item = { 1, 3 };
		for (int i = 0; i < 2; i++) {
			act.findViewById(R.id.btn_time).performClick();
			((ViewGroup) HomeToolsTest.popup().findViewById(R.id.ll_dialog_body_holder)).getChildAt(item[i]).performClick();
			String words = shown[i];
			TestServer.await(() -> lv.getAdapter().getCount() - lv.getFooterViewsCount() == 1
					&& textOf(lv.getAdapter().getView(0, null, lv)).contains(words));
		}

		// the accepted sale delegation imported as a house: the delegation records it
		WeiTuoActivity weiTuo = Robolectric.buildActivity(WeiTuoActivity.class, open).setup().get();
		TestServer.await(() -> field(weiTuo, "weiTuoDetail") != null);
		weiTuo.findViewById(R.id.btn_daoru).performClick();
		FangYuanRegistActivity3 reg = Robolectric.buildActivity(FangYuanRegistActivity3.class, next()).setup().get();
		HousesTest.pickEstate(reg);
		HousesTest.type(reg, R.id.edt_Road, "珠海大道");
		HousesTest.type(reg, R.id.edt_UnitNoOfHousing, "1");
		HousesTest.type(reg, R.id.edt_yangtai, "1");
		reg.findViewById(R.id.btn_titlebar_right).performClick();
		TestServer.await(reg::isFinishing);
		assertEquals(rule.server.find("Demands", "DelegateId", "11002").get("Id"), rule.server.find("Delegates", "Id", "11002").get("DemandId"));
	}

	@Test
	public void smartRecommendationsOfAToBuyDemand() {
		demand(rule, "11107", 6, "{'Pn':'海湾花园','Hid':'h1','Lp':100,'Up':150}");
		demand(rule, "11108", 0, "{'Pn':'海湾花园 1号','Hid':'h1','Tp':120}");
		demand(rule, "11109", 0, "{'Pn':'海湾花园 2号','Hid':'h1','Tp':200}");
		demand(rule, "11110", 0, "{'Pn':'金湾 3号','Hid':'h2','Tp':120}");
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		SmartRecommendActivity.showSmartRecommend(host, "11107", 6);
		SmartRecommendActivity act = Robolectric.buildActivity(SmartRecommendActivity.class, next()).setup().get();
		AdapterView<ListAdapter> lv = field(act, "mListView");
		TestServer.await(() -> lv.getAdapter().getCount() > 0);
		assertEquals(1, lv.getAdapter().getCount());
		clickRow(lv, "海湾花园 1号");
		Intent open = next();
		assertEquals("11108", open.getStringExtra("DemandId"));
		assertEquals(0, open.getIntExtra("DemandCategory", -1));
	}

	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void scanHouseQrCodeToRecommendCustomer() throws Exception {
		demand(rule, "11111", 0, "{'Pn':'海湾花园 9号'}");
		com.dalbevex.api.bean.SyUserInfo user = new com.dalbevex.api.bean.SyUserInfo();
		user.setName("陈小姐");
		user.setPhone("13912345678");
		com.dalbevex.broker.config.RecentData.getInstance().addRecentSyUserInfo(user);

		SaoMaKanFangActivity act = Robolectric.buildActivity(SaoMaKanFangActivity.class).setup().get();
		act.findViewById(R.id.edt_search).performClick();
		Intent search = next();
		SaoMaKanFangSearchActivity pick = Robolectric.buildActivity(SaoMaKanFangSearchActivity.class, search).setup().get();
		clickRow(field(pick, "mListView"), "陈小姐");
		assertTrue(pick.isFinishing());
		// The picker's result intent is handed back to the scan screen, which must fill the phone
		// field from it.
		shadowOf(act).receiveResult(search, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
		assertEquals("13912345678", ((TextView) act.findViewById(R.id.edt_search)).getText().toString());

		act.findViewById(R.id.btn_ok).performClick();
		Intent scan = next();
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		// 相机对着房源的二维码
		String qr = "{\"demandId\":\"11111\",\"demandCategory\":0,\"IfRealHourse\":false}";
		// Encodes the JSON the scanner should read back into a 200 by 200 matrix; set modules
		// become opaque black and the rest opaque white.
		com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter().encode(qr, com.google.zxing.BarcodeFormat.QR_CODE, 200, 200);
		android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(200, 200, android.graphics.Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 200; x++)
			for (int y = 0; y < 200; y++)
				bmp.setPixel(x, y, m.get(x, y) ? 0xff000000 : 0xffffffff);
		java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
			bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		// CameraManager is handed the PNG file, and CaptureActivity must decode it and finish with
		// the exact JSON as its "result" extra.
		com.dalbevex.broker.camera.CameraManager.setPicture(RuntimeEnvironment.getApplication(), file);
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
		TestServer.await(capture::isFinishing);
		Intent result = shadowOf(capture).getResultIntent();
		assertEquals(qr, result.getStringExtra("result"));

		shadowOf(act).receiveResult(scan, Activity.RESULT_OK, result);
		TestServer.await(() -> rule.server.table("ScanRecommends").size() == 1);
		JsonObject r = rule.server.table("ScanRecommends").get(0).getAsJsonObject();
		assertEquals("13912345678", r.get("Tel").getAsString());
		assertEquals("11111", r.get("DemandId").getAsString());
		TestServer.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
		assertTrue(textOf(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("推荐成功"));
	}

	@Test
	public void switchToTheRentOfTheSameHouseInPlace() {
		com.dalbevex.broker.config.CityArea.getInstance().setCurrentCity("珠海");
		TestServer.await(() -> com.dalbevex.broker.config.CityArea.getInstance().getCurrentCityArea() != null
				&& com.dalbevex.broker.config.CityAddressDict.getInstance().getCategoryAddressConfig("440400") != null);
		demand(rule, "11112", 0, "{'Pn':'海湾花园 6号','CustomerHouseId':'h6'}");
		demand(rule, "11113", 3, "{'Pn':'海湾花园 6号 出租','CustomerHouseId':'h6'}");
		DemandDetailActivity act = openDetail("11112", 0);
		menu(act, "查看出租");
		TextView title = act.findViewById(R.id.tv_title);
		TestServer.await(() -> "海湾花园 6号 出租".equals(title.getText().toString()));
	}
}
