/*
 * Exercises the customer, customer-pool, follow-up, trace and wash screens under Robolectric
 * against a TestServer whose JSON tables the tests seed and later read back. Each test opens an
 * activity with open(), waits with TestServer.await for its asynchronous loads, and takes the
 * intent a click launched from next() to open the following screen. Results travel back through
 * receiveResult or onActivityResult. Assertions cover both the rendered rows and the rows the UI
 * wrote to the server, such as bumped versions, new follow-ups and replies that point at the
 * review they answer.
 */
package com.dalbevex.broker.ui.activity;

import static com.dalbevex.broker.ui.activity.BroadcastJobsTest.DEMAND;
import static com.dalbevex.broker.ui.activity.BroadcastJobsTest.LI;
import static com.dalbevex.broker.ui.activity.BroadcastJobsTest.ZHANG;
import static com.dalbevex.broker.ui.activity.BroadcastJobsTest.list;
import static standin.TestServer.next;
import static com.dalbevex.broker.ui.activity.BroadcastJobsTest.only;
import static com.dalbevex.broker.ui.activity.BroadcastJobsTest.open;
import static com.dalbevex.broker.ui.activity.BroadcastJobsTest.photo;
import static com.dalbevex.broker.ui.activity.BroadcastJobsTest.row;
import static com.dalbevex.broker.ui.activity.BroadcastJobsTest.sendReview;
import static com.dalbevex.broker.ui.activity.BroadcastJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.api.bean.SyServiceCustomerVm;
import com.dalbevex.broker.EmployeeFunction;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.view.PtrlListContent;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.shengyiyun.broker.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import standin.TestServer;

