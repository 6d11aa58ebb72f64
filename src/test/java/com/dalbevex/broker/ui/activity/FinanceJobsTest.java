/*
 * Runs the finance screens under Robolectric against the TestServer rule: the finance tab, the
 * multi-step questionnaire TianXieWenJuanActivity, applicant entry, order lists, order detail and
 * the permit screens. Tests seed or read the FinanceOrders, FinanceFiles and Permits tables; they
 * expect FinanceOrders to start with two rows, so a newly saved order sits at index 2. The helpers
 * build activities from intents (open, started), run a for-result child and hand its result back
 * (returnResult), pick popup rows by text (pick) and find ListViews breadth-first (findList,
 * lists). Asynchronous replies are awaited with TestServer.await before anything is asserted.
 */
package com.dalbevex.broker.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.ui.fragment.JinRongFragment;
import com.dalbevex.broker.util.Crypto;
import com.shengyiyun.broker.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.TestServer;

/** The finance jobs through their screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FinanceJobsTest {

	/**
	 * Owns the server tables each test seeds and inspects.
	 */
	@Rule
	public TestServer rule = new TestServer();

	@Before
	public void login() {
		// Clearing the broker before logging in makes isLogined reflect this login, not an earlier
		// test's.
		BrokerApplication.currBroker = null;
		BrokerApplication.login("1005", "13800000001", Crypto.getMD5("123456"), false);
		TestServer.await(BrokerApplication::isLogined);
	}

	/**
	 * setup() takes the activity through create, start and resume before it is returned.
	 */
	static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The screen that from started, built from its intent. */
	static <T extends Activity> T started(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent it returns, so each call moves on to the next
		// started screen; the target class is asserted before the screen is built.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return open(type, intent);
	}

	@Test
	public void financeTabShowsTilesAndExpectedEarnings() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		JinRongFragment tab = new JinRongFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		TextView profit = (TextView) tab.getView().findViewById(R.id.tv_profit);
		TestServer.await(() -> profit.getText().toString().equals("2400.0"));
		GridView grid = (GridView) tab.getView().findViewById(R.id.gv_finance);
		assertEquals(14, grid.getAdapter().getCount());
		grid.performItemClick(null, 1, 0);
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(TianXieWenJuanActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(13, intent.getIntExtra("FinanceType", 0));
	}

	/**
	 * Validation failures show up as dialogs, so tests compare their title text.
	 */
	static String dialogTitle() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.sy_dlg_title)).getText().toString();
	}

	/**
	 * Type and FinanceType are the two extras the questionnaire reads when it starts a new
	 * application.
	 */
	static Intent questionnaire(boolean type, int financeType) {
		Intent intent = new Intent();
		intent.putExtra("Type", type);
		intent.putExtra("FinanceType", financeType);
		return intent;
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A new 转按揭担保 (product 4) questionnaire walked to its basic-info step, checking each step. */
	static TianXieWenJuanActivity toBasicInfo() {
		TianXieWenJuanActivity a = open(TianXieWenJuanActivity.class, questionnaire(false, 4));
		TestServer.await(() -> text(a, R.id.tv_duijieren).equals("王对接"));
		click(a, R.id.tv_next);
		assertEquals("请选择类型", dialogTitle());
		click(a, R.id.rd1);
		click(a, R.id.tv_next);
		GridView banks = (GridView) a.findViewById(R.id.lv_bank);
		// The bank grid fills asynchronously; 4 banks are expected.
		TestServer.await(() -> banks.getAdapter() != null && banks.getAdapter().getCount() == 4);
		type(a, R.id.edt_shijijiage, "120");
		click(a, R.id.tv_next);
		assertEquals("请至少选择一家银行或含公积金组合贷手续，或者您也可以选择跳过此步", dialogTitle());
		((CheckBox) banks.getAdapter().getView(0, null, banks).findViewById(R.id.Cb_Bank)).performClick();
		ListView chosen = (ListView) a.findViewById(R.id.lv_ShowbankAD);
		assertEquals(1, chosen.getAdapter().getCount());
		// Clicking the chosen bank opens a popup; it is dismissed so that the next step's dialogs
		// are the latest ones.
		chosen.performItemClick(null, 0, 0);
		android.widget.PopupWindow ad = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(ad.isShowing());
		assertNotNull(ad.getContentView().findViewById(R.id.ic_add));
		ad.dismiss();
		click(a, R.id.tv_next);
		assertEquals("第3步 /共4步", text(a, R.id.tv_indicator));
		type(a, R.id.edt_DanBaoJinE, "50");
		assertEquals("5000.00元", text(a, R.id.tv_LiXiResult));
		click(a, R.id.tv_next);
		// Two Next clicks: the second is refused until a sub-service is chosen.
		click(a, R.id.tv_next);
		assertEquals("请选择类型", dialogTitle());
		click(a, R.id.rb_subfinace1);
		click(a, R.id.tv_next);
		assertEquals(View.VISIBLE, a.findViewById(R.id.tianxieziliaoView).getVisibility());
		return a;
	}

	@Test
	public void editASellerSavedWithoutSex() {
		com.dalbevex.broker.bean.FmFinanceBuyerOrSeller seller = new com.dalbevex.broker.bean.FmFinanceBuyerOrSeller();
		seller.setApplicantName("周卖方");
		seller.setApplicantPhone("13700000004");
		seller.setMarriageType(2);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		TianXieZiLiaoActivity.Edit(host, TianXieZiLiaoActivity.Add_seller, 0, seller, 4);
		TianXieZiLiaoActivity z = started(host, TianXieZiLiaoActivity.class);
		click(z, R.id.btn_submit);
		assertTrue(z.isFinishing());
	}

	@Test
	public void fillApplicationChecksBanksFeeAndAmountCap() {
		TianXieWenJuanActivity a = toBasicInfo();
		type(a, R.id.edt_FangmenJinE, "1000000000");
		assertEquals("", text(a, R.id.edt_FangmenJinE));
		assertEquals("温馨提示", dialogTitle());
		type(a, R.id.edt_FangmenJinE, "12.345");
		assertEquals("12.34", text(a, R.id.edt_FangmenJinE));
	}

	@Test
	public void switchingOrSkippingProductDropsTheOldChoice() {
		TianXieWenJuanActivity a = open(TianXieWenJuanActivity.class, questionnaire(false, 4));
		click(a, R.id.rd1);
		click(a, R.id.tv_next);
		click(a, R.id.checkBox1);
		click(a, R.id.tv_next);
		type(a, R.id.edt_DanBaoJinE, "50");
		assertEquals(5000.0, a.LiXI, 0.001);
		click(a, R.id.rb_finace10);
		assertEquals(0.0, a.LiXI, 0.001);
		click(a, R.id.tv_tiaoguo);
		assertEquals(0, a.FCommitTask.getDemandData().getBt());
		assertTrue(!((android.widget.RadioButton) a.findViewById(R.id.rb_finace10)).isChecked());
	}

	/** The picker popup's row with this text. */
	static void pick(String text) {
		android.widget.PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		android.widget.LinearLayout body = (android.widget.LinearLayout) popup.getContentView().findViewById(R.id.ll_dialog_body_holder);
		for (int i = 0; i < body.getChildCount(); i++)
			if (((TextView) body.getChildAt(i)).getText().toString().equals(text)) {
				body.getChildAt(i).performClick();
				return;
			}
		throw new AssertionError("no row " + text);
	}

	/** Runs the screen that from started for a result, then hands its result back to from. */
	static void returnResult(Activity from, java.util.function.Consumer<Activity> work) {
		org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		Class<? extends Activity> type;
		try {
			type = Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		Activity to = open(type, started.intent);
		work.accept(to);
		shadowOf(from).receiveResult(started.intent, shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
	}

	@Test
	public void addBuyerPickDockingPersonUploadAndSubmit() throws Exception {
		TianXieWenJuanActivity a = toBasicInfo();
		click(a, R.id.ll_addBuyer);
		returnResult(a, z -> {
			click(z, R.id.btn_submit);
			assertEquals("请选择婚姻状况", dialogTitle());
			click(z, R.id.ll_hunyin);
			pick("未婚");
			type(z, R.id.edt_applicant, "陈买方");
			type(z, R.id.edt_phone, "123");
			click(z, R.id.btn_submit);
			assertEquals("请输入买方的正确电话号码", dialogTitle());
			type(z, R.id.edt_phone, "13700000001");
			click(z, R.id.btn_submit);
		});
		ListView buyers = (ListView) a.findViewById(R.id.lv_buyer);
		assertEquals(1, buyers.getAdapter().getCount());
		buyers.getAdapter().getView(0, null, buyers).findViewById(R.id.tv_edit).performClick();
		returnResult(a, z -> {
			assertEquals("陈买方", text(z, R.id.edt_applicant));
			type(z, R.id.edt_phone, "13700000009");
			click(z, R.id.btn_submit);
		});
		assertEquals(1, buyers.getAdapter().getCount());
		// Editing replaces the single buyer row rather than adding a second one.
		assertEquals("13700000009", ((com.dalbevex.broker.ui.adapter.BSGadapter) buyers.getAdapter()).getMdatas().get(0).getApplicantPhone());
		click(a, R.id.ll_addDanbaoren);
		returnResult(a, z -> {
			click(z, R.id.btn_submit);
			type(z, R.id.edt_applicant, "吴担保");
			type(z, R.id.edt_phone, "13700000003");
			click(z, R.id.btn_submit);
		});
		assertEquals(1, ((ListView) a.findViewById(R.id.lv_DanBaoRen)).getAdapter().getCount());
		click(a, R.id.tv_duijieren);
		returnResult(a, d -> {
			ListView people = findList(d);
			TestServer.await(() -> people.getAdapter().getCount() == 3);
			people.performItemClick(null, 1, 0);
		});
		assertEquals("赵晓敏", text(a, R.id.tv_duijieren));
		type(a, R.id.Edt_TradingAddress, "香洲区示例路9号");
		click(a, R.id.tv_next);
		TestServer.await(() -> ((android.widget.LinearLayout) a.findViewById(R.id.ll_PhotoHolder)).getChildCount() > 0);
		// order is the live table row, so the later wait can see its Status change to 100 after
		// submit.
		com.google.gson.JsonObject order = rule.server.table("FinanceOrders").get(2).getAsJsonObject();
		assertEquals(0, order.get("Status").getAsInt());
		assertEquals("15002", order.get("EmployeeId").getAsString());
		assertEquals("陈买方", order.getAsJsonArray("Buyers").get(0).getAsJsonObject().get("ApplicantName").getAsString());
		assertEquals("吴担保", order.getAsJsonArray("Guarantees").get(0).getAsJsonObject().get("Name").getAsString());
		assertEquals(3, order.getAsJsonArray("Bc").get(0).getAsInt());

		java.io.File photo = java.io.File.createTempFile("card", ".jpg");
		java.nio.file.Files.write(photo.toPath(), new byte[] { 1, 2, 3 });
		java.util.ArrayList<java.io.File> files = new java.util.ArrayList<java.io.File>();
		files.add(photo);
		Intent picked = new Intent();
		picked.putExtra(ImageAddActivity.RESULT_SELECTED_IMAGES, files);
		picked.putExtra(ImageAddActivity.EXTRA_CODE, 1);
		a.onActivityResult(com.dalbevex.broker.ui.view.HousePhotoOperationView.REQUEST_CODE_SELECTED_HOUSE_PHOTO, Activity.RESULT_OK, picked);
		TestServer.await(() -> rule.server.table("FinanceFiles").size() == 1);
		// Uploading must leave the picked local file in place.
		assertTrue(photo.exists());
		// 两张还在上传时又拍了一张：三张都要传上去
		java.util.ArrayList<java.io.File> two = new java.util.ArrayList<java.io.File>();
		two.add(java.io.File.createTempFile("card", ".jpg"));
		two.add(java.io.File.createTempFile("card", ".jpg"));
		picked.putExtra(ImageAddActivity.RESULT_SELECTED_IMAGES, two);
		a.onActivityResult(com.dalbevex.broker.ui.view.HousePhotoOperationView.REQUEST_CODE_SELECTED_HOUSE_PHOTO, Activity.RESULT_OK, picked);
		a.onTakePhoto(1, true, null);
		a.onActivityResult(com.dalbevex.broker.ui.view.HousePhotoOperationView.REQUEST_CODE_TAKE_PHOTO, Activity.RESULT_OK,
				new Intent().setData(android.net.Uri.fromFile(java.io.File.createTempFile("shot", ".jpg"))));
		// One earlier upload plus two picked files and one photo taken while those were uploading
		// gives 4 FinanceFiles rows.
		TestServer.await(() -> rule.server.table("FinanceFiles").size() == 4);

		click(a, R.id.tv_next);
		ShadowDialog.getLatestDialog().findViewById(R.id.sy_dlg_positive).performClick();
		TestServer.await(() -> order.get("Status").getAsInt() == 100);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(FinanceOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
	}

	/**
	 * Searches breadth-first from the decor view and returns the first ListView found; if there is
	 * none, an AssertionError is thrown.
	 */
	static ListView findList(Activity a) {
		java.util.ArrayDeque<View> views = new java.util.ArrayDeque<View>();
		views.add(a.getWindow().getDecorView());
		while (!views.isEmpty()) {
			View v = views.poll();
			if (v instanceof ListView)
				return (ListView) v;
			if (v instanceof android.view.ViewGroup)
				for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
					views.add(((android.view.ViewGroup) v).getChildAt(i));
		}
		throw new AssertionError("no list");
	}

	@Test
	public void mortgageApplicationNeedsAnApplicant() {
		TianXieWenJuanActivity a = open(TianXieWenJuanActivity.class, questionnaire(true, 0));
		assertEquals("抵押借款", a.mTvTitle.getText().toString());
		click(a, R.id.tv_next);
		assertEquals("请选择类型", dialogTitle());
		click(a, R.id.rd_diyasongjian);
		type(a, R.id.edt_FangmenJieKuan, "10");
		type(a, R.id.edt_MonthNum2, "6");
		assertEquals("7500.00元", text(a, R.id.tv_LiXiResult2));
		click(a, R.id.tv_next);
		click(a, R.id.tv_next);
		assertEquals("请至少填写一位申请人", dialogTitle());
		click(a, R.id.ll_addBuyer);
		returnResult(a, z -> {
			click(z, R.id.ll_hunyin);
			pick("未婚");
			type(z, R.id.edt_applicant, "孙客户");
			type(z, R.id.edt_phone, "13700000002");
			click(z, R.id.btn_submit);
		});
		click(a, R.id.tv_next);
		TestServer.await(() -> rule.server.table("FinanceOrders").size() == 3);
		com.google.gson.JsonObject order = rule.server.table("FinanceOrders").get(2).getAsJsonObject();
		assertEquals(2, order.get("Pt").getAsInt());
		assertEquals(10, order.get("Bt").getAsInt());
		assertEquals("7500.0", order.get("Interest").getAsString());
	}

	@Test
	public void creditLoanIsItsOwnProduct() {
		TianXieWenJuanActivity a = open(TianXieWenJuanActivity.class, questionnaire(true, 30));
		assertEquals("信用贷业务", a.mTvTitle.getText().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_XinYongJieKuan).getVisibility());
	}

	@Test
	public void saveDraftThenReopenIt() {
		TianXieWenJuanActivity a = open(TianXieWenJuanActivity.class, questionnaire(false, 4));
		a.mBtnRight.performClick();
		assertEquals("没有做出选择，不能保存空草稿", dialogTitle());
		click(a, R.id.rd2);
		a.mBtnRight.performClick();
		assertTrue(a.isFinishing());
		TestServer.await(() -> rule.server.table("FinanceOrders").size() == 3);
		String id = rule.server.table("FinanceOrders").get(2).getAsJsonObject().get("Id").getAsString();

		Intent intent = new Intent();
		intent.putExtra("FinanceId", id);
		intent.putExtra("isDroft", true);
		intent.putExtra("Action", 1);
		TianXieWenJuanActivity again = open(TianXieWenJuanActivity.class, intent);
		TestServer.await(() -> ((android.widget.RadioButton) again.findViewById(R.id.rd2)).isChecked());
		assertEquals(4, again.FCommitTask.getDemandData().getBt());
	}

	/**
	 * Collects every ListView under root in breadth-first order, so index 0 is the shallowest one.
	 */
	static java.util.List<ListView> lists(View root) {
		java.util.List<ListView> found = new java.util.ArrayList<ListView>();
		java.util.ArrayDeque<View> views = new java.util.ArrayDeque<View>();
		views.add(root);
		while (!views.isEmpty()) {
			View v = views.poll();
			if (v instanceof ListView)
				found.add((ListView) v);
			if (v instanceof android.view.ViewGroup)
				for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
					views.add(((android.view.ViewGroup) v).getChildAt(i));
		}
		return found;
	}

	/** The order list of the pager's page at position. */
	static ListView page(FinanceOrderActivity a, int position) {
		android.support.v4.app.Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
		return lists(f.getView()).get(0);
	}

	@Test
	public void orderListsByTabDraftsAndRefresh() {
		FinanceOrderActivity a = open(FinanceOrderActivity.class, new Intent());
		click(a, R.id.btn_finance_finish);
		assertEquals(1, ((android.support.v4.view.ViewPager) a.findViewById(R.id.pager)).getCurrentItem());
		TestServer.await(() -> page(a, 1).getAdapter().getCount() == 1);
		View done = page(a, 1).getAdapter().getView(0, null, page(a, 1));
		assertTrue(((TextView) done.findViewById(R.id.tv_shenqingbianhao)).getText().toString().contains("JR201612010001"));
		// 对接人一行是他的部门，一行是他本人
		assertEquals("金融业务部", ((TextView) done.findViewById(R.id.tv_DuiJieRen)).getText().toString());
		assertEquals("王对接", ((TextView) done.findViewById(R.id.tv_ManagePersion)).getText().toString());
		a.mBtnRight.performClick();
		pick("最近一周");
		TestServer.await(() -> page(a, 1).getAdapter().getCount() == 0);
		a.mBtnRight.performClick();
		pick("全部时间");
		TestServer.await(() -> page(a, 1).getAdapter().getCount() == 1);
		a.mBtnRight.performClick();
		pick("垫资(临时资金周转)");
		TestServer.await(() -> page(a, 1).getAdapter().getCount() == 0);
		a.mBtnRight.performClick();
		pick("全部类型");
		click(a, R.id.btn_finance_cancel);
		TestServer.await(() -> page(a, 2).getAdapter().getCount() == 1);
		page(a, 2).performItemClick(null, 0, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(FinanceOrderDetailActivity.class.getName(), detail.getComponent().getClassName());

		click(a, R.id.btn_finance_un);
		TestServer.await(() -> page(a, 0).getAdapter() != null);
		// Copies an existing row with a new Id and status 100; the broadcast below must make the
		// pending page fetch again and pick it up.
		com.google.gson.JsonObject submitted = rule.server.table("FinanceOrders").get(0).getAsJsonObject().deepCopy();
		submitted.addProperty("Id", "15409");
		submitted.addProperty("Status", 100);
		rule.server.table("FinanceOrders").add(submitted);
		com.dalbevex.broker.broadcast.BrokerBroadcast.broadcastEditFinanceOrderSUCCESS();
		TestServer.await(() -> page(a, 0).getAdapter().getCount() == 1);

		com.google.gson.JsonObject draft = submitted.deepCopy();
		draft.addProperty("Id", "15410");
		draft.addProperty("Status", 0);
		rule.server.table("FinanceOrders").add(draft);
		((android.widget.RadioButton) a.findViewById(R.id.btn_sub_order)).performClick();
		// The draft list is taken as the first ListView in the window, which relies on the view
		// order after switching sub-tabs.
		ListView drafts = lists(a.getWindow().getDecorView()).get(0);
		TestServer.await(() -> drafts.getAdapter().getCount() == 1);
	}

	@Test
	public void afterSavingADraftTheOrdersOpenOnTheDrafts() {
		com.google.gson.JsonObject draft = rule.server.table("FinanceOrders").get(0).getAsJsonObject().deepCopy();
		draft.addProperty("Id", "15410");
		draft.addProperty("Status", 0);
		rule.server.table("FinanceOrders").add(draft);
		FinanceOrderActivity a = open(FinanceOrderActivity.class, new Intent().putExtra("IsSaveDroft", true));
		ListView drafts = lists(a.getWindow().getDecorView()).get(0);
		TestServer.await(() -> drafts.getAdapter().getCount() == 1);
		assertTrue(drafts.isShown());
		assertTrue(!a.findViewById(R.id.pager).isShown());
	}

	/** A submitted order of product 4 with sub-service 4, stored on the server. */
	com.google.gson.JsonObject submittedOrder() {
		com.google.gson.JsonObject o = rule.server.table("FinanceOrders").get(0).getAsJsonObject().deepCopy();
		o.addProperty("Id", "15409");
		o.addProperty("OrderNo", "JR201612090009");
		o.addProperty("Status", 100);
		o.addProperty("Bt", 4);
		o.addProperty("St", 4);
		o.addProperty("Gm", "50");
		o.add("Lm", null);
		o.addProperty("Month", 0);
		o.addProperty("Ir", 0);
		rule.server.table("FinanceOrders").add(o);
		return o;
	}

	/**
	 * Only id and status travel in the OrderDetail entity; the status can be stale, and the
	 * follow-up test depends on that.
	 */
	static Intent detailOf(String id, int status) {
		com.dalbevex.broker.bean.FinanceOrderList.FinanceOrderEntity e = new com.dalbevex.broker.bean.FinanceOrderList.FinanceOrderEntity();
		e.setId(id);
		e.setStatus(status);
		Intent intent = new Intent();
		intent.putExtra("OrderDetail", e);
		return intent;
	}

	/**
	 * Flattens each ll_rows child into "name=value;", for example "定金用途=支付首期;", so tests can look
	 * for one row with contains.
	 */
	static String rows(View root) {
		StringBuilder b = new StringBuilder();
		android.widget.LinearLayout rows = (android.widget.LinearLayout) root.findViewById(R.id.ll_rows);
		for (int i = 0; i < rows.getChildCount(); i++)
			b.append(((TextView) rows.getChildAt(i).findViewById(R.id.tv_name)).getText()).append('=')
					.append(((TextView) rows.getChildAt(i).findViewById(R.id.tv_value)).getText()).append(';');
		return b.toString();
	}

	@Test
	public void orderDetailProgressMembersFilesAndEarnings() {
		submittedOrder();
		com.google.gson.JsonObject file = new com.google.gson.JsonObject();
		file.addProperty("Id", "15601");
		file.addProperty("Rid", "15409");
		file.addProperty("Ty", 1);
		file.addProperty("Fl", "15601");
		file.addProperty("Fn", "card.jpg");
		file.addProperty("Or", 0);
		rule.server.table("FinanceFiles").add(file);
		FinanceOrderDetailActivity a = open(FinanceOrderDetailActivity.class, detailOf("15409", 100));
		android.support.v4.app.Fragment wenjuan = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
		TestServer.await(() -> rows(wenjuan.getView()).contains("订单进度=订单调查中;"));
		assertTrue(rows(wenjuan.getView()).contains("业务类型=转按揭担保;子服务=卖方有贷款未还清，买方需贷款,双方在同银行;"));
		click(a, R.id.btn_members);
		TestServer.await(() -> {
			android.support.v4.app.Fragment m = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1");
			return m != null && m.getView() != null && lists(m.getView()).get(0).getAdapter().getCount() == 3;
		});
		click(a, R.id.btn_orderFile);
		android.widget.LinearLayout files = (android.widget.LinearLayout) a.findViewById(R.id.ll_uploadfile);
		TestServer.await(() -> files.getChildCount() > 0);

		a.mBtnRight.performClick();
		pick("修改");
		Intent modify = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("15409", modify.getStringExtra("FinanceId"));

		ShouYiMingXiActivity.show(a);
		ShouYiMingXiActivity earnings = started(a, ShouYiMingXiActivity.class);
		TestServer.await(() -> rows(earnings.getWindow().getDecorView()).contains("预计收益合计=4800.00元;"));
	}

	@Test
	public void financeFollowShowsInTheOrdersFollowTab() {
		submittedOrder();
		// 列表里的状态旧了：跟进列表带回订单现在的状态
		FinanceOrderDetailActivity a = open(FinanceOrderDetailActivity.class, detailOf("15409", 0));
		a.mBtnRight.performClick();
		pick("写跟进");
		FaGuangBoActivity write = started(a, FaGuangBoActivity.class);
		type(write, R.id.edt_guangbo_content, "已约银行面签");
		write.mBtnRight.performClick();
		TestServer.await(write::isFinishing);
		click(a, R.id.btn_my_guangbo);
		ListView follows = DemandJobsTest.field(a, "mListView");
		TestServer.await(() -> follows.getAdapter().getCount() == 1);
		View row = follows.getAdapter().getView(0, null, follows);
		assertEquals("已约银行面签", ((TextView) row.findViewById(R.id.tv_gengjin_content)).getText().toString());
		assertEquals(100, (int) DemandJobsTest.field(a, "sta"));
	}

	@Test
	public void depositPurposeOpensReadOnly() {
		submittedOrder().addProperty("DepositPurpose", "支付首期");
		FinanceOrderDetailActivity a = open(FinanceOrderDetailActivity.class, detailOf("15409", 100));
		View wenjuan = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0").getView();
		TestServer.await(() -> rows(wenjuan).contains("定金用途=支付首期;"));
		android.widget.LinearLayout rows = (android.widget.LinearLayout) wenjuan.findViewById(R.id.ll_rows);
		for (int i = 0; i < rows.getChildCount(); i++)
			if (((TextView) rows.getChildAt(i).findViewById(R.id.tv_name)).getText().toString().equals("定金用途"))
				rows.getChildAt(i).performClick();
		Intent look = shadowOf(a).getNextStartedActivity();
		assertEquals(AddContentActivity.class.getName(), look.getComponent().getClassName());
		assertEquals(0, look.getIntExtra("type", -1));
		assertEquals("支付首期", look.getStringExtra("content"));
		assertTrue(look.getBooleanExtra("ISlook", false));
	}

	@Test
	public void modifyKeepsTheSavedProductAndSubService() {
		submittedOrder();
		TianXieWenJuanActivity a = modifySubmittedOrder();
		assertEquals(4, a.FCommitTask.getDemandData().getBt());
		assertEquals(4, a.FCommitTask.getDemandData().getSt());
		assertEquals("2400.00元", text(a, R.id.tv_LiXiResult));
		click(a, R.id.rd2);
		click(a, R.id.rd_txzl);
		assertEquals("您已修改问卷内容，会影响到基础资料、\n附件上传填写，不允许直接切换", toast());
		assertTrue(((android.widget.RadioButton) a.findViewById(R.id.rd_txwj)).isChecked());
		click(a, R.id.rd1);
		click(a, R.id.rd_txzl);
		assertEquals(View.VISIBLE, a.findViewById(R.id.tianxieziliaoView).getVisibility());
	}

	/**
	 * IsCanChangeService and Action 1 open the saved order for modification; rd1 being checked
	 * shows the order has loaded.
	 */
	static TianXieWenJuanActivity modifySubmittedOrder() {
		Intent intent = new Intent();
		intent.putExtra("FinanceId", "15409");
		intent.putExtra("isDroft", false);
		intent.putExtra("IsCanChangeService", true);
		intent.putExtra("Action", 1);
		TianXieWenJuanActivity a = open(TianXieWenJuanActivity.class, intent);
		TestServer.await(() -> ((android.widget.RadioButton) a.findViewById(R.id.rd1)).isChecked());
		return a;
	}

	@Test
	public void modifyBackFromDetailsThenABlockedSwitchStaysOnTheQuestionnaire() {
		submittedOrder();
		TianXieWenJuanActivity a = modifySubmittedOrder();
		for (int i = 0; i < 4; i++)
			click(a, R.id.tv_next);
		assertEquals(View.VISIBLE, a.findViewById(R.id.tianxieziliaoView).getVisibility());
		a.mBtnLeft.performClick();
		click(a, R.id.rd2);
		click(a, R.id.rd_txzl);
		assertEquals("您已修改问卷内容，会影响到基础资料、\n附件上传填写，不允许直接切换", toast());
		assertTrue(((android.widget.RadioButton) a.findViewById(R.id.rd_txwj)).isChecked());
	}

	@Test
	public void modifySkippingTheProductDropsTheGuarantors() {
		submittedOrder();
		TianXieWenJuanActivity a = modifySubmittedOrder();
		click(a, R.id.tv_next);
		click(a, R.id.tv_next);
		click(a, R.id.tv_tiaoguo);
		assertEquals(View.VISIBLE, a.findViewById(R.id.tianxieziliaoView).getVisibility());
		assertEquals(2, a.FCommitTask.getDemandData().getAg());
		assertEquals(View.GONE, a.findViewById(R.id.ll_danbaoren).getVisibility());
	}

	/**
	 * Unlike the other toast helper, this does not wait, so it only fits toasts shown during the
	 * click that comes before it.
	 */
	static String toast() {
		return ((TextView) org.robolectric.shadows.ShadowToast.getLatestToast().getView()).getText().toString();
	}

	@Test
	public void permitListApplyAndEdit() throws Exception {
		BanZhengActivity list = open(BanZhengActivity.class, new Intent());
		ListView rows = lists(list.getWindow().getDecorView()).get(0);
		TestServer.await(() -> rows.getAdapter().getCount() == 1);
		((android.widget.RadioButton) list.findViewById(R.id.btn_my_finish)).performClick();
		TestServer.await(() -> rows.getAdapter().getCount() == 1
				&& ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_status)).getText().toString().equals("已完成"));

		list.mBtnRight.performClick();
		BanZhengApplyActivity apply = started(list, BanZhengApplyActivity.class);
		type(apply, R.id.edt_PN, "BZ1509");
		type(apply, R.id.edt_PAdd, "香洲区示例路5号");
		type(apply, R.id.edt_PUN, "林业主");
		type(apply, R.id.edt_Phone, "13600000159");
		click(apply, R.id.edt_duijieren);
		returnResult(apply, search -> {
			type(search, R.id.edt_search, "钱");
			ListView found = lists(search.getWindow().getDecorView()).get(0);
			TestServer.await(() -> found.getAdapter().getCount() == 2);
			found.performItemClick(null, 1, 0);
		});
		assertEquals("钱办证", text(apply, R.id.edt_duijieren));
		java.io.File photo = java.io.File.createTempFile("deed", ".jpg");
		java.nio.file.Files.write(photo.toPath(), new byte[] { 1, 2, 3 });
		java.util.ArrayList<java.io.File> files = new java.util.ArrayList<java.io.File>();
		files.add(photo);
		Intent picked = new Intent();
		picked.putExtra(ImageAddActivity.RESULT_SELECTED_IMAGES, files);
		apply.onActivityResult(BanZhengApplyActivity.REQUEST_CODE_SELECTED_HOUSE_PHOTO, Activity.RESULT_OK, picked);
		apply.mBtnRight.performClick();
		TestServer.await(apply::isFinishing);
		// live row, so the later edit is seen through the same object.
		com.google.gson.JsonObject permit = rule.server.table("Permits").get(3).getAsJsonObject();
		assertEquals("BZ1509", permit.get("PNo").getAsString());
		assertEquals("钱办证", permit.get("FmN").getAsString());
		assertEquals(1, permit.getAsJsonArray("Pic").size());
		assertTrue(photo.exists());
		assertEquals("办证申请成功", toast());
		((android.widget.RadioButton) list.findViewById(R.id.btn_my_un)).performClick();
		TestServer.await(() -> rows.getAdapter().getCount() == 2);

		rows.getAdapter().getView(1, null, rows).findViewById(R.id.tv_edit).performClick();
		BanZhengDetailActivity detail = started(list, BanZhengDetailActivity.class);
		assertTrue(rows(detail.getWindow().getDecorView()).contains("申请单编号=BZ1509;"));
		detail.mBtnRight.performClick();
		BanZhengApplyActivity edit = Robolectric.buildActivity(BanZhengApplyActivity.class,
				shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
		assertEquals("BZ1509", text(edit, R.id.edt_PN));
		type(edit, R.id.edt_PAdd, "香洲区示例路6号");
		edit.mBtnRight.performClick();
		TestServer.await(edit::isFinishing);
		assertEquals("香洲区示例路6号", permit.get("PAdd").getAsString());
		assertEquals(1, permit.getAsJsonArray("Pic").size());
	}

	@Test
	public void permitPhotoTakenWhileTheScreenWasRebuilt() throws Exception {
		// 没有SD卡：相机只回一张小图
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_REMOVED);
		org.robolectric.android.controller.ActivityController<BanZhengApplyActivity> c = Robolectric.buildActivity(BanZhengApplyActivity.class).setup();
		((GridView) c.get().findViewById(R.id.gv_pics)).performItemClick(null, 0, 0);
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_take_photo).performClick();
		c.recreate();
		java.io.File shot = java.io.File.createTempFile("shot", ".jpg");
		c.get().onActivityResult(BanZhengApplyActivity.REQUEST_CODE_TAKE_PHOTO, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(shot)));
		assertEquals(2, ((GridView) c.get().findViewById(R.id.gv_pics)).getAdapter().getCount());
	}

	@Test
	public void readThePlatformAgreement() {
		FangmengXieyiActivity a = open(FangmengXieyiActivity.class, new Intent());
		ListView list = (ListView) a.findViewById(R.id.lv_fangmengxieyi);
		String[] titles = a.getResources().getStringArray(R.array.fangmengxieyi_subtitle);
		assertEquals(titles.length, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(titles[0], ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(a.getResources().getStringArray(R.array.fangmengxieyi_content)[0],
				((TextView) row.findViewById(R.id.tv_content)).getText().toString());
	}

	@Test
	public void localDraftReopensWithItsChoices() throws Exception {
		com.dalbevex.broker.task.FinanceCommitTask task = new com.dalbevex.broker.task.FinanceCommitTask();
		task.setRegist(true);
		task.getDemandData().setCt(3);
		task.getDemandData().setBt(4);
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		new java.io.ObjectOutputStream(bytes).writeObject(task);
		Object saved = new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray())).readObject();
		Intent intent = new Intent();
		intent.putExtra("Action", 2);
		intent.putExtra("Task", (java.io.Serializable) saved);
		TianXieWenJuanActivity a = open(TianXieWenJuanActivity.class, intent);
		assertTrue(((android.widget.RadioButton) a.findViewById(R.id.rd3)).isChecked());
		assertTrue(((android.widget.RadioButton) a.findViewById(R.id.rb_finace4)).isChecked());
		click(a, R.id.ll_addBuyer);
		assertEquals(TianXieZiLiaoActivity.class.getName(), shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}
}
