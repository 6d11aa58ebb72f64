/*
 * Builds the home screen: a pull-to-refresh scroll view holding an ad slider and a four-column
 * grid of feature buttons. The button list is built from the employee's permission flags and
 * padded with blank cells so each section starts on a fresh row of four. The adapter renders that
 * list, item clicks dispatch on each button's label, and badge counts read from local stores are
 * written into the button models before the grid is redrawn. A broadcast receiver registered in
 * onCreate and removed in onDestroy refreshes badges, re-fetches attendance settings or rebuilds
 * the whole grid. The attendance cell is enabled or greyed from per-broker preferences, which are
 * fetched from the server when none are stored yet.
 */
package com.dalbevex.broker.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import in.srain.cube.views.banner.BannerAdapter;
import in.srain.cube.views.banner.SliderBanner;
import com.google.gson.Gson;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.ApiStatus;
import com.dalbevex.api.ApiUrl;
import com.dalbevex.api.IApiCallback;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAdList;
import com.dalbevex.api.bean.SyAdVm;
import com.dalbevex.api.bean.SyAddressBook;
import com.dalbevex.api.bean.SyAddressBook2;
import com.dalbevex.api.bean.SyAttendenceConfig;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.EmployeeFunction;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.QRBean;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.db.AddressBookDao;
import com.dalbevex.broker.db.UnReadAddressBook;
import com.dalbevex.broker.db.UnReadRelatedMeDao;
import com.dalbevex.broker.draft.DraftBox;
import com.dalbevex.broker.service.MessageRemindTask;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.activity.AttendanceActivity;
import com.dalbevex.broker.ui.activity.BrownActivity;
import com.dalbevex.broker.ui.activity.BulletinActivity;
import com.dalbevex.broker.ui.activity.CaptureActivity;
import com.dalbevex.broker.ui.activity.CompanyManageActivity;
import com.dalbevex.broker.ui.activity.ContactsBookActivity;
import com.dalbevex.broker.ui.activity.CustomerActivty;
import com.dalbevex.broker.ui.activity.DraftBoxActivity;
import com.dalbevex.broker.ui.activity.FangYuanActivity;
import com.dalbevex.broker.ui.activity.FangYuanRegistActivity3;
import com.dalbevex.broker.ui.activity.GenJinActivity;
import com.dalbevex.broker.ui.activity.GtasksActivity;
import com.dalbevex.broker.ui.activity.GuangBoActivity;
import com.dalbevex.broker.ui.activity.IntegralSmartActivity;
import com.dalbevex.broker.ui.activity.KaoQinActivity;
import com.dalbevex.broker.ui.activity.KeYuanActivity;
import com.dalbevex.broker.ui.activity.MorCalculatorActivity;
import com.dalbevex.broker.ui.activity.NewHouseActivity;
import com.dalbevex.broker.ui.activity.NewHouseActivity2;
import com.dalbevex.broker.ui.activity.QunZuActivity;
import com.dalbevex.broker.ui.activity.RelatedMeActivity;
import com.dalbevex.broker.ui.activity.TaxCalculatorActivity;
import com.dalbevex.broker.ui.activity.TongChengJiaoLiuActivity;
import com.dalbevex.broker.ui.activity.TrayTypeActivity;
import com.dalbevex.broker.ui.view.PtrScrollContent;
import com.dalbevex.broker.util.GsonUtils;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the click listener for the related-me count label and the new-house image; both are
 * routed through onClick near the end of the class.
 */
public class HomeFragment2 extends BaseTitlebarFragment implements View.OnClickListener
{


    private SliderBanner mSliderBanner;
    private HomeBannerAdapter mBannerAdapter;

    /**
     * Latest ad list. It is replaced only when a fetch returns a non-null list, so a failed
     * refresh keeps the previous ads. HomeBannerAdapter reads it for both its page count and its
     * items.
     */
    private SyAdList mAdList;

    /**
     * Pull-to-refresh wrapper created in getContentView; its getPage calls getData. Most badge
     * updates scroll its inner ScrollView back to the top.
     */
    private PtrScrollContent mPtrContent;

    private BroadcastReceiver mReceiver;

    private ButtonAdapter mButtonAdapter;
    private GridView mGvButtons;
    private TextView mTvAboutMe;

    private ImageView iv_newhouse;

    /**
     * Ordered button models for the grid. updateButtonList rebuilds it, ButtonAdapter renders it,
     * and clicks and badge updates search it by label, so a label string also serves as the
     * button's key.
     */
    List<ButtonModel> mButtonsList = new ArrayList<HomeFragment2.ButtonModel>();
    /**
     * Id of the last signed-in broker, read in onCreate. It prefixes the attendance preferences
     * file name and keys the unread counters in UnReadRelatedMeDao.
     */
    private String uid;

    /**
     * Preferences file named uid + FILE. It is opened in getBrokerHasAttendanceTask.
     */
    private SharedPreferences sharedPreferences;

    /**
     * Shared with the asynchronous config callback, which writes through it after the request
     * returns, so it must be non-null before getBrokerAttendanceConfig sends its request.
     */
    private SharedPreferences.Editor editor;

    private String FILE = "attendance";

    /**
     * Holder of the cell currently showing the attendance button, recorded by
     * ButtonAdapter.getView. openAttendance and closeAttendance change its icon background.
     */
    private ButtonHolder attendance_holder;

    /**
     * The attendance cell view itself, recorded together with attendance_holder. Both must be set
     * before openAttendance or closeAttendance run.
     */
    private View attendance;

    private String TAG = "HomeFragment";

