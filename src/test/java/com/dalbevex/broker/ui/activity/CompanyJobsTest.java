/*
 * Drives the company-management screens under Robolectric against the TestServer rule's tables,
 * logging in first and then checking both what each screen shows and the JSON rows the server
 * holds afterwards. Child screens are built from the exact intent their parent queued (started),
 * and a finished child's result is handed back to that parent (back), so every flow runs in the
 * order a user would follow: open, tap, pick, confirm, return. The list helpers walk the view tree
 * to the first ListView and read rows through its adapter without headers and footers, so tests
 * address rows by their visible text rather than by position. Replies are waited for with
 * TestServer.await, and settle adds a fixed pause where a reply already on its way could otherwise
 * land after the next step.
 */
package com.dalbevex.broker.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.EmployeeFunction;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.bean.EmployeeList;
import com.dalbevex.broker.ui.widget.BadgeView;
import com.dalbevex.broker.util.Crypto;
import com.dalbevex.ui.dialog.SyMessageDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.shengyiyun.broker.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.TestServer;

/** Company management against the stand-in server, each screen opened with the intent its caller builds. */
@RunWith(RobolectricTestRunner.class)
public class CompanyJobsTest {

	/**
	 * Source of rule.server, whose tables the tests seed, edit and read back with find and table.
	 */
	@Rule
	public TestServer rule = new TestServer();

	/**
	 * BrokerId of the broker whose account is 13800000002, used to read that broker's row after
	 * its status, role and department change.
	 */
	private static final String LI_MING = "5f1a0002-0000-4000-8000-000000000002";

	/**
	 * currBroker is reset first, so a second login within one test starts from no broker; the
	 * password travels as its MD5 and "1005" is the company id whose Companies row the profile
	 * tests read.
	 */
	private static void login(String account, String pwd) {
		BrokerApplication.currBroker = null;
		BrokerApplication.login("1005", account, Crypto.getMD5(pwd), false);
		TestServer.await(BrokerApplication::isLogined);
	}

	/**
	 * setup() takes the activity through create, start and resume with this intent, so views exist
	 * and their first requests have been sent on return.
	 */
	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The screen that from started (for a result), built from its intent. */
	private static <T extends Activity> T started(Activity from, Class<T> type) {
		// Reading the next for-result intent also consumes it, so each call matches exactly one
		// startActivityForResult made by from.
		Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return open(type, intent);
	}

