/*
 * Covers the house screens end to end under Robolectric against the TestServer rule's backend: the
 * house list, the registration form and its duplicate check, sharing, drafts, editing, the older
 * form and photo management. Before each test the setup loads the dictionaries and city configs
 * from the server's database into their singletons and logs in the manager account. It also
 * records how many Demands are seeded, so a newly saved house is read at that index. Helpers find
 * the first view of a type, tap popup rows by text and read the latest dialog. newSaleHouse fills
 * a complete sale form that each test then varies and submits, after which the test inspects the
 * saved JSON.
 */
package com.dalbevex.broker.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.TestServer.next;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalbevex.api.bean.SyCityAddressConfig;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.api.bean.SyCommonDictVm;
import com.dalbevex.api.bean.SyDemandVm;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.RoleFunction;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.draft.DraftBox;
import com.dalbevex.broker.config.CityAddressDict;
import com.dalbevex.broker.config.CityArea;
import com.dalbevex.broker.config.CommonDict;
import com.dalbevex.broker.util.Crypto;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.shengyiyun.broker.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import standin.TestServer;

/** Houses: the house list, registering and editing a house, drafts, photos. */
@RunWith(RobolectricTestRunner.class)
public class HousesTest {

	@Rule
	public TestServer rule = new TestServer();

	/**
	 * The seeded sale house that the manager account registered; the edit, photo and sharing tests
	 * change it in place.
	 */
	static final String HOUSE1 = "10000000-0000-4000-8000-000000000001";
	/** The listings seeded by every area; a test's new listing is the row after them. */
	int seeded;

	/** 张经理 logged in, the dictionaries and city address configs loaded as after the start. */
	@Before
	public void login() {
		Gson gson = new Gson();
		// These singletons are filled directly from the server's seed data because the form and
		// list screens read them.
		CommonDict.getInstance().setCommonDict(gson.fromJson(rule.server.db.get("CommonDict"), SyCommonDictVm[].class));
		CityArea.getInstance().setCityArea(gson.fromJson(rule.server.db.get("CityArea"), SyCityVm[].class));
		CityArea.getInstance().setCurrentCity("珠海");
		CityAddressDict.getInstance().setSyCityAddressConfigs(
				gson.fromJson(rule.server.db.get("CityAddressConfig"), SyCityAddressConfig[].class));
		BrokerApplication.currBroker = null;
		BrokerApplication.login("1005", "13800000001", Crypto.getMD5("123456"), false);
		TestServer.await(() -> BrokerApplication.currBroker != null);
		// Counted after login, so a test expects its own new listing at index seeded and the table
		// size to grow by exactly one.
		seeded = rule.server.table("Demands").size();
	}

	static String title(ListView list, int i) {
		// Reads the item object, not the row view, so the check does not depend on layout.
		return ((SyDemandVm) list.getItemAtPosition(i)).getPn();
	}

	JsonObject demand(String id) {
		return rule.server.find("Demands", "Id", id);
	}

	/** The first view of a type under root (the list views have no id). */
	static <T extends View> T find(View root, Class<T> type) {
		// Depth-first like a preorder walk: root first, then each child subtree in order. The
		// result is null if no view matches.
		if (type.isInstance(root))
			return type.cast(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T v = find(((ViewGroup) root).getChildAt(i), type);
				if (v != null)
					return v;
			}
		return null;
	}

