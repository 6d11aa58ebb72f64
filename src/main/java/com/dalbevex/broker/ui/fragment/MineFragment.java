package com.dalbevex.broker.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiUrl;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.api.bean.SyMessageRemindVm;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.db.UnReadRelatedMeDao;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.activity.GenJinActivity;
import com.dalbevex.broker.ui.activity.HistoryOrFavorActivity;
import com.dalbevex.broker.ui.activity.ImageBrowserActivity;
import com.dalbevex.broker.ui.activity.IntegralSmartActivity;
import com.dalbevex.broker.ui.activity.LoginActivity;
import com.dalbevex.broker.ui.activity.MyIntegralActivity;
import com.dalbevex.broker.ui.activity.MyTurnoverActivity;
import com.dalbevex.broker.ui.activity.RelatedMeActivity;
import com.dalbevex.broker.ui.activity.SettingActivity;
import com.dalbevex.broker.ui.activity.TraceActivity;
import com.dalbevex.broker.ui.activity.UserInfoActivity;
import com.dalbevex.broker.ui.view.PtrScrollContent;
import com.dalbevex.broker.ui.widget.BadgeView;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

import io.rong.imkit.RongIM;

/**
 * 我的主界面
 */

public class MineFragment extends BaseTitlebarFragment implements OnClickListener {
    /**
     * Root of the pull-to-refresh content. It is set in getContentView and read by initView, so
     * initView depends on getContentView having run first.
     */
    private View mView;
    private LinearLayout mLlHeader;
    private ImageView mIcon, iv_renzheng;
    private TextView mTvName, tv_Companyname;
    private TextView mTvDepRole;
    private TextView mTvIntegral;
    private TextView mTvBacklog;
    private TextView mTvAboutMe;
    private TextView mTvSettings;
    private TextView mTvTarget;
    private TextView mBtnLogout;
    private TextView tv_myfavor, tv_history, tv_mine_integral_smart, tv_mine_genjin;
    private BadgeView mBadgeAboutMe;
    private BadgeView mBadgeIntegral;
    private BroadcastReceiver mReceiver;
    private PtrScrollContent mPtrScroll;
    /**
     * Broker id captured once in onCreate and passed to both unread-count lookups.
     */
    private String id;

    protected int getTitleResId() {
        return R.string.mine;
    }

    @Override
    protected int getTitlebarResId() {
        return -1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before onResume, where both badge updates read it.
        id = BrokerConfig.getInstance().getLastBroker().getBrokerId();
        // Paired with the unregister in onDestroy, so broadcasts are received for the whole life
        // of the fragment, not only while it is visible.
        registBroadcast();
    }

    @Override
    public void onDestroy() {
        unregistBroadcast();
        super.onDestroy();
    }

    public void onResume() {
        super.onResume();

        // Badges are re-read from the local store on every resume, so counts changed on other
        // screens show on return.
        updateIntegralBadge();
        updateRelatedMeBadge();
    }

    protected View getContentView() {
        // Every pull, whatever the page index, only re-renders the stored broker profile. No
        // request is made here.
        mPtrScroll = new PtrScrollContent(getActivity(), R.layout.content_mine) {
            @Override
            protected void getPage(int pageIndex, boolean isClear) {
                getData(isClear);
            }
        };

        mView = mPtrScroll.getView();
        return mPtrScroll.getView();
    }

    protected void onRightButtonClick() {
        Intent intent = new Intent(getActivity(), SettingActivity.class);
        startActivity(intent);
    }

    protected void onLeftButtonClick() {
        RelatedMeActivity.showRelatedMe(getActivity());
    }

