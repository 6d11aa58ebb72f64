/*
 * Base callback for OpenApi calls. onApiResult first uses the update timestamps carried in a reply
 * to refresh cached area, dictionary and city address data. It then shows server error text,
 * handles denied-access and not-logged-in replies, and finally hands the result to the subclass
 * through onResponse. Each refresh keeps a static callback that doubles as an in-flight marker:
 * while a request is pending, further triggers are ignored, and the field is cleared when the
 * reply arrives. A canceled instance skips all of this, including onResponse.
 */
package com.dalbevex.broker.api;

import android.os.Handler;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiStatus;
import com.dalbevex.api.IApiCallback;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyCityAddressConfig;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.api.bean.SyCommonDictVm;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.config.CityAddressDict;
import com.dalbevex.broker.config.CityArea;
import com.dalbevex.broker.config.CommonDict;
import com.dalbevex.broker.ui.UiHelper;
import com.shengyiyun.broker.R;
import com.umeng.socialize.utils.Log;

import java.util.Date;

public abstract class ApiResponseBase implements IApiCallback {
    private boolean canceled;
    /**
     * When false, server error text is not shown; UpgradeManager and RoleFunction pass false.
     */
    private boolean handleError = true;
    private boolean toast = true;
    private static IApiCallback updateCityAddressDictCb;

    public ApiResponseBase(boolean handleError) {
        this.handleError = handleError;
    }

    public ApiResponseBase() {
        this(true);
    }

    /**
     * Non-null while an area request is pending; updateArea checks it to avoid sending a duplicate
     * request.
     */
    private static IApiCallback updateAreaCb;

    private static void updateArea() {
        // Returns without a request when not logged in or offline; the cache stays stale and a
        // later reply can trigger another try.
        if (!BrokerApplication.checkLoginAndNetwork(false))
            return;
        if (updateAreaCb == null) {
            updateAreaCb = new IApiCallback() {
                @Override
                public void onApiResult(ApiStatus status,
                                        ApiBaseReturn ret) {
                    if (ret != null
                            && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
                        SyCityVm[] cas = ret.fromExtend(
                                SyCityVm[].class);
                        if (cas != null) {
                            CityArea ca = CityArea.getInstance();
                            // Saving the server timestamp means later replies carrying the same
                            // time no longer trigger a refresh.
                            ca.setUpdateTime(ret.getAreaUpdateTime());
                            ca.setCityArea(cas);
                            ca.save();
                        }
                    }
                    // Cleared on every reply, success or not, so a failed refresh can be retried
                    // after a later response.
                    updateAreaCb = null;
                }

            };
            OpenApi.getAllArea(updateAreaCb);
        }
    }

    private static IApiCallback updateDictCb;

    private static void updateDict() {
        if (!BrokerApplication.checkLoginAndNetwork(false))
            return;

        if (updateDictCb == null) {
            updateDictCb = new IApiCallback() {
                @Override
                public void onApiResult(ApiStatus status,
                                        ApiBaseReturn ret) {
                    if (ret != null
                            && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
                        SyCommonDictVm[] cds = ret.fromExtend(
                                SyCommonDictVm[].class);
                        if (cds != null) {
                            CommonDict cd = CommonDict.getInstance();
                            cd.setUpdateTime(ret.getDictUpdateTime());
                            cd.setCommonDict(cds);
                            cd.save();
                        }
                    }
                    updateDictCb = null;
                }
            };
            OpenApi.updateCommonDict(updateDictCb);
        }
    }

