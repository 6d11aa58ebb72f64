package com.dalbevex.broker;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.androidcube.util.LocalDisplay;
import com.dalbevex.api.OpenApi;
import com.dalbevex.broker.config.AdvertisementConfig;
import com.dalbevex.broker.config.BaseConfig;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.config.BrokerKaoQinConfig;
import com.dalbevex.broker.config.CityAddressDict;
import com.dalbevex.broker.config.CityArea;
import com.dalbevex.broker.config.CommonDict;
import com.dalbevex.broker.config.RecentData;

/**
 * 应用：全局状态与配置的初始化
 */
public class BrokerApplication extends Application {

	public static BrokerApplication gApplication;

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
	}

	public static Context getContext() {
		return gApplication;
	}

	// 网络是否可用（不提示）
	public static boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) gApplication.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	// 是否连接了 WiFi
	public static boolean isWifiNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) gApplication.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static int getVersionCode() {
		PackageInfo info = getPackageInfo();
		return info == null ? 0 : info.versionCode;
	}

	public static String getVersionName() {
		PackageInfo info = getPackageInfo();
		return info == null ? "" : info.versionName;
	}

	private static PackageInfo getPackageInfo() {
		try {
			return gApplication.getPackageManager().getPackageInfo(gApplication.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

}