/** Customers, the customer pool, follow-ups with comments and likes, trace and wash customers against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CustomerFollowJobsTest {

	/**
	 * The rule's server field holds the tables that the helpers here fill and the tests inspect;
	 * setUp also hands this rule to clearReleases.
	 */
	@Rule
	public TestServer rule = new TestServer();

	/**
	 * Customer Id that the detail, edit and owner tests read without inserting it, so the server's
	 * Customers table must already hold it at Version 0.
	 */
	static final String WANG = "14000000-0000-4000-8000-0000000000c1";

	@Before
	public void setUp() {
		// Clears the release data before logging in, so every test starts logged in with no
		// earlier releases.
		BroadcastJobsTest.clearReleases(rule);
		BroadcastJobsTest.login();
	}

	/**
	 * Inserts a customer owned by ZHANG in company 1005 at Version 0. The phone number doubles as
	 * the Id, so each call needs a distinct tel; ct is the creation time text.
	 */
	private void customer(String name, String tel, String ct) {
		rule.server.table("Customers").add(JsonParser.parseString("{\"Id\":\"" + tel + "\",\"CompanyId\":\"1005\",\"BrokerId\":\"" + ZHANG
				+ "\",\"BrokerName\":\"张经理\",\"Name\":\"" + name + "\",\"Gender\":false,\"Tel1\":\"" + tel + "\",\"Version\":0,\"Ct\":\"" + ct + "\"}"));
	}

	/**
	 * Adds a follow-up on DEMAND by ZHANG, with no photos in Cp and no likes in Dl. It returns the
	 * object that the server table holds, so a test can watch fields such as Dl change in place.
	 */
	private JsonObject follow(String id, int tyi) {
		JsonObject fo = JsonParser.parseString("{\"Id\":\"" + id + "\",\"Did\":\"" + DEMAND + "\",\"Bid\":\"" + ZHANG + "\",\"Bn\":\"张经理\","
				+ "\"Tm\":\"2026-12-01 10:00:00\",\"Ty\":\"现场实勘\",\"Tyi\":" + tyi + ",\"Bs\":2,\"Bsy\":\"公司同事可见\",\"Cn\":\"业主在家\","
				+ "\"Cp\":[],\"Del\":0,\"Dl\":[],\"Fd\":0,\"CompanyId\":\"1005\"}").getAsJsonObject();
		rule.server.table("Follows").add(fo);
		return fo;
	}

	@Test
	public void customersSearchKeepsItsFilterOnEveryPage() {
		// Indexes 10 to 29 give 20 customers whose phones stay 11 digits, for example "139111111"
		// + "10"; each ct has a different seconds value.
		for (int i = 10; i < 30; i++)
			customer("陈客户" + i, "139111111" + i, "2026-11-01 10:00:" + i);
		CustomerActivty act = open(CustomerActivty.class, new Intent());
		ListView lv = list(act);
		// The first page holds 15 rows, so 20 matching customers need a second page.
		TestServer.await(() -> lv.getAdapter().getCount() == 15);

		((View) findText(act, "搜索客户姓名或电话").getParent()).performClick();
		// The click launched the search form, and the same intent is later passed to
		// receiveResult, so the result reaches the request the list made.
		Intent search = next();
		SearchCustomerDemandActivity form = open(SearchCustomerDemandActivity.class, search);
		((EditText) form.findViewById(R.id.edt_name)).setText("陈");
		form.findViewById(R.id.btn_titlebar_right).performClick();
		// Saving closes the form at once; its result intent is still read afterwards.
		assertTrue(form.isFinishing());
		// Robolectric does not pass results between activities, so the form's result is delivered
		// to the list by hand.
		shadowOf(act).receiveResult(search, Activity.RESULT_OK, shadowOf(form).getResultIntent());

		// Waits for the reloaded first page: 15 rows, already filtered by the name prefix.
		TestServer.await(() -> lv.getAdapter().getCount() == 15 && text(row(lv, 0), R.id.tv_title).startsWith("陈"));
		// Selecting the last row of page one, index 14, triggers the next page load: 15 + 5 = 20.
		lv.setSelection(14);
		TestServer.await(() -> lv.getAdapter().getCount() >= 20);
		// Draining the main looper lets any further queued load run. The exact count of 20 then
		// shows that no unfiltered rows were appended and that the filter held on page two.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(20, lv.getAdapter().getCount());
		for (int i = 0; i < 20; i++)
			assertTrue(text(row(lv, i), R.id.tv_title).startsWith("陈"));

		// 下属的客人（店长有下属管理权限）
		TestServer.await(() -> EmployeeFunction.getInstance().iSXiaShuGuanli());
		// Opened only after the subordinate-management permission has loaded, so the subordinate
		// button is meant to work.
		CustomerActivty again = open(CustomerActivty.class, new Intent());
		ListView lv2 = list(again);
		again.findViewById(R.id.btn_subordinate_customer).performClick();
		TestServer.await(() -> lv2.getAdapter().getCount() == 1 && text(row(lv2, 0), R.id.tv_title).equals("孙先生"));
		lv2.performItemClick(null, 0, 0);
		Intent detail = next();
		// The default of 1 makes the assertion prove that a subordinate's detail is opened with My
		// explicitly set to 0.
		assertEquals(0, detail.getIntExtra("My", 1));
	}

	@Test
	public void customerDetailEditAndPool() {
		// One recommendation for WANG, so the detail's recommendation count reads 1.
		rule.server.table("NewHouseRecommends").add(JsonParser.parseString("{\"Id\":\"nr1\",\"BrokerId\":\"" + ZHANG
				+ "\",\"CustomerId\":\"" + WANG + "\",\"Status\":1,\"Rg\":\"珠海中心\",\"Dt\":\"2026-12-01 10:00:00\"}"));
		// My=1 opens the customer as one of the broker's own, which is the case where the edit
		// button is expected to appear.
		CustomerDetailActivity act = open(CustomerDetailActivity.class, new Intent().putExtra("My", 1).putExtra("Id", WANG));
		View modify = act.findViewById(R.id.btn_titlebar_right);
		// The edit button becoming visible serves as the signal that the detail load has finished.
		TestServer.await(() -> modify.getVisibility() == View.VISIBLE);
		View page = act.getWindow().getDecorView();
		assertEquals("王先生", text(page, R.id.tv_name));
		assertEquals("电话1:13900000001", text(page, R.id.tv_tel1));
		assertEquals("出售(2)", text(page, R.id.tv_chushou));
		assertEquals("他的推荐(1)", text(page, R.id.tv_xinfangbaobei));

		modify.performClick();
		Intent edit = next();
		UpdateCustomerDetailActivity form = open(UpdateCustomerDetailActivity.class, edit);
		EditText tel2 = form.findViewById(R.id.edt_customer_phone2);
		// Waits for the form to be pre-filled before typing, so the loaded data cannot overwrite
		// the edit.
		TestServer.await(() -> ((EditText) form.findViewById(R.id.edt_customer_name)).length() > 0);
		// A four-digit second phone is refused with an error dialog, and the form stays open.
		tel2.setText("1390");
		form.findViewById(R.id.btn_save).performClick();
		assertEquals("请输入正确的客户电话2", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.sy_dlg_title)).getText().toString());
		tel2.setText("13900000009");
		form.findViewById(R.id.btn_save).performClick();
		TestServer.await(() -> form.isFinishing());
		// A successful save finishes with result code 3 and returns the customer's id. On the
		// server, Version goes from 0 to 1.
		assertEquals(3, shadowOf(form).getResultCode());
		assertEquals(WANG, shadowOf(form).getResultIntent().getStringExtra("id"));
		JsonObject saved = rule.server.find("Customers", "Id", WANG);
		assertEquals("13900000009", saved.get("Tel2").getAsString());
		assertEquals(1, saved.get("Version").getAsInt());

		// Delivers code 3 to the detail screen, which must reload and show the new second phone.
		shadowOf(act).receiveResult(edit, 3, shadowOf(form).getResultIntent());
		TestServer.await(() -> text(act.getWindow().getDecorView(), R.id.tv_tel2).equals("电话2:13900000009"));

		// 公共客人池：没有归属经纪人的客户
		CustomerPoolActivity pool = open(CustomerPoolActivity.class, new Intent());
		// The pool lists only the one customer without an owning broker.
		ListView lv = list(pool);
		TestServer.await(() -> lv.getAdapter().getCount() == 1);
		assertEquals("周先生", text(row(lv, 0), R.id.tv_title));
		lv.performItemClick(null, 0, 0);
		assertEquals("14000000-0000-4000-8000-0000000000c4", next().getStringExtra("Id"));
	}

	@Test
	public void staleCustomerEditIsRefused() {
		// This form reads lowercase "id" and "my" extras, unlike the detail screen's "Id" and
		// "My".
		UpdateCustomerDetailActivity form = open(UpdateCustomerDetailActivity.class,
				new Intent().putExtra("id", WANG).putExtra("my", 1).putExtra("HasRealHourse", false));
		TestServer.await(() -> ((EditText) form.findViewById(R.id.edt_customer_name)).length() > 0);
		// Raising the stored Version to 5 after the form loaded version 0 makes the save stale.
		// The server must refuse it, so a dialog shows, the form stays open and the name is
		// unchanged.
		rule.server.find("Customers", "Id", WANG).addProperty("Version", 5);
		form.findViewById(R.id.btn_save).performClick();
		TestServer.await(() -> ShadowDialog.getLatestDialog() != null);
		assertFalse(form.isFinishing());
		assertEquals("王先生", rule.server.find("Customers", "Id", WANG).get("Name").getAsString());
	}

	@Test
	public void editACustomerWithOnePhoneAndNoGender() {
		// This row has no Gender and no Tel2, yet editing only the name must still save.
		rule.server.table("Customers").add(JsonParser.parseString("{\"Id\":\"c-one\",\"CompanyId\":\"1005\",\"BrokerId\":\"" + ZHANG
				+ "\",\"Name\":\"陈先生\",\"Tel1\":\"13911112222\",\"Version\":0,\"Ct\":\"2026-11-01 10:00:00\"}"));
		UpdateCustomerDetailActivity form = open(UpdateCustomerDetailActivity.class,
				new Intent().putExtra("id", "c-one").putExtra("my", 1).putExtra("HasRealHourse", false));
		EditText name = form.findViewById(R.id.edt_customer_name);
		TestServer.await(() -> name.length() > 0);
		name.setText("陈大文");
		form.findViewById(R.id.btn_save).performClick();
		TestServer.await(() -> form.isFinishing());
		assertEquals("陈大文", rule.server.find("Customers", "Id", "c-one").get("Name").getAsString());
	}

	@Test
	public void writeASiteVisitWithOwnerAndPhotosThenListIt() throws IOException {
		// 这套房有两位业主：不预填，要先选业主
		JsonArray owners0 = rule.server.find("Demands", "Id", DEMAND).getAsJsonArray("Cuer");
		// deepCopy keeps the added owner independent of the first; with two owners the form
		// pre-fills none.
		JsonObject second = owners0.get(0).getAsJsonObject().deepCopy();
		second.addProperty("Id", "14000000-0000-4000-8000-0000000000c2");
		owners0.add(second);
		// The Tyi stored on the follow-up later equals the genjinType passed here, and its
		// DemandCategory is what the card opens with.
		FaGuangBoActivity act = open(FaGuangBoActivity.class, new Intent().putExtra("ActionType", 2).putExtra("DemandId", DEMAND)
				.putExtra("genjinType", 1).putExtra("IsWaiWang", true).putExtra("DemandCategory", 0));
		((EditText) act.findViewById(R.id.edt_guangbo_content)).setText("业主在家，可看房");
		act.findViewById(R.id.btn_publish).performClick();
		// Publishing without a chosen owner is refused first, before the photo check.
		assertEquals("当前跟进类型必须选择业主！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.sy_dlg_title)).getText().toString());

		// 选业主：SelectYeZhuActivity 交回的结果
		BroadcastJobsTest.row(act, act.getString(R.string.genjin_select_yezhu)).performClick();
		// The picker must be SelectYeZhuActivity; its answer is simulated next.
		Intent pick = next();
		assertEquals(SelectYeZhuActivity.class.getName(), pick.getComponent().getClassName());
		ArrayList<SyServiceCustomerVm> owners = new ArrayList<SyServiceCustomerVm>();
		// Name is nested as {"V": ...} because that is the shape SyServiceCustomerVm parses.
		owners.add(new Gson().fromJson("{\"Id\":\"" + WANG + "\",\"Name\":{\"V\":\"王先生\"}}", SyServiceCustomerVm.class));
		shadowOf(act).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("Selected", owners));
		assertEquals("王先生", text(BroadcastJobsTest.row(act, act.getString(R.string.genjin_select_yezhu)), R.id.tv_value));

		act.findViewById(R.id.btn_publish).performClick();
		assertEquals("当前跟进类型必须选择照片！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.sy_dlg_title)).getText().toString());
		ArrayList<File> photos = new ArrayList<File>();
		photos.add(photo("visit.jpg"));
		// Delivers the picked image straight to onActivityResult using the image request code.
		act.onActivityResult(UiHelper.REQUEST_CODE_SELECTED_IMAGE, Activity.RESULT_OK,
				new Intent().putExtra(ImageAddActivity.RESULT_SELECTED_IMAGES, photos));
		act.findViewById(R.id.btn_publish).performClick();
		// Publishing with an owner and a photo asks for confirmation, and the positive button
		// sends it.
		ShadowDialog.getLatestDialog().findViewById(R.id.sy_dlg_positive).performClick();
		TestServer.await(() -> act.isFinishing());

		// only() requires exactly one stored follow-up. Its address Ad and the customer come from
		// the demand and the owner picked.
		JsonObject fo = only(rule.server.table("Follows"));
		assertEquals(WANG, fo.get("CustomerId").getAsString());
		assertEquals(1, fo.get("Tyi").getAsInt());
		assertEquals(1, fo.getAsJsonArray("Cp").size());
		assertEquals("香洲花园", fo.get("Ad").getAsString());
		// 上传的是压缩出的副本，用户的照片还在
		assertTrue(photos.get(0).exists());

		// Mine=true lists the logged-in broker's own follow-ups, which includes the one just
		// written.
		GenJinActivity all = open(GenJinActivity.class, new Intent().putExtra("Mine", true));
		ListView lv = list(all);
		TestServer.await(() -> lv.getAdapter().getCount() == 1);
		assertEquals("业主在家，可看房", text(row(lv, 0), R.id.tv_gengjin_content));
		// its card of the sale house opens the sale house's detail
		row(lv, 0).findViewById(R.id.ll_demand_holder).performClick();
		// The card opens the demand with the same DemandCategory of 0 that the follow-up was
		// written with.
		assertEquals(0, next().getIntExtra("DemandCategory", -1));

		CustomerDetailActivity detail = open(CustomerDetailActivity.class, new Intent().putExtra("My", 1).putExtra("Id", WANG));
		// The detail's follow-up label carries the count, so the text is awaited once the count
		// reaches 1.
		TestServer.await(() -> findText(detail, "跟进(1)") != null);
		findText(detail, "跟进(1)").performClick();
		CustomerGenJinActivity his = open(CustomerGenJinActivity.class, next());
		// The title is built from the customer's name.
		assertEquals("王先生的跟进", his.mTvTitle.getText().toString());
		ListView lv2 = list(his);
		TestServer.await(() -> lv2.getAdapter().getCount() == 1);
	}

	@Test
	public void pickAnotherOwnerAfterTheListIsRefreshed() {
		// Same setup as above, adding a second owner so the picker lists two.
		JsonArray owners = rule.server.find("Demands", "Id", DEMAND).getAsJsonArray("Cuer");
		JsonObject second = owners.get(0).getAsJsonObject().deepCopy();
		second.addProperty("Id", "14000000-0000-4000-8000-0000000000c2");
		owners.add(second);
		SelectYeZhuActivity act = open(SelectYeZhuActivity.class, new Intent().putExtra("DemandId", DEMAND));
		ListView lv = list(act);
		TestServer.await(() -> lv.getAdapter().getCount() == 2);
		((CheckBox) row(lv, 0).findViewById(R.id.chk_check)).performClick();
		// 下拉刷新后改选第二位业主
		Object before = lv.getAdapter().getItem(0);
		// Refreshes through the private mPtrlContent field. A new object at item 0 proves that the
		// adapter holds freshly loaded rows, not the ones checked before.
		DemandJobsTest.<PtrlListContent>field(act, "mPtrlContent").loadInitialPage(true);
		TestServer.await(() -> lv.getAdapter().getCount() == 2 && lv.getAdapter().getItem(0) != before);
		((CheckBox) row(lv, 1).findViewById(R.id.chk_check)).performClick();
		act.findViewById(R.id.btn_titlebar_right).performClick();
		// The first entry returned must be the second owner, checked after the refresh.
		List<SyServiceCustomerVm> picked = (List<SyServiceCustomerVm>) shadowOf(act).getResultIntent().getSerializableExtra("Selected");
		assertEquals("14000000-0000-4000-8000-0000000000c2", picked.get(0).getId());
	}

	/**
	 * Returns the first view whose text matches s, or null when none does, so it can be used
	 * directly inside an await condition.
	 */
	static View findText(Activity act, String s) {
		ArrayList<View> found = new ArrayList<View>();
		act.getWindow().getDecorView().findViewsWithText(found, s, View.FIND_VIEWS_WITH_TEXT);
		return found.isEmpty() ? null : found.get(0);
	}

	@Test
	public void followUpDetailCommentLikeAndReplyFromTheCard() {
		// The detail list starts with 2 rows: a header and the one existing review.
		JsonObject fo = follow("fo-1", 1);
		rule.server.table("Reviews").add(JsonParser.parseString("{\"Id\":\"r1\",\"Fid\":\"fo-1\",\"Rc\":\"几点看？\","
				+ "\"Ct\":\"2026-12-01 11:00:00\",\"Cid\":\"" + LI + "\",\"Cna\":\"李明\"}"));
		GenJinDetailActivity detail = open(GenJinDetailActivity.class, new Intent().putExtra("GenJinId", "fo-1"));
		ListView lv = list(detail);
		TestServer.await(() -> lv.getAdapter().getCount() == 2);
		View header = row(lv, 0);
		// A like must add one entry to Dl on the very object held by the server table.
		header.findViewById(R.id.tv_zan).performClick();
		TestServer.await(() -> fo.getAsJsonArray("Dl").size() == 1);
		header.findViewById(R.id.tv_pinglun).performClick();
		sendReview("已约好");
		TestServer.await(() -> rule.server.table("Reviews").size() == 2);
		// The new review appears as a third row in the detail list.
		TestServer.await(() -> lv.getAdapter().getCount() == 3);

		// 在跟进列表的卡片上回复李明的评论；详情里先显示“正在发送”的回复，带被回复人
		GenJinActivity cards = open(GenJinActivity.class, new Intent());
		ListView cl = list(cards);
		TestServer.await(() -> cl.getAdapter().getCount() == 1);
		// Clicking child 2 starts a reply that the final assertions show is aimed at review r1.
		LinearLayout reviews = (LinearLayout) row(cl, 0).findViewById(R.id.ll_review_holder);
		// 第一行是点赞人，其后是评论（新的在后）
		reviews.getChildAt(2).performClick();
		// While this block holds the server's monitor, the detail list must already show the reply
		// at index 1 as sending, with the replied-to person in its text.
		synchronized (rule.server) {
			sendReview("下午三点");
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(detail.getString(R.string.status_sendding), text(row(lv, 1), R.id.tv_time));
			assertTrue(text(row(lv, 1), R.id.tv_content).startsWith("回复 @李明："));
		}
		// Once released, the reply is stored as the third review.
		TestServer.await(() -> rule.server.table("Reviews").size() == 3);
		JsonObject reply = rule.server.table("Reviews").get(2).getAsJsonObject();
		// The stored reply names the review and the person it answers.
		assertEquals("r1", reply.get("Rid").getAsString());
		assertEquals("李明", reply.get("Rn").getAsString());
	}

	@Test
	public void shareASiteVisitFromItsCard() {
		// A site-visit follow-up with Tyi 1, whose card offers sharing.
		follow("fo-9", 1);
		GenJinActivity cards = open(GenJinActivity.class, new Intent());
		ListView cl = list(cards);
		TestServer.await(() -> cl.getAdapter().getCount() == 1);
		row(cl, 0).findViewById(R.id.tv_fenxiang).performClick();
		assertEquals("恭喜您顺利完成此次实勘", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.rl_item_wechat).performClick();
		// next() returns a chooser, and the real send intent is wrapped in EXTRA_INTENT.
		Intent send = next().getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text carries both the broker and the follow-up Id.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("brokerId=" + ZHANG + "&followId=fo-9"));
		// 短信发的是跟进自己的分享链接
		row(cl, 0).findViewById(R.id.tv_fenxiang).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.rl_item_sms).performClick();
		send = next().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("followId=fo-9"));
	}

	@Test
	public void traceListsMyActionsByDayAndOpensOne() {
		// Two actions by ZHANG on the same day and one by LI. Only ZHANG's two are listed, the
		// later one first.
		rule.server.table("DemandLogs").add(JsonParser.parseString("{\"BrokerId\":\"" + ZHANG + "\",\"Type\":1,\"Tt\":\"写跟进\",\"Ti\":\"2026-12-01 10:00:00\",\"Info\":[\"业主在家\"],\"Lpic\":[]}"));
		rule.server.table("DemandLogs").add(JsonParser.parseString("{\"BrokerId\":\"" + ZHANG + "\",\"Type\":1,\"Tt\":\"发广播\",\"Ti\":\"2026-12-01 11:00:00\",\"Info\":[\"新盘源\"],\"Lpic\":[]}"));
		rule.server.table("DemandLogs").add(JsonParser.parseString("{\"BrokerId\":\"" + LI + "\",\"Type\":1,\"Tt\":\"别人的\",\"Ti\":\"2026-12-02 11:00:00\",\"Info\":[],\"Lpic\":[]}"));
		TraceActivity act = open(TraceActivity.class, new Intent());
		ListView lv = list(act);
		TestServer.await(() -> lv.getAdapter().getCount() == 2);
		assertEquals("发广播", text(row(lv, 0), R.id.tv_title));
		// The first row of a day shows its date header; the next row of that day collapses it to
		// height 0.
		assertTrue(row(lv, 0).findViewById(R.id.ll_date_holder).getLayoutParams().height != 0);
		// 同一天的第二条不再显示日期
		assertEquals(0, row(lv, 1).findViewById(R.id.ll_date_holder).getLayoutParams().height);
		// Clicking a row opens another TraceActivity showing just that action.
		lv.performItemClick(null, 1, 0);
		TraceActivity one = open(TraceActivity.class, next());
		assertEquals("写跟进", text(one.findViewById(R.id.ll_trace), R.id.tv_title));
	}

	@Test
	public void washCustomersMostWashedFirst() {
		// Nothing is seeded here, so the two wash rows come from the server's existing data, with
		// the customer washed most often listed first.
		XiKeActivity act = open(XiKeActivity.class, new Intent());
		ListView lv = list(act);
		TestServer.await(() -> lv.getAdapter().getCount() == 2);
		View first = row(lv, 0);
		assertEquals("赵女士", text(first, R.id.tv_content2));
		assertEquals("洗客次数:    3", text(first, R.id.tv_number3));
		assertEquals("2026年12月07日洗客", text(first, R.id.tv_number2));
		assertEquals("2026年12月06日跟进", text(row(lv, 1), R.id.tv_number4));
	}
}