	/** Hands the finished screen's result back to the one that started it. */
	private static void back(Activity from, Activity child) {
		// receiveResult finds the request by the started intent, which is the child's own intent
		// because started built the child from it.
		assertTrue(child.isFinishing());
		shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	private static String toast() {
		// Returns "" rather than null before any toast, so predicates such as toast().equals(...)
		// can be polled from the start; the toast's view must be a TextView.
		return ShadowToast.getLatestToast() == null ? ""
				: ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Depth-first in child order, returning the first ListView met or null when the tree holds
	 * none.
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

	private static ListView list(Activity a) {
		return list(a.getWindow().getDecorView());
	}

	/** Rows of a list (headers left out), as the text of one of their views. */
	private static List<String> rows(ListView l, int textId) {
		List<String> names = new ArrayList<String>();
		// The adapter count includes headers and footers: with one header, two rows and no footer
		// the count is 3 and i runs over 1 and 2.
		for (int i = l.getHeaderViewsCount(); i < l.getAdapter().getCount() - l.getFooterViewsCount(); i++) {
			// Each row gets a fresh view with no convertView; a row without the textId view adds
			// null, so indexes stay aligned with adapter positions.
			TextView t = (TextView) l.getAdapter().getView(i, null, l).findViewById(textId);
			names.add(t == null ? null : t.getText().toString());
		}
		return names;
	}

	private static int row(ListView l, int textId, String name) {
		// The name doubles as the failure message; adding the header count turns a row index back
		// into an adapter position, e.g. index 0 under one header becomes position 1.
		int i = rows(l, textId).indexOf(name);
		assertTrue(name, i >= 0);
		return i + l.getHeaderViewsCount();
	}

	private static void tap(ListView l, int textId, String name) {
		int pos = row(l, textId, name);
		// Item listeners here receive only the position; the view is null and the id 0.
		l.performItemClick(null, pos, 0);
	}

	/** Runs the department picker that from started: drills through path, marks the last, confirms. */
	private static void pickDepartment(Activity from, String... path) {
		// Each name waits to appear before its tap because tapping a level loads the next level
		// from the server; the last name tapped is the one confirmed.
		SelectDepartmentAtivity picker = started(from, SelectDepartmentAtivity.class);
		ListView l = list(picker);
		for (String name : path) {
			TestServer.await(() -> rows(l, R.id.tv_departmentName).contains(name));
			tap(l, R.id.tv_departmentName, name);
		}
		picker.onRightButtonClick();
		back(from, picker);
	}

	/** Runs the role picker that from started: shows the roles of one type and checks one. */
	private static void pickRole(Activity from, int filter, String name) {
		SelectRoleActivity picker = started(from, SelectRoleActivity.class);
		ListView l = list(picker);
		// 先等打开时的两次加载都回来，再换类型
		TestServer.await(() -> !rows(l, R.id.tv_role).isEmpty());
		settle();
		picker.findViewById(filter).performClick();
		// Waiting for exactly one row with that name shows the filter's reply has replaced the
		// earlier list.
		TestServer.await(() -> rows(l, R.id.tv_role).contains(name) && rows(l, R.id.tv_role).size() == 1);
		// The role is checked through the row's chk_check view rather than an item click.
		l.getAdapter().getView(row(l, R.id.tv_role, name), null, l).findViewById(R.id.chk_check).performClick();
		picker.onRightButtonClick();
		back(from, picker);
	}

	/** Lets replies still on their way arrive. */
	private static void settle() {
		// Spends at least 300 ms of wall-clock time inside TestServer.await, whose condition turns
		// true only once that time has passed.
		long end = System.currentTimeMillis() + 300;
		TestServer.await(() -> System.currentTimeMillis() > end);
	}

	/**
	 * Returns null when no Brokers row has that value.
	 */
	private JsonObject broker(String field, String value) {
		return rule.server.find("Brokers", field, value);
	}

	private static EmployeeList.EmployeeBean employee(String id) {
		return new Gson().fromJson("{\"Id\":\"" + id + "\"}", EmployeeList.EmployeeBean.class);
	}

	@Test
	public void hubNeedsThePermissionAndShowsPendingRequests() {
		login("13800000002", "654321");
		// Waiting for the function-list broadcast makes the permission check below read loaded
		// functions for this account, not an earlier state.
		TestServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> BrokerBroadcast.ACTION_EMPLOYEEFUNCTION_SUCCESS.equals(i.getAction())));
		assertFalse(EmployeeFunction.getInstance().iSCanManagecompany());

		login("13800000001", "123456");
		// After logging in as the other account the manage permission turns on once its functions
		// arrive.
		TestServer.await(() -> EmployeeFunction.getInstance().iSCanManagecompany());
		CompanyManageActivity hub = open(CompanyManageActivity.class, new Intent());
		// the badge wraps the row in its own holder when the count arrives
		View audit = hub.findViewById(R.id.tv_In_audit);
		TestServer.await(() -> ((ViewGroup) audit.getParent()).getChildAt(1) instanceof BadgeView
				&& ((ViewGroup) audit.getParent()).getChildAt(1).getVisibility() == View.VISIBLE);
		// The badge holds the count of pending join requests, which the approval tests list as
		// two.
		assertEquals("2", ((BadgeView) ((ViewGroup) audit.getParent()).getChildAt(1)).getText().toString());

		hub.findViewById(R.id.tv_RoleManagement).performClick();
		// The role-management entry only shows a toast and starts no screen.
		assertEquals("该功能未开放", toast());
		hub.findViewById(R.id.tv_all).performClick();
		// The employee list is started without a result, so it is read from
		// getNextStartedActivity.
		assertEquals(AllEmployeesAtivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void editCompanyProfileWithItsCity() {
		login("13800000001", "123456");
		CompanySettingActivity setting = open(CompanySettingActivity.class, new Intent());
		// The form is filled only once the company profile reply arrives.
		TestServer.await(() -> text(setting, R.id.edt_companyName).equals("珠海示例房产"));
		// The invite code shown equals the company id used at login.
		assertEquals("1005", text(setting, R.id.tv_InviteCode));

		setting.findViewById(R.id.ll_Concat).performClick();
		// Tapping the contact row moves focus into its edit field.
		assertTrue(setting.findViewById(R.id.edt_Concat).hasFocus());
		((TextView) setting.findViewById(R.id.edt_Concat)).setText("陈总");

		// 城市选择器选中一个城市后以结果码 2 带回 SyCityVm
		setting.findViewById(R.id.tv_city).performClick();
		Intent picker = shadowOf(setting).getNextStartedActivityForResult().intent;
		assertEquals(SelectCityActivity2.class.getName(), picker.getComponent().getClassName());
		SyCityVm city = new SyCityVm();
		city.setName("广州");
		city.setValue(440100);
		shadowOf(setting).receiveResult(picker, 2, new Intent().putExtra("SyCityVm", city));
		// The picked city's name is shown while its numeric value is what gets saved.
		assertEquals("广州", text(setting, R.id.tv_city));

		setting.findViewById(R.id.btn_titlebar_right).performClick();
		TestServer.await(() -> toast().equals("设置成功"));
		JsonObject company = rule.server.find("Companies", "Id", "1005");
		// City is stored as the SyCityVm value, not its name.
		assertEquals(440100, company.get("City").getAsInt());
		assertEquals("陈总", company.get("Concat").getAsString());

		((TextView) setting.findViewById(R.id.edt_companyName)).setText("");
		setting.findViewById(R.id.btn_titlebar_right).performClick();
		// Saving with an empty company name is refused with this toast before anything reaches the
		// server.
		TestServer.await(() -> toast().startsWith("企业名称不能为空"));
		// The row read earlier still holds the old name, showing the refused save changed nothing.
		assertEquals("珠海示例房产", company.get("CompanyName").getAsString());
	}

	@Test
	public void saveTappedBeforeTheProfileArrivesKeepsIt() {
		login("13800000001", "123456");
		CompanySettingActivity setting;
		// 服务器先不答，资料还在路上时就点保存
		synchronized (rule.server) {
			setting = open(CompanySettingActivity.class, new Intent());
			((TextView) setting.findViewById(R.id.edt_companyName)).setText("珠海示例房产");
			setting.findViewById(R.id.btn_titlebar_right).performClick();
		}
		// The contact field fills in only when the delayed profile arrives; settle then lets the
		// early save's reply land.
		TestServer.await(() -> text(setting, R.id.edt_Concat).equals("张经理"));
		settle();
		JsonObject company = rule.server.find("Companies", "Id", "1005");
		// The server row keeps the loaded city and contact, so the save tapped too early did not
		// blank them.
		assertEquals(440400, company.get("City").getAsInt());
		assertEquals("张经理", company.get("Concat").getAsString());
	}

	@Test
	public void departmentTreeWithEmployeesAddAndEditDepartments() {
		login("13800000001", "123456");
		AllEmployeesAtivity all = open(AllEmployeesAtivity.class, new Intent());
		ListView l = list(all);
		// The top level holds the two departments under the company root.
		TestServer.await(() -> rows(l, R.id.tv_departmentName).size() == 2);
		assertEquals("[香洲一店, 拱北片区]", rows(l, R.id.tv_departmentName).toString());
		assertEquals("珠海示例房产", text(all, R.id.tv_subtitle));

		// 叶子部门：列出它的员工（先等与部门树一起要的根部门员工页回来）
		settle();
		tap(l, R.id.tv_departmentName, "香洲一店");
		TestServer.await(() -> rows(l, R.id.tv_name).size() == 2);
		assertEquals("[张经理, 李明]", rows(l, R.id.tv_name).toString());
		// The subtitle shows the path from the company down to the opened department, joined by
		// "/".
		assertEquals("珠海示例房产/香洲一店", text(all, R.id.tv_subtitle));
		// Tapping the subtitle climbs back to the top level.
		all.findViewById(R.id.tv_subtitle).performClick();
		assertEquals("珠海示例房产", text(all, R.id.tv_subtitle));

		// 在顶级部门下添加部门
		all.findViewById(R.id.tv_addDepartment).performClick();
		AddDepartmentActivity add = started(all, AddDepartmentActivity.class);
		// With no department opened, the new department's parent is the company root, shown by the
		// company name.
		assertEquals("珠海示例房产", text(add, R.id.tv_parentDepartment));
		((TextView) add.findViewById(R.id.edt_departmentname)).setText("香洲二店");
		((TextView) add.findViewById(R.id.edt_phone1)).setText("0756-8000009");
		add.findViewById(R.id.btn_register).performClick();
		TestServer.await(add::isFinishing);
		back(all, add);
		// 部门树重新读取，等它回来
		TestServer.await(() -> rows(l, R.id.tv_departmentName).toString().equals("[香洲一店, 拱北片区, 香洲二店]"));
		// 8000 is the root whose children form the top level; removing it leaves the company with
		// no departments.
		assertEquals("8000", rule.server.find("Departments", "Caption", "香洲二店").get("ParentId").getAsString());

		// 编辑拱北一店：改名，移到香洲一店下
		tap(l, R.id.tv_departmentName, "拱北片区");
		// Tapping a department that has children lists them instead of employees.
		assertEquals("[拱北一店]", rows(l, R.id.tv_departmentName).toString());
		tap(l, R.id.tv_departmentName, "拱北一店");
		// Settings edits the department tapped last.
		all.findViewById(R.id.tv_departmentSetting).performClick();
		AddDepartmentActivity edit = started(all, AddDepartmentActivity.class);
		assertEquals("编辑部门信息", text(edit, R.id.tv_title));
		// The phone field fills only after the department's details arrive, so the edit starts
		// from loaded values.
		TestServer.await(() -> text(edit, R.id.edt_phone1).equals("0756-8000003"));
		((TextView) edit.findViewById(R.id.edt_departmentname)).setText("拱北二店");
		edit.findViewById(R.id.tv_parentDepartment).performClick();
		pickDepartment(edit, "香洲一店");
		// The picker's result replaces the parent shown on the edit screen.
		assertEquals("香洲一店", text(edit, R.id.tv_parentDepartment));
		edit.findViewById(R.id.btn_titlebar_right).performClick();
		// Result code 2 is set on a successful save, before the screen closes.
		TestServer.await(() -> shadowOf(edit).getResultCode() == 2);
		// 成功后 1 毫秒再关闭
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		back(all, edit);
		// 8003 is the department renamed here; its new ParentId 8001 is the department picked
		// above.
		JsonObject moved = rule.server.find("Departments", "Id", "8003");
		assertEquals("拱北二店", moved.get("Caption").getAsString());
		assertEquals("8001", moved.get("ParentId").getAsString());
		// The tree was read again on return, so the moved department now sits under its new
		// parent.
		tap(l, R.id.tv_departmentName, "香洲一店");
		assertEquals("[拱北二店]", rows(l, R.id.tv_departmentName).toString());
	}

	@Test
	public void createEmployeeInADepartment() {
		login("13800000001", "123456");
		CreateEmployeeActivity create = open(CreateEmployeeActivity.class, new Intent());
		create.findViewById(R.id.btn_titlebar_right).performClick();
		// Checks run in order name, join date, department; each tap reports only the first one
		// missing.
		assertEquals("姓名不能为空", toast());
		((TextView) create.findViewById(R.id.edt_username)).setText("孙丽");
		((TextView) create.findViewById(R.id.edt_phone)).setText("13800008201");
		create.findViewById(R.id.btn_titlebar_right).performClick();
		assertEquals("请选择入职时间", toast());

		create.findViewById(R.id.edt_createTime).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// updateDate takes a zero-based month, so 11 shows as 12 in the field, and the day is not
		// zero-padded.
		date.updateDate(2026, 11, 1);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestServer.await(() -> text(create, R.id.edt_createTime).equals("2026-12-1"));
		create.findViewById(R.id.btn_titlebar_right).performClick();
		assertEquals("请选择所在部门", toast());

		create.findViewById(R.id.tv_employee_Department).performClick();
		// Drilling through the area into its shop leaves the shop as the confirmed department.
		pickDepartment(create, "拱北片区", "拱北一店");
		assertEquals("拱北一店", text(create, R.id.tv_employee_Department));
		create.findViewById(R.id.tv_employee_role).performClick();
		pickRole(create, R.id.btn_broker, "经纪人");
		assertEquals("经纪人", text(create, R.id.tv_employee_role));

		create.findViewById(R.id.btn_titlebar_right).performClick();
		TestServer.await(create::isFinishing);
		assertEquals("创建员工成功", toast());
		JsonObject b = broker("Account", "13800008201");
		assertEquals("孙丽", b.get("Name").getAsString());
		// DepIds keeps the picked department's id while Roles keeps role names.
		assertEquals("[\"8003\"]", b.get("DepIds").toString());
		assertEquals("[\"经纪人\"]", b.get("Roles").toString());
		assertEquals("2026-12-1", b.get("Accession").getAsString());
	}

	@Test
	public void viewEmployeeChangeStatusTransferAndAssignRoles() {
		login("13800000001", "123456");
		AllEmployeesAtivity all = open(AllEmployeesAtivity.class, new Intent());
		ListView l = list(all);
		TestServer.await(() -> rows(l, R.id.tv_departmentName).size() == 2);
		// the root's employee page, asked for with the tree, must not land after the tap
		settle();
		tap(l, R.id.tv_departmentName, "香洲一店");
		TestServer.await(() -> rows(l, R.id.tv_name).contains("李明"));
		tap(l, R.id.tv_name, "李明");
		EmployeeActivity view = started(all, EmployeeActivity.class);
		TestServer.await(() -> text(view, R.id.tv_status).equals("在职"));
		assertEquals("香洲一店", text(view, R.id.tv_Deapartment));
		assertEquals("经纪人", text(view, R.id.tv_role));

		// 状态：在职 → 离职
		menu(view, 0);
		EmployeeStatusChangeActivity status = started(view, EmployeeStatusChangeActivity.class);
		assertEquals("当前状态：在职", text(status, R.id.tv_status));
		// Tapping the status switches it on the server and the screen shows the new state after
		// the reply.
		status.findViewById(R.id.tv_status).performClick();
		TestServer.await(() -> text(status, R.id.tv_status).equals("当前状态：离职"));
		assertEquals("员工状态修改成功", toast());
		// St 1 is the state the server stores after the switch to departed.
		assertEquals(1, broker("BrokerId", LI_MING).get("St").getAsInt());
		// The status screen does not close itself, so it is finished by hand before its result is
		// passed back.
		status.finish();
		back(view, status);
		TestServer.await(() -> text(view, R.id.tv_status).equals("离职"));

		// 角色分配
		menu(view, 2);
		pickRole(view, R.id.btn_business_management, "店长");
		TestServer.await(() -> text(view, R.id.tv_role).equals("店长"));
		assertEquals("角色分配成功！", toast());

		// 部门转移，按返回键时带回结果码 6，列表去掉这一行
		menu(view, 1);
		pickDepartment(view, "拱北片区", "拱北一店");
		TestServer.await(() -> text(view, R.id.tv_Deapartment).equals("拱北一店"));
		assertEquals("部门转移成功", toast());
		view.onBackPressed();
		assertEquals(6, shadowOf(view).getResultCode());
		back(all, view);
		// Receiving code 6 drops the transferred employee from the open department's list.
		assertEquals("[张经理]", rows(l, R.id.tv_name).toString());
		// Department on the broker row holds department names, not ids.
		assertEquals("[\"拱北一店\"]", broker("BrokerId", LI_MING).get("Department").toString());

		// 离职的员工不能再登录
		LoginActivity login = open(LoginActivity.class, new Intent());
		((TextView) login.findViewById(R.id.edt_username)).setText("13800000002");
		((TextView) login.findViewById(R.id.edt_pwd)).setText("654321");
		login.findViewById(R.id.btn_login).performClick();
		// The server refuses the departed account, and the login screen shows it in its hint.
		TestServer.await(() -> text(login, R.id.tv_hint).equals("该账号已离职，不能登录"));
	}

	/** Opens the employee screen's menu and taps one of its rows. */
	private static void menu(EmployeeActivity view, int index) {
		// The right title button opens a PopupWindow whose rows are the children of
		// ll_dialog_body_holder, addressed by index.
		view.findViewById(R.id.btn_titlebar_right).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ViewGroup body = popup.getContentView().findViewById(R.id.ll_dialog_body_holder);
		body.getChildAt(index).performClick();
		// A row tap also dismisses the popup.
		assertFalse(popup.isShowing());
	}

	@Test
	public void searchEmployeesAndListOneDepartment() {
		login("13800000001", "123456");
		EmployeeSearchActivity search = open(EmployeeSearchActivity.class, new Intent());
		ListView l = list(search);
		((TextView) search.findViewById(R.id.edt_search)).setText("李");
		// Search matches part of a name.
		TestServer.await(() -> rows(l, R.id.tv_name).toString().equals("[李明]"));
		((TextView) search.findViewById(R.id.edt_search)).setText("13800000001");
		// Search also matches a phone number.
		TestServer.await(() -> rows(l, R.id.tv_name).toString().equals("[张经理]"));
		tap(l, R.id.tv_name, "张经理");
		Intent info = shadowOf(search).getNextStartedActivityForResult().intent;
		// Tapping a result starts the detail screen for a result, passing the row's bean as the
		// EmployeeInfo extra.
		assertEquals("张经理", ((EmployeeList.EmployeeBean) info.getParcelableExtra("EmployeeInfo")).getNa());

		// The same extras a department row passes: its id, its name and the path shown as
		// subtitle.
		Intent intent = new Intent().putExtra("DepId", "8001").putExtra("DpName", "香洲一店").putExtra("title", "珠海示例房产/香洲一店");
		EmployeeListActivity one = open(EmployeeListActivity.class, intent);
		ListView l2 = list(one);
		TestServer.await(() -> rows(l2, R.id.tv_name).size() == 2);
		assertEquals("香洲一店", text(one, R.id.tv_title));
		// 上级部门那段路径用蓝色
		Spanned path = (Spanned) ((TextView) one.findViewById(R.id.tv_subtitle)).getText();
		ForegroundColorSpan span = path.getSpans(0, path.length(), ForegroundColorSpan.class)[0];
		// The colour is ARGB, fully opaque.
		assertEquals(0xFF3A8EE6, span.getForegroundColor());
		one.findViewById(R.id.btn_titlebar_right).performClick();
		// From the department list the right button starts employee creation without a result.
		assertEquals(CreateEmployeeActivity.class.getName(), shadowOf(one).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void approveOneJoinRequestAndRefuseAnother() {
		login("13800000001", "123456");
		InAuditActivity audit = open(InAuditActivity.class, new Intent());
		ListView l = list(audit);
		TestServer.await(() -> rows(l, R.id.tv_name).size() == 2);
		assertEquals("[王芳, 赵强]", rows(l, R.id.tv_name).toString());

		// 拒绝赵强
		l.getAdapter().getView(row(l, R.id.tv_name, "赵强"), null, l).findViewById(R.id.btn_Disagree).performClick();
		// Refusing asks first; only the positive button sends the refusal.
		SyMessageDialog confirm = (SyMessageDialog) ShadowDialog.getLatestDialog();
		confirm.getPositiveButton().performClick();
		TestServer.await(() -> rows(l, R.id.tv_name).toString().equals("[王芳]"));

		// 同意王芳：选部门，再选角色
		l.getAdapter().getView(row(l, R.id.tv_name, "王芳"), null, l).findViewById(R.id.btn_agree).performClick();
		pickDepartment(audit, "香洲一店");
		pickRole(audit, R.id.btn_broker, "经纪人");
		// The request leaves the list only after the role is assigned.
		TestServer.await(() -> toast().equals("角色分配成功！") && rows(l, R.id.tv_name).isEmpty());
		JsonObject wang = broker("Account", "13800008101");
		assertEquals("[\"香洲一店\"]", wang.get("Department").toString());
		assertEquals("[\"经纪人\"]", wang.get("Roles").toString());

		assertEquals(1, loginStatus("13800008101", "123456"));
		// The approved account's login returns status 1 and the refused one's 0.
		assertEquals(0, loginStatus("13800008102", "123456"));
	}

	@Test
	public void refuseASecondRequestWhileTheFirstRefusalIsOnItsWay() {
		login("13800000001", "123456");
		InAuditActivity audit = open(InAuditActivity.class, new Intent());
		ListView l = list(audit);
		TestServer.await(() -> rows(l, R.id.tv_name).size() == 2);
		// 拒绝王芳，回复还没到时打开赵强的确认框，等王芳那一行去掉后再确定
		l.getAdapter().getView(row(l, R.id.tv_name, "王芳"), null, l).findViewById(R.id.btn_Disagree).performClick();
		((SyMessageDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
		// The second confirmation is opened while the first refusal is still unanswered, and
		// confirmed only after the first row has gone.
		l.getAdapter().getView(row(l, R.id.tv_name, "赵强"), null, l).findViewById(R.id.btn_Disagree).performClick();
		SyMessageDialog second = (SyMessageDialog) ShadowDialog.getLatestDialog();
		TestServer.await(() -> rows(l, R.id.tv_name).toString().equals("[赵强]"));
		second.getPositiveButton().performClick();
		TestServer.await(() -> rows(l, R.id.tv_name).isEmpty());
		// The refused request's row is gone from JoinRequests.
		assertTrue(rule.server.find("JoinRequests", "Name", "赵强") == null);
	}

	@Test
	public void departmentScreensOutliveAFailedTreeReply() {
		login("13800000001", "123456");
		// Without the root department the tree request fails and both screens show this toast.
		rule.server.table("Departments").remove(rule.server.find("Departments", "Id", "8000"));
		AllEmployeesAtivity all = open(AllEmployeesAtivity.class, new Intent());
		TestServer.await(() -> toast().equals("公司没有部门"));
		// The failed reply leaves the screen open.
		assertFalse(all.isFinishing());

		// Clearing the last toast makes the next wait see only the picker's toast.
		ShadowToast.reset();
		SelectDepartmentAtivity picker = open(SelectDepartmentAtivity.class, new Intent());
		TestServer.await(() -> toast().equals("公司没有部门"));
		// Tapping the subtitle, which otherwise picks the top level, does not close the picker
		// after the failed load.
		picker.findViewById(R.id.tv_subtitle).performClick();
		assertFalse(picker.isFinishing());
	}

	/**
	 * Calls the login API directly with the company id and the MD5 password and returns the
	 * reply's status code.
	 */
	private static int loginStatus(String account, String pwd) {
		ApiInputParams params = new ApiInputParams("CompanyId", "1005");
		params.put("Account", account);
		params.put("Password", Crypto.getMD5(pwd));
		// A one-element array lets the anonymous callback hand its reply out; the wait below ends
		// when it is set.
		ApiBaseReturn[] reply = { null };
		OpenApi.login(params, new ApiResponseBase(false) {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				reply[0] = ret;
			}
		});
		TestServer.await(() -> reply[0] != null);
		return reply[0].getStatusCode();
	}

	@Test
	public void departmentPickerForgetsAMarkWhenTheLevelChanges() {
		login("13800000001", "123456");
		CreateEmployeeActivity create = open(CreateEmployeeActivity.class, new Intent());
		create.findViewById(R.id.tv_employee_Department).performClick();
		SelectDepartmentAtivity picker = started(create, SelectDepartmentAtivity.class);
		ListView l = list(picker);
		TestServer.await(() -> rows(l, R.id.tv_departmentName).size() == 2);
		tap(l, R.id.tv_departmentName, "香洲一店");
		// Tapping a second top-level department drills into its level, and the mark from the first
		// tap is dropped, so confirming does nothing.
		tap(l, R.id.tv_departmentName, "拱北片区");
		picker.onRightButtonClick();
		assertFalse(picker.isFinishing());
		// 勾上再取消，确定时不带回部门
		View box = l.getAdapter().getView(row(l, R.id.tv_departmentName, "拱北一店"), null, l).findViewById(R.id.chk_check);
		box.performClick();
		box.performClick();
		picker.onRightButtonClick();
		assertFalse(picker.isFinishing());
		// 顶级部门由点击路径选中
		picker.onLeftButtonClick();
		picker.findViewById(R.id.tv_subtitle).performClick();
		// The Dep extra carries the root id 8000 when the top level is chosen.
		assertEquals("8000", shadowOf(picker).getResultIntent().getStringExtra("Dep"));
	}

	@Test
	public void serverRulesOfDepartmentsEmployeesAndRequests() {
		login("13800000001", "123456");
		AddDepartmentActivity add = open(AddDepartmentActivity.class, new Intent().putExtra("ParentId", "8000").putExtra("ParentName", "珠海示例房产"));
		add.findViewById(R.id.btn_register).performClick();
		// A department with no name is refused and the screen stays open.
		TestServer.await(() -> toast().equals("请输入部门名称"));
		assertFalse(add.isFinishing());

		// 部门不能移到自己的下级
		com.dalbevex.api.bean.DepartmentTree.ChildEntity area = new com.dalbevex.api.bean.DepartmentTree.ChildEntity();
		area.setId("8002");
		area.setPId("8000");
		// Opens the area department 8002 for editing, its parent being the root.
		AddDepartmentActivity edit = open(AddDepartmentActivity.class, new Intent().putExtra("ChildEntity", area).putExtra("IsEdit", true).putExtra("ParentName", "珠海示例房产"));
		TestServer.await(() -> text(edit, R.id.edt_departmentname).equals("拱北片区"));
		edit.findViewById(R.id.tv_parentDepartment).performClick();
		// Result code 1 with Dep 8003, a department below 8002, as the picker would return it.
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, 1, new Intent().putExtra("Dep", "8003").putExtra("DepName", "拱北一店"));
		edit.findViewById(R.id.btn_register).performClick();
		TestServer.await(() -> toast().startsWith("不能移到自己的下级部门"));
		// The refused move leaves the area department under the root.
		assertEquals("8000", rule.server.find("Departments", "Id", "8002").get("ParentId").getAsString());

		// 手机号已是员工账号时不能再创建
		int before = rule.server.table("Brokers").size();
		ApiInputParams params = new ApiInputParams("Na", "重复");
		params.put("Tel1", "13800000002");
		params.put("Dep", "8001");
		ApiBaseReturn[] reply = { null };
		OpenApi.getAddEmployee(params, new ApiResponseBase(false) {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				reply[0] = ret;
			}
		});
		TestServer.await(() -> reply[0] != null);
		// The refusal arrives as the reply's title.
		assertEquals("该手机号已是员工账号", reply[0].getTitle());
		assertEquals(before, rule.server.table("Brokers").size());
	}
}