    protected void initView() {
        mLlHeader = (LinearLayout) mView.findViewById(R.id.ll_header);
        mIcon = (ImageView) mView.findViewById(R.id.iv_icon);
        iv_renzheng = (ImageView) mView.findViewById(R.id.iv_renzheng);
        mIcon.setOnClickListener(this);
        mLlHeader.setOnClickListener(this);
        mTvName = (TextView) mView.findViewById(R.id.tv_name);
        tv_Companyname = (TextView) mView.findViewById(R.id.tv_Companyname);
        mTvDepRole = (TextView) mView.findViewById(R.id.tv_dep_role);
        mTvAboutMe = (TextView) mView.findViewById(R.id.tv_relativeMe);
        mTvAboutMe.setOnClickListener(this);
        mTvBacklog = (TextView) mView.findViewById(R.id.tv_mine_backlog);
        mTvBacklog.setOnClickListener(this);
        mTvIntegral = (TextView) mView.findViewById(R.id.tv_mine_integral);
        mTvIntegral.setOnClickListener(this);
        mTvTarget = (TextView) mView.findViewById(R.id.tv_mine_target);
        mTvTarget.setOnClickListener(this);
        tv_myfavor = (TextView) mView.findViewById(R.id.tv_myfavor);
        tv_myfavor.setOnClickListener(this);
        tv_history = (TextView) mView.findViewById(R.id.tv_history);
        tv_history.setOnClickListener(this);
        tv_mine_integral_smart = (TextView) mView.findViewById(R.id.tv_mine_integral_smart);
        tv_mine_integral_smart.setOnClickListener(this);
        tv_mine_genjin = (TextView) mView.findViewById(R.id.tv_mine_genjin_smart);
        tv_mine_genjin.setOnClickListener(this);

        mBtnLogout = (TextView) mView.findViewById(R.id.tv_logout);
        mBtnLogout.setOnClickListener(this);


        // Title bar views are looked up in content, not mView. The two buttons are null-checked,
        // but tv_title is used directly and must exist.
        mBtnLeft = content.findViewById(R.id.btn_titlebar_left);
        mBtnRight = content.findViewById(R.id.btn_titlebar_right);
        mTvTitle = (TextView) content.findViewById(R.id.tv_title);
        if (mBtnLeft != null) mBtnLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftButtonClick();
            }
        });
        if (mBtnRight != null) mBtnRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightButtonClick();
            }
        });

        mTvTitle.setText(R.string.mine);


        // Fills the header from the stored broker once all views are bound.
        updateView();
    }

    /**
     * Renders from BrokerConfig's last broker, not from the server. When it is null, nothing
     * changes and the previous text stays.
     */
    private void updateView() {

        SyBroker mine = BrokerConfig.getInstance().getLastBroker();
        if (mine != null) {
            // An empty icon URL keeps whatever image the view already shows.
            if (!StringUtils.isEmpty(mine.getIconUrl())) {
                OpenApi.loadImage(ApiUrl.getPicUrl(mine.getIconUrl()), mIcon, null, true);
                Log.e("minefragment", mine.getIconUrl());
            }
            mTvName.setText(mine.getName());
            if (!StringUtils.isEmpty(mine.getCompanyName())) {
                tv_Companyname.setText(mine.getCompanyName());
            }
            // Joins the first department and the first role with four spaces, e.g. "Sales
            // Manager". Either one alone is shown by itself. With neither, the text is set to
            // null.
            String depAndRole = null;
            if (mine.getDepartment() != null && mine.getDepartment().size() > 0)
                depAndRole = mine.getDepartment().get(0);
            if (mine.getRoles() != null && mine.getRoles().size() > 0)
                if (!StringUtils.isEmpty(depAndRole))
                    depAndRole += "    " + mine.getRoles().get(0);
                else
                    depAndRole = mine.getRoles().get(0);
            mTvDepRole.setText(depAndRole);
            if (mine.isIsBrokerIconCertified())
                iv_renzheng.setVisibility(View.VISIBLE);
            else
                iv_renzheng.setVisibility(View.GONE);

        }
        if (BrokerApplication.isLogined()) {

        }
    }

    /**
     * 更新已读积分的未读红点
     */
    private void updateIntegralBadge() {
        // The badge is created on the first call and reused after that. A count of 0 hides it, and
        // any other value, negative included, is shown.
        UnReadRelatedMeDao dao = new UnReadRelatedMeDao();
        int un = dao.getIntegral(id);
        // Right margin of 50dp, e.g. 100px at density 2.0. It is applied only when the badge is
        // first created.
        int margin = LocalDisplay.dp2px(50);
        if (mBadgeIntegral == null) {
            mBadgeIntegral = new BadgeView(getActivity(), mTvIntegral);
            mBadgeIntegral.setBadgeGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            mBadgeIntegral.setBadgeMargins(0, 0, margin, 0);
        }

        if (un != 0) {
            mBadgeIntegral.setText(un + "");
            mBadgeIntegral.show();
        } else
            mBadgeIntegral.hide();
    }

    /**
     * 更新已读记录有关我的界面红点
     */
    private void updateRelatedMeBadge() {
        UnReadRelatedMeDao unReadRelatedMeDao = new UnReadRelatedMeDao();
        int un = unReadRelatedMeDao.getReview(id);
        int margin = LocalDisplay.dp2px(50);
        if (mBadgeAboutMe == null) {
            mBadgeAboutMe = new BadgeView(getActivity(), mTvAboutMe);
            mBadgeAboutMe.setBadgeGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            mBadgeAboutMe.setBadgeMargins(0, 0, margin, 0);
        }

        if (un != 0) {
            mBadgeAboutMe.setText(un + "");
            mBadgeAboutMe.show();
        } else
            mBadgeAboutMe.hide();
    }

    /**
     * Reads counts from BrokerApplication.messageRemind instead of the local store. Only counts
     * above zero are shown, and a badge is never created just to be hidden.
     */
    private void updateBadge() {
        int margin = LocalDisplay.dp2px(50);
        SyMessageRemindVm messageRemindVm = BrokerApplication.messageRemind;
        if (messageRemindVm.getReview() > 0) {
            if (mBadgeAboutMe == null) {
                mBadgeAboutMe = new BadgeView(getActivity(), mTvAboutMe);
                mBadgeAboutMe.setBadgeGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                mBadgeAboutMe.setBadgeMargins(0, 0, margin, 0);
            }
            mBadgeAboutMe.setText(messageRemindVm.getReview() + "");
            mBadgeAboutMe.show();
        } else if (mBadgeAboutMe != null) {
            mBadgeAboutMe.hide();
        }

        if (messageRemindVm.getIntegral() > 0) {
            if (mBadgeIntegral == null) {
                mBadgeIntegral = new BadgeView(getActivity(), mTvIntegral);
                mBadgeIntegral.setBadgeGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                mBadgeIntegral.setBadgeMargins(0, 0, margin, 0);
            }
            mBadgeIntegral.setText(messageRemindVm.getIntegral() + "");
            mBadgeIntegral.show();
        } else if (mBadgeIntegral != null) {
            mBadgeIntegral.hide();
        }
    }

    private void getData(boolean init) {
        updateView();
        // Ends the refresh indicator. Since updateView is synchronous, the refresh completes at
        // once.
        mPtrScroll.loadComplete();
    }

    private void registBroadcast() {
        mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String act = intent.getAction();
                if (BrokerBroadcast.ACTION_MESSAGE_REMIND.equals(act)) {    //消息提醒

                } else if (BrokerBroadcast.ACTION_LOGIN.equals(act) || BrokerBroadcast.ACTION_LOGOUT.equals(act)
                        || BrokerBroadcast.ACTION_ICON_CHANGED.equals(act)) {     //登录状态变化
                    // Login, logout and icon changes all re-render the header from the stored
                    // broker.
                    updateView();
                }

                // Checked separately from the chain above. Both badge actions re-read their counts
                // from the local store.
                if (BrokerBroadcast.ACTION_INTEGRAL_REMIND.equals(act)) {//积分红点
                    updateIntegralBadge();
                } else if (BrokerBroadcast.ACTION_RELATEDME_REMIND.equals(act)) {//已读记录
                    updateRelatedMeBadge();
                }
            }
        };
        // An action handled in onReceive is delivered only if it is listed here.
        BrokerBroadcast.registBroadcastReceiver(new String[]{
                BrokerBroadcast.ACTION_LOGIN,
                BrokerBroadcast.ACTION_LOGOUT,
                BrokerBroadcast.ACTION_MESSAGE_REMIND,
                BrokerBroadcast.ACTION_ICON_CHANGED,
                BrokerBroadcast.ACTION_INTEGRAL_REMIND,
                BrokerBroadcast.ACTION_RELATEDME_REMIND}, mReceiver);
    }

    private void unregistBroadcast() {
        if (mReceiver != null)
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
    }

    @Override
    public void onClick(View v) {
        if (v == mIcon) {
            SyBroker mine = BrokerConfig.getInstance().getLastBroker();
            if (mine != null) {
                ImageBrowserActivity.reviewIcon(getActivity(), mine.getIconUrl());
            }
        } else if (v == mTvAboutMe) {
            RelatedMeActivity.showRelatedMe(getActivity());
        } else if (v == mTvBacklog) {
            TraceActivity.show(getActivity());
        } else if (v == mTvIntegral) {
            MyIntegralActivity.show(getActivity());
        } else if (v == mTvTarget) {
            MyTurnoverActivity.show(getActivity());
        } else if (v == mLlHeader) {
            UserInfoActivity.show(getActivity());
        } else if (v == mBtnLogout) {
            doLogout();
        } else if (v == tv_history) {
            UiHelper.showToast(getActivity(), "该功能未开放");
        } else if (v == tv_myfavor) {
            HistoryOrFavorActivity.show(getActivity(), 1);
        } else if (v == tv_mine_integral_smart) {
            IntegralSmartActivity.show(getActivity());
        } else if (v == tv_mine_genjin) {
            GenJinActivity.show(getActivity(), true);
        }
    }

    private void doLogin() {
        if (BrokerApplication.checkNetwork()) {
            getActivity().finish();
            LoginActivity.showLoginActivity(getActivity());
        }
    }

    private void doLogout() {
        // The server logout runs only when online and logged in. The chat logout, finish and login
        // screen always follow, so the user leaves this screen even when offline.
        if (BrokerApplication.checkNetwork() && BrokerApplication.isLogined()) {
            BrokerApplication.logout();
            BrokerApplication.IsDoLogout = true;

        }
        RongIM.getInstance().logout();
        // finish only schedules destruction, so getActivity still returns the activity for the
        // next call.
        getActivity().finish();
        LoginActivity.showLoginActivity(getActivity());
    }
}