    /**
     * Broker ids that have unread contact entries. checkNewAddress fills it and getNewAddressBook
     * iterates over it.
     */
    private List<String> list = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The list is built before any view exists, so the adapter created in initView already has
        // items to show.
        updateButtonList();
        uid = BrokerConfig.getInstance().getLastBroker().getBrokerId();
        // Registration here is paired with unregistering in onDestroy, so badge broadcasts are
        // handled for the fragment's whole lifetime, not only while it is visible.
        registBroadcast();
    }

    /**
     * Rebuilds the list as three sections of whole rows of four. Blank cells with empty labels pad
     * each section so the sections begin at positions 0, 4 and 8, where the adapter shows the
     * section labels. With no permission flags, '登记盘客' alone gets three blanks (4), the second
     * section reaches 7 and gets one blank (8), and the eight fixed buttons of the third section
     * bring it to 16. With all three flags the list reaches 17 and is padded to 20.
     */
    private void updateButtonList() {
        mButtonsList.clear();

        if (EmployeeFunction.getInstance() != null
                && EmployeeFunction.getInstance().iSPanKeGuanli()) {
            mButtonsList.add(new ButtonModel(R.drawable.dot_button_customer,
                    R.drawable.dot_button_customer, "客人", "客户信息"));
            mButtonsList.add(new ButtonModel(R.drawable.dot_button_bg2,
                    R.drawable.dot_button_bg2, "房源", "楼盘信息"));
            mButtonsList.add(new ButtonModel(R.drawable.dot_button_bg3,
                    R.drawable.dot_button_bg3, "客源", "买房客户"));
        }
        mButtonsList.add(new ButtonModel(R.drawable.group_dengji, R.drawable.group_dengji, "登记盘客", "公司部门群"));
        // A size of one means the first three buttons were left out, so three blanks complete the
        // first row.
        if (mButtonsList.size() == 1) {
            mButtonsList.add(new ButtonModel(R.drawable.kongbai,
                    R.drawable.kongbai, "", ""));
            mButtonsList.add(new ButtonModel(R.drawable.kongbai, R.drawable.kongbai, "", ""));
            mButtonsList.add(new ButtonModel(R.drawable.kongbai, R.drawable.kongbai, "", ""));
        }
        if (EmployeeFunction.getInstance() != null
                        && EmployeeFunction.getInstance().iSGenJinGuanli()) {

            mButtonsList.add(new ButtonModel(R.drawable.dot_button_bg6,
                    R.drawable.dot_button_bg6, "跟进", "实时跟进"));
        }
        mButtonsList.add(new ButtonModel(R.drawable.dot_button_company, R.drawable.dot_button_company,
                "公司管理", "员工、组织管理"));
        mButtonsList.add(new ButtonModel(R.drawable.dot_button_bg8,
                R.drawable.dot_button_bg8, "通讯录", "公司联系"));
        mButtonsList.add(new ButtonModel(R.drawable.dot_button_bg10,
                R.drawable.dot_button_bg10, "公告", "公司公告"));
        // A size of seven means the optional follow-up button is missing from the second section
        // (4 + 3), so one blank completes its row.
        if (mButtonsList.size() == 7) {
            mButtonsList.add(new ButtonModel(R.drawable.kongbai, R.drawable.kongbai, "", ""));
        }

        mButtonsList.add(new ButtonModel(R.drawable.daibanrenwu,
                    R.drawable.daibanrenwu, "待办任务", "相关待办任务"));


            mButtonsList.add(new ButtonModel(R.drawable.dot_button_bg1,
                        R.drawable.dot_button_bg1, "广播", "热门公司信息"));

        mButtonsList.add(new ButtonModel(R.drawable.jifenshangcheng,
                R.drawable.jifenshangcheng, "积分商城", "盟币兑换商品"));
        mButtonsList.add(new ButtonModel(R.drawable.group_14,
                R.drawable.group_14, "考勤", "打卡签到"));
        mButtonsList.add(new ButtonModel(R.drawable.dot_button_bg5,
                R.drawable.dot_button_bg5, "群组", "公司部门群"));
        if (EmployeeFunction.getInstance() != null
                && EmployeeFunction.getInstance().IsTongChengJiaoLiu()) {
            mButtonsList.add(new ButtonModel(R.drawable.faq, R.drawable.faq,
                    "同城交流", "全城互动"));
        }
        mButtonsList.add(new ButtonModel(R.drawable.dot_button_cgx,
                R.drawable.dot_button_cgx, "草稿箱", "临时文档"));

        mButtonsList.add(new ButtonModel(R.drawable.morcalculator,
                R.drawable.morcalculator, "房贷计算器", ""));

        mButtonsList.add(new ButtonModel(R.drawable.taxcalculator,
                R.drawable.taxcalculator, "税费计算器", ""));


        // The first two sections always total 8 and the third has 8 fixed buttons. The size is 17
        // only when IsTongChengJiaoLiu adds its button, and three blanks then fill the fifth row,
        // giving 20.
        if (mButtonsList.size() == 17) {
            mButtonsList.add(new ButtonModel(R.drawable.kongbai,
                    R.drawable.kongbai, "", ""));
            mButtonsList.add(new ButtonModel(R.drawable.kongbai,
                    R.drawable.kongbai, "", ""));
            mButtonsList.add(new ButtonModel(R.drawable.kongbai,
                    R.drawable.kongbai, "", ""));
        }
    }

    /**
     * Sets the grid height to whole rows of 110dp: 16 cells make 4 rows (440dp) and 20 cells make
     * 5 rows (550dp). Any other count leaves the current height unchanged. updateButtonList only
     * produces 16 or 20.
     */
    private void updateHeight() {
        if (mButtonAdapter != null) {
            int num = mButtonAdapter.getCount();
            if (num == 16) {
                int gvHeight = LocalDisplay.dp2px(110) * 4;
                ViewGroup.LayoutParams lp = mGvButtons.getLayoutParams();
                lp.height = gvHeight;
                mGvButtons.setLayoutParams(lp);
            } else if (num == 20) {
                int gvHeight = LocalDisplay.dp2px(110) * 5;
                ViewGroup.LayoutParams lp = mGvButtons.getLayoutParams();
                lp.height = gvHeight;
                mGvButtons.setLayoutParams(lp);
            }

        }
    }


    @Override
    protected int getTitlebarResId()
    {

        return -1;

    }

    @Override
    public void onDestroy()
    {
        unregistBroadcast();
        super.onDestroy();
    }

    @Override
    public void onStart()
    {
        // Each start triggers the first page load. The result of checkLoginAndNetwork(false) is
        // passed as the first argument to loadInitialPage.
        super.onStart();

        mPtrContent.loadInitialPage(BrokerApplication.checkLoginAndNetwork(false), false);
    }

    @Override
    public void onResume()
    {
        // All grid badges and the related-me count are re-read on every resume, and the scroll
        // view then returns to the top.
        super.onResume();
        updateBadge();
        updateGuangBoBadge();
        updateBulletinBadge();
        updateWgGuangBoBadge();
        updateNewHouseDemandBadge();
        updateRelatedMeBadge();
        mPtrContent.getmScrollView().scrollTo(0, 0);
    }



    @Override
    protected void onRightButtonClick()
    {
        RelatedMeActivity.showRelatedMe(getActivity());
    }

    /**
     * Relies on getContentView having already assigned mSliderBanner, mGvButtons and mPtrContent,
     * and on the base class's content view. This method only sets sizes, listeners and adapters on
     * them.
     */
    @Override
    protected void initView()
    {

        // On every SDK level other than 23, the container is made focusable, including in touch
        // mode.
        if(Build.VERSION.SDK_INT!=23){
            View ll_erp=content.findViewById(R.id.ll_erp);
            ll_erp.setFocusable(true);
            ll_erp.setFocusableInTouchMode(true);
        }

        getActivity();
        // The banner height is half the screen width; for example, a screen 1080px wide gives a
        // 540px banner, a 2:1 slot.
        int height = (int) (LocalDisplay.SCREEN_WIDTH_PIXELS * 0.5);
        ViewGroup.LayoutParams lp = mSliderBanner.getLayoutParams();
        lp.height = height;
        mSliderBanner.setLayoutParams(lp);
        // The banner adapter reads mAdList directly, so it starts empty until getData stores a
        // list and calls updateBanner.
        mBannerAdapter = new HomeBannerAdapter();

        mSliderBanner.setAdapter(mBannerAdapter);


        mTvAboutMe = (TextView) content.findViewById(R.id.tv_titlebar_left);
        mTvAboutMe.setOnClickListener(this);

        iv_newhouse=(ImageView)content.findViewById(R.id.iv_newhouse);
        iv_newhouse.setOnClickListener(this);

        // The grid starts at four rows (4 × 110dp). updateHeight below raises it to five rows when
        // the adapter reports 20 cells.
        int gvHeight = LocalDisplay.dp2px(110) * 4;
        ViewGroup.LayoutParams llp = mGvButtons.getLayoutParams();
        llp.height = gvHeight;
        mGvButtons.setLayoutParams(llp);

        // Title bar buttons, when present in the layout. The right one opens the related-me
        // screen, and the left one opens the QR scanner, whose result is handled in
        // onActivityResult.
        mBtnRight = content.findViewById(R.id.btn_titlebar_right);
        if (mBtnRight != null)
            mBtnRight.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    onRightButtonClick();
                }
            });
        mBtnLeft = content.findViewById(R.id.btn_titlebar_left);
        if (mBtnLeft != null)
            mBtnLeft.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    onLeftButtonClick();
                }
            });

        // The adapter must exist before updateHeight runs, because updateHeight returns without
        // resizing when mButtonAdapter is null.
        mButtonAdapter = new ButtonAdapter();

        updateHeight();

        mGvButtons.setAdapter(mButtonAdapter);
        mGvButtons.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Padding cells beyond the list are ignored by this guard. Blank cells with empty
                // labels match no branch below, so tapping them does nothing.
                if (position < mButtonsList.size()) {
                    ButtonModel buttonModel = mButtonsList.get(position);
                    // Dispatch is by display label. A label changed in updateButtonList must be
                    // changed here too, or that button stops opening anything.
                    if (buttonModel.name.equals("新房")) {

                        NewHouseActivity.show(getActivity());
                    } else if (buttonModel.name.equals("房源")) {

                        FangYuanActivity.show(getActivity());
                    } else if (buttonModel.name.equals("客源")) {
                        KeYuanActivity.show(getActivity());
                    } else if (buttonModel.name.equals("考勤")) {

                        KaoQinActivity.show(getActivity());
                    } else if (buttonModel.name.equals("客人")) {

                        CustomerActivty.show(getActivity());
                    } else if (buttonModel.name.equals("积分商城")) {
                    	IntegralSmartActivity.show(getActivity());
                    } else if (buttonModel.name.equals("跟进")) {
                        GenJinActivity.show(getActivity());
                    } else if (buttonModel.name.equals("通讯录")) {
                        ContactsBookActivity.show(getActivity());
                    } else if (buttonModel.name.equals("广播")) {

                        GuangBoActivity.show(getActivity());
                    } else if (buttonModel.name.equals("公告")) {

                        BulletinActivity.show(getActivity());
                    } else if (buttonModel.name.equals("公司管理")) {
                        // Company management needs both a network connection and the
                        // company-management permission. Each failure shows its own toast instead
                        // of opening the screen.
                        if (BrokerApplication.isNetworkConnected()) {

                            if (EmployeeFunction.getInstance() != null
                                    && EmployeeFunction.getInstance().iSCanManagecompany())
                                CompanyManageActivity.show(getActivity());
                            else {
                                UiHelper.showToast(getActivity(), "您没有权限！");
                            }
                        } else {

                            UiHelper.showToast(getActivity(), "世界上最遥远的距离就是没有网络");
                        }
                    } else if (buttonModel.name.equals("草稿箱")) {

                        DraftBoxActivity.showDraftBox(getActivity());
                    } else if (buttonModel.name.equals("群组")) {
                        QunZuActivity.show(getActivity());
                    } else if (buttonModel.name.equals("待办任务")) {
                        GtasksActivity.show(getActivity());
                    } else if (buttonModel.name.equals("同城交流")) {
                        TongChengJiaoLiuActivity.show(getActivity());
                    }else if (buttonModel.name.equals("知业培训")) {
                        geturl();
                    } else if (buttonModel.name.equals("社区")) {
                        // Builds form data from the last broker's account and the stored password.
                        // The login page is chosen by comparing the configured API base address.
                        String postdata="Account="+ BrokerConfig.getInstance().getLastBroker().getAccount();
                        postdata+="&Password="+BrokerConfig.getInstance().getPassword();

                        if (ApiUrl.getBASE_SERVER_URL().equals("http://erp-api.sample-host.example/")) {
                            BrownActivity.show(getActivity(),"http://erp.sample-host.example/Account/LoginPostAjaxWap","社区",true,postdata,true,false);
                        }else if(ApiUrl.getBASE_SERVER_URL().equals("http://203.0.113.10:9096/")){
                            BrownActivity.show(getActivity(), "http://203.0.113.10:9092/Account/LoginPostAjaxWap","社区",true,postdata,true,false);
                        }
                        else {
                            BrownActivity.show(getActivity(), "http://203.0.113.20:9092/Account/LoginPostAjaxWap","社区",true,postdata,true,false);
                        }
                    } else if (buttonModel.name.equals("房贷计算器")) {
                        MorCalculatorActivity.show(getActivity());
                    }else if (buttonModel.name.equals("税费计算器")) {
                        TaxCalculatorActivity.show(getActivity());
                    } else if (buttonModel.name.equals("登记盘客")) {
                        TrayTypeActivity.show(getActivity());
                    }
                }

            }
        });
        // Sets the draft badge now that the adapter exists; updateBadge uses mButtonAdapter, so it
        // cannot run any earlier in this method.
        updateBadge();

    }

    /**
     * Requests a link from getZhiYe. On success it opens the returned extend string in
     * BrownActivity and logs it; a failed or empty response is ignored.
     */
    protected void geturl() {
        OpenApi.getZhiYe(null, new ApiResponseBase() {

            @Override
            public void onResponse(boolean isCache, ApiBaseReturn ret) {
                if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS)
                {
                    BrownActivity.show(getActivity(),ret.getExtend(),"知业培训",false, true) ;
                    Log.e("知业链接：",ret.getExtend());
                }

            }
        });

    }


    /**
     * Reads the unread contact ids. If any are present they are fetched; otherwise the contacts
     * badge is refreshed directly.
     */
    private void checkNewAddress() {
        UnReadAddressBook un = new UnReadAddressBook();
        list = un.getUnRead();
        if ( list.size() != 0) {
            getNewAddressBook();

        }else{
            updateAddressBookBadge();
        }
    }

    /**
     * Sends one request per id. Each response stores the first returned entry, stamped with the
     * current broker's company id, and then refreshes the badge. The refresh runs for every
     * response, failed ones included, so three ids mean three refreshes.
     */
    private void getNewAddressBook() {
        for ( int i=0;i<list.size();i++){
            ApiInputParams params = new ApiInputParams();
            params.put("uid", list.get(i));
            OpenApi.getAddressBook(params, new ApiResponseBase() {



                @Override
                public void onResponse(boolean isCache, ApiBaseReturn ret) {
                    if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
                        SyAddressBook2 book = ret.fromExtend(SyAddressBook2.class);
                        List<SyAddressBook> addressBook = new ArrayList<>();
                        if ( book != null){

                            addressBook = book.getList();
                            if ( addressBook != null && !addressBook.isEmpty() ) {
                                SyAddressBook ab = addressBook.get(0);
                                // An entry is saved only when the current broker and its company
                                // id are known, because the company id is written into the entry
                                // before it is saved.
                                if (ab != null && BrokerApplication.currBroker != null && BrokerApplication.currBroker.getCompanyId() != null) {
                                    ab.setCompanyId(BrokerApplication.currBroker.getCompanyId());
                                    AddressBookDao dao = new AddressBookDao();
                                    dao.saveOrUpdate(ab);
                                }
                            }
                        }

                    }
                    updateAddressBookBadge();
                }

            });
        }

    }

    /**
     * Acts only with a network connection. A 'Pit' value of 'false', which is also the default
     * when the key is absent, means no config is stored yet, so the config is fetched. Otherwise
     * the stored 'On' flag enables or greys the attendance cell.
     */
    private void getBrokerHasAttendanceTask() {
        if (BrokerApplication.isNetworkConnected()) {
            sharedPreferences = BrokerApplication.getContext().getSharedPreferences(uid + FILE,
                    BrokerApplication.getContext().MODE_PRIVATE);
            editor = sharedPreferences.edit();
            if (sharedPreferences.getString("Pit", "false").equals("false")) {
                getBrokerAttendanceConfig();
            }else {
                if (sharedPreferences.getBoolean("On",false)){
                    openAttendance();
                }else{
                    closeAttendance();
                }
            }
        }
    }

    /**
     * Fetches the attendance config, writes it into the preferences and commits. On success it
     * re-runs getBrokerHasAttendanceTask, which reads the new 'Pit' and 'On' values. The reminder
     * flag is reset as soon as the request is sent, not when it returns.
     */
    public void getBrokerAttendanceConfig(){
        // 考勤配置推送可能先于考勤任务检查到达，那时还没有 editor
        if (editor == null)
            editor = BrokerApplication.getContext().getSharedPreferences(uid + FILE, Context.MODE_PRIVATE).edit();
        OpenApi.getBrokerAttendanceConfig(new IApiCallback(){
            @Override
            public void onApiResult(ApiStatus status, ApiBaseReturn ret) {
                if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS)
                {
                    SyAttendenceConfig config = ret.fromExtend(SyAttendenceConfig.class);
                    boolean On = config.isOn();
                    editor.putBoolean("On", On);
                    String Pit = config.getPit();
                    // A missing Pit is stored as the text 'null' rather than left absent, so the
                    // next check no longer treats the config as missing and does not fetch again.
                    if (Pit != null){
                        editor.putString("Pit", Pit);
                    }else {
                        editor.putString("Pit", "null");
                    }
                    // Schedule details are written only when attendance is on. Each weekday is
                    // stored as a boolean, La and Lo as strings, De as an int, and Da as Gson
                    // JSON.
                    if (On) {
                        editor.putString("Ond", config.getOnd());
                        editor.putString("Ofd", config.getOfd());
                        editor.putString("Cot", config.getCot());
                        editor.putBoolean("Mo", config.isMo());
                        editor.putBoolean("Tu", config.isTu());
                        editor.putBoolean("We", config.isWe());
                        editor.putBoolean("Th", config.isTh());
                        editor.putBoolean("Fr", config.isFr());
                        editor.putBoolean("Sa", config.isSa());
                        editor.putBoolean("Su", config.isSu());
                        editor.putString("La", config.getLa()+"");
                        editor.putString("Lo", config.getLo()+"");
                        editor.putInt("De", config.getDe());
                        editor.putString("Da", new Gson().toJson(config.getDa()));
                    }
                    // commit writes synchronously, so the re-check on the next line reads the
                    // values just stored.
                    editor.commit();

                getBrokerHasAttendanceTask();
                }
            }
        });
        resetAttendanceConfigRemind();
    }

    /**
     * Fetches the config again only when the unread store's attendance flag for this broker is 1.
     * getBrokerAttendanceConfig then resets that flag to 0.
     */
    private void updateAttendanceConfig() {
        UnReadRelatedMeDao unReadRelatedMeDao = new UnReadRelatedMeDao();
        int res = unReadRelatedMeDao.getAttendanceConfig(uid);
        if (res ==1) {
            getBrokerAttendanceConfig();
        }
    }

    private void resetAttendanceConfigRemind() {
        UnReadRelatedMeDao unReadRelatedMeDao = new UnReadRelatedMeDao();
        unReadRelatedMeDao.setAttendanceConfig(uid,0);
    }

    /**
     * Enables the recorded attendance cell. A click opens AttendanceActivity, and the icon
     * background switches to the active drawable. Requires attendance and attendance_holder to
     * have been set by the adapter.
     */
    private void openAttendance() {
        attendance.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                AttendanceActivity.show(getActivity());
            }
        });
        attendance.setClickable(true);
        attendance_holder.ivImage.setBackgroundResource(R.drawable.dot_button_bg12);
    }

    /**
     * Greys the recorded cell: it becomes non-clickable and gets the silver background.
     */
    private void closeAttendance() {
        attendance.setClickable(false);
        attendance_holder.ivImage.setBackgroundResource(R.drawable.dot_button_silver);
    }

    /**
     * Inflates the home layout and wraps it in the pull-to-refresh container, whose getPage
     * ignores the page index and calls getData. It also assigns the banner and grid fields that
     * initView needs.
     */
    @Override
    protected View getContentView()
    {
        View content = LayoutInflater.from(getActivity()).inflate(R.layout.content_home2, null);

        mPtrContent = new PtrScrollContent(getActivity(), content)
        {

            @Override
            protected void getPage(int pageIndex, boolean isRefresh)
            {
                getData(isRefresh);
            }
        };
        mPtrContent.setBackgroundResource(R.color.white);
        mSliderBanner = (SliderBanner) content.findViewById(R.id.home_banner);
        mGvButtons = (GridView) content.findViewById(R.id.gv_buttons);


        mPtrContent.getmScrollView().setVerticalScrollBarEnabled(false);

        return mPtrContent.getView();
    }



    /**
     * Triggers the message reminder fetch, then requests the index ads with the isRefresh flag. A
     * failed or empty response still calls updateBanner, which hides the banner when no earlier
     * list exists.
     */
    private void getData(boolean isRefresh)
    {
        // 拉取最新消息
        MessageRemindTask.getMessageRemind();
        OpenApi.getIndexAd(isRefresh, new ApiResponseBase()
        {

            @Override
            public void onResponse(boolean isCache, ApiBaseReturn ret)
            {
                if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS)
                {
                    SyAdList data = ret.fromExtend(SyAdList.class);

                    if (data != null)
                    {
                        mAdList = data;
                    }
                }

                updateBanner();

                // The load is marked complete only for a response the callback flags with isCache.
                if (isCache)
                {

                    mPtrContent.loadComplete();
                }
            }
        });
    }

    /**
     * Puts the draft count for the last broker's account on the '草稿箱' button. The adapter formats
     * the count through StringUtils.badgeNumber and hides the badge at 0.
     */
    private void updateBadge()
    {
        int count = DraftBox.getInstance().getDraftCountForAccount(
                BrokerConfig.getInstance().getLastBroker().getAccount());

        ButtonModel buttonModel = getButtonByName("草稿箱");
        buttonModel.badge = count;
        mButtonAdapter.notifyDataSetChanged();
        mPtrContent.getmScrollView().scrollTo(0, 0);

    }

    /**
     * Linear search that returns the first model whose label equals the argument, or null when
     * none matches. Blank cells all share the empty label, so searching for '' returns the first
     * blank.
     */
    private ButtonModel getButtonByName(String Name)
    {

        for (int i = 0; i < mButtonsList.size(); i++) {
            if (mButtonsList.get(i).name.equals(Name)) {

                return mButtonsList.get(i);
            }
        }
        return null;
    }

    /**
     * Copies getGuangBo(uid) into the '广播' button's badge and redraws the grid.
     */
    private void updateGuangBoBadge()
    {
        UnReadRelatedMeDao unReadRelatedMeDao = new UnReadRelatedMeDao();
        int count = unReadRelatedMeDao.getGuangBo(uid);
        ButtonModel buttonModel = getButtonByName("广播");

        buttonModel.badge = count;
        mButtonAdapter.notifyDataSetChanged();
        mPtrContent.getmScrollView().scrollTo(0, 0);

    }

    /**
     * Copies getBulletin(uid) into the '公告' button's badge and redraws the grid.
     */
    private void updateBulletinBadge()
    {

        UnReadRelatedMeDao unReadRelatedMeDao = new UnReadRelatedMeDao();
        int count = unReadRelatedMeDao.getBulletin(uid);
        ButtonModel buttonModel = getButtonByName("公告");

        buttonModel.badge = count;
        mButtonAdapter.notifyDataSetChanged();
        mPtrContent.getmScrollView().scrollTo(0, 0);

    }

    /**
     * Copies getWgGuangBo(uid) into the '群组' button's badge and redraws the grid.
     */
    private void updateWgGuangBoBadge()
    {

        UnReadRelatedMeDao unReadRelatedMeDao = new UnReadRelatedMeDao();
        int count = unReadRelatedMeDao.getWgGuangBo(uid);
        ButtonModel buttonModel = getButtonByName("群组");

        buttonModel.badge = count;
        mButtonAdapter.notifyDataSetChanged();
        mPtrContent.getmScrollView().scrollTo(0, 0);

    }
    private void updateNewHouseDemandBadge()
    {

        UnReadRelatedMeDao unReadRelatedMeDao = new UnReadRelatedMeDao();
        mButtonAdapter.notifyDataSetChanged();
        mPtrContent.getmScrollView().scrollTo(0, 0);

    }

        private void updateAddressBookBadge()
    {

            UnReadRelatedMeDao unReadRelatedMeDao = new UnReadRelatedMeDao();
        getButtonByName("通讯录");

        mButtonAdapter.notifyDataSetChanged();
        mPtrContent.getmScrollView().scrollTo(0, 0);

    }

    /**
     * One receiver dispatches on the intent action. Badge actions refresh their own button, the
     * attendance-config action re-fetches the config, and the employee-function action rebuilds
     * the grid.
     */
    private void registBroadcast()
    {

        mReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                String act = intent.getAction();

                if (BrokerBroadcast.ACTION_MESSAGE_REMIND.equals(act))
                {

                } else if (BrokerBroadcast.ACTION_GUANGBO_REMIND.equals(act))
                {
                    updateGuangBoBadge();
                } else if (BrokerBroadcast.ACTION_BULLETIN_REMIND.equals(act))
                {
                    updateBulletinBadge();
                } else if (BrokerBroadcast.ACTION_WGGUANGBO_REMIND.equals(act))
                {
                    updateWgGuangBoBadge();
                }else if (BrokerBroadcast.ACTION_NEWHOUSEDEMAND_REMIND.equals(act))
                {
                    updateNewHouseDemandBadge();
                }else if (BrokerBroadcast.ACTION_ADDRESSBOOK_REMIND.equals(act))
                {

                } else if (BrokerBroadcast.ACTION_ATTENDANCE_CONFIG.equals(act)) {
                    getBrokerAttendanceConfig();
                } else if (BrokerBroadcast.ACTION_RELATEDME_REMIND.equals(act))
                {
                    updateRelatedMeBadge();
                }else if (BrokerBroadcast.ACTION_EMPLOYEEFUNCTION_SUCCESS.equals(act))
                {
                    // Permissions decide which buttons exist, so the list is rebuilt and the grid
                    // resized. The rebuilt models start with zero badges, so the counts are read
                    // again below.
                    updateButtonList();
                    updateHeight();
                    mButtonAdapter.notifyDataSetChanged();

                    updateGuangBoBadge();
                    updateBulletinBadge();
                    updateWgGuangBoBadge();
                    updateNewHouseDemandBadge();
                    updateRelatedMeBadge();
                }

            }
        };

        // All listened actions are registered together through BrokerBroadcast. An action missing
        // from this array never reaches the receiver, even if it has a branch above.
        BrokerBroadcast.registBroadcastReceiver(new String[]{
                BrokerBroadcast.ACTION_EMPLOYEEFUNCTION_SUCCESS,
                BrokerBroadcast.ACTION_MESSAGE_REMIND, BrokerBroadcast.ACTION_GUANGBO_REMIND,
                BrokerBroadcast.ACTION_BULLETIN_REMIND, BrokerBroadcast.ACTION_WGGUANGBO_REMIND,
                BrokerBroadcast.ACTION_NEWHOUSEDEMAND_REMIND, BrokerBroadcast.ACTION_ADDRESSBOOK_REMIND,
                BrokerBroadcast.ACTION_ATTENDANCE_CONFIG, BrokerBroadcast.ACTION_RELATEDME_REMIND}, mReceiver);
    }

    /**
     * 更新关于我的信息
     */
    private void updateRelatedMeBadge()
    {
        // Reads the last broker's id afresh rather than using the uid field. A nonzero review
        // count is shown as text on the title-bar label, and zero hides the label.
        UnReadRelatedMeDao unReadRelatedMeDao = new UnReadRelatedMeDao();
        String uid = BrokerConfig.getInstance().getLastBroker().getBrokerId();

        int count1 = unReadRelatedMeDao.getReview(uid);


        int count11 = count1;

        if (count11 != 0)
        {
            mTvAboutMe.setVisibility(View.VISIBLE);
            mTvAboutMe.setText(count11 + "");
        } else
        {
            mTvAboutMe.setVisibility(View.GONE);
        }
    }

    private void unregistBroadcast()
    {
        // Unregisters only when a receiver was created.
        if (mReceiver != null)
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);

    }

    /**
     * 更新广告
     */
    private void updateBanner()
    {

        // The banner is hidden when no ads are known. Otherwise the adapter rebuilds its pages,
        // the dot indicator takes the capped page count (at most 10) and autoplay starts.
        if (mAdList == null || mAdList.size() == 0)
        {
            mSliderBanner.setVisibility(View.GONE);

        } else
        {

            mSliderBanner.setVisibility(View.VISIBLE);




            mBannerAdapter.notifyDataSetChanged();
            mSliderBanner.setDotNum(mBannerAdapter.getCount());
            mSliderBanner.beginPlay();
        }

        // The scroll view returns to the top after each banner update, whether the banner was
        // shown or hidden.
        ScrollView mScrollView=mPtrContent.getmScrollView();
        mScrollView.scrollTo(0, 0);
    }


    /**
     * A null ad or type -1 returns without action. Otherwise an ad with a rid jumps in-app by type
     * and rid, one with only a link opens in the browser, and one with neither does nothing.
     */
    private void showAd(SyAdVm ad)
    {

        if (ad != null)
        {
            if (ad.getType() == -1)
            {
                return;
            } else
            {


                if (!StringUtils.isEmpty(ad.getRid()))
                {

                    UiHelper.jumpLink(getActivity(), ad.getType(), ad.getRid());
                } else if (!StringUtils.isEmpty(ad.getLink()))
                {
                    Uri uri = Uri.parse(ad.getLink());
                    UiHelper.openBrowser(getActivity(), uri);
                }
            }


        }

    }

    /**
     * One grid cell: icon, label (also the dispatch and lookup key), subtitle and a badge count
     * that starts at 0. Blank padding cells use an empty label and subtitle.
     */
    public class ButtonModel
    {
        private int bgResId;
        private int iconResId;
        private String name;
        private String subTitle;
        private int badge;

        public ButtonModel(int bgResId, int iconResId, String name, String subTitle)
        {
            this.bgResId = bgResId;
            this.iconResId = iconResId;
            this.name = name;
            this.subTitle = subTitle;
        }

        /**
         * Resolves both strings through the fragment's resources, so it needs the fragment
         * attached to a context.
         */
        public ButtonModel(int bgResId, int iconResId, int nameResId, int subTitleResId)
        {
            String name = getResources().getString(nameResId);
            String subTitle = getResources().getString(subTitleResId);
            this.bgResId = bgResId;
            this.iconResId = iconResId;
            this.name = name;
            this.subTitle = subTitle;
        }
    }

    /**
     * View cache stored as each cell's tag, so recycled cells skip the findViewById lookups.
     */
    public class ButtonHolder
    {
        private ImageView ivImage;
        private TextView tvName;
        private TextView tvBadge;
        private TextView tv_subTitle;
        private TextView tvType;
        private View v_bootom_fengexian;
    }

    public class ButtonAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            // Rounds the list size up to a multiple of four so the last row is full. For example,
            // 16 stays 16, while 17 gives 17 / 4 = 4, plus 1 is 5, times 4 is 20.
            int num = 0;
            if (mButtonsList.size() % 4 == 0) {
                num = mButtonsList.size();

            } else {
                num = mButtonsList.size() / 4 + 1;
                num *= 4;

            }
            return num;
        }

        @Override
        public Object getItem(int position)
        {
            return mButtonsList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A recycled view is reused only when its tag is a ButtonHolder; anything else is
            // replaced by a fresh inflation with match-parent width.
            ButtonHolder holder = null;
            if (convertView != null && convertView.getTag() != null
                    && convertView.getTag() instanceof ButtonHolder) {
                holder = (ButtonHolder) convertView.getTag();
            }
            if (holder == null) {
                convertView = getActivity().getLayoutInflater().inflate(
                        R.layout.item_home_button1, null);
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                convertView.setLayoutParams(lp);
                holder = new ButtonHolder();
                holder.ivImage = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tvBadge = (TextView) convertView.findViewById(R.id.tv_badge);
                holder.tv_subTitle = (TextView) convertView.findViewById(R.id.tv_subTitle);
                holder.tvType = (TextView) convertView.findViewById(R.id.tv_type);
                holder.v_bootom_fengexian = convertView.findViewById(R.id.v_bootom_fengexian);

                convertView.setTag(holder);
            }

            if (position < mButtonsList.size()) {
                ButtonModel bm = mButtonsList.get(position);
                holder.ivImage.setImageResource(bm.iconResId);
                holder.tvName.setText(bm.name);
                holder.tvBadge.setText(StringUtils.badgeNumber(bm.badge));
                holder.tvBadge.setVisibility(bm.badge > 0 ? View.VISIBLE : View.GONE);
                holder.tv_subTitle.setText(bm.subTitle);
                // When the attendance button is bound to a different view than before, on first
                // bind or after recycling, that view and holder are recorded and the attendance
                // state is applied to them. Rebinding the same view skips the preferences read.
                if (bm.name.equals("考勤") && attendance != convertView) {
                    attendance = convertView;
                    attendance_holder = holder;
                    getBrokerHasAttendanceTask();
                }
                // Blank padding cells get a plain white background.
                if (StringUtils.isEmpty(bm.name)) {
                    convertView.setBackgroundColor(0xFFFFFFFF);
                }
            } else {

                // Positions past the list, which exist only because getCount rounds up, are
                // cleared and painted white.
                holder.ivImage.setImageDrawable(null);
                holder.tvName.setText("");
                holder.tvBadge.setVisibility(View.GONE);
                holder.tv_subTitle.setText("");
                convertView.setBackgroundColor(0xFFFFFFFF);
            }


            // Positions 0, 4 and 8 show the headers for the three sections that updateButtonList
            // aligns to those positions. The rest of the first three rows keep the header's space
            // as INVISIBLE so the cells line up, and later rows drop it with GONE.
            if(position==0||position==4||position==8){
                holder.tvType.setVisibility(View.VISIBLE);
                if(position==0){
                   holder.tvType.setText("客户关系");
                }else if (position==4){
                    holder.tvType.setText("公司");
                }else if (position==8){
                    holder.tvType.setText("其他");
                }
            }else if(position==1||position==2||position==3||
                     position==5||position==6||position==7||
                     position==9||position==10||position==11){
                holder.tvType.setVisibility(View.INVISIBLE);
            }else {
                holder.tvType.setVisibility(View.GONE);
            }

            // The bottom divider shows only under the first two rows, positions 0 through 7.
            if(position==0||position==1||position==2||position==3||
                    position==4||position==5||position==6||position==7){
                holder.v_bootom_fengexian.setVisibility(View.VISIBLE);
            }else {
                holder.v_bootom_fengexian.setVisibility(View.GONE);
            }


            return convertView;
        }

    }

    /**
     * Banner pages backed by mAdList, capped at MAX_AD pages.
     */
    private class HomeBannerAdapter extends BannerAdapter
    {
        private static final int MAX_AD = 10;

        @Override
        public int getCount()
        {
            // For example, 13 ads give 10 pages, 3 ads give 3 pages, and a null or empty list
            // gives 0.
            return mAdList == null || mAdList.size() <= 0 ? 0
                    : (mAdList.size() > MAX_AD ? MAX_AD : mAdList.size());
        }

        public SyAdVm getItem(int position)
        {
            // Goes through getPositionForIndicator, so a slider position beyond the page count
            // still maps onto a page.
            return mAdList == null ? null : mAdList.get(getPositionForIndicator(position));
        }

        /**
         * Maps any slider position onto a page index by modulo; for example, position 23 with 10
         * pages gives page 3. With no pages it returns 0 instead of dividing by zero.
         */
        @Override
        public int getPositionForIndicator(int position)
        {
            int count = getCount();
            if (count == 0)
                return 0;
            return position % count;
        }

        // 重新取到广告后 notifyDataSetChanged() 重建每一页
        @Override
        public int getItemPosition(Object object)
        {
            return POSITION_NONE;
        }

        @Override
        public View getView(LayoutInflater layoutInflater, int position)
        {

            // Inflates a new page on each call. The image is center-cropped into the fixed-height
            // banner, and an empty name hides the title. The ad is tagged on the view so
            // bannerClick can retrieve it.
            View convertView = layoutInflater.inflate(R.layout.item_home_banner, null);
            SyAdVm item = getItem(position);
            ImageView ivImage = (ImageView) convertView.findViewById(R.id.iv_image);
            ivImage.setAdjustViewBounds(false);
            ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            UiHelper.setImage(item.getFile(), ivImage, null);
            TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            if (StringUtils.isEmpty(item.getName())) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setText(item.getName());
                tvTitle.setVisibility(View.VISIBLE);
            }
            convertView.setTag(item);
            convertView.setOnClickListener(bannerClick);
            return convertView;

        }
    }

    /**
     * Shared listener for every banner page. It ignores views whose tag is not an ad.
     */
    private View.OnClickListener bannerClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Object tag = v.getTag();
            if (tag != null && tag instanceof SyAdVm)
            {
                showAd((SyAdVm) tag);
            }
        }
    };

    @Override
    public void onClick(View v)
    {
        // The related-me count label opens the same screen as the title bar's right button. The
        // new-house image opens NewHouseActivity2.
        if (v == mTvAboutMe)
        {
            RelatedMeActivity.showRelatedMe(getActivity());
        }else if(v==iv_newhouse){
            NewHouseActivity2.show(getActivity());
        }
    }

    /*
        扫描二维码返回程序
        根据二维码信息跳转到房源编辑界面
     */
    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scanner's request code is handled. The 'result' extra is parsed as JSON into
        // QRBean; a parse that yields null shows a toast instead of opening the listing edit
        // screen with the demand id, category and flag.
        switch (requestCode) {
            case CaptureActivity.SCANNIN_GREQUEST_CODE:
                if(resultCode == Activity.RESULT_OK){
                    String data1 = data.getExtras().getString("result");
                    QRBean bean = GsonUtils.parseJSON(data1, QRBean.class);
                    if ( null != bean){
                        FangYuanRegistActivity3.modifyFangYuan(getActivity(),bean.getDemandId(), bean.getDemandCategory(),bean.isIfRealHourse());
                    }else {
                        UiHelper.showToast(getActivity(),"二维码不对");
                    }
                }
                break;
        }
    }



    @Override
    protected void onLeftButtonClick() {

        // Keeps the base class behavior, then opens the QR scanner, whose result returns through
        // onActivityResult.
        super.onLeftButtonClick();
        CaptureActivity.show(getActivity());
    }
}
