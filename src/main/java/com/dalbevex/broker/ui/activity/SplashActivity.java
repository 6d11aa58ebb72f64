/*
 * Launch screen that waits one second on a main-thread handler, then either shows a cached start
 * ad or tries to log in again with the saved company, broker and password. In parallel it fetches
 * the current start ad and caches its image and link for a later launch. A login result broadcast
 * cancels the pending delay and opens the main screen on success or the login screen otherwise.
 * Each exit starts the next screen, finishes this one and fades.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiStatus;
import com.dalbevex.api.IApiCallback;
import com.dalbevex.api.ImageResponseListener;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAdList;
import com.dalbevex.api.bean.SyAdVm;
import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.api.bean.SyCompanyAppVm;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.config.AdvertisementConfig;
import com.dalbevex.broker.config.BrokerConfig;
import com.shengyiyun.broker.R;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;

/**
 * 开启页面
 * 
 */
public class SplashActivity extends Activity {

	private static final int SHOW_TIME_MIN = 2000; // 启动屏幕的显示时间
	private long mStartTime;

	private ImageView mIvLogo;

	private BroadcastReceiver mReceiver; // 监听登录的广播

	/**
	 * The handler is static and bound to the main looper, so posted runnables run on the UI
	 * thread; onDestroy removes mJumpUi so it cannot fire after this screen is gone.
	 */
	private static Handler mHandler = new Handler(Looper.getMainLooper());

	private ImageView iv_ad;

	private static String FILE_NAME = "Advertisement";
	private static String ITEM_COMMON_DICT = "Advertisement";
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	private boolean first = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatConfig.setDebugEnable(true);   //腾讯分析
		StatService.trackCustomEvent(this, "onCreate", "");
		// The ad file path is written to the Advertisement preferences file through this editor.
		sp = getSharedPreferences(FILE_NAME, MODE_PRIVATE);
		editor = sp.edit();
		mStartTime = System.currentTimeMillis();

		setContentView(R.layout.activity_splash);
		initView();
		registBroadcast();

		BrokerApplication.checkNetwork();

		final AdvertisementConfig config = AdvertisementConfig.getInstance();
		
		Bitmap firstBitmap = config.getBitmapFromSharedPreferences(SyConstDict.AddsType
				.get(0)
				.getValue());
		
		// This is read before getData starts, so any ad shown on this launch is one cached by an
		// earlier run.
		final Bitmap threeBitmap = config.getBitmapFromSharedPreferences(SyConstDict.AddsType
				.get(1)
				.getValue());
		
		iv_ad.setVisibility(View.GONE);
		getData(true);
		// Runs once after 1000 ms. A cached ad under AddsType index 1 is handed to
		// AdvertisementActivity through its static field; otherwise auto-login is tried.
		mJumpUi = new Runnable() {

			@Override
			public void run() {
				
				if(threeBitmap != null){
					AdvertisementActivity.ad_bitmap = threeBitmap;
					gotoAd("");
				}else{
					Dologin();
				}

			}
		};
		mHandler.postDelayed(mJumpUi, 1000);
	}

	private void getData(boolean refresh) {
		OpenApi.getAppStartAd(refresh, new IApiCallback() {

			@Override
			public void onApiResult(ApiStatus status, ApiBaseReturn ret) {
				if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
					SyAdList adList = ret.fromExtend(SyAdList.class);
					// Only the first ad of a non-empty list is used, and its image is loaded at
					// full screen size.
					if (adList != null && adList.size() > 0) {
						if (adList.size() > 0) {
							final SyAdVm syAdVm = adList.get(0);
							OpenApi.loadImage(syAdVm.getFile(),
									LocalDisplay.SCREEN_WIDTH_PIXELS, LocalDisplay.SCREEN_HEIGHT_PIXELS,
									new ImageResponseListener() {

										@Override
										public void onResponse(Bitmap response) {
											// 缓存起来，下次启动时由 AdvertisementActivity 显示
											AdvertisementConfig.getInstance().save(SyConstDict.AddsType.get(1).getValue(), response);
											AdvertisementConfig.getInstance().saveLink(SyConstDict.AddsType.get(1).getValue(), syAdVm.getLink());
										}

										@Override
										public void onError(Exception error) {
										}
									});
							// The file path is stored right away, whether or not the image load
							// later succeeds.
							editor.putString(ITEM_COMMON_DICT,
									syAdVm.getFile());
							editor.commit();
						}
					} else {
						// An empty successful answer saves null in place of a picture under the
						// index 1 key.
						AdvertisementConfig.getInstance().save(SyConstDict.AddsType.get(1).getValue(), null);
					}
				}

			}
		});
	}

	// 登录
	private void Dologin() {
		BrokerConfig brokerConfig = BrokerConfig.getInstance();
		SyCompanyAppVm company = brokerConfig.getLastCompany();
		SyBroker broker = brokerConfig.getLastBroker();
		String pwd = BrokerConfig.getInstance().getPassword();
		
		// Login is tried only when both a saved company and a saved broker exist, and IsDoLogout
		// is cleared first. A false result, including the case with no saved account, goes
		// straight to the login screen; a true result leaves routing to the login broadcast.
		boolean flag = false;
		if(company!=null && broker!=null) {
			BrokerApplication.IsDoLogout = false;
			flag = BrokerApplication.login(company.getId(), broker.getAccount(), pwd, false);
		}
		
		if (!flag) {
			gotoLogin();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Keeps JPush informed of this activity's resume and pause.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Cancels the delayed jump and removes the receiver before teardown, so neither can
		// navigate away from a destroyed screen.
		mHandler.removeCallbacks(mJumpUi);
		unregistBroadcast();
		super.onDestroy();
	}

	private void initView() {

		mIvLogo = (ImageView) findViewById(R.id.iv_logo);
		iv_ad = (ImageView) findViewById(R.id.iv_ad);

		if (BrokerConfig.getInstance().getLastCompany() != null) {
		}
	}

	private void registBroadcast() {
		mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// A login answer replaces the delayed jump, so the jump is cancelled before
				// routing; only a true success flag opens the main screen.
				mHandler.removeCallbacks(mJumpUi);
				
				Boolean success = intent.getExtras().getBoolean(
						BrokerBroadcast.BUNDLE_SUCCESS);
				if (success != null && success)
					gotoMain();
				else
					gotoLogin();
			}
		};

		// Listens only for ACTION_LOGIN. The receiver is kept in a field so unregistBroadcast can
		// remove it once and then null it.
		BrokerBroadcast.registBroadcastReceiver(BrokerBroadcast.ACTION_LOGIN,
				mReceiver);
	}

	private void unregistBroadcast() {
		if (mReceiver != null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
			mReceiver = null;
		}
	}

	private Runnable mJumpUi;

	private void gotoMain() {
		// Each exit starts the next screen and then finishes the splash, so back does not return
		// here, and then applies the fade pair.
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
        overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
	}

	private void gotoLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		finish();
        overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
	}
	
	private void gotoAd(String url){
		System.out.println("gotoAd(String url)");
		// The ad screen opens with an empty URL; the picture itself was passed through
		// AdvertisementActivity.ad_bitmap before this call.
		AdvertisementActivity.show(this,url);
		finish();
        overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
        
	}

}
