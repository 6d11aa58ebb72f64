/*
 * Exercises what a logged-in broker does on account screens, against the TestServer rule's local
 * server. The cases are changing avatar, phone and password on UserInfoActivity, keeping a camera
 * photo across a screen rebuild, settings with about, version check and logout, the crash
 * handler's report and log upload, and the in-app browser with its share dialog. Tests log in
 * through BrokerApplication.login, drive the screens by clicks and typed text, and answer album,
 * camera and crop requests by hand with receiveResult. Each case checks both the UI and the
 * records the server keeps, using the toast, dialog-title and for-result helpers from
 * AccountJobsTest.
 */
package com.dalbevex.broker.ui.activity;

import static com.dalbevex.broker.ui.activity.AccountJobsTest.dialogTitle;
import static standin.TestServer.next;
import static com.dalbevex.broker.ui.activity.AccountJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.ui.UiHelper;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import standin.TestServer;

/** Account jobs of a logged-in broker: profile, settings and about, crash report, browser. */
@RunWith(RobolectricTestRunner.class)
public class AccountProfileTest {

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

	/** Logs the seeded manager in, as LoginActivity does. */
	static void logIn() {
		// Passes company 1005, the manager's account and Crypto.getMD5 of the password. The login
		// completes asynchronously, so isLogined is polled.
		BrokerApplication.login("1005", "13800000001", Crypto.getMD5("123456"), false);
		TestServer.await(BrokerApplication::isLogined);
	}

	private static EditText edit(View v, int id) {
		return (EditText) v.findViewById(id);
	}

