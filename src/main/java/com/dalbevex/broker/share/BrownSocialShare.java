/*
 * Shows a dialog of share targets for one SyShareVm and sends its title, content, URL and bitmap
 * thumbnail as a web-link card through the social share SDK. The static share builds an instance
 * and calls showShare, which inflates the layout, routes each item's clicks to onClick and keeps
 * the dialog in mDlg. onClick then starts a share, sends the URL by SMS or copies it, and closes
 * the dialog. One listener, built in the constructor, serves every share. showShare must run
 * before any click, since onClick dereferences mDlg.
 */
package com.dalbevex.broker.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyShareVm;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.util.StringUtils;
import com.dalbevex.ui.dialog.SyCustomDialog;
import com.shengyiyun.broker.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.Log;

public class BrownSocialShare implements View.OnClickListener {
    private Activity mActivity;

    /**
     * May be null; every getter and both share methods check it. With null, share and shareSms do
     * nothing, and copyUrl copies an empty string.
     */
    private SyShareVm mShare = null;
    private SyCustomDialog mDlg;
    /**
     * Attached to every ShareAction this instance starts, so every platform gets the same toasts
     * and the same success handling.
     */
    private UMShareListener umShareListener;

    public static void share(Activity act, SyShareVm share) {
        BrownSocialShare ss = new BrownSocialShare(act, share);
        ss.showShare();
    }

    public BrownSocialShare(Activity act, SyShareVm share) {
        mActivity = act;
        mShare = share;
        umShareListener = new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
                Log.d("plat","platform"+platform);
                UiHelper.showToast(mActivity, "分享成功！",R.drawable.ok);
                // After a success, the shared URL is sent to transmitGetIntegral together with
                // "Re". The response handler is empty, so a failed call shows nothing to the user.
                // getShareUrl reads mShare when the callback fires, not when the share started.
                ApiInputParams params = new ApiInputParams("Re", getShareUrl());
                OpenApi.transmitGetIntegral(params, new ApiResponseBase() {
                    @Override
                    public void onResponse(boolean completed, ApiBaseReturn ret) {
                    }
                });
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                UiHelper.showToast(mActivity, "分享失败",R.drawable.error);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                UiHelper.showToast(mActivity, "分享已取消",R.drawable.error);
            }

            @Override
            public void onStart(SHARE_MEDIA arg0) {

            }
        };
    }

    public void showShare() {
        // Inflated with no parent, so the dialog sets the width itself through
        // setWidthRatio(0.85F).
        View v = mActivity.getLayoutInflater().inflate(R.layout.dlg_social_share, null);
        v.findViewById(R.id.rl_item_wechat).setOnClickListener(this);
        v.findViewById(R.id.rl_item_wxcircle).setOnClickListener(this);
        v.findViewById(R.id.rl_item_qq).setOnClickListener(this);
        v.findViewById(R.id.rl_item_qzone).setOnClickListener(this);
        v.findViewById(R.id.rl_item_sina).setOnClickListener(this);
        v.findViewById(R.id.rl_item_txwb).setOnClickListener(this);
        v.findViewById(R.id.rl_item_sms).setOnClickListener(this);
        v.findViewById(R.id.rl_item_url).setOnClickListener(this);
        v.findViewById(com.dalbevex.broker.R.id.btn_cancel).setOnClickListener(this);

        mDlg = new SyCustomDialog(mActivity);
        mDlg.setWidthRatio(0.85F);
        mDlg.setContentView(v);
        mDlg.show();
    }

    private String getShareTitle() {
        // A null or empty field falls back to "", so UMWeb always receives a non-null title; the
        // content and URL getters below follow the same rule.
        return (mShare != null && !StringUtils.isEmpty(mShare.getTt())) ? mShare.getTt() : "";
    }

    private String getShareContent() {
        return (mShare != null && !StringUtils.isEmpty(mShare.getCon())) ? mShare.getCon() : "";
    }

    private String getShareUrl() {
        return (mShare != null && !StringUtils.isEmpty(mShare.getUrl())) ? mShare.getUrl() : "";
    }

    /**
     * The thumbnail comes from the in-memory bitmap. When there is none this returns null, and
     * share passes that null straight to setThumb.
     */
    private UMImage getShareImage() {
        return (mShare != null && mShare.getBitmap() != null) ? new UMImage(mActivity, mShare.getBitmap()) : null;
    }

    /**
     * Builds a web-link card aimed at the URL, with title, description and thumbnail. The caller
     * picks the platform, and the outcome arrives later through umShareListener.
     */
    private void share(SHARE_MEDIA platform) {
        if (mShare != null) {
            ShareAction shareAction = new ShareAction(mActivity);
            UMWeb umWeb = new UMWeb(getShareUrl());
            umWeb.setTitle(getShareTitle());
            umWeb.setDescription(getShareContent()+"");
            umWeb.setThumb(getShareImage());
            shareAction.withMedia(umWeb);
            shareAction.setPlatform(platform).setCallback(umShareListener).share();
        }
    }

    /**
     * SMS gets only the URL as plain text, with no title, description or thumbnail. A successful
     * SMS share still triggers the integral call in the listener.
     */
    private void shareSms(SHARE_MEDIA platform) {
        if (mShare != null) {
            ShareAction shareAction = new ShareAction(mActivity);
            shareAction.withText(getShareUrl());
            shareAction.setPlatform(platform).setCallback(umShareListener).share();
        }
    }

    /**
     * Only the URL goes on the clipboard, with a null label. It does not go through
     * umShareListener, so copying never triggers the integral call.
     */
    private void copyUrl() {
        ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText(null, getShareUrl()));
        UiHelper.showToast(mActivity, "内容已复制到剪贴板");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // btn_cancel comes from com.dalbevex.broker.R, both here and in showShare. Keep the two
            // references on the same R class.
            case com.dalbevex.broker.R.id.btn_cancel:
                // Cancel closes the dialog with cancel() rather than dismissWithAnimation, and
                // starts no share.
                mDlg.cancel();
                break;

            case R.id.rl_item_wechat:
                // The share is started before the dialog closes, and the dialog is dismissed
                // whether or not mShare is null.
                share(SHARE_MEDIA.WEIXIN);
                mDlg.dismissWithAnimation();
                break;

            case R.id.rl_item_wxcircle:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                mDlg.dismissWithAnimation();
                break;
            case R.id.rl_item_sms:
                shareSms(SHARE_MEDIA.SMS);
                mDlg.dismissWithAnimation();
                break;
            case R.id.rl_item_qq:
                share(SHARE_MEDIA.QQ);
                mDlg.dismissWithAnimation();
                break;
            case R.id.rl_item_qzone:
                share(SHARE_MEDIA.QZONE);
                mDlg.dismissWithAnimation();
                break;
            case R.id.rl_item_txwb:
                // this item shares to Alipay
                share(SHARE_MEDIA.ALIPAY);
                mDlg.dismissWithAnimation();
                break;
            case R.id.rl_item_sina:
                share(SHARE_MEDIA.SINA);
                mDlg.dismissWithAnimation();
                break;
            case R.id.rl_item_url:
                copyUrl();
                mDlg.dismissWithAnimation();
                break;
        }
    }
}
