/*
 * Splash screen that shows a cached ad image with a countdown, then logs in with the saved account
 * and sends the user to the main or login screen. The login outcome arrives as a broadcast, and
 * the flags clickAd, login and brocast coordinate the countdown, a tap on the ad (which opens an
 * external viewer) and that broadcast so navigation happens once. When the user comes back from
 * the viewer, DoResult acts on whatever login result arrived meanwhile. It is reached through
 * onActivityResult before API 24 and through onResume from API 24.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.api.bean.SyCompanyAppVm;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.config.AdvertisementConfig;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.util.TimeUtil;
import com.shengyiyun.broker.R;

public class AdvertisementActivity extends Activity implements View.OnClickListener {

    /**
     * Drives the countdown; onDestroy removes its callbacks so a pending tick cannot log in after
     * the screen is gone.
     */
    private Handler handler = new Handler();
    private static final int time = 3;
    private TextView tv_time;
    private ImageView iv_ad;
    private static String FILE_NAME = "Advertisement";
    private static String ITEM_COMMON_DICT = "Advertisement";
    private SharedPreferences sp;
    /**
     * Static and filled outside this class; when it is null the countdown is skipped and login
     * starts at once.
     */
    public static Bitmap ad_bitmap = null;
    /**
     * Countdown trace: at 1 s the text shows 3, at 2 s it shows 2, at 3 s it shows 1 and Dologin
     * runs, so login starts about three seconds in.
     */
    private int num = time;
    private String Url = "";

    private BroadcastReceiver mReceiver;
    //记录点击广告行为
    private boolean clickAd = false;
    //登录广播返回的登录结果
    private boolean login = false;
    /**
     * True once the login broadcast has arrived; DoResult clears it together with clickAd.
     */
    private boolean brocast = false;


    public static void show(Context context, String Url) {
        Intent intent = new Intent(context, AdvertisementActivity.class);
        intent.putExtra("Url", Url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Url = getIntent().getStringExtra("Url");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertisement);
        initView();
        // The receiver is registered before Dologin can be called, so the login broadcast cannot
        // arrive unheard.
        registBroadcast();
        BrokerApplication.checkNetwork();
        sp = getSharedPreferences(FILE_NAME, MODE_PRIVATE);
        sp.getString(ITEM_COMMON_DICT, "");
        if (ad_bitmap != null) {
            iv_ad.setImageBitmap(ad_bitmap);
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    tv_time.setText(num + "秒后跳转");
                    if (num == 1) {
                        Dologin();
                    } else {
                        handler.postDelayed(this, 1000);
                        num--;
                    }

                }
            }, 1000);
        } else {

            Dologin();
        }

    }

    /**
     * Attempts login only when a last company, a last broker and a non-empty password are saved. A
     * false result, including no attempt at all, goes straight to the login screen. A true result
     * leaves navigation to the broadcast receiver.
     */
    private void Dologin() {
        Log.e("AdvertisementActivity:Dologin()", TimeUtil.GetNowTime());
        boolean result = false;
        SyCompanyAppVm company = BrokerConfig.getInstance().getLastCompany();
        SyBroker broker = BrokerConfig.getInstance().getLastBroker();
        String password = BrokerConfig.getInstance().getPassword();
        if (company != null && broker != null && !password.equals("")) {
            BrokerApplication.IsDoLogout = false;
            result = BrokerApplication.login(company.getId(), broker.getAccount(), password, false);
        }
        if (!result) {
            gotoLogin();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // JPush is told about resume and pause to match the activity's lifecycle.
        JPushInterface.onResume(this);
        // android 7.0起打开第三方应用进入第三方应用后不再回调onActivityResult()
        // 所以引入下面代码作为替代
        if (Build.VERSION.SDK_INT >= 24) {
            // Also runs on the first resume; with clickAd still false no branch matches and only
            // the flags are reset.
            DoResult();
        }
    }

    /**
     * Acts only after an ad tap. If a successful broadcast arrived, it goes to main; if a failed
     * one arrived, it goes to login; with no broadcast yet, it tries Dologin again. Example: the
     * user taps the ad, login succeeds while the browser is open, and on return all three flags
     * are true, so gotoMain runs.
     */
    private void DoResult() {
        //点广告-登录成功   跳转主页
        if (clickAd && login && brocast)
            gotoMain();

            //点广告-登录失败   跳转登录页
        else if (clickAd && !login && brocast)
            gotoLogin();

            //点广告-无登录广播
        else if (clickAd && !brocast)
            Dologin();

        // Both flags are cleared so a later resume does not navigate a second time.
        brocast = false;
        clickAd = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered before super.onDestroy, and the handler is cleared so the
        // countdown stops.
        unregistBroadcast();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initView() {
        tv_time = (TextView) findViewById(R.id.tv_time);
        iv_ad = (ImageView) findViewById(R.id.iv_ad);
        iv_ad.setOnClickListener(this);
    }

    // register broadcast receiver, the broadcast receiver receive login intent
    private void registBroadcast() {
        // Records the result in login. Without an ad tap or an earlier broadcast it navigates at
        // once and sets both flags to block further jumps. After an ad tap it only marks brocast
        // so DoResult decides on return.
        mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Boolean success = intent.getExtras().getBoolean(
                        BrokerBroadcast.BUNDLE_SUCCESS);
                login = success.booleanValue();
                Log.e("AdvertisementActivity:registBroadcast()", TimeUtil.GetNowTime());
                // 点广告或者已经跳转页面则不再跳转
                if (!clickAd && !brocast) {
                    if (success != null && success.booleanValue()) {
                        gotoMain();
                    } else {
                        gotoLogin();
                    }
                    brocast = true;
                    clickAd = true;//让其不再继续跳转
                }
                brocast = true;//登录完成收到广播之后才能跳转
            }
        };
        BrokerBroadcast.registBroadcastReceiver(BrokerBroadcast.ACTION_LOGIN, mReceiver);
    }

    // unregister broadcast receiver
    private void unregistBroadcast() {
        // The null check and reset make repeated unregister calls harmless.
        if (mReceiver != null) {
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
            mReceiver = null;
        }
    }

    // go to MainActivity
    private void gotoMain() {
        // Finishing right after the start keeps Back from returning to the splash; the same
        // pattern is used for the login screen.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
    }

    // go to LoginActivity
    private void gotoLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
    }

    /*
     * 打开外部应用（显示网页）
     */
    private void openUrl(String url) {
        // Opens the link with ACTION_VIEW. Before API 24, request code 0 routes the return through
        // onActivityResult into DoResult. If no app can handle the link, it returns without
        // setting clickAd, so the normal flow continues.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        try {
            if (Build.VERSION.SDK_INT >= 24) {
                startActivity(intent);
            } else {
                startActivityForResult(intent, 0);
            }
        } catch (ActivityNotFoundException e) {
            return;
        }
        // Set only after the viewer started successfully.
        clickAd = true;
    }

    @Override
    public void onClick(View v) {
        if (v == iv_ad) {
            // The link is looked up for the AddsType entry at index 1; a null or empty link makes
            // the tap do nothing.
            AdvertisementConfig advertisementConfig = AdvertisementConfig.getInstance();
            SyConstDict.AddsType.get(1).getValue();
            String ApplinkString = advertisementConfig.getLink(SyConstDict.AddsType.get(1).getValue());
            if (ApplinkString == null || "".equals(ApplinkString)) {
                return;
            }
            openUrl(ApplinkString);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0, used by openUrl, leads to DoResult.
        if (requestCode == 0) {
            DoResult();
        }
    }

}