	private static View dialogView() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Returns the latest dialog's decor view, so fields of a custom dialog layout can be found
		// by id.
		return d.getWindow().getDecorView();
	}

	@Test
	public void changeAvatarPhoneAndPasswordThenLogInAutomatically() throws IOException {
		logIn();
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		assertEquals("张经理", ((TextView) info.findViewById(R.id.tv_name)).getText().toString());

		// 头像：相册选图，裁剪，上传
		info.findViewById(R.id.ll_icon).performClick();
		// The avatar row opens a popup window, and its album button starts an image picker for a
		// result.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_select_from_album).performClick();
		ShadowActivity.IntentForResult album = shadowOf(info).getNextStartedActivityForResult();
		// The request code must be REQUEST_CODE_SELECTED_IMAGE so the activity routes the result
		// to its image handling.
		assertEquals(UiHelper.REQUEST_CODE_SELECTED_IMAGE, album.requestCode);
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		File photo = new File(info.getCacheDir(), "album.jpg");
		// A real JPEG file is written because the album result carries File objects under
		// RESULT_SELECTED_IMAGES.
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(photo));
		ArrayList<File> picked = new ArrayList<File>();
		picked.add(photo);
		shadowOf(info).receiveResult(album.intent, Activity.RESULT_OK,
				new Intent().putExtra(ImageAddActivity.RESULT_SELECTED_IMAGES, picked));
		// A picked image leads to a crop request. The crop result carries a 30x30 bitmap under the
		// data extra, and that bitmap is what gets uploaded.
		Intent crop = AccountJobsTest.startedForResult(info);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)));
		// The upload and the profile update run in the background, so the success dialog title is
		// polled.
		TestServer.await(() -> "设置头像成功".equals(dialogTitle()));
		JsonObject broker = rule.server.find("Brokers", "Account", "13800000001");
		String icon = broker.get("IconUrl").getAsString();
		// The server's new IconUrl must match the broker saved in BrokerConfig, and a
		// BrokerIconRecords row must refer to the same icon.
		assertEquals(icon, BrokerConfig.getInstance().getLastBroker().getIconUrl());
		assertNotNull(rule.server.find("BrokerIconRecords", "Icon", icon));
		// 新头像从文件服务器取回显示（Volley 晚 100 ms 交出图片）
		android.widget.ImageView iv = info.findViewById(R.id.iv_icon);
		// Each poll moves the looper clock on so the delayed image delivery can run. An intrinsic
		// width of 30 matches the cropped upload.
		TestServer.await(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			return iv.getDrawable().getIntrinsicWidth() == 30;
		});

		// 或者拍照（没有存储卡时相机只交回小图），再裁剪
		info.findViewById(R.id.iv_icon).performClick();
		// Tapping the avatar image also opens the popup, and its take-photo button starts the
		// capture intent.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_take_photo).performClick();
		Intent camera = AccountJobsTest.startedForResult(info);
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// A camera result carrying only a small bitmap in data still leads straight to a crop
		// request.
		shadowOf(info).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
		assertEquals("com.android.camera.action.CROP", AccountJobsTest.startedForResult(info).getAction());

		// 手机号：短信验证码
		info.findViewById(R.id.ll_tel1).performClick();
		// The phone dialog takes the current password and the new number, then the SMS code read
		// from the server's SmsCodes table, and submits with the positive button.
		View phone = dialogView();
		edit(phone, R.id.edt_password).setText("123456");
		edit(phone, R.id.edt_phone).setText("13900000020");
		phone.findViewById(R.id.btn_Getcheck).performClick();
		TestServer.await(() -> rule.server.find("SmsCodes", "Phone", "13900000020") != null);
		edit(phone, R.id.edt_checkCode).setText(rule.server.find("SmsCodes", "Phone", "13900000020").get("Code").getAsString());
		phone.findViewById(R.id.sy_dlg_positive).performClick();
		TestServer.await(() -> "操作成功".equals(dialogTitle()));
		assertEquals("13900000020", ((TextView) info.findViewById(R.id.tv_tel1)).getText().toString());
		assertEquals("13900000020", broker.get("Phone").getAsString());

		// 密码：旧密码错时显示服务器的话
		info.findViewById(R.id.ll_password).performClick();
		View pwd = dialogView();
		edit(pwd, R.id.edt_password_old).setText("000000");
		edit(pwd, R.id.edt_password_new).setText("abc456");
		edit(pwd, R.id.edt_password_conf).setText("abc455");
		// While the new and confirm fields differ, the hint is visible and the positive button is
		// disabled. Making them match re-enables it.
		assertEquals(View.VISIBLE, pwd.findViewById(R.id.tv_hint).getVisibility());
		assertFalse(pwd.findViewById(R.id.sy_dlg_positive).isEnabled());
		edit(pwd, R.id.edt_password_conf).setText("abc456");
		pwd.findViewById(R.id.sy_dlg_positive).performClick();
		// Only the server can detect a wrong old password, and its message becomes the dialog
		// title.
		TestServer.await(() -> "原密码错误".equals(dialogTitle()));

		info.findViewById(R.id.ll_password).performClick();
		pwd = dialogView();
		edit(pwd, R.id.edt_password_old).setText("123456");
		edit(pwd, R.id.edt_password_new).setText("abc456");
		edit(pwd, R.id.edt_password_conf).setText("abc456");
		pwd.findViewById(R.id.sy_dlg_positive).performClick();
		TestServer.await(() -> "操作成功".equals(dialogTitle()));

		// 下次启动自动登录用保存的密码
		BrokerApplication.currBroker = null;
		// With currBroker cleared, one second of looper time lets the splash screen log in from
		// the saved account and the new password, and then start MainActivity.
		Robolectric.buildActivity(SplashActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
		assertEquals("张经理", BrokerApplication.currBroker.getName());
	}

	@Test
	public void aFullSizePhotoIsCroppedAfterTheScreenIsRebuilt() throws IOException {
		logIn();
		// The controller is kept so that the activity can be recreated later.
		ActivityController<UserInfoActivity> info = Robolectric.buildActivity(UserInfoActivity.class).setup();
		// 有存储卡时相机把大图写进这个文件（这里的系统不能带着文件地址启动相机，所以直接交出文件）
		File photo = new File(info.get().getCacheDir(), "Sy1.jpg");
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(photo));
		// Registers photo as the file the camera writes into, as if a full-size capture had just
		// started.
		info.get().onBeforeTakePhoto(false, photo);
		// 拍照时系统收回了界面，回来时重建
		info.recreate();
		// The recreated instance receives the take-photo result with an empty intent. It can start
		// cropping only because the file path survived the rebuild.
		info.get().onActivityResult(UiHelper.REQUEST_CODE_TAKE_PHOTO, Activity.RESULT_OK, new Intent());
		assertEquals("com.android.camera.action.CROP", AccountJobsTest.startedForResult(info.get()).getAction());
	}

	@Test
	public void settingsOpenAboutAndLogOut() {
		logIn();
		// MainActivity is built first so the logout can be seen finishing it.
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class,
				new Intent(main, SettingActivity.class)).setup().get();
		setting.findViewById(R.id.ll_about).performClick();
		Intent aboutIntent = next();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, aboutIntent).setup().get();
		assertEquals("1.0", ((TextView) about.findViewById(R.id.tv_version_name)).getText().toString());
		// A long press on the logo opens a popup with the version name and the version history
		// text.
		about.findViewById(R.id.iv_logo).performLongClick();
		View history = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("版本名称: 1.0", ((TextView) history.findViewById(R.id.tv_cur_version_name)).getText().toString());
		assertTrue(((TextView) history.findViewById(R.id.edt_version_history)).getText().toString().contains("首个版本"));
		about.findViewById(R.id.ll_check_version_row).performClick();
		// The version check reply is awaited. With the server's initial AppVersion record it
		// reports no update.
		TestServer.await(() -> ShadowDialog.getLatestDialog() != null && "当前已经是最新版本!".equals(dialogTitle()));

		// 服务器有新版本时提示更新
		rule.server.db.getAsJsonObject("AppVersion").addProperty("Ver", 2);
		rule.server.db.getAsJsonObject("AppVersion").addProperty("Vna", "2.0");
		about.findViewById(R.id.ll_check_version_row).performClick();
		TestServer.await(() -> "发现新版本 2.0".equals(dialogTitle()));
		// 没有能打开链接的应用时点官网：不闪退
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		about.findViewById(R.id.tv_website).performClick();

		// Logout finishes both MainActivity and the settings screen and starts LoginActivity. It
		// also clears the login state and leaves the saved password empty.
		setting.findViewById(R.id.tv_logout).performClick();
		TestServer.await(main::isFinishing);
		assertTrue(setting.isFinishing());
		assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
		assertFalse(BrokerApplication.isLogined());
		assertEquals("", BrokerConfig.getInstance().getPassword());
	}

	@Test
	public void crashIsReportedWithItsLog() throws IOException {
		logIn();
		// Calls the installed default handler directly. It kills the process and queues
		// CrashReportActivity.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("坏了"));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		Intent intent = next();
		assertEquals(CrashReportActivity.class.getName(), intent.getComponent().getClassName());
		CrashReportActivity report = Robolectric.buildActivity(CrashReportActivity.class, intent).setup().get();
		// The report screen shows its dialog at once and uploads the log in the background. The
		// AppLogs row names a file served under file/, and that file's text must contain the
		// exception.
		assertEquals("经纪助理", dialogTitle());
		TestServer.await(() -> rule.server.find("AppLogs", "Account", "13800000001") != null);
		JsonObject log = rule.server.find("AppLogs", "Account", "13800000001");
		String text = new String(new java.net.URL(rule.server.url() + "file/" + log.get("File").getAsString()).openStream()
				.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
		assertTrue(text.contains("IllegalStateException: 坏了"));
		// Confirming the dialog finishes the report screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.sy_dlg_positive).performClick();
		TestServer.await(report::isFinishing);
	}

	@Test
	public void browserShowsThePageAndSharesIt() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// A bare Activity hosts the static show call, and the intent it starts is then used to
		// build the browser screen.
		BrownActivity.show(host, rule.server.url() + "file/ad-start", "培训", false, true);
		Intent intent = AccountJobsTest.startedForResult(host);
		BrownActivity brown = Robolectric.buildActivity(BrownActivity.class, intent).setup().get();
		assertEquals("培训", ((TextView) brown.findViewById(R.id.tv_title)).getText().toString());
		android.webkit.WebView web = brown.findViewById(R.id.webView1);
		// The WebView shadow records the loaded URL without fetching the page.
		assertEquals(rule.server.url() + "file/ad-start", shadowOf(web).getLastLoadedUrl());
		brown.findViewById(R.id.btn_titlebar_right).performClick();
		// The title-bar button opens a share dialog. Its URL item copies web.getUrl() to the
		// clipboard and toasts.
		View share = dialogView();
		share.findViewById(R.id.rl_item_url).performClick();
		ClipboardManager clip = (ClipboardManager) brown.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(web.getUrl(), clip.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("内容已复制到剪贴板", toast());

		brown.findViewById(R.id.btn_titlebar_right).performClick();
		// The second share item starts a chooser intent and shows the success toast right after
		// starting it.
		dialogView().findViewById(R.id.rl_item_wechat).performClick();
		Intent sheet = next();
		assertEquals(Intent.ACTION_CHOOSER, sheet.getAction());
		assertEquals("分享成功！", toast());
	}
}
