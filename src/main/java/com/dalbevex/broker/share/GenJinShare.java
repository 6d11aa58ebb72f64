/*
 * After a property showing, viewing or other follow-up, shows a congratulation dialog and lets the
 * broker send a client the evaluation page for that follow-up through WeChat, WeChat Moments or
 * SMS. showShare inflates the layout, stores the item views in fields and sets the title from
 * mType; onClick matches the clicked view against those fields. share builds a card whose link
 * comes from the last broker in BrokerConfig plus followId, with texts chosen by mType. shareSms
 * instead sends the url passed by the caller. The listener only shows toasts.
 */
package com.dalbevex.broker.share;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevex.api.ApiUrl;
import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.ui.dialog.SyCustomDialog;
import com.shengyiyun.broker.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class GenJinShare implements View.OnClickListener {
    private Activity mActivity;

    private SyCustomDialog mDlg;
    private UMShareListener umShareListener;

    /**
     * These views are assigned only in showShare; onClick compares the clicked view with them by
     * reference, not by id.
     */
    private RelativeLayout reWXCircle;
    private RelativeLayout reWXChat;
    private RelativeLayout reSms;
    private TextView mTvCancle;
    private TextView mTvTilte;

    /**
     * Values 1 and 2 get their own wording, both in the dialog title and in the card; any other
     * value gets the generic follow-up wording.
     */
    private int mType;
    /**
     * Appended unchanged as the followId query parameter of the evaluation link. An empty id still
     * yields a link ending in "followId=".
     */
    private String followId="";
    /**
     * Used only by shareSms; the WeChat cards use getShareUrl instead.
     */
    private String mUrl = "";

    public static void share(Activity act, String followId,int type,String url) {
        GenJinShare gs = new GenJinShare(act, followId,type,url);
        gs.showShare();
    }

    public GenJinShare(Activity act,String id,int type,String url) {
        mActivity = act;
        followId = id;
        mType = type;
        mUrl = url;
        umShareListener = new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
                UiHelper.showToast(mActivity, "分享成功！",R.drawable.ok);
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
        View v = mActivity.getLayoutInflater().inflate(R.layout.dlg_genjin_share, null);

        mTvTilte = (TextView) v.findViewById(R.id.tv_title);
        reWXChat = (RelativeLayout) v.findViewById(R.id.rl_item_wechat);
        reWXChat.setOnClickListener(this);
        reWXCircle = (RelativeLayout) v.findViewById(R.id.rl_item_wxcircle);
        reWXCircle.setOnClickListener(this);
        reSms = (RelativeLayout) v.findViewById(R.id.rl_item_sms);
        reSms.setOnClickListener(this);
        mTvCancle = (TextView) v.findViewById(R.id.tv_cancel);
        mTvCancle.setOnClickListener(this);

        // For example, mType 2 shows the viewing-completed title; 0 or 3 falls to the generic
        // follow-up title.
        if(mType==1){
            mTvTilte.setText("恭喜您顺利完成此次实勘");
        }else if(mType==2){
            mTvTilte.setText("恭喜您顺利完成此次带看");
        }else{
            mTvTilte.setText("恭喜您顺利完成此次跟进");
        }

        mDlg = new SyCustomDialog(mActivity);
        mDlg.setWidthRatio(0.85F);
        mDlg.setContentView(v);
        mDlg.show();
    }

    private void share(SHARE_MEDIA platform) {
            ShareAction shareAction = new ShareAction(mActivity);
            UMWeb umWeb = new UMWeb(getShareUrl());
            // The thumbnail depends on certification. A certified broker's icon path is turned
            // into a full URL by ApiUrl.getPicUrl; otherwise the bundled logo drawable is used.
            SyBroker lastBroker = BrokerConfig.getInstance().getLastBroker();
        if(lastBroker.isIsBrokerIconCertified()) {
            umWeb.setThumb(new UMImage(mActivity, ApiUrl.getPicUrl(BrokerApplication.currBroker.getIconUrl())));
        }else{
            umWeb.setThumb(new UMImage(mActivity,  R.drawable.yilefang_logo));
        }

        // For mType 1 or 2, the description embeds the last broker's name, so a broker named in
        // config appears in the client's message. Other types get a fixed title and description.
        if(mType==1){
            umWeb.setTitle("邀您评价经纪人实勘服务");
            umWeb.setDescription("邀请您对" + lastBroker.getName() + "经纪人的实勘服务质量进行评价，该内容为示例平台官方评价消息，请放心使用！");
        }else if(mType==2){
            umWeb.setTitle("邀您评价经纪人带看服务");
            umWeb.setDescription("邀请您对" + lastBroker.getName() + "经纪人的带看服务质量进行评价，该内容为示例平台官方评价消息，请放心使用！");
        }else{
            umWeb.setTitle("实堪带看经纪人服务评价");
            umWeb.setDescription("请您给经纪人服务做评价");
        }
            shareAction.withMedia(umWeb);
            shareAction.setPlatform(platform).setCallback(umShareListener).share();
    }

    private void shareSms(SHARE_MEDIA platform) {
            ShareAction shareAction = new ShareAction(mActivity);
            // SMS sends the caller's url as plain text. It can differ from the link getShareUrl
            // builds for the WeChat cards.
            shareAction.withText(mUrl);
            shareAction.setPlatform(platform).setCallback(umShareListener).share();
    }



    /**
     * Returns "" when there is no config or no last broker. Otherwise the host depends on the API
     * server: an exact string match on the production base URL selects the production page, and
     * any other base URL selects the test page. brokerId and followId are appended as query
     * parameters.
     */
    private String getShareUrl() {
        String url = "";
        BrokerConfig brokerConfig = BrokerConfig.getInstance();
        if (brokerConfig != null) {
            SyBroker syBroker = brokerConfig.getLastBroker();
            if (syBroker != null) {
                // production API server gets the production page, anything else the test page
                if(ApiUrl.getBASE_SERVER_URL().equals("http://erp-api.company.example/")){
                    url = "http://wap.company.example/WeiXin/AgentAppraisal?brokerId=" + syBroker.getBrokerId() + "&followId=" + followId;
                }else{
                    url = "http://wap.test.company.example/WeiXin/AgentAppraisal?brokerId=" + syBroker.getBrokerId() + "&followId=" + followId;
                }

            }
        }
        return url;
    }
    @Override
    public void onClick(View v) {
        // Only the four stored views are handled; a click from any other view falls through
        // without effect.
        if (v == reWXChat) {
            share(SHARE_MEDIA.WEIXIN);
            mDlg.dismissWithAnimation();
        } else if (v == reWXCircle) {
            share(SHARE_MEDIA.WEIXIN_CIRCLE);
            mDlg.dismissWithAnimation();
        } else if (v == reSms) {
            shareSms(SHARE_MEDIA.SMS);
            mDlg.dismissWithAnimation();
        } else if(v== mTvCancle){
            // Unlike the share classes, cancel here uses the same animated dismissal as the share
            // items.
            mDlg.dismissWithAnimation();
        }
    }
}
