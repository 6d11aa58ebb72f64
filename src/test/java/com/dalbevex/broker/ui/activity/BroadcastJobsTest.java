/*
 * Exercises the broadcast list and detail, the composer for broadcasts, follow-ups and drafts, the
 * same-city list, bulletins, a listing's brokers and sharing, all under Robolectric against a
 * TestServer rule. setUp empties the GuangBos, Follows and Reviews tables, logs in, and stores a
 * city plus two nearby places in the location preferences. Tests seed rows with guangBo or raw
 * JSON, find lists and rows with find, list and row, and check both the UI and the rows stored
 * afterwards. Started screens are not launched automatically; each next screen is built from the
 * Intent that next() returns.
 */
package com.dalbevex.broker.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.TestServer.next;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalbevex.api.bean.SyAddressBook;
import com.dalbevex.api.bean.SyDemandBroker;
import com.dalbevex.api.bean.SyShareVm;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.draft.DraftBox;
import com.dalbevex.broker.draft.DraftItem;
import com.dalbevex.broker.share.SocialShare;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.adapter.SameCityReleaseListAdapter;
import com.dalbevex.broker.ui.view.AtEditText;
import com.dalbevex.broker.util.Crypto;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.shengyiyun.broker.R;
import com.tencent.map.geolocation.TencentLocationManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import standin.TestServer;

