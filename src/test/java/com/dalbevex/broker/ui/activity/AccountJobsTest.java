/*
 * Runs the account screens end to end with Robolectric against the TestServer rule's local server
 * and its JSON tables: company and individual registration, joining a company by name or by
 * number, a forgotten password, and choosing common cities. Each test builds real activities,
 * types into their fields and clicks their buttons. Results are passed between screens by hand
 * with receiveResult, because a screen started for a result is only recorded, not run. Static
 * helpers read the latest toast or dialog, advance the main looper's clock, fetch issued SMS codes
 * from the server, and read the picture code a screen drew from its checkNum field. Success is
 * judged by the next started intent, by BrokerApplication.currBroker and by the server's records.
 */
package com.dalbevex.broker.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.TestServer.next;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.config.CityArea;
import com.dalbevex.broker.util.Crypto;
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
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import standin.TestServer;

/** Account jobs against the stand-in server: register, join, forgot password, city pickers. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * The rule gives each test a server whose tables the tests query with find.
	 */
	@Rule
	public TestServer rule = new TestServer();

	/**
	 * currBroker is static, so it is cleared before each test to keep a login from one test from
	 * leaking into the next.
	 */
	@Before
	public void freshProcess() {
		BrokerApplication.currBroker = null;
	}

	/** What the screen started for a result (also taken off the list of started screens). */
	static Intent startedForResult(Activity a) {
		// The same start is queued on both the activity and the application. Popping it from the
		// application too means a later next() returns the following screen, not this one.
		Intent intent = shadowOf(a).getNextStartedActivityForResult().intent;
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return intent;
	}

	static String toast() {
		// Casts the latest toast's view to TextView and fails if no toast was shown.
		return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	static String dialogTitle() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Reads the title view of the most recent dialog by the id sy_dlg_title. It throws if no
		// dialog has been shown or the dialog lacks that id.
		return ((TextView) d.findViewById(R.id.sy_dlg_title)).getText().toString();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void waitSeconds(int s) {
		// Moves the main looper's clock on by s seconds and runs all tasks due in that span, which
		// drives timers such as the SMS resend countdown.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s));
	}

	String smsCode(String phone) {
		// Returns null until the server has issued a code for the phone, which is why tests poll
		// this method.
		JsonObject o = rule.server.find("SmsCodes", "Phone", phone);
		return o == null ? null : o.get("Code").getAsString();
	}

	/** The picture code a registration screen drew, typed into its field. */
	static void typePictureCode(Activity a, int id) {
		// checkNum is read by reflection as a String array and joined with no separator, so
		// {"a","b","c","d"} becomes "abcd".
		type(a, id, String.join("", (String[]) ReflectionHelpers.getField(a, "checkNum")));
	}

	/** Picks the first city (by pinyin) in the register-mode city picker and hands it back. */
	static void pickFirstCity(Activity register, int cityRow) {
		// Opens the picker from the given row and checks its register flag. It builds
		// SelectCityActivity from that intent, ticks the first row, confirms with the title-bar
		// button, and feeds the picker's result code and intent back to the register screen.
		register.findViewById(cityRow).performClick();
		Intent pick = startedForResult(register);
		assertTrue(pick.getBooleanExtra("IsRegitster", false));
		SelectCityActivity city = Robolectric.buildActivity(SelectCityActivity.class, pick).setup().get();
		ListView list = city.findViewById(R.id.lv_city);
		// The city list loads asynchronously, so its count is polled. The server has exactly two
		// cities.
		TestServer.await(() -> list.getAdapter().getCount() == 2);
		// getView builds a separate row view for position 0; the click on its checkbox relies on
		// the adapter wiring that checkbox to its item.
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.chk_check).performClick();
		city.findViewById(R.id.btn_titlebar_right).performClick();
		assertTrue(city.isFinishing());
		shadowOf(register).receiveResult(pick, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
	}

	@Test
	public void registerCompanyThenLogInWithIt() {
		// The JoinCompany extra set to false opens the form in company-registration mode.
		NewRegisterActivity reg = Robolectric.buildActivity(NewRegisterActivity.class,
				new Intent().putExtra("JoinCompany", false)).setup().get();
		// With nothing filled in, the first failing check is the missing common city, and it stops
		// there with a toast.
		reg.findViewById(R.id.btn_register).performClick();
		assertEquals("请选择常用城市！", toast());

		pickFirstCity(reg, R.id.tv_registercompany_Cycs);
		assertEquals("广州", ((TextView) reg.findViewById(R.id.tv_registercompany_Cycs)).getText().toString());
		type(reg, R.id.edt_registercompany_name, "广州新房产");
		type(reg, R.id.edt_registercompany_username, "王总");
		type(reg, R.id.edt_registercompany_phone, "13900000009");

		// 图片验证码错了不发短信，换一张
		type(reg, R.id.edt_registercompany__checkCode, "????");
		// A wrong picture code only raises a toast and sends no SMS. Once the drawn code is typed,
		// the click disables the button before any reply arrives.
		Button sms = reg.findViewById(R.id.btn_registercompany_Getcheck);
		sms.performClick();
		assertEquals("图片验证码错误", toast());
		typePictureCode(reg, R.id.edt_registercompany__checkCode);
		sms.performClick();
		assertFalse(sms.isEnabled());
		TestServer.await(() -> smsCode("13900000009") != null);
		// One simulated second after the code is issued, the label shows the countdown. Another 60
		// seconds re-enables the button with its original text.
		waitSeconds(1);
		assertEquals("60秒后重试", sms.getText().toString());
		waitSeconds(60);
		assertTrue(sms.isEnabled());
		assertEquals("获取验证码", sms.getText().toString());

		type(reg, R.id.edt_registercompany_checkCode, smsCode("13900000009"));
		type(reg, R.id.edt_registercompany_pwd, "123456");
		reg.findViewById(R.id.btn_register).performClick();
		// A purely numeric password is rejected locally in a dialog message before any request is
		// sent.
		assertEquals("密码不能为纯数字,最少输入6个字符", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.sy_dlg_message)).getText().toString());
		type(reg, R.id.edt_registercompany_pwd, "abc123");
		type(reg, R.id.edt_registercompany_Confirmpwd, "abc123");
		reg.findViewById(R.id.btn_register).performClick();
		// Success starts LoginActivity and toasts 1006, the next company number the server
		// assigns.
		assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
		assertEquals("注册成功，公司编号：1006", toast());
		// 默认城市在重启后还在
		assertEquals("广州", new CityArea(RuntimeEnvironment.getApplication()).getDefaultCity());

		// A freshly built login screen takes the new company id, phone and password. Success
		// starts MainActivity and sets currBroker.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.edt_company_id, "1006");
		type(login, R.id.edt_username, "13900000009");
		type(login, R.id.edt_pwd, "abc123");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
		assertEquals("王总", BrokerApplication.currBroker.getName());
		// 公司管理 → 员工：部门树的根是新公司
		AllEmployeesAtivity staff = Robolectric.buildActivity(AllEmployeesAtivity.class).setup().get();
		// The employee screen fills its subtitle asynchronously from the department tree, so the
		// text is polled until it shows the new company's name.
		TestServer.await(() -> "广州新房产".equals(((TextView) staff.findViewById(R.id.tv_subtitle)).getText().toString()));
	}

	@Test
	public void joinCompanyFoundByName() {
		NewRegisterActivity reg = Robolectric.buildActivity(NewRegisterActivity.class,
				new Intent().putExtra("JoinCompany", true)).setup().get();
		// The company-name field opens a search screen for a result instead of taking typed text.
		reg.findViewById(R.id.edt_join_company_name).performClick();
		Intent search = startedForResult(reg);
		CompanyCodeSearchActivity find = Robolectric.buildActivity(CompanyCodeSearchActivity.class, search).setup().get();
		type(find, R.id.edt_search, "珠海");
		// The result list is found by walking the content view's tree, not by a list id.
		ListView rows = findList(find.findViewById(R.id.ll_content));
		TestServer.await(() -> rows.getAdapter().getCount() > 0);
		// Clicking row 0 finishes the search with result code 5, which is then handed back to the
		// register screen by hand.
		rows.performItemClick(null, 0, 0);
		assertEquals(5, shadowOf(find).getResultCode());
		shadowOf(reg).receiveResult(search, 5, shadowOf(find).getResultIntent());
		assertEquals("珠海示例房产", ((TextView) reg.findViewById(R.id.edt_join_company_name)).getText().toString());

		type(reg, R.id.edt_join_username, "赵六");
		type(reg, R.id.edt_join_phone, "13900000010");
		typePictureCode(reg, R.id.edt_join__checkCode);
		reg.findViewById(R.id.btn_join_Getcheck).performClick();
		TestServer.await(() -> smsCode("13900000010") != null);
		type(reg, R.id.edt_join_checkCode, smsCode("13900000010"));
		type(reg, R.id.edt_join_pwd, "abc123");
		type(reg, R.id.edt_join_Confirmpwd, "abc124");
		reg.findViewById(R.id.btn_register).performClick();
		// A confirmation that differs from the password is caught locally and shown in a dialog.
		assertEquals("2次密码输入不一样", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.sy_dlg_message)).getText().toString());
		type(reg, R.id.edt_join_Confirmpwd, "abc123");
		reg.findViewById(R.id.btn_register).performClick();
		assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
		// The server's join request holds the chosen company's id 1005 and the password as
		// Crypto.getMD5 of the typed text, not the plain text.
		JsonObject request = rule.server.find("JoinRequests", "Phone", "13900000010");
		assertEquals("1005", request.get("CompanyId").getAsString());
		assertEquals(Crypto.getMD5("abc123"), request.get("Password").getAsString());
	}

	/**
	 * Depth-first search: returns v itself if it is a ListView, otherwise the first ListView among
	 * its children in child order, or null when there is none.
	 */
	static ListView findList(View v) {
		if (v instanceof ListView)
			return (ListView) v;
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				ListView l = findList(((android.view.ViewGroup) v).getChildAt(i));
				if (l != null)
					return l;
			}
		return null;
	}

	@Test
	public void joinCompanyByNumberOnTheStandaloneForm() {
		JoinCompanyActivity join = Robolectric.buildActivity(JoinCompanyActivity.class).setup().get();
		// On this form the company number is typed into the field named edt_company_name.
		type(join, R.id.edt_company_name, "1005");
		type(join, R.id.edt_username, "钱七");
		type(join, R.id.edt_phone, "13900000011");
		join.findViewById(R.id.btn_Getcheck).performClick();
		TestServer.await(() -> smsCode("13900000011") != null);
		type(join, R.id.edt_checkCode, smsCode("13900000011"));
		type(join, R.id.edt_pwd, "abc123");
		join.findViewById(R.id.btn_register).performClick();
		// The picture-code field was left empty, so the first submit fails locally with a toast.
		// Typing the drawn code into checkCode lets the second submit through.
		assertEquals("验证码错误", toast());
		type(join, R.id.checkCode, String.join("", (String[]) ReflectionHelpers.getField(join, "checkNum")));
		join.findViewById(R.id.btn_register).performClick();
		// The screen finishes only after the server replies, so isFinishing is polled.
		TestServer.await(join::isFinishing);
		assertEquals("申请已提交，请等待公司审核", toast());
		assertNotNull(rule.server.find("JoinRequests", "Phone", "13900000011"));
	}

	@Test
	public void registerAsIndividualBroker() {
		NewRegisterActivity reg = Robolectric.buildActivity(NewRegisterActivity.class).setup().get();
		((android.widget.RadioButton) reg.findViewById(R.id.btn_persion_register)).setChecked(true);
		pickFirstCity(reg, R.id.tv_registerpersonal_Cycs);
		type(reg, R.id.edt_registerpersonal_username, "孙八");
		type(reg, R.id.edt_registerpersonal_phone, "13900000012");
		typePictureCode(reg, R.id.edt_registerpersonal__checkCode);
		reg.findViewById(R.id.btn_registerpersonal_Getcheck).performClick();
		TestServer.await(() -> smsCode("13900000012") != null);
		// Types a code certain to differ from the issued one: 111111 if the server issued 000000,
		// otherwise 000000.
		type(reg, R.id.edt_registerpersonal_checkCode, "000000".equals(smsCode("13900000012")) ? "111111" : "000000");
		type(reg, R.id.edt_registerpersonal_pwd, "abc123");
		type(reg, R.id.edt_registerpersonal_Confirmpwd, "abc123");
		reg.findViewById(R.id.btn_register).performClick();
		// Only the server can judge the SMS code, so the error toast is awaited rather than
		// asserted at once.
		TestServer.await(() -> ShadowToast.getLatestToast() != null && "短信验证码错误".equals(toast()));

		type(reg, R.id.edt_registerpersonal_checkCode, smsCode("13900000012"));
		reg.findViewById(R.id.btn_register).performClick();
		assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
		JsonObject broker = rule.server.find("Brokers", "Account", "13900000012");
		// The server builds an individual's company name from the broker's name, and DC is checked
		// against 440100 after the first city was picked.
		assertEquals("孙八（个人）", broker.get("CompanyName").getAsString());
		assertEquals(440100, broker.get("DC").getAsInt());
	}

	@Test
	public void forgotPasswordThenLogInWithTheNewOne() {
		// Verifies the phone by SMS, then the next button opens the reset screen for a result.
		ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
		type(forget, R.id.edt_phone, "13800000002");
		forget.findViewById(R.id.btn_Getcheck).performClick();
		TestServer.await(() -> smsCode("13800000002") != null);
		type(forget, R.id.edt_checkCode, smsCode("13800000002"));
		forget.findViewById(R.id.btn_next).performClick();
		Intent reset = startedForResult(forget);
		ResetPasswordActivity rp = Robolectric.buildActivity(ResetPasswordActivity.class, reset).setup().get();
		type(rp, R.id.edt_pwd, "newpass1");
		type(rp, R.id.edt_Confirmpwd, "newpass1");
		rp.findViewById(R.id.btn_commit).performClick();
		TestServer.await(rp::isFinishing);
		// The reset screen finishes with result code 2. Feeding that code back makes the
		// forgot-password screen finish as well.
		assertEquals(2, shadowOf(rp).getResultCode());
		shadowOf(forget).receiveResult(reset, 2, null);
		assertTrue(forget.isFinishing());

		// Logging in with the new password shows the server stored it for the account.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.edt_username, "13800000002");
		type(login, R.id.edt_pwd, "newpass1");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
		assertEquals("李明", BrokerApplication.currBroker.getName());
	}

	@Test
	public void commonCitiesAreSavedAndOneIsPicked() {
		// Setting common cities needs a logged-in broker, so this reuses AccountProfileTest's
		// login.
		AccountProfileTest.logIn();
		SelectCityActivity city = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
		ListView list = city.findViewById(R.id.lv_city);
		TestServer.await(() -> list.getAdapter().getCount() == 2);
		// Ticks the second of the two cities and saves. The screen stays open, and the server
		// stores 440400 as the first MC entry.
		list.getAdapter().getView(1, null, list).findViewById(R.id.chk_check).performClick();
		city.findViewById(R.id.btn_titlebar_right).performClick();
		TestServer.await(() -> ShadowToast.getLatestToast() != null && "设置常用城市成功".equals(toast()));
		assertFalse(city.isFinishing());
		assertEquals(440400, rule.server.find("Brokers", "Account", "13800000001").getAsJsonArray("MC").get(0).getAsInt());

		// SelectCityActivity2 shows the saved cities in a grid. Choosing item 1 returns code 2 and
		// sets the current city in the singleton and in storage, as a new CityArea reads back.
		SelectCityActivity2 pick = Robolectric.buildActivity(SelectCityActivity2.class).setup().get();
		android.widget.GridView grid = pick.findViewById(R.id.gv_HasSelect);
		TestServer.await(() -> grid.getAdapter().getCount() == 2);
		grid.performItemClick(null, 1, 0);
		assertEquals(2, shadowOf(pick).getResultCode());
		assertEquals("广州", CityArea.getInstance().getCurrentCity());
		assertEquals("广州", new CityArea(RuntimeEnvironment.getApplication()).getCurrentCity());
	}
}
