/*
 * Application subclass that, at start, initialises the display, config and dictionary singletons
 * and the API layer, installs a crash handler and counts started activities. It keeps process-wide
 * login state in static fields, which the static login, logout and network helpers read and change
 * from anywhere. Login sends the credentials through OpenApi. On success it saves the company,
 * broker and password in BrokerConfig, sets currBroker and announces the result through
 * BrokerBroadcast; logout clears that state. Most helpers dereference gApplication, so they work
 * only after onCreate has run.
 */
package com.dalbevex.broker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.api.bean.SyCompanyAppVm;
import com.dalbevex.api.bean.SyMessageRemindVm;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.config.AdvertisementConfig;
import com.dalbevex.broker.config.BaseConfig;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.config.BrokerKaoQinConfig;
import com.dalbevex.broker.config.CityAddressDict;
import com.dalbevex.broker.config.CityArea;
import com.dalbevex.broker.config.CommonDict;
import com.dalbevex.broker.config.RecentData;
import com.dalbevex.broker.ui.activity.CrashReportActivity;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * 应用：全局状态与配置的初始化
 */
public class BrokerApplication extends Application {

	/**
	 * Assigned in onCreate. getContext returns it as is, and the network helpers call methods on
	 * it, so they need onCreate to have run first.
	 */
	public static BrokerApplication gApplication;

	// 当前登录的经纪人，没有登录（离线）时为 null
	public static SyBroker currBroker;
	// 用户自己退出登录后为 true，不再自动重新登录
	public static boolean IsDoLogout;
	// 消息提醒计数
	public static SyMessageRemindVm messageRemind = new SyMessageRemindVm();
	// 未读私信数
	public static int unRead;
	// 前台（已 onStart 未 onStop）的界面数
	private static int sStartedActivities;

	/**
	 * Runs once per process before any activity. gApplication is assigned before the init calls,
	 * so code they run can already reach the context through getContext. The init calls run in
	 * this fixed order, so any init that reads another's state needs that one to come first.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		gApplication = this;
		LocalDisplay.init(this);
		BrokerConfig.init(this);
		CityArea.init(this);
		CommonDict.init(this);
		CityAddressDict.init(this);
		RecentData.init(this);
		AdvertisementConfig.init(this);
		BaseConfig.init(this);
		BrokerKaoQinConfig.init(this);
		OpenApi.init(this);
		// Becomes the handler for every thread that has none of its own, so any uncaught exception
		// ends up in CrashHandler, which ends the process.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
		// Only start and stop are counted, because isBackground needs no more than the number of
		// visible activities. The other callbacks are left empty.
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityStarted(Activity activity) {
				// Incremented on each start and decremented on each stop. When one activity opens
				// another, the new one starts before the old one stops, so the count does not
				// briefly drop to zero during the switch.
				sStartedActivities++;
			}

			@Override
			public void onActivityStopped(Activity activity) {
				sStartedActivities--;
			}

			@Override
			public void onActivityCreated(Activity activity, Bundle state) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle state) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
			}
		});
	}

	/**
	 * 程序出错：把异常写进日志文件，打开 CrashReportActivity 上传并提示，然后结束本进程
	 */
	class CrashHandler implements Thread.UncaughtExceptionHandler {
		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			// Written to the app's private files directory and truncated on each crash, so only
			// the latest crash is kept.
			File log = new File(getFilesDir(), "crash.log");
			try {
				// On an IOException the trace is only printed and control falls through, so the
				// report screen is still launched.
				PrintWriter out = new PrintWriter(log, "UTF-8");
				out.println(thread.getName() + " " + new Date());
				ex.printStackTrace(out);
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Launched before the kill, because killProcess ends this process at once and nothing
			// after it runs.
			CrashReportActivity.show(BrokerApplication.this, log);
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	/**
	 * Returns null if called before onCreate has run.
	 */
	public static Context getContext() {
		return gApplication;
	}

	// 网络是否可用（不提示）
	public static boolean isNetworkConnected() {
		// Needs the network-state permission. The result is false when there is no active network
		// at all.
		ConnectivityManager cm = (ConnectivityManager) gApplication.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	// 是否连接了 WiFi
	public static boolean isWifiNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) gApplication.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// True only when the active network is Wi-Fi, so a connected mobile network gives false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	// 网络是否可用，不可用时提示
	public static boolean checkNetwork() {
		// Uses the application context for the toast, so no activity is needed.
		if (isNetworkConnected())
			return true;
		UiHelper.showToast(gApplication, "网络不可用，请检查网络设置");
		return false;
	}

	public static boolean isLogined() {
		return currBroker != null;
	}

	// 已登录且网络可用；showTip 为 true 时提示原因
	public static boolean checkLoginAndNetwork(boolean showTip) {
		// Login is checked first, so with no broker the network is never tested and only the login
		// hint is shown.
		if (!isLogined()) {
			if (showTip)
				UiHelper.showToast(gApplication, "请先登录");
			return false;
		}
		// With showTip false no toast is shown in either branch; for example, a broker who is
		// logged in but offline gets false silently.
		return showTip ? checkNetwork() : isNetworkConnected();
	}

	// 应用是否在后台（没有界面在前台）
	public static boolean isBackground() {
		// Treats zero or any negative count as background.
		return sStartedActivities <= 0;
	}

	/**
	 * 登录。pwd 是密码的 MD5；auto 为 true 时是自动重新登录。结果由 BrokerBroadcast.broadcastLogin 通知。
	 * 返回 false 表示缺少公司、账号或密码，没有发出登录。
	 */
	public static boolean login(final String companyId, String account, final String pwd, final boolean auto) {
		// Returns before any network call if any of the three values is empty. A true result only
		// means a request was sent, not that login succeeded.
		if (StringUtils.isEmpty(companyId) || StringUtils.isEmpty(account) || StringUtils.isEmpty(pwd))
			return false;
		ApiInputParams params = new ApiInputParams("CompanyId", companyId);
		params.put("Account", account);
		params.put("Password", pwd);
		OpenApi.login(params, new ApiResponseBase(false) {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// Counts as success only when ret is non-null, its status is SC_SUCCESS and the
				// extend payload maps to a SyBroker; every other case takes the failure branch.
				SyBroker broker = ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS ? ret.fromExtend(SyBroker.class) : null;
				if (broker == null) {
					// Takes the title when it is non-null, otherwise the content. If the chosen
					// text is null or empty, the fixed failure text is sent instead, so an empty
					// title hides a non-empty content.
					String msg = ret == null ? null : ret.getTitle() != null ? ret.getTitle() : ret.getContent();
					BrokerBroadcast.broadcastLogin(false, auto, StringUtils.isEmpty(msg) ? "登录失败" : msg);
					return;
				}
				// Only the id is set on the saved company; its other fields stay at their
				// defaults.
				SyCompanyAppVm company = new SyCompanyAppVm();
				company.setId(companyId);
				BrokerConfig config = BrokerConfig.getInstance();
				config.setLastCompany(company);
				config.setLastBroker(broker);
				config.setPassword(pwd);
				// Saved before currBroker is set and the broadcast is sent, so listeners reacting
				// to the login find the new values already persisted.
				config.save();
				currBroker = broker;
				// Runs after currBroker is assigned and before the success broadcast.
				EmployeeFunction.init(gApplication);
				// On success the message is the raw title, which may be null.
				BrokerBroadcast.broadcastLogin(true, auto, ret.getTitle());
			}
		});
		return true;
	}

