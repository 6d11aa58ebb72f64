package com.dalbevex.broker.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.TestServer.next;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.api.bean.SyCompanyAppVm;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.EmployeeFunction;
import com.dalbevex.broker.config.AdvertisementConfig;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.util.Crypto;
import com.google.gson.Gson;
import com.shengyiyun.broker.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.TestServer;

/** The start chain against the stand-in server: splash, ad, login, automatic login, offline. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

	@Rule
	public TestServer rule = new TestServer();

	/**
	 * Key under which AdvertisementConfig keeps the start ad's bitmap and link, taken from entry 1
	 * of the ad-type dictionary.
	 */
	private static final String AD = SyConstDict.AddsType.get(1).getValue();

	/**
	 * Static state could carry over between tests in the same JVM, so the logged-in broker and the
	 * cached ad bitmap are cleared first; otherwise one test's login would make isLogined true in
	 * the next.
	 */
	@Before
	public void freshProcess() {
		BrokerApplication.currBroker = null;
		AdvertisementActivity.ad_bitmap = null;
	}

	/**
	 * Moves the main looper's clock on by s seconds and runs every delayed message that falls due
	 * in that time, such as the splash screen's timed jump.
	 */
	private static void waitSeconds(int s) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s));
	}

	/** The next screen the app starts, waiting for server replies. */
	private static void assertScreen(Class<?> screen, Intent intent) {
		// Compares class names of the started component; an intent without an explicit component
		// makes this throw a NullPointerException.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	/**
	 * The cast assumes the latest toast's view is itself a TextView, and there must have been a
	 * toast at all.
	 */
	private static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	/**
	 * Saves company id 1005, account 13800000001 and the MD5 of 123456 as the last login, the same
	 * values a successful manual login stores, so the splash screen finds an account and logs in
	 * by itself.
	 */
	private static void storeAccount() {
		SyCompanyAppVm company = new SyCompanyAppVm();
		company.setId("1005");
		BrokerConfig config = BrokerConfig.getInstance();
		config.setLastCompany(company);
		config.setLastBroker(new Gson().fromJson("{\"Account\":\"13800000001\"}", SyBroker.class));
		config.setPassword(Crypto.getMD5("123456"));
		config.save();
	}

	/**
	 * With no stored account, the splash jumps to LoginActivity within one second of looper time
	 * and finishes itself.
	 */
	@Test
	public void withoutStoredAccountSplashOpensLogin() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitSeconds(1);
		assertScreen(LoginActivity.class, next());
		assertTrue(splash.isFinishing());
	}

	/**
	 * Takes the login form through two form errors, a wrong password and a success; the form
	 * errors show toasts, the wrong password shows 账号或密码错误 in the hint, and the success opens
	 * MainActivity and stores company, broker and hashed password.
	 */
	@Test
	public void loginChecksTheFormAndOpensMain() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		EditText account = login.findViewById(R.id.edt_username);
		EditText pwd = login.findViewById(R.id.edt_pwd);
		TextView hint = login.findViewById(R.id.tv_hint);

		account.setText("1380000");
		pwd.setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("请输入正确的手机号", toast());

		account.setText("13800000001");
		pwd.setText("");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("请输入密码", toast());

		pwd.setText("654321");
		login.findViewById(R.id.btn_login).performClick();
		// The password field is disabled while the login request is in flight, so waiting until it
		// is enabled again is how the test knows the reply has been handled.
		assertFalse(pwd.isEnabled());
		TestServer.await(() -> pwd.isEnabled());
		assertEquals("账号或密码错误", hint.getText().toString());
		assertFalse(BrokerApplication.isLogined());

		pwd.setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		assertScreen(MainActivity.class, next());
		assertEquals("张经理", BrokerApplication.currBroker.getName());
		assertEquals("1005", BrokerConfig.getInstance().getLastCompany().getId());
		assertEquals(Crypto.getMD5("123456"), BrokerConfig.getInstance().getPassword());
		// MainActivity has to come up from an empty intent once a login has set the current
		// broker.
		Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
	}

	/**
	 * The splash screen logs in from the stored account and goes straight to MainActivity without
	 * showing LoginActivity.
	 */
	@Test
	public void storedAccountLogsInAutomatically() {
		storeAccount();
		Robolectric.buildActivity(SplashActivity.class).setup();
		waitSeconds(1);
		assertScreen(MainActivity.class, next());
		assertEquals("张经理", BrokerApplication.currBroker.getName());
		// 登录后取回这个经纪人的权限（店长）
		TestServer.await(() -> EmployeeFunction.getInstance().iSCanManagecompany());
	}

	/**
	 * The first launch logs in and caches the start ad in the background. The second shows that
	 * cached ad, counts down 3, 2, 1 and opens MainActivity. The last parts check that tapping the
	 * ad opens its link with ACTION_VIEW, and that with checkActivities on, a tap that fails to
	 * open the link neither crashes nor stops the countdown.
	 */
	@Test
	public void startAdIsCachedThenShownWithCountdownAndLink() {
		storeAccount();
		Robolectric.buildActivity(SplashActivity.class).setup();
		waitSeconds(1);
		assertScreen(MainActivity.class, next());
		AdvertisementConfig ads = AdvertisementConfig.getInstance();
		// The ad is fetched after the login, so the test polls until its bitmap is stored instead
		// of waiting for a fixed time.
		TestServer.await(() -> ads.getBitmapFromSharedPreferences(AD) != null);
		assertEquals("http://127.0.0.1/ad", ads.getLink(AD));

		// 下次启动：先显示缓存的广告，倒计时后自动登录
		Robolectric.buildActivity(SplashActivity.class).setup();
		// This time the splash finds the cached ad, so it opens AdvertisementActivity instead of
		// MainActivity.
		waitSeconds(1);
		Intent adIntent = next();
		assertScreen(AdvertisementActivity.class, adIntent);
		AdvertisementActivity ad = Robolectric.buildActivity(AdvertisementActivity.class, adIntent).setup().get();
		TextView time = ad.findViewById(R.id.tv_time);
		// Each second of looper time lowers the label by one. By the third second the label reads
		// 1秒后跳转 and MainActivity has already been started, since next only runs messages that are
		// already due and never moves the clock.
		waitSeconds(1);
		assertEquals("3秒后跳转", time.getText().toString());
		waitSeconds(1);
		assertEquals("2秒后跳转", time.getText().toString());
		waitSeconds(1);
		assertEquals("1秒后跳转", time.getText().toString());
		assertScreen(MainActivity.class, next());

		// 点广告打开它的链接
		ActivityController<AdvertisementActivity> again = Robolectric.buildActivity(AdvertisementActivity.class, adIntent).setup();
		again.get().findViewById(R.id.iv_ad).performClick();
		Intent link = next();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://127.0.0.1/ad", link.getDataString());

		// 没有能打开链接的应用：点广告不闪退，倒计时后照常登录
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Robolectric.buildActivity(AdvertisementActivity.class, adIntent).setup().get().findViewById(R.id.iv_ad).performClick();
		waitSeconds(3);
		assertScreen(MainActivity.class, next());
	}

	@Test
	public void splashLeftBeforeItsJumpOpensNothingLater() {
		// The splash is destroyed before its one-second jump is due, so moving the clock past that
		// point must start nothing; a queued jump that still ran after destroy would show up here.
		Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy();
		waitSeconds(1);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/**
	 * The offline button opens MainActivity and finishes the login screen, leaving no logged-in
	 * broker and no stored last broker.
	 */
	@Test
	public void offlineOpensMainWithoutLogin() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btn_offline).performClick();
		Intent main = next();
		assertScreen(MainActivity.class, main);
		assertTrue(login.isFinishing());
		assertNotNull(Robolectric.buildActivity(MainActivity.class, main).setup().get());
		assertFalse(BrokerApplication.isLogined());
		assertNull(BrokerConfig.getInstance().getLastBroker());
	}
}
