/*
 * Drives the broker app's points, points-mall, goods-order, address, finance-product, turnover and
 * content-entry screens under Robolectric, with the TestServer rule holding the tables those
 * screens read and write. Each test opens a screen with open, follows the intent it starts through
 * started (which asserts the target class and builds it), and hands a finished child's result back
 * with back. The list helpers find the first ListView in the window and inflate rows straight from
 * its adapter. Server replies arrive asynchronously, so any assertion on loaded data first polls
 * with TestServer.await. Afterwards the rule's tables are read to check what each action wrote.
 */
package com.dalbevex.broker.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.bean.FinanceType;
import com.dalbevex.broker.bean.OrderList;
import com.dalbevex.broker.bean.ProductsList;
import com.dalbevex.broker.util.Crypto;
import com.dalbevex.ui.dialog.SyMessageDialog;
import com.google.gson.Gson;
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
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import standin.TestServer;

/** Points, the points mall, goods orders, addresses, finance products and turnover against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class IntegralShopJobsTest {

	/**
	 * The rule's server holds the tables that tests seed through table(...).add and inspect
	 * through find, such as Integrals, Products, GoodsOrders and Addresses.
	 */
	@Rule
	public TestServer rule = new TestServer();

	@Before
	public void login() {
		// Clearing the static current broker first keeps each login from depending on what an
		// earlier test left there; the password goes in as its MD5 digest, and await blocks until
		// the application reports a login.
		BrokerApplication.currBroker = null;
		BrokerApplication.login("1005", "13800000001", Crypto.getMD5("123456"), false);
		TestServer.await(BrokerApplication::isLogined);
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup() creates, starts and resumes the activity, so its views can be queried as soon as
		// this returns.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The screen that from started last (with or without a result), built from its intent. */
	private static <T extends Activity> T started(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent it returns, so two calls in a row look at two
		// different launches; when nothing was started the intent is null and the next line throws
		// a NullPointerException instead of failing an assertion.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return open(type, intent);
	}

	private static void back(Activity from, Activity child) {
		// The child must already have called finish; receiveResult matches the child's own intent
		// against the ones started for a result to find the request code, then delivers the
		// child's result code and data to from.
		assertTrue(child.isFinishing());
		shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	private static String toast() {
		// Gives an empty string when no toast has been shown, so callers can compare with equals
		// without a null check; the toast's view is assumed to be a TextView.
		return ShadowToast.getLatestToast() == null ? ""
				: ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Depth-first, pre-order search that returns the first ListView found, so on a screen with
	 * several lists it is the earliest in layout order; returns null when there is none.
	 */
	private static ListView list(View root) {
		if (root instanceof ListView)
			return (ListView) root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				ListView l = list(((ViewGroup) root).getChildAt(i));
				if (l != null)
					return l;
			}
		return null;
	}

	/** Each row's text in view textId; waits for the list to hold count rows. */
	private static List<String> rows(Activity a, int textId, int count) {
		ListView l = list(a.getWindow().getDecorView());
		// The wait checks for an exact count, not a minimum, so a list that settles on any other
		// size never satisfies it.
		TestServer.await(() -> l.getAdapter().getCount() == count);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < count; i++)
			names.add(((TextView) row(l, i).findViewById(textId)).getText().toString());
		return names;
	}

	private static View row(ListView l, int i) {
		// A fresh row is inflated with no convertView instead of reading an on-screen child, so
		// rows that were never laid out are still readable; measure(0, 0) measures it with
		// unspecified width and height.
		View v = l.getAdapter().getView(i, null, l);
		v.measure(0, 0);
		return v;
	}

	private static void clickRow(Activity a, int i) {
		ListView l = list(a.getWindow().getDecorView());
		// Goes through the list's item-click listener with position i and row id 0, so a listener
		// that reads the id always sees 0.
		l.performItemClick(row(l, i), i, 0);
	}

	/** Picks the row with this text in the filter popup that is showing. */
	private static void pick(String option) {
		// Reads the most recently shown PopupWindow, so this must follow the click that opened the
		// filter; each child of the body holder is cast to TextView, and every child whose text
		// matches is clicked, not only the first.
		LinearLayout body = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.ll_dialog_body_holder);
		for (int i = 0; i < body.getChildCount(); i++)
			if (((TextView) body.getChildAt(i)).getText().toString().equals(option))
				body.getChildAt(i).performClick();
	}

	/** The texts of the views with this id under root, in layout order (out is cleared first). */
	private static List<String> texts(View root, int id, List<String> out) {
		// Clearing first lets a polling lambda pass the same list on every retry without texts
		// from earlier passes piling up.
		out.clear();
		collect(root, id, out);
		return out;
	}

	private static void collect(View v, int id, List<String> out) {
		// A matching view is recorded and its children are still searched, so nested matches are
		// collected too.
		if (v.getId() == id && v instanceof TextView)
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), id, out);
	}

	private JsonObject row(String table, String id) {
		// Looks a record up by its Id column; the delete test relies on this returning null once
		// the record is gone.
		return rule.server.find(table, "Id", id);
	}

	private static <T> T bean(JsonObject o, Class<T> type) {
		// Maps a server record onto the app's bean with Gson's default field mapping, so it can be
		// put into an intent extra.
		return new Gson().fromJson(o, type);
	}

	@Test
	public void myPointsTheirTypeFilterAndTheWholeList() {
		// Adds a points record stamped with the current time, so it falls in this week and this
		// month; both of those read 30 below, so it is the only record counted for them.
		JsonObject today = new JsonObject();
		today.addProperty("Id", "17019");
		today.addProperty("BrokerId", "5f1a0001-0000-4000-8000-000000000001");
		today.addProperty("Cn", "按时下班打卡");
		today.addProperty("Dt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		today.addProperty("Ty", "考勤打卡");
		today.addProperty("Tk", "1");
		today.addProperty("It", "1");
		today.addProperty("Val", 30);
		rule.server.table("Integrals").add(today);

		MyIntegralActivity my = open(MyIntegralActivity.class, new Intent());
		// The total is awaited because the counters are filled after the screen opens; week and
		// month are read only once the total has arrived.
		TestServer.await(() -> text(my, R.id.tv_jifen_total).equals("800"));
		assertEquals("30", text(my, R.id.tv_jifen_week));
		assertEquals("30", text(my, R.id.tv_jifen_month));
		List<String> all = rows(my, R.id.tv_title, 7);
		assertEquals("按时下班打卡", all.get(0));
		assertEquals("+30", ((TextView) row(list(my.getWindow().getDecorView()), 0).findViewById(R.id.tv_value)).getText());

		// The type button opens a filter popup; picking a type reloads the list, and the wait
		// inside rows holds until it shrinks to the two matching rows.
		my.findViewById(R.id.btn_type).performClick();
		pick("房源登记");
		assertEquals("房源登记", text(my, R.id.btn_type));
		assertEquals(List.of("登记房源", "登记房源"), rows(my, R.id.tv_title, 2));
		// 同一天的第二条不再显示日期头
		ListView l = list(my.getWindow().getDecorView());
		assertEquals(View.VISIBLE, row(l, 0).findViewById(R.id.ll_date_holder).getVisibility());
		assertEquals(View.GONE, row(l, 1).findViewById(R.id.ll_date_holder).getVisibility());

		my.findViewById(R.id.tv_view_list).performClick();
		// The full-list link opens a separate screen, which shows the same seven records.
		IntegralListActivity whole = started(my, IntegralListActivity.class);
		assertEquals(7, rows(whole, R.id.tv_title, 7).size());
	}

	@Test
	public void mallSortsSearchesAndShowsAProductWithItsPictures() {
		IntegralSmartActivity mall = open(IntegralSmartActivity.class, new Intent());
		assertEquals(List.of("保温杯", "话费充值卡", "吉象卡", "雨伞"), rows(mall, R.id.tv_productName, 4));
		mall.findViewById(R.id.tab_point_btn).performClick();
		// The points tab re-sorts the list; the await watches for the new first row, and only then
		// is the whole order compared.
		TestServer.await(() -> rows(mall, R.id.tv_productName, 4).get(0).equals("话费充值卡"));
		assertEquals(List.of("话费充值卡", "吉象卡", "保温杯", "雨伞"), rows(mall, R.id.tv_productName, 4));
		// 没有图片的商品用回收的行时不留上一件的图
		ListView l = list(mall.getWindow().getDecorView());
		// In the points order row 2 is the cup; handing its view back as the convertView for row 0
		// takes the recycling path, and the assertion checks that no picture tag carries over.
		View cupRow = l.getAdapter().getView(2, null, l);
		View card = l.getAdapter().getView(0, cupRow, l).findViewById(R.id.iv_icon);
		assertNull(card.getTag(R.drawable.default_pic));

		mall.findViewById(R.id.tab_search).performClick();
		GoodSearchActivity search = started(mall, GoodSearchActivity.class);
		((EditText) search.findViewById(R.id.edt_search)).setText("伞");
		// Typing the text is enough to filter; no search button is pressed.
		assertEquals(List.of("雨伞"), rows(search, R.id.tv_productName, 1));
		clickRow(search, 0);
		SmartGoodDetailActivity umbrella = started(search, SmartGoodDetailActivity.class);
		TestServer.await(() -> umbrella.findViewById(R.id.btn_sure).isEnabled());
		umbrella.findViewById(R.id.btn_sure).performClick();
		// The umbrella is out of stock, so confirming only shows this toast.
		assertEquals("商品已兑换完", toast());
		// 没有库存时照样能输入数量，不来回改写
		((EditText) umbrella.findViewById(R.id.edt_num)).setText("2");
		// Two units cost 160, which is 80 per unit; anEmptyStockNeitherLoopsNorOrders expects the
		// same 80 for one unit.
		assertEquals("160盟币", text(umbrella, R.id.tv_cost));

		// The mall keeps the points ordering, so row 2 is still the cup.
		clickRow(mall, 2);
		SmartGoodDetailActivity cup = started(mall, SmartGoodDetailActivity.class);
		TestServer.await(() -> text(cup, R.id.tv_shangjia).equals("已上架"));
		// The cup's stock of 10 is the starting point for the stock checks in the order tests.
		assertEquals("库存: 10件", text(cup, R.id.tv_kucun));
		// 数字太长时数量回到 1
		((EditText) cup.findViewById(R.id.edt_num)).setText("99999999999");
		assertEquals("1", text(cup, R.id.edt_num));
		// 点第二张图，看大图从第二张开始
		View page = ((FragmentActivity) cup).getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager + ":1").getView();
		// FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>, so the
		// fragment found above is the second picture's page, and the browser should open at index
		// 1.
		page.findViewById(R.id.img_banner_item).performClick();
		Intent browse = shadowOf(cup).getNextStartedActivity();
		assertEquals(ImageBrowserActivity.class.getName(), browse.getComponent().getClassName());
		assertEquals(1, browse.getIntExtra(ImageBrowserActivity.IMAGE_INDEX, -1));
	}

	@Test
	public void confirmAnOrderWithQuantityAndAddressTakesThePoints() {
		IntegralSmartActivity mall = open(IntegralSmartActivity.class, new Intent());
		// The rows call here only waits for the four products to load; in the default order row 0
		// is the cup.
		rows(mall, R.id.tv_productName, 4);
		clickRow(mall, 0);
		SmartGoodDetailActivity cup = started(mall, SmartGoodDetailActivity.class);
		TestServer.await(() -> cup.findViewById(R.id.btn_sure).isEnabled() && text(cup, R.id.tv_shangjia).length() > 0);
		// One tap raises the quantity from 1 to 2; at 200 per cup that gives the 400 shown.
		cup.findViewById(R.id.btn_add).performClick();
		assertEquals("400盟币", text(cup, R.id.tv_cost));
		cup.findViewById(R.id.btn_sure).performClick();

		ConfirmGoodOrderActivity confirm = started(cup, ConfirmGoodOrderActivity.class);
		assertEquals("400盟币", text(confirm, R.id.tv_cost));
		// The balance on the confirm screen loads separately, hence the wait before submitting.
		TestServer.await(() -> text(confirm, R.id.tv_mypoint).equals("770盟币"));
		confirm.findViewById(R.id.btn_submit).performClick();
		// Submitting without an address is refused with this toast.
		assertEquals("请选择收货地址", toast());

		confirm.findViewById(R.id.tv_address).performClick();
		AddressManageActivity1 addresses = started(confirm, AddressManageActivity1.class);
		rows(addresses, R.id.tv_nameAndPhone, 2);
		// Row 1 is the second seeded address, Id 17102, which the order must carry.
		clickRow(addresses, 1);
		back(confirm, addresses);
		// The chosen address is shown as name, space and phone on one line, then the street
		// address on the next.
		assertEquals("王芳 13900000002\n珠海市金湾区示例街8号", text(confirm, R.id.tv_address));

		confirm.findViewById(R.id.btn_submit).performClick();
		// The confirm screen finishes only once the order is accepted; the toast, the next screen
		// and the tables are checked after that.
		TestServer.await(confirm::isFinishing);
		assertEquals("提交订单成功", toast());
		CompleteOrderActivity done = started(confirm, CompleteOrderActivity.class);
		// Stock drops by the quantity ordered, from 10 to 8, and the new order is found by its
		// status 1.
		assertEquals(8, row("Products", "17001").get("INum").getAsInt());
		JsonObject order = rule.server.find("GoodsOrders", "Status", "1");
		assertEquals("17102", order.get("AddressId").getAsString());
		assertEquals(400, order.get("TotalIntegralValue").getAsInt());

		done.findViewById(R.id.btn_chakan).performClick();
		GoodsOrderDetailActivity detail = started(done, GoodsOrderDetailActivity.class);
		// The order detail loads from the server, so its cost is awaited before the quantity and
		// status are read.
		TestServer.await(() -> text(detail, R.id.tv_cost).equals("400"));
		assertEquals("x2", text(detail, R.id.tv_pnum));
		assertEquals("待发货", text(detail, R.id.tv_status));

		// 盟币已扣
		MyIntegralActivity my = open(MyIntegralActivity.class, new Intent());
		// The total reads 370: the 770 balance on the confirm screen less the 400 spent.
		TestServer.await(() -> text(my, R.id.tv_jifen_total).equals("370"));
	}

	@Test
	public void anEmptyStockNeitherLoopsNorOrders() {
		// The umbrella record is passed straight to the confirm screen, skipping the detail
		// screen, with quantity 1; at 80 per unit the cost reads 80.
		ProductsList.Product umbrella = bean(row("Products", "17004"), ProductsList.Product.class);
		Intent intent = new Intent().putExtra("num", 1).putExtra("Product", umbrella);
		ConfirmGoodOrderActivity confirm = open(ConfirmGoodOrderActivity.class, intent);
		assertEquals("1", ((EditText) confirm.findViewById(R.id.edt_num)).getText().toString());
		assertEquals("80盟币", text(confirm, R.id.tv_cost));
		// 数字太长时数量回到 1
		((EditText) confirm.findViewById(R.id.edt_num)).setText("99999999999");
		assertEquals("1", text(confirm, R.id.edt_num));
	}

	@Test
	public void myOrdersCancelConfirmAndTheDetailsDelay() {
		// deepCopy leaves the seeded order 17201 unchanged while its copy becomes a second order
		// with status 1, pending shipment.
		JsonObject pending = row("GoodsOrders", "17201").deepCopy();
		pending.addProperty("Id", "17203");
		pending.addProperty("IndentId", "17203");
		pending.addProperty("Status", 1);
		pending.addProperty("StatusText", "待发货");
		pending.addProperty("CreateTime", "2026-03-01 10:00:00");
		rule.server.table("GoodsOrders").add(pending);

		GoodsOrderActivity orders = open(GoodsOrderActivity.class, new Intent());
		// The operations come out as cancel, then confirm receipt, so row 0 is the pending copy
		// and row 1 is the shipped 17201.
		assertEquals(List.of("取消订单", "确认收货"), rows(orders, R.id.tv_OrderOperate, 2));
		ListView l = list(orders.getWindow().getDecorView());
		row(l, 0).findViewById(R.id.tv_OrderOperate).performClick();
		TestServer.await(() -> l.getAdapter().getCount() == 1);
		assertEquals("取消订单成功!", toast());
		// Cancelling sets status 4 and returns stock, leaving product 17001 at 11, one more than
		// the 10 shown on the detail screen.
		assertEquals(4, row("GoodsOrders", "17203").get("Status").getAsInt());
		assertEquals(11, row("Products", "17001").get("INum").getAsInt());

		// 历史订单
		orders.findViewById(R.id.btn_history_order).performClick();
		// rows waits for one row inside each poll, and the outer await retries until that row is
		// the umbrella order.
		TestServer.await(() -> rows(orders, R.id.tv_pname, 1).equals(List.of("雨伞")));

		// 详情：先延时收货，再确认收货
		OrderList.Orderbean shipped = new OrderList.Orderbean();
		// The detail screen gets a bean holding only the Id and status 2; the deadline text and
		// the button label come from the server afterwards.
		shipped.setId("17201");
		shipped.setStatus(2);
		GoodsOrderDetailActivity detail = open(GoodsOrderDetailActivity.class, new Intent().putExtra("Orderbean", shipped));
		// 详情还没到时点按钮不出错
		detail.findViewById(com.dalbevex.broker.R.id.btn_cancel).performClick();
		TestServer.await(() -> text(detail, R.id.tv_count).endsWith("确认收货,超时订单自动确认收货"));
		Button cancel = detail.findViewById(com.dalbevex.broker.R.id.btn_cancel);
		assertEquals("延时收货", cancel.getText().toString());
		// One delay records one DelayTimes and moves AutoCompleteTime, after which the same button
		// reads cancel order.
		cancel.performClick();
		TestServer.await(() -> cancel.getText().toString().equals("取消订单"));
		assertEquals(1, row("GoodsOrders", "17201").get("DelayTimes").getAsInt());
		assertEquals("2099-01-04 00:00:00", row("GoodsOrders", "17201").get("AutoCompleteTime").getAsString());

		detail.findViewById(R.id.btn_sure).performClick();
		// Confirming receipt hides the cancel button and marks the order finished.
		TestServer.await(() -> cancel.getVisibility() == View.GONE);
		assertEquals("确认收货成功!", toast());
		assertEquals("已完成", text(detail, R.id.tv_status));
	}

	@Test
	public void confirmReceiptFromTheList() {
		GoodsOrderActivity orders = open(GoodsOrderActivity.class, new Intent());
		ListView l = list(orders.getWindow().getDecorView());
		rows(orders, R.id.tv_OrderOperate, 1);
		row(l, 0).findViewById(R.id.tv_OrderOperate).performClick();
		// Confirming from the list first shows a confirmation dialog; only its positive button
		// removes the order and sets status 3.
		SyMessageDialog dlg = (SyMessageDialog) ShadowDialog.getLatestDialog();
		dlg.findViewById(R.id.sy_dlg_positive).performClick();
		TestServer.await(() -> l.getAdapter().getCount() == 0);
		assertEquals(3, row("GoodsOrders", "17201").get("Status").getAsInt());
	}

	@Test
	public void addressesAddEditDefaultAndDelete() {
		// Opened in select mode, with the two seeded addresses listed first.
		AddressManageActivity1 manage = open(AddressManageActivity1.class, new Intent().putExtra("IsSelectAddress", true));
		assertEquals(List.of("张经理  13800000001", "王芳  13900000002"), rows(manage, R.id.tv_nameAndPhone, 2));

		manage.findViewById(R.id.tv_addAddress).performClick();
		AddAddressActivity add = started(manage, AddAddressActivity.class);
		// Saving with every field empty fails on the contact name first.
		add.findViewById(R.id.btn_save).performClick();
		assertEquals("请输入联系人姓名！", toast());
		((EditText) add.findViewById(R.id.edt_Name)).setText("李四");
		((EditText) add.findViewById(R.id.edt_phone)).setText("13511112222");
		((EditText) add.findViewById(R.id.edt_address)).setText("珠海市斗门区示例大道2号");
		((EditText) add.findViewById(R.id.edt_MPH)).setText("5栋101");
		add.findViewById(R.id.btn_save).performClick();
		TestServer.await(add::isFinishing);
		JsonObject saved = rule.server.find("Addresses", "Name", "李四");
		// The door number typed into the MPH field is stored in the record's Title column.
		assertEquals("5栋101", saved.get("Title").getAsString());
		back(manage, add);
		// After the result comes back the list reloads to three addresses, with the new one at row
		// 2.
		rows(manage, R.id.tv_nameAndPhone, 3);

		// 编辑：门牌号带出来，改地址
		ListView l = list(manage.getWindow().getDecorView());
		row(l, 2).findViewById(R.id.btn_edtiort).performClick();
		AddAddressActivity edit = started(manage, AddAddressActivity.class);
		// The edit screen is prefilled from the row, including the door number.
		assertEquals("5栋101", text(edit, R.id.edt_MPH));
		((EditText) edit.findViewById(R.id.edt_address)).setText("珠海市斗门区示例大道6号");
		edit.findViewById(R.id.btn_save).performClick();
		TestServer.await(edit::isFinishing);
		// The check rereads the record found before the edit, so the edit must update that record
		// instead of adding another.
		assertEquals("珠海市斗门区示例大道6号", saved.get("Address").getAsString());
		assertEquals("李四", saved.get("Name").getAsString());

		// 设为默认：只有一个默认
		row(l, 2).findViewById(R.id.chk_check).performClick();
		TestServer.await(() -> toast().equals("设置默认地址成功！"));
		assertTrue(saved.get("IsDefault").getAsBoolean());
		// Making the new address the default clears the flag on address 17101 in the table and
		// unticks row 0's checkbox, leaving one default.
		assertFalse(row("Addresses", "17101").get("IsDefault").getAsBoolean());
		assertFalse(((CheckBox) row(l, 0).findViewById(R.id.chk_check)).isChecked());
		assertTrue(((CheckBox) row(l, 2).findViewById(R.id.chk_check)).isChecked());

		row(l, 1).findViewById(R.id.btn_delete).performClick();
		TestServer.await(() -> l.getAdapter().getCount() == 2);
		assertEquals("删除地址成功！", toast());
		// Deleting row 1 removes address 17102 from the table.
		assertNull(row("Addresses", "17102"));
	}

	@Test
	public void aFinanceProductItsOrdersByStatusAndAnOrdersProgress() {
		// The finance product is mapped from its record and passed as the Finance extra; the
		// detail's right title-bar button opens its orders.
		FinanceType.ListEntity product = bean(row("FinanceProducts", "17301"), FinanceType.ListEntity.class);
		ProductDetailActivity detail = open(ProductDetailActivity.class, new Intent().putExtra("Finance", product));
		assertEquals("转按揭担保", text(detail, R.id.tv_finance));
		detail.findViewById(R.id.btn_titlebar_right).performClick();
		OrderActivity orders = started(detail, OrderActivity.class);
		assertEquals(List.of("转按揭担保", "赎楼"), rows(orders, R.id.tv_financeType, 2));

		orders.findViewById(R.id.btn_buxianzhuangtai).performClick();
		// Filtering by this status leaves only the redemption order, which is then opened.
		pick("初审中");
		assertEquals(List.of("赎楼"), rows(orders, R.id.tv_financeType, 1));
		clickRow(orders, 0);
		OrderDetailActivity progress = started(orders, OrderDetailActivity.class);
		TestServer.await(() -> text(progress, R.id.tv_applicant).equals("姓名：刘女士"));
		assertEquals("分配客服：周专员", text(progress, R.id.tv_name));
		// The progress screen hides the title bar's right button.
		assertEquals(View.GONE, progress.findViewById(R.id.btn_titlebar_right).getVisibility());
	}

	@Test
	public void myTurnoverItsDealsAndADealsDetail() {
		MyTurnoverActivity my = open(MyTurnoverActivity.class, new Intent());
		// Amounts are shown with thousands separators.
		TestServer.await(() -> text(my, R.id.tv_ticheng_total).equals("5,500"));
		assertEquals("4,500", text(my, R.id.tv_ticheng_confirm));
		assertEquals("20,000", text(my, R.id.tv_yeji_total));

		my.findViewById(R.id.tv_view_list).performClick();
		TurnoverListActivity deals = started(my, TurnoverListActivity.class);
		// Row 1 is the confirmed deal, which is opened.
		assertEquals(List.of("未确认", "已确认"), rows(deals, R.id.tv_status, 2));
		clickRow(deals, 1);
		TurnoverDetailActivity deal = started(deals, TurnoverDetailActivity.class);
		List<String> titles = new ArrayList<String>();
		// The section titles share the tv_title id, so all three are collected from the whole
		// window; texts clears titles on every poll.
		TestServer.await(() -> texts(deal.getWindow().getDecorView(), R.id.tv_title, titles).size() == 3);
		assertEquals(List.of("成交详情", "成交信息", "业绩分成"), titles);
	}

	@Test
	public void addContentReturnsTheTextOrOnlyShowsIt() {
		AddContentActivity edit = open(AddContentActivity.class, new Intent().putExtra("type", 1).putExtra("content", "先签约\n再过户"));
		assertEquals("填写操作流程", text(edit, R.id.tv_title));
		// Each line is shown with two ideographic spaces in front and a newline after it.
		assertEquals("　　先签约\n　　再过户\n", text(edit, R.id.edt_content));
		// Saving strips those prefixes but keeps the trailing newline, and finishes with result
		// code 6.
		edit.findViewById(R.id.btn_titlebar_right).performClick();
		assertEquals(6, shadowOf(edit).getResultCode());
		assertEquals("先签约\n再过户\n", shadowOf(edit).getResultIntent().getStringExtra("content"));

		AddContentActivity look = open(AddContentActivity.class,
				new Intent().putExtra("type", 0).putExtra("content", "支付首期").putExtra("ISlook", true));
		assertEquals("定金用途", text(look, R.id.tv_title));
		assertFalse(look.findViewById(R.id.edt_content).isEnabled());
		assertEquals(View.GONE, look.findViewById(R.id.btn_titlebar_right).getVisibility());
	}
}