	/** Taps the popup's row with this text. */
	static void pick(String text) {
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ArrayList<View> found = new ArrayList<View>();
		// Matches views whose text contains the string; the first match is clicked, and an empty
		// match list throws.
		popup.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	@Test
	public void houseListMineAndAllWithTypeAndSortOpensDetail() {
		FangYuanActivity act = Robolectric.buildActivity(FangYuanActivity.class).setup().get();
		ListView list = find(act.getWindow().getDecorView(), ListView.class);
		// 我的出售住宅：华发新城和没有登记日期的香洲花园，新的在前
		TestServer.await(() -> list.getCount() == 2);
		assertEquals("华发新城", title(list, 0));
		assertEquals("香洲花园", title(list, 1));
		// 全部房源（新的在前），按总价从低到高
		((RadioButton) act.findViewById(R.id.rb_fangyuan_all)).setChecked(true);
		// Switching to all houses lists three, newest first, and the test waits for both the count
		// and the first title.
		TestServer.await(() -> list.getCount() == 3 && "海滨花园".equals(title(list, 0)));
		act.findViewById(R.id.btn_sort).performClick();
		pick("总价从低到高");
		TestServer.await(() -> list.getCount() == 3 && "香洲花园".equals(title(list, 0)) && "海滨花园".equals(title(list, 2)));
		// 出租住宅
		act.findViewById(R.id.btn_demand_type).performClick();
		pick("出租住宅");
		TestServer.await(() -> list.getCount() == 1 && "华发新城".equals(title(list, 0)));
		assertEquals("出租住宅", ((TextView) act.findViewById(R.id.btn_demand_type)).getText().toString());
		// 看详情
		shadowOf(list).performItemClick(0);
		Intent detail = next();
		assertEquals(DemandDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("10000000-0000-4000-8000-000000000003", detail.getStringExtra("DemandId"));
		assertEquals(3, detail.getIntExtra("DemandCategory", -1));
		DemandDetailActivity shown = Robolectric.buildActivity(DemandDetailActivity.class, detail).setup().get();
		TextView title = shown.findViewById(R.id.tv_title);
		TestServer.await(() -> "华发新城".equals(title.getText().toString()));
	}

	/** The latest dialog's title and message. */
	static String dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Returns "" when no dialog has been shown, otherwise "title|message", so checks can match
		// on either part.
		return d == null ? "" : ((TextView) d.findViewById(R.id.sy_dlg_title)).getText() + "|" + ((TextView) d.findViewById(R.id.sy_dlg_message)).getText();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Picks the estate 华发新城 in the house form's estate search. */
	static void pickEstate(FangYuanRegistActivity3 reg) {
		// Tapping the estate field starts the search screen, which is then built from the started
		// intent.
		reg.findViewById(R.id.edt_xiaoqu).performClick();
		Intent search = next();
		XiaoQuSearchActivity xq = Robolectric.buildActivity(XiaoQuSearchActivity.class, search).setup().get();
		ListView found = find(xq.getWindow().getDecorView(), ListView.class);
		type(xq, R.id.edt_search, "华发");
		TestServer.await(() -> found.getCount() == 1);
		shadowOf(found).performItemClick(0);
		// The search screen's own result intent is delivered back as the answer to the search
		// request, as if it had finished.
		shadowOf(reg).receiveResult(search, Activity.RESULT_OK, shadowOf(xq).getResultIntent());
	}

	/** Chooses "出售住宅" in TrayTypeActivity, picks the estate 华发新城 and fills the address, area, price, rooms and customer. */
	static FangYuanRegistActivity3 newSaleHouse(String nh, String uh, String fc, String nr) {
		// The four arguments fill edt_NoOfHousing, edt_UnitNoOfHousing, edt_Floor and edt_NoOfRoom
		// in that order. Tests pass 5, 2, 8, 801 to match the house already registered, and other
		// values for a new one.
		TrayTypeActivity tray = Robolectric.buildActivity(TrayTypeActivity.class).setup().get();
		ArrayList<View> rows = new ArrayList<View>();
		tray.getWindow().getDecorView().findViewsWithText(rows, "出售住宅", View.FIND_VIEWS_WITH_TEXT);
		rows.get(0).performClick();
		Intent intent = next();
		// The sale choice opens the form with category 0, which is also the saved Dc.
		assertEquals(0, intent.getIntExtra("DemandCategory", -1));
		FangYuanRegistActivity3 reg = Robolectric.buildActivity(FangYuanRegistActivity3.class, intent).setup().get();
		pickEstate(reg);
		assertEquals("华发新城", ((TextView) reg.findViewById(R.id.edt_xiaoqu)).getText().toString());

		type(reg, R.id.edt_Road, "珠海大道");
		type(reg, R.id.edt_NoOfHousing, nh);
		type(reg, R.id.edt_UnitNoOfHousing, uh);
		type(reg, R.id.edt_Floor, fc);
		type(reg, R.id.edt_NoOfRoom, nr);
		type(reg, R.id.edt_mianji, "90");
		type(reg, R.id.edt_zongjia, "150");
		type(reg, R.id.edt_fang, "3");
		type(reg, R.id.edt_ting, "2");
		type(reg, R.id.edt_wei, "1");
		type(reg, R.id.edt_yangtai, "1");
		type(reg, R.id.edt_customer_name, "孙先生");
		type(reg, R.id.edt_customer_phone1, "13900000009");
		return reg;
	}

	@Test
	public void registerSaleHouseAfterDuplicateCheck() {
		FangYuanRegistActivity3 reg = newSaleHouse("7", "1", "10", "1001");
		// The check only shows a dialog; nothing is saved until the title-bar button is pressed.
		reg.findViewById(R.id.btn_check).performClick();
		TestServer.await(() -> dialog().contains("该房源还没有人登记"));
		// 展开"更多"，选钥匙人
		reg.findViewById(R.id.ll_open_close).performClick();
		ArrayList<View> found = new ArrayList<View>();
		reg.getWindow().getDecorView().findViewsWithText(found, "钥匙人", View.FIND_VIEWS_WITH_TEXT);
		View row = found.get(0);
		// Climbs from the label to the ancestor tagged with Integer 19, and that row starts the
		// key-holder search when clicked.
		while (!Integer.valueOf(19).equals(row.getTag()))
			row = (View) row.getParent();
		row.performClick();
		Intent keySearch = next();
		KeyPersionSearchActivity keys = Robolectric.buildActivity(KeyPersionSearchActivity.class, keySearch).setup().get();
		type(keys, R.id.edt_search, "李");
		((EditText) keys.findViewById(R.id.edt_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView keyList = find(keys.getWindow().getDecorView(), ListView.class);
		TestServer.await(() -> keyList.getCount() == 1);
		shadowOf(keyList).performItemClick(0);
		// The key-holder result is delivered with result code 1, not RESULT_OK.
		shadowOf(reg).receiveResult(keySearch, 1, shadowOf(keys).getResultIntent());

		reg.findViewById(R.id.btn_titlebar_right).performClick();
		TestServer.await(() -> reg.isFinishing());
		// Publishing appends exactly one listing, and the form finishes when the save reply
		// arrives.
		assertEquals(seeded + 1, rule.server.table("Demands").size());
		JsonObject saved = rule.server.table("Demands").get(seeded).getAsJsonObject();
		assertEquals(0, saved.get("Dc").getAsInt());
		assertEquals("华发新城", saved.getAsJsonObject("Pn").get("V").getAsString());
		assertEquals("1001", saved.getAsJsonObject("Nr").get("V").getAsString());
		assertEquals(150, saved.getAsJsonObject("Tp").get("V").getAsDouble(), 0);
		assertEquals("李明", saved.getAsJsonObject("KeyUserInfor").get("Name").getAsString());
		// Saved fields are objects with a V value, and Cuer is an array whose first entry holds
		// the customer typed in the form.
		assertEquals("孙先生", saved.getAsJsonArray("Cuer").get(0).getAsJsonObject().getAsJsonObject("Name").get("V").getAsString());

		// 孙先生 is now a customer of mine: the owner search finds him by his phone
		YeZhuSearchActivity owners = Robolectric.buildActivity(YeZhuSearchActivity.class).setup().get();
		type(owners, R.id.edt_search, "13900000009");
		((EditText) owners.findViewById(R.id.edt_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView ownerList = find(owners.getWindow().getDecorView(), ListView.class);
		TestServer.await(() -> ownerList.getAdapter().getCount() == 1);
		shadowOf(ownerList).performItemClick(0);
		// The owner search returns the id of the customer created with the listing.
		assertEquals(saved.getAsJsonArray("Cuer").get(0).getAsJsonObject().get("Id").getAsString(),
				shadowOf(owners).getResultIntent().getStringExtra("customerid"));
	}

	@Test
	public void registerWithoutCustomer() {
		FangYuanRegistActivity3 reg = newSaleHouse("7", "1", "10", "1002");
		type(reg, R.id.edt_customer_name, "");
		type(reg, R.id.edt_customer_phone1, "");
		// The no-customer switch row shows only while both customer fields are empty.
		assertEquals(View.VISIBLE, reg.findViewById(R.id.ll_notregist_customerinfo).getVisibility());
		// 点一下开关：暂不登记客户
		View none = reg.findViewById(R.id.sbtn_notregist_customerinfo);
		// The switch is toggled with a touch down and up at (1,1), which hides the customer
		// fields.
		none.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		none.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		assertEquals(View.GONE, reg.findViewById(R.id.ll_customer_holder).getVisibility());
		reg.findViewById(R.id.btn_titlebar_right).performClick();
		TestServer.await(() -> reg.isFinishing());
		JsonObject saved = rule.server.table("Demands").get(seeded).getAsJsonObject();
		// Without a customer the listing is saved with this fixed customer id.
		assertEquals("be3b0d18-f385-4c80-a9f6-0bd0c29aac2f",
				saved.getAsJsonArray("Cuer").get(0).getAsJsonObject().get("Id").getAsString());
	}

	@Test
	public void anotherBrokerSharesARegisteredHouse() {
		BrokerApplication.currBroker = null;
		BrokerApplication.login("1005", "13800000002", Crypto.getMD5("654321"), false);
		// The name check waits until the second account, not the manager, is the current broker.
		TestServer.await(() -> BrokerApplication.currBroker != null && "李明".equals(BrokerApplication.currBroker.getName()));
		FangYuanRegistActivity3 reg = newSaleHouse("5", "2", "8", "801");
		reg.findViewById(R.id.btn_titlebar_right).performClick();
		// Publishing a house that is already registered asks to share it; confirming adds this
		// broker to the house's Sharers and adds a second customer entry.
		TestServer.await(() -> dialog().contains("该房源已由张经理"));
		ShadowDialog.getLatestDialog().findViewById(R.id.sy_dlg_positive).performClick();
		TestServer.await(() -> dialog().contains("共享房源成功"));
		assertEquals("5f1a0002-0000-4000-8000-000000000002", demand(HOUSE1).getAsJsonArray("Sharers").get(0).getAsString());
		assertEquals(2, demand(HOUSE1).getAsJsonArray("Cuer").size());
	}

	@Test
	public void duplicateCheckAndPublishRefuseARegisteredHouse() {
		FangYuanRegistActivity3 reg = newSaleHouse("5", "2", "8", "801");
		reg.findViewById(R.id.btn_check).performClick();
		// The duplicate check reports who registered the house and the date, then the dialog is
		// closed so the publish step shows a fresh one.
		TestServer.await(() -> dialog().contains("该房源已由张经理于2026-12-01"));
		ShadowDialog.getLatestDialog().dismiss();

		reg.findViewById(R.id.btn_titlebar_right).performClick();
		TestServer.await(() -> dialog().contains("房源已登记|该房源已由张经理"));
		// A refused publish adds no listing.
		assertEquals(seeded, rule.server.table("Demands").size());
	}

	@Test
	public void formRefusesMissingArea() {
		FangYuanRegistActivity3 reg = newSaleHouse("7", "1", "10", "1001");
		type(reg, R.id.edt_mianji, "");
		reg.findViewById(R.id.btn_titlebar_right).performClick();
		// Validation runs before any request, so the dialog is checked without waiting.
		assertTrue(dialog(), dialog().contains("面积"));
		assertEquals(seeded, rule.server.table("Demands").size());
	}

	@Test
	public void draftSavedWhenLoggedOutReopensAndDeletes() {
		DraftBox box = DraftBox.getInstance();
		int before = box.getDraftCountForAccount("13800000001");
		FangYuanRegistActivity3 reg = newSaleHouse("7", "1", "10", "1001");
		// With no broker logged in, publishing offers to keep the form as a draft for the account
		// that filled it.
		BrokerApplication.currBroker = null;
		reg.findViewById(R.id.btn_titlebar_right).performClick();
		assertTrue(dialog().contains("暂存到草稿箱"));
		ShadowDialog.getLatestDialog().dismiss();
		TestServer.await(() -> box.getDraftCountForAccount("13800000001") == before + 1);

		DraftBoxActivity act = Robolectric.buildActivity(DraftBoxActivity.class).setup().get();
		ListView list = find(act.getWindow().getDecorView(), ListView.class);
		assertEquals(before + 1, list.getCount());
		shadowOf(list).performItemClick(0);
		Intent draft = next();
		// The draft row reopens the form with its category and the typed values.
		assertEquals(0, draft.getIntExtra("DemandCategory", -1));
		FangYuanRegistActivity3 reopened = Robolectric.buildActivity(FangYuanRegistActivity3.class, draft).setup().get();
		assertEquals("1001", ((TextView) reopened.findViewById(R.id.edt_NoOfRoom)).getText().toString());
		assertEquals("孙先生", ((TextView) reopened.findViewById(R.id.edt_customer_name)).getText().toString());

		list.getAdapter().getView(0, null, list).findViewById(R.id.btn_delete).performClick();
		// Deleting through a row's button updates both the list and the stored draft count.
		assertEquals(before, list.getCount());
		assertEquals(before, box.getDraftCountForAccount("13800000001"));
	}

	@Test
	public void editHouseThenSwitchItToRent() {
		Activity host = Robolectric.buildActivity(FangYuanActivity.class).setup().get();
		// Opens the edit form for the seeded house; the form loads its values from the server, so
		// the area is polled.
		FangYuanRegistActivity3.modifyFangYuan(host, HOUSE1, 0, false);
		FangYuanRegistActivity3 edit = Robolectric.buildActivity(FangYuanRegistActivity3.class, next()).setup().get();
		TextView area = edit.findViewById(R.id.edt_mianji);
		TestServer.await(() -> "80".equals(area.getText().toString()));
		assertEquals("王先生", ((TextView) edit.findViewById(R.id.edt_customer_name)).getText().toString());
		// 锁定的物管费不能改
		ArrayList<View> fee = new ArrayList<View>();
		edit.findViewById(R.id.ll_open_close).performClick();
		edit.getWindow().getDecorView().findViewsWithText(fee, "物管费", View.FIND_VIEWS_WITH_TEXT);
		// The fee input sits in the same row as its label, found through the label's parent.
		EditText feeInput = ((View) fee.get(0).getParent()).findViewById(R.id.edt_value);
		assertEquals("2.5", feeInput.getText().toString());
		assertFalse(feeInput.isEnabled());
		// 保存的总价和单价原样显示；单价在前时改面积只改总价
		assertEquals("120", ((TextView) edit.findViewById(R.id.edt_zongjia)).getText().toString());
		edit.findViewById(R.id.edt_mianji).requestFocus();
		type(edit, R.id.edt_mianji, "81");
		// The stored unit price 15100 is shown as saved, not recomputed from 120 × 10000 / 80,
		// which would give 15000. With the unit price kept, the new total is 81 × 15100 =
		// 1,223,100, or 122.31 in units of ten thousand, shown as 122.3.
		assertEquals("15100", ((TextView) edit.findViewById(R.id.edt_danjia)).getText().toString());
		assertEquals("122.3", ((TextView) edit.findViewById(R.id.edt_zongjia)).getText().toString());
		type(edit, R.id.edt_zongjia, "130");
		edit.findViewById(R.id.btn_titlebar_right).performClick();
		TestServer.await(() -> edit.isFinishing());
		assertEquals(130, demand(HOUSE1).getAsJsonObject("Tp").get("V").getAsDouble(), 0);
		// Editing updates the house in place instead of adding one.
		assertEquals(seeded, rule.server.table("Demands").size());

		// 出租此盘
		FangYuanRegistActivity3.ChangeFangYuan(host, 0, HOUSE1, HOUSE1);
		// ChangeFangYuan opens a rental form prefilled from the edited house; the area 81 comes
		// from the save above.
		FangYuanRegistActivity3 change = Robolectric.buildActivity(FangYuanRegistActivity3.class, next()).setup().get();
		TestServer.await(() -> "81".equals(((TextView) change.findViewById(R.id.edt_mianji)).getText().toString()));
		type(change, R.id.edt_zujin, "4000");
		change.findViewById(R.id.btn_titlebar_right).performClick();
		TestServer.await(() -> change.isFinishing());
		// The rental is a new listing with Dc 3, linked back to the sale house through
		// CustomerHouseId.
		JsonObject rent = rule.server.table("Demands").get(seeded).getAsJsonObject();
		assertEquals(3, rent.get("Dc").getAsInt());
		assertEquals(HOUSE1, rent.get("CustomerHouseId").getAsString());
		assertEquals(4000, rent.getAsJsonObject("Pr").get("V").getAsDouble(), 0);
	}

	@Test
	public void managePhotosAddDeleteAndBrowse() throws Exception {
		Activity host = Robolectric.buildActivity(FangYuanActivity.class).setup().get();
		HousePicManageActivity.show(host, HOUSE1, 0, false);
		HousePicManageActivity pics = Robolectric.buildActivity(HousePicManageActivity.class, next()).setup().get();
		GridView indoor = find(pics.getWindow().getDecorView(), GridView.class);
		// Waits for the role check that allows adding photos and for two grid cells; the last cell
		// is used below to add a photo.
		TestServer.await(() -> RoleFunction.getInstance().iSCanAddPic() && indoor.getCount() == 2);

		// 删除已审核的照片：先确认
		indoor.getAdapter().getView(0, null, indoor).findViewById(R.id.iv_delete).performClick();
		// An approved photo needs a confirmation before it is removed.
		assertTrue(dialog().contains("该图片已通过审核"));
		ShadowDialog.getLatestDialog().findViewById(R.id.sy_dlg_positive).performClick();

		// 从相册添加
		shadowOf(indoor).performItemClick(indoor.getCount() - 1);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_select_from_album).performClick();
		Intent album = next();
		assertEquals(ImageAddActivity.class.getName(), album.getComponent().getClassName());
		// A real 40 × 30 PNG file is written so the picked image exists on disk for the upload.
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "room.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Intent picked = new Intent();
		picked.putExtra(ImageAddActivity.RESULT_SELECTED_IMAGES, new ArrayList<File>(Arrays.asList(photo)));
		picked.putExtra(ImageAddActivity.EXTRA_CODE, 1);
		// Returns the file as the album screen's result, with EXTRA_CODE set to 1.
		shadowOf(pics).receiveResult(album, Activity.RESULT_OK, picked);
		pics.findViewById(R.id.btn_titlebar_right).performClick();
		TestServer.await(() -> pics.isFinishing());
		JsonArray photos = demand(HOUSE1).getAsJsonArray("Photos");
		// After the delete and the add, the house holds one photo, and its Pic is not the old
		// "ad-start".
		assertEquals(1, photos.size());
		assertTrue(!"ad-start".equals(photos.get(0).getAsJsonObject().get("Pic").getAsString()));

		ImageBrowserActivity.browseImageUrlList(host, Arrays.asList("ad-start", "ad-start"), 1, false);
		ImageBrowserActivity browser = Robolectric.buildActivity(ImageBrowserActivity.class, next()).setup().get();
		// The browser pages through every URL it was given, duplicates included.
		assertEquals(2, find(browser.getWindow().getDecorView(), ViewPager.class).getAdapter().getCount());
	}

	@Test
	public void managePhotosChangesAPhotosType() {
		HousePicManageActivity.show(Robolectric.buildActivity(FangYuanActivity.class).setup().get(), HOUSE1, 0, false);
		HousePicManageActivity pics = Robolectric.buildActivity(HousePicManageActivity.class, next()).setup().get();
		GridView indoor = find(pics.getWindow().getDecorView(), GridView.class);
		TestServer.await(() -> RoleFunction.getInstance().iSCanAddPic() && indoor.getCount() == 2);
		// 室内图改为户型图
		View change = indoor.getAdapter().getView(0, null, indoor).findViewById(R.id.iv_change_type);
		assertEquals(View.VISIBLE, change.getVisibility());
		change.performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.<ViewGroup>findViewById(R.id.ll_dialog_body_holder).getChildAt(1).performClick();
		pics.findViewById(R.id.btn_titlebar_right).performClick();
		TestServer.await(() -> pics.isFinishing());
		assertEquals(2, demand(HOUSE1).getAsJsonArray("Photos").get(0).getAsJsonObject().get("Ty").getAsInt());
	}

	@Test
	public void oldFormEditsRentHouseKeepingDepositAndItsDraftKeepsCategory() {
		Activity host = Robolectric.buildActivity(FangYuanActivity.class).setup().get();
		// Opens the rental house, category 3, in FangYuanRegistActivity2 rather than
		// FangYuanRegistActivity3.
		FangYuanRegistActivity2.modifyFangYuan(host, "10000000-0000-4000-8000-000000000003", 3, false);
		FangYuanRegistActivity2 edit = Robolectric.buildActivity(FangYuanRegistActivity2.class, next()).setup().get();
		TextView deposit = edit.findViewById(R.id.tv_yajin_type);
		TestServer.await(() -> "押一付三".equals(deposit.getText().toString()));
		assertEquals("3500", ((TextView) edit.findViewById(R.id.edt_zujin)).getText().toString());
		assertEquals("珠海大道", ((TextView) edit.findViewById(R.id.edt_Road)).getText().toString());
		// 锁定的是家具和性别要求本身
		assertEquals("衣柜", ((TextView) edit.findViewById(R.id.tv_jiaju)).getText().toString());
		// The locked values are shown but disabled, while an unlocked field such as appliances
		// stays enabled.
		assertFalse(edit.findViewById(R.id.tv_jiaju).isEnabled());
		assertEquals("女", ((TextView) edit.findViewById(R.id.tv_xingbieyaoqiu)).getText().toString());
		assertFalse(edit.findViewById(R.id.tv_xingbieyaoqiu).isEnabled());
		assertTrue(edit.findViewById(R.id.tv_jiadian).isEnabled());

		DraftBox box = DraftBox.getInstance();
		BrokerApplication.currBroker = null;
		// With no broker, the submit is kept as a draft; the dialog is dismissed and the draft
		// count is polled.
		edit.findViewById(R.id.btn_titlebar_right).performClick();
		ShadowDialog.getLatestDialog().dismiss();
		TestServer.await(() -> box.getDraftCountForAccount("13800000001") > 0);
		FangYuanRegistActivity2.openDraft(host, box.getDraftListForAccount("13800000001").get(0));
		// Reopening the draft passes its stored category, 3, not the sale category.
		assertEquals(3, next().getIntExtra("DemandCategory", -1));
	}

	@Test
	public void realHouseEditAsksBeforeAnAddressChangeThenPublishesOnce() {
		// 物业类型没有值的真房源
		demand(HOUSE1).getAsJsonObject("Pt").add("V", com.google.gson.JsonNull.INSTANCE);
		Activity host = Robolectric.buildActivity(FangYuanActivity.class).setup().get();
		// The last argument opens the house as a real house, and changing its address asks first.
		FangYuanRegistActivity3.modifyFangYuan(host, HOUSE1, 0, true);
		FangYuanRegistActivity3 edit = Robolectric.buildActivity(FangYuanRegistActivity3.class, next()).setup().get();
		TestServer.await(() -> "80".equals(((TextView) edit.findViewById(R.id.edt_mianji)).getText().toString()));
		type(edit, R.id.edt_Road, "情侣路");
		edit.findViewById(R.id.btn_titlebar_right).performClick();
		assertTrue(dialog(), dialog().contains("会扣除对应的盟币"));
		// Until the question is confirmed, the server still holds the old road.
		assertEquals("珠海大道", demand(HOUSE1).get("Rd").getAsString());

		// 确认后发布还没回来时再点一次：不再询问，也不再提交
		Dialog ask = ShadowDialog.getLatestDialog();
		ask.findViewById(R.id.sy_dlg_positive).performClick();
		edit.findViewById(R.id.btn_titlebar_right).performClick();
		// A second press while the publish is pending shows no new dialog; the latest dialog is
		// still the first one.
		assertTrue(ask == ShadowDialog.getLatestDialog());
		TestServer.await(edit::isFinishing);
		long settled = System.currentTimeMillis() + 500;
		// Waits half a second after the form finishes so a second submit would have time to
		// broadcast.
		TestServer.await(() -> System.currentTimeMillis() > settled);
		// Exactly one commit broadcast was sent, and the server has the new road.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(i -> BrokerBroadcast.ACTION_COMMIT_FANGYUAN.equals(i.getAction())).count());
		assertEquals("情侣路", demand(HOUSE1).get("Rd").getAsString());
	}
}