/** Broadcasts, same-city exchange, bulletins, a listing's brokers and sharing against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastJobsTest {

	@Rule
	public TestServer rule = new TestServer();

	/**
	 * These broker ids are used as Bid, Cid or Id in seeded rows. In guangBo, LI also selects the
	 * other display name.
	 */
	static final String ZHANG = "5f1a0001-0000-4000-8000-000000000001";
	static final String LI = "5f1a0002-0000-4000-8000-000000000002";
	/**
	 * This demand id is passed to the composer, and the server is expected to return a demand for
	 * it.
	 */
	static final String DEMAND = "12000000-0000-4000-8000-0000000000d1";

	/** Logs in as 张经理 and sets the place the location stand-in reports. */
	static void login() {
		// Clears the static current broker, logs in with the MD5 of the password, and waits until
		// currBroker is set again, so every test starts from a new session.
		BrokerApplication.currBroker = null;
		BrokerApplication.login("1005", "13800000001", Crypto.getMD5("123456"), false);
		TestServer.await(() -> BrokerApplication.currBroker != null);
		// Pois holds one place per line, with name, address, latitude and longitude separated by
		// |. The composer test picks the second place by its name.
		RuntimeEnvironment.getApplication().getSharedPreferences(TencentLocationManager.PREFS, Context.MODE_PRIVATE).edit()
				.putString("Lat", "22.27").putString("Lon", "113.57").putString("City", "珠海")
				.putString("Pois", "香洲花园|香洲区凤凰路1号|22.2701|113.5701\n拱北口岸|拱北|22.2705|113.5705").commit();
	}

	@Before
	public void setUp() {
		clearReleases(rule);
		login();
	}

	/** These tests count the broadcasts, follow-ups and comments they add: the seeded ones are taken out. */
	static void clearReleases(TestServer rule) {
		// asList().clear() empties each table in place, so the later counts and only() see just
		// the rows the test added.
		for (String t : new String[] { "GuangBos", "Follows", "Reviews" })
			rule.server.table(t).asList().clear();
	}

	/** A broadcast row as the server keeps it. */
	private JsonObject guangBo(String cn, String by, boolean city, String tm) {
		// Id is "gb-" followed by tm, so the time also identifies the row. Cp and Dl start empty.
		// The row is added to GuangBos and also returned, so a test can watch the same object
		// change, for example its Dl array.
		JsonObject gb = JsonParser.parseString("{\"Id\":\"gb-" + tm + "\",\"Bid\":\"" + by + "\",\"Bn\":\"" + (by.equals(LI) ? "李明" : "张经理")
				+ "\",\"Tm\":\"" + tm + "\",\"Ty\":\"0\",\"Cn\":\"" + cn + "\",\"Cp\":[],\"Del\":0,\"Dl\":[],\"Pc\":0,\"CompanyId\":\"1005\",\"IsCity\":" + city + "}").getAsJsonObject();
		rule.server.table("GuangBos").add(gb);
		return gb;
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static ListView list(Activity act) {
		// Searches the decor view and returns the first ListView found, or null when there is
		// none.
		return (ListView) find(act.getWindow().getDecorView(), ListView.class);
	}

	/**
	 * Depth-first search: returns v when it is of the type; otherwise returns the first match
	 * among its children in order, or null.
	 */
	static View find(View v, Class<?> type) {
		if (type.isInstance(v))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), type);
				if (f != null)
					return f;
			}
		return null;
	}

	/** Row position's view as the list would show it. */
	static View row(ListView lv, int position) {
		// Passes no convert view, so the adapter builds a new row from its current data rather
		// than returning the one on screen. Clicks on that row still run the listeners the adapter
		// set.
		return lv.getAdapter().getView(position, null, lv);
	}

	/** Types into the comment popup that ReviewInputView opened and sends it. */
	static void sendReview(String text) {
		// Takes the latest popup window the application has shown, so it must be called right
		// after the click that opens the comment input.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) popup.getContentView().findViewById(R.id.edt_review_content)).setText(text);
		popup.getContentView().findViewById(R.id.btn_send).performClick();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Fails unless the table has exactly one row; otherwise returns that row.
	 */
	static JsonObject only(JsonArray table) {
		assertEquals(1, table.size());
		return table.get(0).getAsJsonObject();
	}

	@Test
	public void companyBroadcastsPageAndOpenTheDetail() {
		// Seeds 21 company broadcasts whose times end :10 to :30, plus one same-city row. The
		// company list is expected to load 20, newest first, so row 0 is broadcast 30.
		for (int i = 10; i < 31; i++)
			guangBo("广播" + i, ZHANG, false, "2026-12-01 10:00:" + i);
		guangBo("同城的", ZHANG, true, "2026-12-02 10:00:00");
		GuangBoActivity act = open(GuangBoActivity.class, new Intent());
		ListView lv = list(act);
		TestServer.await(() -> lv.getAdapter().getCount() == 20);
		assertEquals("广播30", text(row(lv, 0), R.id.tv_guangbo_content));
		// Selecting position 19, the last loaded row, is expected to load the next page, which
		// brings the one remaining row, broadcast 10, to position 20. The count stops at 21, so
		// the same-city row never appears.
		lv.setSelection(19);
		TestServer.await(() -> lv.getAdapter().getCount() == 21);
		assertEquals("广播10", text(row(lv, 20), R.id.tv_guangbo_content));

		row(lv, 0).performClick();
		Intent detail = next();
		assertEquals(GuangBoDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail screen receives the row's Id, which is "gb-" followed by its time.
		assertEquals("gb-2026-12-01 10:00:30", detail.getStringExtra("GuangBoId"));
	}

	@Test
	public void detailCommentAndLike() {
		JsonObject gb = guangBo("今天开盘", LI, false, "2026-12-01 10:00:00");
		GuangBoDetailActivity act = open(GuangBoDetailActivity.class,
				new Intent().putExtra("GuangBoId", gb.get("Id").getAsString()));
		ListView lv = list(act);
		TestServer.await(() -> lv.getAdapter().getCount() == 1);
		View header = row(lv, 0);
		assertEquals("今天开盘", text(header, R.id.tv_content));

		// Liking adds the logged-in broker's name to the row's Dl array and to the like line; a
		// second click must not add another entry.
		header.findViewById(R.id.tv_zan).performClick();
		TestServer.await(() -> gb.getAsJsonArray("Dl").size() == 1);
		assertEquals("张经理", gb.getAsJsonArray("Dl").get(0).getAsJsonObject().get("Na").getAsString());
		assertEquals("张经理", text(header, R.id.Rtv_zan));
		// 只能赞一次
		header.findViewById(R.id.tv_zan).performClick();
		assertEquals(1, gb.getAsJsonArray("Dl").size());

		header.findViewById(R.id.tv_pinglun).performClick();
		sendReview("好房，约看");
		TestServer.await(() -> rule.server.table("Reviews").size() == 1);
		JsonObject review = only(rule.server.table("Reviews"));
		assertEquals(gb.get("Id"), review.get("Fid"));
		assertEquals("好房，约看", review.get("Rc").getAsString());
		// Waits until the comment row has left the sending state, then lets half a second pass so
		// that a late list reply would have time to add a duplicate before the count is checked.
		TestServer.await(() -> lv.getAdapter().getCount() > 1 && !text(row(lv, 1), R.id.tv_time).equals(act.getString(R.string.status_sendding)));
		// 首页评论的回复在评论结果之前或之后到，这条评论都只显示一次
		long settled = System.currentTimeMillis() + 500;
		TestServer.await(() -> System.currentTimeMillis() > settled);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("好房，约看", text(row(lv, 1), R.id.tv_content));
	}

	@Test
	public void replyToACommentOnTheListCard() {
		guangBo("今天开盘", ZHANG, false, "2026-12-01 10:00:00");
		// Fid matches the broadcast's Id, so the list card shows this review as one line in
		// ll_review_holder.
		rule.server.table("Reviews").add(JsonParser.parseString("{\"Id\":\"r1\",\"Fid\":\"gb-2026-12-01 10:00:00\",\"Rc\":\"几楼？\","
				+ "\"Ct\":\"2026-12-01 11:00:00\",\"Cid\":\"" + LI + "\",\"Cna\":\"李明\"}"));
		GuangBoActivity act = open(GuangBoActivity.class, new Intent());
		ListView lv = list(act);
		TestServer.await(() -> lv.getAdapter().getCount() == 1);
		LinearLayout reviews = (LinearLayout) row(lv, 0).findViewById(R.id.ll_review_holder);
		assertEquals("李明：几楼？", ((TextView) reviews.getChildAt(0)).getText().toString());

		// Clicking that line opens a reply. The stored reply takes Rid from the review's Id and
		// Rnid and Rn from its author.
		reviews.getChildAt(0).performClick();
		sendReview("八楼");
		TestServer.await(() -> rule.server.table("Reviews").size() == 2);
		JsonObject reply = rule.server.table("Reviews").get(1).getAsJsonObject();
		assertEquals("r1", reply.get("Rid").getAsString());
		assertEquals(LI, reply.get("Rnid").getAsString());
		assertEquals("李明", reply.get("Rn").getAsString());
		// 评论成功后列表重新读取，卡片上多了这条回复
		TestServer.await(() -> ((LinearLayout) row(lv, 0).findViewById(R.id.ll_review_holder)).getChildCount() == 2);
	}

	/**
	 * Writes four bytes into the app's cache dir and returns the file, which is then used as a
	 * photo in the composer tests.
	 */
	static File photo(String name) throws IOException {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(new byte[] { 1, 2, 3, 4 });
		}
		return f;
	}

	@Test
	public void composeWithMentionPhotoAndPlace() throws IOException {
		GuangBoActivity list = open(GuangBoActivity.class, new Intent());
		// The list's title bar right button is expected to start the composer.
		list.findViewById(R.id.btn_titlebar_right).performClick();
		Intent compose = next();
		FaGuangBoActivity act = open(FaGuangBoActivity.class, compose);
		assertEquals("发广播", act.mTvTitle.getText().toString());
		View publish = act.findViewById(R.id.btn_publish);
		// 没有内容不能发布
		assertFalse(publish.isEnabled());

		AtEditText edt = act.findViewById(R.id.edt_guangbo_content);
		edt.setText("新盘源 ");
		edt.setSelection(edt.length());
		SyAddressBook li = new Gson().fromJson("{\"Id\":\"" + LI + "\",\"Na\":\"李明\"}", SyAddressBook.class);
		ArrayList<SyAddressBook> picked = new ArrayList<SyAddressBook>();
		picked.add(li);
		// 输入“@”打开通讯录选人（请求 1024），选中的人交回来
		edt.getText().insert(edt.length(), "@");
		ShadowActivity.IntentForResult picker = shadowOf(act).getNextStartedActivityForResult();
		assertEquals(1024, picker.requestCode);
		assertEquals(ContactsBookActivity.class.getName(), picker.intent.getComponent().getClassName());
		// The typed "@" is removed once the picker opens. The picked contact comes back under
		// Selected, and that result is expected to enable publishing.
		assertEquals("新盘源 ", edt.getText().toString());
		act.onActivityResult(1024, Activity.RESULT_OK, new Intent().putExtra("Selected", picked));
		assertTrue(publish.isEnabled());

		ArrayList<File> photos = new ArrayList<File>();
		photos.add(photo("a.jpg"));
		// The image picker result delivers the photo as an ArrayList of File under the result key.
		act.onActivityResult(UiHelper.REQUEST_CODE_SELECTED_IMAGE, Activity.RESULT_OK,
				new Intent().putExtra(ImageAddActivity.RESULT_SELECTED_IMAGES, photos));

		// 位置：先定位到最近的地点，再到地点列表里换一个
		LinearLayout root = act.findViewById(R.id.ll_fa_guangbo);
		// Finds the composer row whose tv_name shows the first Pois entry, and clicks it to open
		// the place list.
		View locRow = null;
		for (int i = 0; i < root.getChildCount(); i++)
			if (root.getChildAt(i).findViewById(R.id.tv_name) instanceof TextView && text(root.getChildAt(i), R.id.tv_name).equals("香洲花园"))
				locRow = root.getChildAt(i);
		locRow.performClick();
		Intent pick = next();
		LocationActivity loc = open(LocationActivity.class, pick);
		ListView places = list(loc);
		TestServer.await(() -> places.getAdapter().getCount() > 2);
		// The place is found by its toString text; at stays -1 if no entry matches.
		int at = -1;
		for (int i = 0; i < places.getAdapter().getCount(); i++)
			if (String.valueOf(places.getItemAtPosition(i)).equals("拱北口岸"))
				at = i;
		places.performItemClick(null, at, 0);
		assertTrue(loc.isFinishing());
		// Robolectric does not deliver a finished screen's result by itself, so the place screen's
		// result code and Intent are handed to the composer here.
		shadowOf(act).receiveResult(pick, shadowOf(loc).getResultCode(), shadowOf(loc).getResultIntent());

		publish.performClick();
		// 不是 WiFi 时带照片先问：立即发布
		ShadowDialog.getLatestDialog().findViewById(R.id.sy_dlg_positive).performClick();
		TestServer.await(() -> act.isFinishing());
		// The stored Cn writes the mention as {@id:name}, the chosen place goes to Ad, and Cp
		// holds one photo. The local photo file is expected to remain after publishing.
		JsonObject gb = only(rule.server.table("GuangBos"));
		assertEquals("新盘源 {@" + LI + ":李明} ", gb.get("Cn").getAsString());
		assertEquals("拱北口岸", gb.get("Ad").getAsString());
		assertFalse(gb.get("IsCity").getAsBoolean());
		assertEquals(1, gb.getAsJsonArray("Cp").size());
		assertTrue(photos.get(0).exists());
		// 发布成功后广播列表重新读取
		ListView lv = list(list);
		TestServer.await(() -> lv.getAdapter().getCount() == 1);
	}

	@Test
	public void aPhotoTakenWhileTheComposerWasRecreatedIsAdded() throws IOException {
		// The controller is kept so the same screen can be recreated later in the test.
		ActivityController<FaGuangBoActivity> c = Robolectric.buildActivity(FaGuangBoActivity.class, new Intent()).setup();
		// 拍高清照片：相机写到这里给的文件
		File shot = photo("shot.jpg");
		c.get().onBeforeTakePhoto(false, shot);
		// 相机在前台时系统收回了发广播的界面
		c.recreate();
		// After recreate, c.get() returns the new instance, which must still know the file given
		// before recreation. Its image grid is expected to hold two children after the result
		// arrives.
		c.get().onActivityResult(UiHelper.REQUEST_CODE_TAKE_PHOTO, Activity.RESULT_OK, new Intent());
		assertEquals(2, ((GridLayout) find(c.get().getWindow().getDecorView(), GridLayout.class)).getChildCount());
	}

	@Test
	public void pushADemandAsDraftThenReopenAndPublish() {
		// ActionType 1 with a DemandId is expected to load that demand and show its card with the
		// sale title.
		FaGuangBoActivity act = open(FaGuangBoActivity.class, new Intent().putExtra("ActionType", 1).putExtra("DemandId", DEMAND));
		TestServer.await(() -> act.findViewById(R.id.ll_demand_holder).getVisibility() == View.VISIBLE);
		assertEquals("[出售]香洲花园", text(act.findViewById(R.id.ll_demand_holder), R.id.tv_demand_title));
		((EditText) act.findViewById(R.id.edt_guangbo_content)).setText("急售");
		act.findViewById(R.id.btn_save).performClick();
		assertTrue(act.isFinishing());

		// Drafts are kept per account. The one just saved is first for this account, and openDraft
		// starts a composer that restores its text and title.
		DraftItem draft = DraftBox.getInstance().getDraftListForAccount("13800000001").get(0);
		FaGuangBoActivity.openDraft(act, draft);
		FaGuangBoActivity again = open(FaGuangBoActivity.class, next());
		assertEquals("急售", ((EditText) again.findViewById(R.id.edt_guangbo_content)).getText().toString());
		assertEquals(again.getString(R.string.push_guangbo), again.mTvTitle.getText().toString());
		again.findViewById(R.id.btn_publish).performClick();
		TestServer.await(() -> again.isFinishing());
		JsonObject gb = only(rule.server.table("GuangBos"));
		// The published row's Sd holds the pushed demand's Id.
		assertEquals(DEMAND, gb.getAsJsonObject("Sd").get("Id").getAsString());
		// 发布成功后草稿不再保留
		assertEquals(0, DraftBox.getInstance().getDraftCountForAccount("13800000001"));
	}

	/** The composer's row whose name is name. */
	static View row(FaGuangBoActivity act, String name) {
		// Returns the first child whose tv_name is a TextView with that text, or null. The
		// instanceof check also skips rows that have no tv_name.
		LinearLayout root = act.findViewById(R.id.ll_fa_guangbo);
		for (int i = 0; i < root.getChildCount(); i++)
			if (root.getChildAt(i).findViewById(R.id.tv_name) instanceof TextView && text(root.getChildAt(i), R.id.tv_name).equals(name))
				return root.getChildAt(i);
		return null;
	}

	@Test
	public void followTypeRowIsShownAndSiteVisitForcesWebVisibility() {
		// ActionType 2 with genjinType 0 opens a normal follow-up. Choosing the second popup
		// choice switches its type, and the visibility row is then fixed to the outside value and
		// disabled.
		FaGuangBoActivity act = open(FaGuangBoActivity.class, new Intent().putExtra("ActionType", 2).putExtra("DemandId", DEMAND)
				.putExtra("genjinType", 0).putExtra("IsWaiWang", true).putExtra("DemandCategory", 0));
		View type = row(act, "跟进类型");
		assertEquals("普通跟进", text(type, R.id.tv_value));
		type.performClick();
		LinearLayout choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_dialog_body_holder);
		choices.getChildAt(1).performClick();
		assertEquals("现场实勘", text(type, R.id.tv_value));
		View region = row(act, "可见范围");
		assertEquals("外网可见", text(region, R.id.tv_value));
		assertFalse(region.isEnabled());
	}

	@Test
	public void holderFollowRefusesEmptyTextAndPublishesOnce() {
		// ActionType 6 with genjinType 3 is expected to open a holder follow-up. Sending with no
		// text only shows a dialog and stores no Follows row.
		FaGuangBoActivity act = open(FaGuangBoActivity.class, new Intent().putExtra("ActionType", 6).putExtra("DemandId", DEMAND).putExtra("genjinType", 3));
		View send = act.findViewById(R.id.btn_titlebar_right);
		send.performClick();
		assertEquals("请填写跟进内容！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.sy_dlg_title)).getText().toString());
		assertEquals(0, rule.server.table("Follows").size());

		((EditText) act.findViewById(R.id.edt_guangbo_content)).setText("业主同意降价");
		send.performClick();
		// 等结果时不能再点（不会发两次）
		assertFalse(send.isEnabled());
		TestServer.await(() -> act.isFinishing());
		JsonObject fo = only(rule.server.table("Follows"));
		// The stored follow-up has Bs 2 and the holder type text in Ty.
		assertEquals(2, fo.get("Bs").getAsInt());
		assertEquals("成为持盘人", fo.get("Ty").getAsString());
	}

	/** Saves the composer opened with these extras as a draft and answers the intent that reopens it. */
	private Intent saveAndReopen(Intent extras) {
		// Saves the draft, then deletes it from the box before reopening it. This leaves this
		// account's draft list empty again, so the next call's get(0) finds that call's own draft.
		FaGuangBoActivity act = open(FaGuangBoActivity.class, extras.putExtra("DemandId", DEMAND));
		((EditText) act.findViewById(R.id.edt_guangbo_content)).setText("草稿内容");
		act.findViewById(R.id.btn_save).performClick();
		assertTrue(act.isFinishing());
		DraftItem draft = DraftBox.getInstance().getDraftListForAccount("13800000001").get(0);
		DraftBox.getInstance().deleteDraft(draft);
		FaGuangBoActivity.openDraft(act, draft);
		return next();
	}

	@Test
	public void followDraftsReopenAsFollowsWithTheirCategory() {
		// A draft saved under ActionType 5 reopens with 5. One saved under ActionType 2 keeps both
		// 2 and DemandCategory 8, and its text is restored.
		Intent city = saveAndReopen(new Intent().putExtra("ActionType", 5).putExtra("genjinType", 0));
		assertEquals(5, city.getIntExtra("ActionType", 0));
		Intent office = saveAndReopen(new Intent().putExtra("ActionType", 2).putExtra("genjinType", 0).putExtra("DemandCategory", 8));
		assertEquals(2, office.getIntExtra("ActionType", 0));
		assertEquals(8, office.getIntExtra("DemandCategory", 0));
		assertEquals("草稿内容", ((EditText) open(FaGuangBoActivity.class, office).findViewById(R.id.edt_guangbo_content)).getText().toString());
	}

	@Test
	public void sameCityExchangeListsCityPostsAndComposesOne() {
		// Seeds a company-only broadcast, a same-city broadcast and a same-city follow-up from
		// company 2001. Only two rows are expected, with the newer follow-up above the same-city
		// broadcast.
		guangBo("公司内部", ZHANG, false, "2026-12-01 10:00:00");
		guangBo("同城求购", LI, true, "2026-12-01 11:00:00");
		rule.server.table("Follows").add(JsonParser.parseString("{\"Id\":\"fo1\",\"Bid\":\"" + LI + "\",\"Bn\":\"李明\",\"Tm\":\"2026-12-01 12:00:00\","
				+ "\"Ty\":\"普通跟进\",\"Tyi\":0,\"Bs\":7,\"Bsy\":\"同城可见\",\"Cn\":\"同城跟进\",\"Cp\":[],\"Del\":0,\"Dl\":[],\"Fd\":0,\"CompanyId\":\"2001\"}"));
		TongChengJiaoLiuActivity act = open(TongChengJiaoLiuActivity.class, new Intent());
		ListView lv = list(act);
		TestServer.await(() -> lv.getAdapter().getCount() == 2);
		assertEquals("同城跟进", text(row(lv, 0), R.id.tv_gengjin_content));
		assertEquals("同城求购", text(row(lv, 1), R.id.tv_guangbo_content));
		// 同城的卡片不打开详情，头像打开同城的名片
		row(lv, 1).performClick();
		// Clicking a same-city card must start nothing, while its publisher icon starts a card
		// screen with IsCity true.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		row(lv, 1).findViewById(R.id.iv_publisher_icon).performClick();
		assertTrue(next().getBooleanExtra("IsCity", false));

		// Composing from this list is expected to publish a same-city broadcast. The list then
		// reloads to three rows with the new one on top, and the third GuangBos row has IsCity
		// true.
		act.findViewById(R.id.btn_titlebar_right).performClick();
		FaGuangBoActivity compose = open(FaGuangBoActivity.class, next());
		assertEquals("发同城广播", compose.mTvTitle.getText().toString());
		((EditText) compose.findViewById(R.id.edt_guangbo_content)).setText("求购香洲两房");
		compose.findViewById(R.id.btn_publish).performClick();
		TestServer.await(() -> compose.isFinishing());
		TestServer.await(() -> lv.getAdapter().getCount() == 3);
		assertEquals("求购香洲两房", text(row(lv, 0), R.id.tv_guangbo_content));
		assertTrue(rule.server.table("GuangBos").get(2).getAsJsonObject().get("IsCity").getAsBoolean());
	}

	@Test
	public void sameCitySummaryCardOpensNoDetailAndTheSameCityCard() {
		guangBo("同城求购", LI, true, "2026-12-01 11:00:00");
		TongChengJiaoLiuActivity act = open(TongChengJiaoLiuActivity.class, new Intent());
		ListView lv = list(act);
		TestServer.await(() -> lv.getAdapter().getCount() == 1);
		((SameCityReleaseListAdapter) lv.getAdapter()).setViewType(SameCityReleaseListAdapter.VIEW_MY);
		View card = row(lv, 0);
		assertEquals("同城求购", text(card, R.id.tv_gb_content));
		card.performClick();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		card.findViewById(R.id.iv_publisher_icon).performClick();
		assertTrue(next().getBooleanExtra("IsCity", false));
	}

	@Test
	public void summaryCardShowsAPushedDemandThatHasNoTitle() {
		// 推送的求购需求没有楼盘名：标题列表为空
		guangBo("同城求购", LI, true, "2026-12-01 11:00:00").add("Sd",
				JsonParser.parseString("{\"Id\":\"" + DEMAND + "\",\"Tyi\":2,\"Ty\":\"[求购]\",\"Ti\":[]}"));
		TongChengJiaoLiuActivity act = open(TongChengJiaoLiuActivity.class, new Intent());
		ListView lv = list(act);
		TestServer.await(() -> lv.getAdapter().getCount() == 1);
		((SameCityReleaseListAdapter) lv.getAdapter()).setViewType(SameCityReleaseListAdapter.VIEW_MY);
		View card = row(lv, 0);
		// The demand block is shown even though Ti is empty, and no title views are added for it.
		assertEquals(View.VISIBLE, card.findViewById(R.id.ll_demand_holder).getVisibility());
		assertEquals(0, ((ViewGroup) card.findViewById(R.id.ll_demand_title_holder)).getChildCount());
	}

	@Test
	public void bulletinsListAndDetail() {
		// The two bulletins come from the server's own data; clicking position 1 opens the detail
		// through the next Intent.
		BulletinActivity act = open(BulletinActivity.class, new Intent());
		ListView lv = list(act);
		TestServer.await(() -> lv.getAdapter().getCount() == 2);
		assertEquals("新员工培训", text(row(lv, 0), R.id.tv_title));
		lv.performItemClick(null, 1, 0);
		BulletinDetailActivity detail = open(BulletinDetailActivity.class, next());
		// The title and summary are read from the layout that holds the web view.
		View content = (View) detail.findViewById(R.id.web_content).getParent();
		TestServer.await(() -> text(content, R.id.tv_summary).length() > 0);
		assertEquals("年终盘点安排", text(content, R.id.tv_title));
		assertEquals("摘要：本周六盘点全部房源", text(content, R.id.tv_summary));
	}

	@Test
	public void allBrokersOfAListingOpenTheirCards() {
		// The broker list is passed in as an extra. Clicking its only item opens that broker's
		// card, which is expected to load phone 13800000002 from the server.
		ArrayList<SyDemandBroker> brokers = new ArrayList<SyDemandBroker>();
		brokers.add(new Gson().fromJson("{\"Id\":\"" + LI + "\",\"Na\":\"李明\"}", SyDemandBroker.class));
		BrokerListActivity act = open(BrokerListActivity.class,
				new Intent().putExtra("DemandBrokers", brokers).putExtra("IsCity", false));
		ListView lv = list(act);
		lv.performItemClick(null, 0, 0);
		BrokerCardActivity card = open(BrokerCardActivity.class, next());
		TestServer.await(() -> text(card.getWindow().getDecorView(), R.id.tv_tel1).equals("13800000002"));
	}

	@Test
	public void shareOpensTheSystemSheetAndReportsSuccess() {
		// Sharing needs only a plain activity. Clicking the rl_item_wechat item in the share
		// dialog is expected to start the system chooser, whose wrapped send Intent carries the
		// share Url in EXTRA_TEXT.
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		SyShareVm vm = new Gson().fromJson("{\"Tt\":\"香洲花园\",\"Con\":\"三房两厅\",\"Url\":\"http://127.0.0.1/s/1\"}", SyShareVm.class);
		SocialShare.share(act, vm);
		ShadowDialog.getLatestDialog().findViewById(R.id.rl_item_wechat).performClick();
		Intent chooser = next();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://127.0.0.1/s/1"));
	}
}