    //更新楼盘城市地址
    private void updateCityAddressDict() {
        if (!BrokerApplication.checkLoginAndNetwork(false))
            return;
        // The same static-callback guard as the other refreshers, so only one address request runs
        // at a time across all instances.
        if (updateCityAddressDictCb == null) {
            updateCityAddressDictCb = new IApiCallback() {

                @Override
                public void onApiResult(ApiStatus status,
                                        ApiBaseReturn ret) {
                    if (ret != null
                            && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
                        SyCityAddressConfig[] cacs = ret.fromExtend(
                                SyCityAddressConfig[].class);
                        if (cacs != null) {
                            CityAddressDict cad = CityAddressDict.getInstance();
                            cad.setUpdateTime(ret.getAddressConfigUpdateTime());
                            cad.setSyCityAddressConfigs(cacs);
                            cad.save();
                        }
                    }
                    updateCityAddressDictCb = null;
                }
            };
            OpenApi.getCityAddressDict(null, updateCityAddressDictCb);
        }
    }

    /**
     * Only sets a flag; the request still runs, but onApiResult then ignores its reply.
     */
    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public boolean isToast() {
        return toast;
    }

    public void setToast(boolean toast) {
        this.toast = toast;
    }

    @Override
    public void onApiResult(ApiStatus status, ApiBaseReturn ret) {
        Log.v("link");
        if (!canceled) {
            if (ret != null) {
                Date areaUpdateTime = ret.getAreaUpdateTime();
                Date dictUpdateTime = ret.getDictUpdateTime();
                Date addressConfigUpdateTime = ret.getAddressConfigUpdateTime();
                CityArea ca = CityArea.getInstance();
                CommonDict cd = CommonDict.getInstance();
                CityAddressDict cad = CityAddressDict.getInstance();
                // Refreshes when the cache is empty or the reply names an update time different
                // from the saved one; e.g. saved time T1 and reply time T2 triggers updateArea,
                // while a reply without a time triggers nothing if the cache holds data.
                if (ca.getCityArea() == null || ca.getCityArea().length == 0
                        || (areaUpdateTime != null
                        && !areaUpdateTime.equals(ca.getUpdateTime())))
                    updateArea();

                if (cd.getCommonDict() == null || cd.getCommonDict().length == 0
                        || (dictUpdateTime != null
                        && !dictUpdateTime.equals(cd.getUpdateTime())))
                    updateDict();
                if (cad.getSyCityAddressConfigs() == null || cad.getSyCityAddressConfigs().length == 0 ||
                        (addressConfigUpdateTime != null && !addressConfigUpdateTime.equals(cad.getUpdateTime())))
                    updateCityAddressDict();
                // Error text is shown only for a non-success status on a completed call with
                // handleError on; the title takes precedence over the content.
                if (ret.getStatusCode() != ApiBaseReturn.SC_SUCCESS && handleError
                        && status.completed) {
                    String msg = null;
                    if (ret.getTitle() != null)
                        msg = ret.getTitle();
                    else if (ret.getContent() != null)
                        msg = ret.getContent();
                    if (msg != null && msg.length() > 0 && toast){
                        // Messages longer than 15 characters use the longer toast duration.
                        if(msg.length()>15){
                            UiHelper.showToastlongTime(BrokerApplication.gApplication, msg,
                                    R.drawable.error);
                        }else{
                            UiHelper.showToast(BrokerApplication.gApplication, msg,
                                    R.drawable.error);
                        }

                    }
                }
                // Independent of handleError, so callers that turn error handling off still get
                // this notice.
                if (ret.getStatusCode() == ApiBaseReturn.SC_ACCESS_DENIDE) {
                    UiHelper.showToast(BrokerApplication.gApplication, "当前功能无权限");
                }
                if (ret.getStatusCode() == ApiBaseReturn.SC_NOT_LOGIN) {
                    // new Handler() binds to the calling thread's Looper, so this code needs a
                    // thread that has one, such as the main thread.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // Checked when the delay ends, three seconds later, so a logout
                            // started in the meantime prevents the automatic login.
                            if (!BrokerApplication.IsDoLogout)
                                BrokerApplication.login();
                        }
                    }, 3000);
                    android.util.Log.e("ApiResponseBase", "没有登录的时候我重连");
                }
            }
            // Called even when ret is null, so subclasses must handle a null result.
            onResponse(status.completed, ret);
        }
    }

    public abstract void onResponse(boolean completed, ApiBaseReturn ret);

}