	// 用保存的公司、账号和密码重新登录
	public static void login() {
		// Does nothing when no company or broker was saved. logout stores an empty password, so
		// after logout the four-argument login stops at its emptiness check and sends no request.
		BrokerConfig config = BrokerConfig.getInstance();
		if (config.getLastCompany() != null && config.getLastBroker() != null)
			login(config.getLastCompany().getId(), config.getLastBroker().getAccount(), config.getPassword(), true);
	}

	// 退出登录：通知服务器，清掉本次登录和保存的密码（下次启动不再自动登录）
	public static void logout() {
		// A null callback is passed, so the reply is not handled here and local state is cleared
		// at once without waiting.
		OpenApi.logout(null);
		currBroker = null;
		// Replaced with a fresh object rather than zeroed in place, so any code still holding the
		// old instance keeps its old counts.
		messageRemind = new SyMessageRemindVm();
		unRead = 0;
		// Only the password is cleared. The company and broker stay saved, so the parameterless
		// login still finds them but stops at the empty password.
		BrokerConfig.getInstance().setPassword("");
		BrokerConfig.getInstance().save();
		BrokerBroadcast.broadcastLogout();
	}

	public static int getVersionCode() {
		PackageInfo info = getPackageInfo();
		// Gives 0 when package info is unavailable.
		return info == null ? 0 : info.versionCode;
	}

	public static String getVersionName() {
		PackageInfo info = getPackageInfo();
		// Gives an empty string when package info is unavailable.
		return info == null ? "" : info.versionName;
	}

	private static PackageInfo getPackageInfo() {
		try {
			// Looks up this app's own package. NameNotFoundException is mapped to null, which the
			// two version getters turn into their fallback values.
			return gApplication.getPackageManager().getPackageInfo(gApplication.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

}
