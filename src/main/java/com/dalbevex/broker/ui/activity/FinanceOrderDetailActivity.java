/*
 * Shows one finance order in three panes that replace one another: a detail pane with a two-page
 * pager, a paged follow list, and a file pane grouped by file type. Each server request is keyed
 * by the id of the order entity passed in the launching Intent. App broadcasts change the follow
 * list in place or reload its first page. The file pane needs a fixed order of calls:
 * getRemoteDemandPhotoList fills poList, then GetFileTypeList fetches the types, then
 * addPicSelector builds one section per type and drops the loaded files into their sections.
 */
package com.dalbevex.broker.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.ApiUrl;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.FmDictVm;
import com.dalbevex.api.bean.SyAddressBook;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyCustomerFollow;
import com.dalbevex.api.bean.SyCustomerFollowList;
import com.dalbevex.api.bean.SyCustomerFollowReview;
import com.dalbevex.api.bean.SyMyReleaseVm;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.FinanceOrderDetail2;
import com.dalbevex.broker.bean.FinanceOrderList;
import com.dalbevex.broker.bean.FinancialFilesRelatedVm;
import com.dalbevex.broker.bean.FmDemandPhotoRelatedList;
import com.dalbevex.broker.bean.FmDuijieren;
import com.dalbevex.broker.bean.FmFinanceBuyerOrSeller;
import com.dalbevex.broker.bean.FmFinanceDict;
import com.dalbevex.broker.bean.FmZiChanQ;
import com.dalbevex.broker.bean.PhotoOperation;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.task.AddFollowDecideTask;
import com.dalbevex.broker.task.AddFollowReviewTask;
import com.dalbevex.broker.task.FollowTask;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.adapter.BSGadapter;
import com.dalbevex.broker.ui.adapter.ReleaseListAdapter;
import com.dalbevex.broker.ui.fragment.FinanceWenJuanFragment;
import com.dalbevex.broker.ui.fragment.ProjectMembersFragment;
import com.dalbevex.broker.ui.view.FinancePhotoOperationView;
import com.dalbevex.broker.ui.view.PtrScrollContent;
import com.dalbevex.broker.ui.view.PtrlListContent;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;
import com.umeng.socialize.utils.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class FinanceOrderDetailActivity extends BaseBackFragmentActivity implements View.OnClickListener {

    /**
     * Public request codes for choosing and taking photos; they are static but not final, and
     * onActivityResult below checks only the literal 1024.
     */
    public static int REQUEST_CODE_SELECTED_HOUSE_PHOTO = 101;
    public static int REQUEST_CODE_TAKE_PHOTO = 102;

    /**
     * Passes the entity as the serializable extra "OrderDetail". FLAG_ACTIVITY_SINGLE_TOP reuses
     * an instance already at the top of the task instead of stacking a second one. This entry
     * point never sets "IsShowGenJin", so the screen opens on the detail pane.
     */
    public static void show(Context context, FinanceOrderList.FinanceOrderEntity orderEntity) {
        Intent intent = new Intent(context, FinanceOrderDetailActivity.class);
        intent.putExtra("OrderDetail", orderEntity);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /*
      * 标题按钮、菜单
      */
    @Override
    protected int getTitleResId() {
        return R.string.orderdetail;
    }
    @Override
    protected int getTitlebarResId() {
        return R.layout.titlebar_finance_detail;
    }

    @Override
    protected void onRightButtonClick() {
        // The title-bar right button opens the action popup built in showType.
        showType();
    }

    /**
     * Read from the Intent in onCreate. Only onCreate checks it for null; the pager, the popup
     * actions and every request read its id directly, so callers must supply it.
     */
    private FinanceOrderList.FinanceOrderEntity orderEntity;
    /**
     * A new popup is built on each showType call, and every click handler inside it dismisses the
     * current one through this field.
     */
    protected PopupWindow mPopupWindow;
    /**
     * Set in onDestroy. addPicSelector checks it because the file-type response can arrive after
     * the activity has gone.
     */
    private boolean IsDestory;
    /**
     * Null until a detail response arrives or setStatus is called. showType reads isIsEdit and
     * getEditbutton from it to decide which menu rows to offer and whether editing is blocked.
     */
    private FinanceOrderDetail2 financeOrderDetail;
    /**
     * True when the launching Intent asks to open on the follow pane rather than the detail pane.
     */
    private boolean isShowGenJin;
    /**
     * The three tabs. Their checked state decides which of detailView, followview and ll_file is
     * visible.
     */
    private RadioButton btn_orderdetail,btn_my_guangbo,btn_orderFile;
    private View detailView;
    private LinearLayout ll_file;
    /**
     * Root view holding the three panes stacked vertically. Each pane asks for the full height, so
     * only the first pane that is not GONE gets the space. This is why the detail and follow panes
     * must be hidden for the file pane to appear.
     */
    private LinearLayout ll_content;
    private PtrScrollContent mPtrContent;
    private PtrScrollContent mPtrContent2;
    /**
     * The follow-list pane. It starts GONE and is shown only when the follow tab is checked.
     */
    private View followview;//list 数据
    /**
     * Paged follow list. Its getPage delegates to getPageData.
     */
    private PtrlListContent mPtrlContent;
    private ReleaseListAdapter mAdapter;
    /**
     * The callback of the follow request still in flight. getPageData cancels it before issuing a
     * new one, and it is cleared once a completed response is handled, so a stale page cannot land
     * on top of a newer one.
     */
    private ApiResponseBase mLastCb;
    private BroadcastReceiver mReceiver;
    // 成交价，订金，首付款，申请贷款，期望价
    private TextView tv_ShiJieChengJiaoJia,tv_DingJin,tv_ShouFuKuan,tv_ShenQingDaikuan,tv_QiWangJia,tv_ZhuanAnJieBank;
    // 户数
    private TextView tv_fangShu;
    // 中介信息，中介姓名，手机，公司，用途日期，金额
    private TextView tv_MiddlerManPhone, tv_NiDingJinE, tv_FangmenJinE, tv_DingJinShiJian, tv_DingJinYongTu, tv_ShouFuShijian, tv_TradingAddress, tv_ClosingDate;
    // 首付款用途，担保金额
    private TextView tv_ShouFuYongTu,tv_DanBaoJinE;
    // 名称，时间，服务类型，
    private TextView tv_middlemanName,  tv_time, tv_service, tv_subservice ,tv_MiddleManCompany ;
    // 利息，利息金额，金融类型，申请人类型，客户信息标题
    private TextView tv_LiXi, tv_LiXiResult, tv_financeType, tv_ApplicantType, tv_buyerInfo;
    private TextView tv_Address1,tv_Address2,tv_Area1,tv_Area2,tv_XiaoQu1,tv_XiaoQu2,tv_address3,tv_Area3,tv_XiaoQu3;
    /**
     * Half the screen width in pixels. It is applied to both pager tabs and to the indicator,
     * which matches the pager's two pages.
     */
    private int averWidth;
    /**
     * Tab ids in pager order: index 0 is the first page, index 1 the second. onClick finds a tab
     * with Arrays.binarySearch, which needs the array sorted ascending by id value.
     */
    private int mTvRes[] = { R.id.btn_wenjuan, R.id.btn_members, };
    /**
     * Refilled on each autocomplete response in the same order as the names shown, so position i
     * in the dropdown matches entry i here.
     */
    private List<FmDuijieren> duijierenList = new ArrayList<>();
    /**
     * Set while a dropdown item is being picked; setDuiJieRenAdapter then closes the dropdown
     * instead of opening it.
     */
    protected boolean mDuiJieRenItemSelected;
    protected String mStrDuiJieRen;
    /**
     * Suppresses one dropdown show after the field is filled in by code. setDuiJieRenAdapter
     * resets it after every adapter update.
     */
    protected boolean isDuiJieRenSetValue;
    /**
     * Adapters for the buyer, seller and guarantor lists. setData gives them their rows.
     */
    private BSGadapter buyeradapter;
    private BSGadapter selleradapter;
    private BSGadapter DanBaoRenadapter;
    private ListView lv_buyer;
    private ListView lv_seller;
    private ListView lv_DanBaoRen;
    /**
     * Read-only grid over cp; updateSelectedHight sizes gv_pics from this adapter's row height.
     */
    private SelectedPhotoAdapter adapter;
    private GridView gv_pics;

    List<File> uploadfiles = new ArrayList<>();

    /**
     * Photo paths or keys shown by SelectedPhotoAdapter. Empty entries are not counted.
     */
    private List<String> cp = new ArrayList<>();
    /**
     * Null until the first successful file fetch. The file tab fetches only while it is null. A
     * refresh replaces it with a new list, which may be empty.
     */
    private List<PhotoOperation> poList;

    /**
     * One photo view per file type, in the order the types were returned. addPicSelector rebuilds
     * it, and addPhotoOperationToView searches it.
     */
    private List<FinancePhotoOperationView> photoViewList = new ArrayList<>();
    private ListView mListView;
    /**
     * Status used by showType when opening the modify screen: sta == 0 is passed as a flag. It
     * starts at 3, onCreate copies the entity status into it, and each follow-list response
     * overwrites it.
     */
    private int sta = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so orderEntity and isShowGenJin are already
        // set for anything that runs during the base class's setup.
        orderEntity = (FinanceOrderList.FinanceOrderEntity) getIntent().getSerializableExtra("OrderDetail");
        isShowGenJin = getIntent().getBooleanExtra("IsShowGenJin", false);
        super.onCreate(savedInstanceState);
        // With no entity, sta keeps its default of 3.
        if (orderEntity!=null){
            sta = orderEntity.getStatus();
        }

        // Registered for the activity's whole life and released in onDestroy, so follow changes
        // made on other screens reach this list.
        registBroadcast();
        // btn_my_guangbo and the panes are used right after super.onCreate, so this code relies on
        // the base class having run getContentView and initView by then. setChecked does not fire
        // the tab's OnClickListener, so the pane switch and the first follow load are repeated
        // here by hand.
        if (isShowGenJin){
            btn_my_guangbo.setChecked(true);
            followview.setVisibility(View.VISIBLE);
            detailView.setVisibility(View.GONE);
            ll_file.setVisibility(View.GONE);
            mPtrlContent.loadInitialPage(true);
        } else {
            // Otherwise the detail pane's pull-to-refresh container starts its first load.
            mPtrContent.loadInitialPage(true);
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered before the flag is set and before super.onDestroy. Any late
        // file callbacks then find IsDestory true and skip building views.
        unregistBroadcast();
        IsDestory = true;
        super.onDestroy();
    }

    @Override
    protected void initView() {
        btn_orderdetail = (RadioButton) findViewById(R.id.btn_orderdetail);
        btn_my_guangbo = (RadioButton) findViewById(R.id.btn_my_guangbo);
        btn_orderFile = (RadioButton) findViewById(R.id.btn_orderFile);
        // One listener serves all three tabs. It reads each tab's checked state rather than the
        // clicked view, and each branch sets all three pane visibilities. If more than one tab
        // were checked, the last matching branch would win.
        View.OnClickListener listener = new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (btn_my_guangbo.isChecked()){
                    followview.setVisibility(View.VISIBLE);
                    detailView.setVisibility(View.GONE);
                    ll_file.setVisibility(View.GONE);
                    // The follow list reloads from page 1 every time its tab is selected.
                    mPtrlContent.loadInitialPage(true);
                }
                if (btn_orderdetail.isChecked()){
                    followview.setVisibility(View.GONE);
                    detailView.setVisibility(View.VISIBLE);
                    ll_file.setVisibility(View.GONE);

                }
                if (btn_orderFile.isChecked()){
                    followview.setVisibility(View.GONE);
                    detailView.setVisibility(View.GONE);
                    ll_file.setVisibility(View.VISIBLE);

                    // Files are fetched only before the first successful fetch. After that, only a
                    // pull-to-refresh on mPtrContent2 fetches them again.
                    if(poList == null) {
                        getRemoteDemandPhotoList();
                    }
                }
            }
        };
        btn_orderdetail.setOnClickListener(listener);
        btn_my_guangbo.setOnClickListener(listener);
        btn_orderFile.setOnClickListener(listener);




        // The indicator and pager must be found before initTab and initPager, which both use them.
        mImgIndicator = (ImageView) findViewById(R.id.iv_indicator);
        mPager = (ViewPager) findViewById(R.id.pager);

        initTab();
        initPager();

        mAdapter = new ReleaseListAdapter();
        mAdapter.setShowTypeTag(true);

        // The follow list is separated by a drawable divider 10dp high.
        mListView = mPtrlContent.getListView();
        mListView.setAdapter(mAdapter);
        mListView.setDivider(getResources().getDrawable(R.drawable.genjin_divider));
        mListView.setDividerHeight(LocalDisplay.dp2px(10));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                mListView.getItemAtPosition(position);
            }
        });
    }

    @Override
    protected View getContentView() {
        // The panes are added in a fixed order: detail (visible), follow (GONE), then the file
        // pane. getContentView returns this root.
        ll_content = new LinearLayout(this);
        ll_content.setOrientation(LinearLayout.VERTICAL);

        detailView = getLayoutInflater().inflate(R.layout.header_filter_finance_detail_order, null);
        mPtrContent = new PtrScrollContent(this, R.layout.content_finance_order_detail) {
            @Override
            protected void getPage(int pageIndex, boolean refresh) {
            }
        };

        // The follow pane's paging goes to getPageData with the requested page index and refresh
        // flag.
        mPtrlContent = new PtrlListContent(this) {
            @Override
            protected void getPage(int pageIndex, boolean refresh) {
                getPageData(pageIndex, refresh);
            }
        };




        ll_content.addView(detailView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        followview = mPtrlContent.getView();
        followview.setVisibility(View.GONE);
        ll_content.addView(followview, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        // Pulling to refresh on the file pane fetches the files again, then the types, and
        // rebuilds every file section.
        mPtrContent2= new PtrScrollContent(this, R.layout.finance_detail_uploadfile) {
            @Override
            protected void getPage(int pageIndex, boolean refresh) {
                getRemoteDemandPhotoList();
            }
        };
        // The inner container, not the outer refresh view, is what the tab listener shows or hides
        // and what addPicSelector fills.
        ll_file = (LinearLayout)mPtrContent2.getView().findViewById(R.id.ll_uploadfile);

        ll_content.addView(mPtrContent2.getView(),LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);

        return ll_content;
    }


    /**
     * Gives each tab and the indicator half the screen width, and routes tab clicks to onClick,
     * which maps a tab id to a pager page.
     */
    private void initTab() {
        averWidth = LocalDisplay.SCREEN_WIDTH_PIXELS / 2;
        for (int i = 0; i < mTvRes.length; i++) {
            View tv = findViewById(mTvRes[i]);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tv
                    .getLayoutParams();
            lp.width = averWidth;
            tv.setLayoutParams(lp);
            tv.setOnClickListener(this);
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mImgIndicator
                .getLayoutParams();
        lp.width = averWidth;
        mImgIndicator.setLayoutParams(lp);
    }
    private void initPager() {
        FragmentManager fm = getSupportFragmentManager();
        // Moves the indicator as the pager scrolls and colours the selected tab.
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                TextView tv = (TextView) findViewById(R.id.btn_wenjuan);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tv
                        .getLayoutParams();
                int left = lp.rightMargin;
                int width = tv.getWidth() + left;
                // Indicator offset = (page + fraction) × (first tab width + its right margin). For
                // example, page 0 at fraction 0.5 with a 540px tab and no margin gives a left
                // margin of 270px.
                int leftMargin = (int) (arg1 * width) + arg0 * width;
                lp = (LinearLayout.LayoutParams) mImgIndicator.getLayoutParams();
                lp.leftMargin = leftMargin;
                mImgIndicator.setLayoutParams(lp);

            }

            @Override
            public void onPageSelected(int index) {
                for (int i = 0; i < mTvRes.length; i++) {
                    TextView tv = (TextView) findViewById(mTvRes[i]);
                    // index % mTvRes.length keeps the page-to-tab match inside the tab array. The
                    // selected tab turns red and the other grey.
                    if (index % mTvRes.length == i) {
                        tv.setTextColor(getResources().getColor(R.color.red_e34444));

                    } else {
                        tv.setTextColor(getResources().getColor(R.color.black4a4a4a));
                    }
                }
            }
        });
        // Two pages. Page 1 is ProjectMembersFragment and any other index yields
        // FinanceWenJuanFragment. Each page gets its "position" and the order id as "OrderId", so
        // orderEntity must be non-null by the time the pager builds its pages.
        mPager.setAdapter(new FragmentPagerAdapter(fm) {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Fragment getItem(int arg0) {
                Fragment fragment = new FinanceWenJuanFragment();
                if (arg0 == 0) {
                    fragment = new FinanceWenJuanFragment();
                }
                if (arg0 == 1) {
                    fragment = new ProjectMembersFragment();
                }
                Bundle args = new Bundle();
                args.putInt("position", arg0);
                args.putString("OrderId",orderEntity.getId());
                fragment.setArguments(args);
                return fragment;
            }
        });
        mPager.setCurrentItem(0);
    }


    @SuppressLint("NewApi")
    private void showType() {
        int[] strType;

        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null) {
                    int tag = (Integer) v.getTag();
                    if (tag == 0) {

                        // The first row opens FaGuangBoActivity for this order's id.
                        FaGuangBoActivity.FinancefollowDemand(FinanceOrderDetailActivity.this, orderEntity.getId());
                    }
                    if (tag == 1) {
                        // When the detail reports getEditbutton() == 1, a toast explains the
                        // block. The handler returns before dismiss, so the popup stays open.
                        if (financeOrderDetail!=null && financeOrderDetail.getEditbutton()==1){
                            UiHelper.showToast(getApplicationContext(),"金融订单已发起审批，如需编辑，请让审批人员撤回审批！");
                            return;
                        }
                        // The third argument is true only when sta is 0. The last is true while
                        // the entity status is below 300: status 250 passes true, 300 passes
                        // false.
                        TianXieWenJuanActivity.modify(FinanceOrderDetailActivity.this, orderEntity.getId(), (sta== 0 ), orderEntity.getStatus() >=300?false:true);


                    }
                }
                mPopupWindow.dismiss();
            }
        };
        // The modify row is offered only when a loaded detail says isIsEdit. Otherwise the menu
        // has the single first row.
        if(financeOrderDetail != null && financeOrderDetail.isIsEdit() ){
            strType = new int[] {
                    R.string.action_xiegenjin,
                    R.string.modify,};
        }else{
            strType = new int[] {
                    R.string.action_xiegenjin,
            };
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.base_dialog2, null);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_dialog_title);
        LinearLayout llBody = (LinearLayout) contentView.findViewById(R.id.ll_dialog_body_holder);
        tvTitle.setText(R.string.EmployeeManage);
        // Tapping the blank area of the dialog layout closes the popup.
        View vBlank = contentView.findViewById(R.id.v_blank);
        vBlank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        // Padding for each row is 12dp, converted to pixels.
        int px10 = LocalDisplay.dp2px(12);
        for (int i = 0; i < strType.length; i++) {
            TextView tv = new TextView(this);
            tv.setTag(i);
            tv.setOnClickListener(click);
            tv.setText(strType[i]);
            // Only the last row gets the clickable selector background; the rows above it get a
            // bottom border line.
            if (i == strType.length - 1) {
                tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
            } else {
                tv.setBackgroundResource(R.drawable.bottom_border_bg_line);
            }
            tv.setPadding(px10, px10, px10, px10);
            tv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                    getResources().getDrawable(R.drawable.next), null);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            llBody.addView(tv, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        // 创建
        mPopupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);

        // 设置
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        // A background drawable is set so touches outside can dismiss the popup. A bitmap drawable
        // with a null bitmap draws nothing.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
                (Bitmap) null));
        // On API 24 and up, the popup is placed at an absolute y of the title bar height plus
        // 25dp. On older versions it is anchored below the title bar.
        if (Build.VERSION.SDK_INT >= 24) {
            mPopupWindow.showAtLocation(mTitlebarHolder, 0, 0,
                    mTitlebarHolder.getHeight() + LocalDisplay.dp2px(25));
        } else {
            mPopupWindow.showAsDropDown(mTitlebarHolder);
        }
    }



    /**
     * Sets the grid height to fit ceil(count / 4) rows: row height × rows, plus 10px between rows,
     * plus 20px. For example, 5 photos give 2 rows, so with 200px cells the height is 200×2 + 10 +
     * 20 = 430. With 0 photos the result is 10px. The 100ms delay lets getView set mHeight first.
     */
    private void updateSelectedHight() {
        final int count = adapter.getCount();
        final int row = (count + 3) / 4;
        gv_pics.postDelayed(new Runnable() {
            @Override
            public void run() {
                gv_pics.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, adapter.mHeight
                        * row + (row - 1) * 10 + 20));

            }
        }, 100);
    }


    /**
     * Shows the cp entries read-only in a four-column grid. Each cell is a small-image URL, and
     * its delete and change-type buttons are hidden.
     */
    private class SelectedPhotoAdapter extends BaseAdapter {

        private int mHeight;
        private int count;

        /**
         * Counts only non-empty entries. getView indexes cp directly by position, so positions
         * line up with entries only while any empty entries sit at the end of cp.
         */
        private void calcCount() {
            count = 0;
            for (String file : cp) {
                if (!StringUtils.isEmpty(file)) {
                    count++;
                }
            }
        }

        @Override
        public void notifyDataSetChanged() {
            calcCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // The count is recalculated here only while it is below 1. Once it is positive,
            // entries added to cp stay hidden until notifyDataSetChanged is called.
            if (count < 1) {
                calcCount();
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return cp.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0, so positions are the only way to tell items apart.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            PhotoHolder holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.house_photo_item, null);
                holder = new PhotoHolder();
                holder.ivPhoto = (ImageView) convertView.findViewById(R.id.iv_photo);
                holder.ivPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.btnDelete = (ImageButton) convertView.findViewById(R.id.iv_delete);
                holder.btnChangeType = (ImageButton) convertView.findViewById(R.id.iv_change_type);
                convertView.setTag(holder);

            } else {
                holder = (PhotoHolder) convertView.getTag();
            }

            // Cell side = (parent width − 50) / 4 pixels, stored as mHeight for
            // updateSelectedHight. A 1080px parent gives 257px cells. Before layout the width is
            // 0, and the view keeps its earlier size.
            int w = parent.getWidth();
            if (w > 0) {
                w = (w - 50) / 4;
                mHeight = w;
                RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(w, w);
                holder.ivPhoto.setLayoutParams(layoutParam);
            }
            String url= ApiUrl.getSmallPicUrl(cp.get(position));
            UiHelper.setImage(url,
                    holder.ivPhoto, null);

            // Both buttons are hidden and their tags and listeners cleared on every bind, so a
            // recycled cell keeps no handler from its previous position.
            holder.btnDelete.setVisibility(View.GONE);
            holder.btnDelete.setTag(null);
            holder.btnDelete.setOnClickListener(null);

            holder.btnChangeType.setVisibility(View.GONE);
            holder.btnChangeType.setTag(null);
            holder.btnChangeType.setOnClickListener(null);

            return convertView;
        }

        private class PhotoHolder {
            private ImageButton btnChangeType;
            private ImageButton btnDelete;
            private ImageView ivPhoto;
        }
    }



    private ViewPager mPager;
    private ImageView mImgIndicator;
    @Override
    public void onClick(View v) {

        // This listener is attached only to the tabs in initTab. The index found in mTvRes is used
        // directly as the pager page.
        int index = Arrays.binarySearch(mTvRes, v.getId());
        mPager.setCurrentItem(index);
    }



    /**
     * An empty query closes the dropdown without a request. Otherwise the name-or-phone lookup
     * runs with the text as "q". A null response leaves the list and dropdown as they were. A null
     * array still clears duijierenList and installs an empty adapter.
     */
    protected void autoCompleteDuijieren(final String gmtMobile) {
        if (StringUtils.isEmpty(gmtMobile)) {
            edt_duijieren.dismissDropDown();
        } else {
            ApiInputParams params = new ApiInputParams("q", gmtMobile);
            ApiResponseBase cb = new ApiResponseBase() {
                @Override
                public void onResponse(boolean completed, ApiBaseReturn ret) {
                    if (ret != null) {
                        // Prints the raw extend payload to standard output.
                        System.out.println(ret.getExtend()+"");
                        FmDuijieren[] FmList = ret.fromExtend(FmDuijieren[].class);
                        duijierenList.clear();
                        ArrayList<String> names = new ArrayList<String>();
                        if (FmList != null) {
                            for (FmDuijieren duijieren : FmList) {
                                duijierenList.add(duijieren);
                                names.add(duijieren.getName());
                            }
                        }
                        setDuiJieRenAdapter(names);
                    }
                }
            };
            OpenApi.getFmNameOrTel(params, cb);

        }
    }

    private AutoCompleteTextView edt_duijieren;
    protected void setDuiJieRenAdapter(final ArrayList<String> names) {
        // Posting to the view runs the update on the UI thread through the view's message queue,
        // whatever thread delivered the response.
        edt_duijieren.post(new Runnable() {
            @Override
            public void run() {
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(FinanceOrderDetailActivity.this, R.layout.xiaoqu_autocomplete_item, names);
                edt_duijieren.setAdapter(adapter);
                if (mDuiJieRenItemSelected) {
                    // 选择条目时，隐藏。
                    if (edt_duijieren.isPopupShowing()) {
                        edt_duijieren.dismissDropDown();
                    }
                } else {
                    // The dropdown opens only when the user is typing. Text filled in by code
                    // skips one show, after which the flag is cleared for the next update.
                    if (!isDuiJieRenSetValue) {
                        edt_duijieren.showDropDown();
                    }
                }
                isDuiJieRenSetValue = false;
            }
        });
    }




    /**
     * Requests follow page pageIndex ("Cp") for this order with "Isf" set. The callback may run
     * more than once per request; `completed` marks the final call. Page 1 clears the list on each
     * successful call before adding, so an early call and the final call do not duplicate rows.
     * Later pages add rows only on the completed call.
     */
    protected void getPageData(final int pageIndex, boolean refreshAll) {

        ApiInputParams params = new ApiInputParams("Cp", pageIndex);
        params.put("Id", orderEntity.getId());
        params.put("Isf", true);
        if (mLastCb != null) {
            mLastCb.cancel();
        }
        mLastCb = new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                SyCustomerFollowList gjList = null;
                if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
                    gjList = ret.fromExtend(SyCustomerFollowList.class);
                    if (pageIndex == 1) {
                        mAdapter.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                }
                if (gjList != null) {
                    // The follow list also returns a status, which replaces sta and so changes the
                    // flag showType passes to the modify screen.
                    sta = gjList.getSta();

                    if (pageIndex == 1 || completed) {
                        mAdapter.setViewType(ReleaseListAdapter.VIEW_ALL);
                        List<SyCustomerFollow> list = gjList.getList();

                        mAdapter.addGenJinList(list);
                        mAdapter.notifyDataSetChanged();
                        mPtrlContent.showContent();
                    }

                    if (completed) {
                        // Reports the current page and page count so the list knows whether more
                        // pages can load.
                        mPtrlContent.loadComplete(gjList.getCp(), gjList.getPc());
                        mLastCb = null;
                    }
                } else {
                    // On failure, rows are cleared only when the adapter is not already in
                    // VIEW_ALL mode, so a failed refresh of a full list keeps the rows it has.
                    if (mAdapter.getViewType() != ReleaseListAdapter.VIEW_ALL) {
                        mAdapter.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    if (completed) {
                        mPtrlContent.loadComplete();
                        mLastCb = null;
                    }
                }
            }
        };
        OpenApi.getDemandFollowList(params, refreshAll, mLastCb);

    }

    /**
     * Fetches the full order by id and fills the detail views through setData when a detail object
     * parses. loadComplete runs on every callback, success or not, so the refresh indicator stops.
     */
    protected void getdata(){
        ApiInputParams params = new ApiInputParams();
        params.put("Id",orderEntity.getId());
        OpenApi.getViewFinancialOrder(params, new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
                    financeOrderDetail = ret.fromExtend(FinanceOrderDetail2.class);
                    if (financeOrderDetail != null) {
                        // Logs the parsed detail under the tag "financeOrderDetail".
                        Log.e("financeOrderDetail",financeOrderDetail.toString());
                        setData();

                    }
                }

                mPtrContent.loadComplete();
            }
        });
    }

    private void registBroadcast()
    {
        // The receiver is created once and reused. unregistBroadcast nulls it, so a later call
        // would build a new one.
        if (mReceiver == null)
            mReceiver = new BroadcastReceiver()
            {
                @Override
                public void onReceive(Context context, Intent intent)
                {
                    String act = intent.getAction();
                    if (BrokerBroadcast.ACTION_LOGOUT.equals(act))
                    {
                        // Logging out empties the follow list.
                        clearList();
                    }
                    else if (BrokerBroadcast.ACTION_WRITE_FOLLOW.equals(act))
                    {
                        Object obj = intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK);
                        if (obj != null && obj instanceof FollowTask)
                        {
                            FollowTask task = (FollowTask)obj;
                            onFollowTask(task);
                        }
                    } else if (BrokerBroadcast.ACTION_ZAN.equals(act)){
                        Object obj = intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK);
                        // A finished task of this kind (status 1) reloads the follow list from
                        // page 1 with a full refresh, so the server's updated rows replace the
                        // local ones.
                        if (obj != null && obj instanceof AddFollowDecideTask){
                            AddFollowDecideTask task = (AddFollowDecideTask)obj;
                            if (task.getStatus() == 1){
                                getPageData(1, true);
                            }
                        }
                    } else if (BrokerBroadcast.ACTION_PINGLUN.equals(act)){
                        Object obj = intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK);
                        if (obj != null && obj instanceof AddFollowReviewTask){
                            AddFollowReviewTask task = (AddFollowReviewTask)obj;
                            if (task.getStatus() == 1){
                                getPageData(1, true);
                            }
                        }
                    } else if (BrokerBroadcast.ACTION_GUANG_BO_PING_LUN.equals(act)){
                        List<SyAddressBook> list = (List<SyAddressBook>)intent.getSerializableExtra("Selected");
                        if (list !=null && list.size() >0){
                            for (SyAddressBook book : list){
                            }
                        }
                    }
                }
            };
        // Registers for five actions. Every branch above handles one of them.
        BrokerBroadcast.registBroadcastReceiver(new String[]{BrokerBroadcast.ACTION_LOGOUT,BrokerBroadcast.ACTION_WRITE_FOLLOW,BrokerBroadcast.ACTION_ZAN,BrokerBroadcast.ACTION_PINGLUN,BrokerBroadcast.ACTION_GUANG_BO_PING_LUN}, mReceiver);
    }

    /**
     * Finds the first list item with getRt() == 1 whose follow id matches, and puts the task's new
     * review at the head of that follow's review list. Only items with getRt() == 1 are checked
     * for a follow, so other item kinds are skipped.
     */
    protected void updateFollow(String id, AddFollowReviewTask task)
    {
        List<SyMyReleaseVm> reList = mAdapter.getDataList();
        for (int i = 0;i<reList.size();i++)
        {
            SyMyReleaseVm re = reList.get(i);
            if (re.getRt() == 1 && re.getFo().getId().equals(id))
            {
                List<SyCustomerFollowReview> rl = re.getFo().getRl();
                rl.add(0,task.getResult());
                re.setFo(re.getFo());
                mAdapter.notifyDataSetChanged();
                mPtrlContent.showContent();
                break;
            }
        }
    }
    /**
     * Drops every row from the follow adapter and redraws the list.
     */
    private void clearList()
    {
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Tracks a follow task through its statuses. Status 0 inserts a placeholder at the top, using
     * the task id as its follow id. Status 1 swaps in the server result for the item with that id.
     * Status 2 removes that item. Later statuses depend on the placeholder id equalling the task
     * id.
     */
    private void onFollowTask(FollowTask task)
    {
        if (task != null)
        {
            if (task.getStatus() == 0)
            {
                SyCustomerFollow gj = new SyCustomerFollow();
                // The placeholder shows the current broker's name and icon, the current time, the
                // typed content, and the local paths of any attached photos, and it is flagged as
                // still sending.
                gj.setId(task.getTaskId().toString());
                gj.setSending(true);
                gj.setTy(String.valueOf(task.getType()));
                gj.setBn(BrokerConfig.getInstance().getLastBroker().getName());
                gj.setBi(BrokerConfig.getInstance().getLastBroker().getIconUrl());
                gj.setTm(new Date());
                gj.setCn(task.getContent());
                List<File> pl = task.getPhotoList();
                if (pl != null && pl.size() > 0)
                {
                    ArrayList<String> photoPaths = new ArrayList<String>();
                    for (File file : pl)
                        photoPaths.add(file.toString());
                    gj.setCp(photoPaths);
                }
                mAdapter.addGenJinToFirst(gj);
                mAdapter.notifyDataSetChanged();
                mPtrlContent.showContent();
            }
            else if (task.getStatus() == 1)
            {
                String id = task.getTaskId().toString();
                List<SyMyReleaseVm> reList = mAdapter.getDataList();
                for (int i = 0;i<reList.size();i++)
                {
                    SyMyReleaseVm re = reList.get(i);
                    if (re.getRt() == 1 && re.getFo().getId().equals(id))
                    {
                        re.setFo(task.getResult());
                        mAdapter.notifyDataSetChanged();
                        mPtrlContent.showContent();
                        break;
                    }
                }
            } else if (task.getStatus() == 2){
                String id = task.getTaskId().toString();
                mAdapter.removeGenJin(id);
                mAdapter.notifyDataSetChanged();
            }
        }
    }



    /**
     * Fetches one follow by id with "Isf" set and replaces it in the adapter. The `focused`
     * argument is not used. Whether the network is connected is passed to the request.
     */
    private void updateFollow(String id, boolean focused)
    {
        ApiInputParams params = new ApiInputParams("Id",id);
        params.put("Isf", true);
        ApiResponseBase cb = new ApiResponseBase()
        {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret)
            {
                if (ret != null)
                {
                    SyCustomerFollow gj = ret.fromExtend(SyCustomerFollow.class);
                    if (gj != null)
                    {
                        mAdapter.updateGenJin(gj);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        };
        OpenApi.getFollowInfo(params, BrokerApplication.isNetworkConnected(), cb);
    }



    /**
     * Nulling the field makes the unregister run at most once and lets registBroadcast build a
     * fresh receiver.
     */
    private void unregistBroadcast()
    {
        if (mReceiver != null)
        {
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
            mReceiver = null;
        }
    }


    /**
     * Fills the detail views from financeOrderDetail. Per-field emptiness decides each row first.
     * The getIbt() rules near the end then override some rows, and the final getPt() == 2 rule can
     * show the door-amount row again, so the order of these blocks decides the final visibility.
     */
    private void setData() {
        final  List<FmFinanceBuyerOrSeller> buyers = financeOrderDetail.getBuyers();
        buyeradapter.setMdatas(buyers);
        final List<FmFinanceBuyerOrSeller> sellers = financeOrderDetail.getSellers();
        selleradapter.setMdatas(sellers);
        final List<FmFinanceBuyerOrSeller> guarantees = financeOrderDetail.getGuarantees();
        DanBaoRenadapter.setMdatas(guarantees);

        /**
         * 类型
         */
        if(financeOrderDetail.getCs() < SyConstDict.CertificateService.size()) {

            // The financing type is looked up by index in CertificateService only when getCs() is
            // within the list size.
            tv_financeType.setText(SyConstDict.CertificateService.get(financeOrderDetail.getCs()).getValue());
        }
        /*
          转按揭银行
          */
        final List<String> bc = financeOrderDetail.getBc();
        // Bank names are joined with the separator "、".
        if (bc !=null && bc.size()>0){
            tv_ZhuanAnJieBank.setText(StringUtils.strListToStr(bc,"、"));
        }

        /**
         * 成交价，定金，首付款，申请贷款，期望价
         */
        if (!StringUtils.isEmpty(financeOrderDetail.getFm())){
            tv_ShiJieChengJiaoJia.setText(financeOrderDetail.getFm() + "万元");
        }
        if (!StringUtils.isEmpty(financeOrderDetail.getFrm())){
            tv_DingJin.setText(financeOrderDetail.getFrm() + "万元");
        }
        if (!StringUtils.isEmpty(financeOrderDetail.getPm())){
            tv_ShouFuKuan.setText(financeOrderDetail.getPm() + "万元");
        }
        if (!StringUtils.isEmpty(financeOrderDetail.getAm())){
            tv_ShenQingDaikuan.setText(financeOrderDetail.getAm() + "万元");
        }
        if (!StringUtils.isEmpty(financeOrderDetail.getTm())){
            tv_QiWangJia.setText(financeOrderDetail.getTm() + "万元");
        }
        // The section for amounts and banks is hidden only when all five amounts are empty and the
        // bank list is null or empty. Any amount, or at least one bank, shows it.
        if (StringUtils.isEmpty(financeOrderDetail.getFm()) && StringUtils.isEmpty(financeOrderDetail.getFrm())
                &&StringUtils.isEmpty(financeOrderDetail.getPm()) &&StringUtils.isEmpty(financeOrderDetail.getAm())
                && StringUtils.isEmpty(financeOrderDetail.getTm())){
            if (bc ==null){
                findViewById(R.id.tv_anjiefuwu).setVisibility(View.GONE);
                findViewById(R.id.ll_anjiefuwu).setVisibility(View.GONE);
            }else if(bc.size()==0){
                findViewById(R.id.tv_anjiefuwu).setVisibility(View.GONE);
                findViewById(R.id.ll_anjiefuwu).setVisibility(View.GONE);
            }else {
                findViewById(R.id.tv_anjiefuwu).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_anjiefuwu).setVisibility(View.VISIBLE);
            }
        } else {
            findViewById(R.id.tv_anjiefuwu).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_anjiefuwu).setVisibility(View.VISIBLE);
        }


        // In this template the buyer list shows the applicant list instead of buyers, with the
        // applicant row type, and the seller section is hidden.
        if(financeOrderDetail.getPt() == 2 ){
            findViewById(R.id.ll_FangmenJinE).setVisibility(View.GONE); //房门金额是否存在。默认个人金融模板，先隐藏房门。
            findViewById(R.id.tv_buyerInfo).setVisibility(View.VISIBLE);
            tv_buyerInfo.setText("客户个人信息");

            lv_buyer.setVisibility(View.VISIBLE);
            findViewById(R.id.ll_buyer).setVisibility(View.GONE);

            findViewById(R.id.tv_sellerInfo).setVisibility(View.GONE);
            findViewById(R.id.ll_Seller).setVisibility(View.GONE);
            List<FmFinanceBuyerOrSeller> applicant = financeOrderDetail.getApplicant();
            if(applicant != null){
                buyeradapter.setMdatas(applicant);
                buyeradapter.setType(TianXieZiLiaoActivity.Add_DI_YA_DAI_KUAN);
            }


        }
        // In this template the buyer and seller sections each show only when their lists have
        // entries.
        if(financeOrderDetail.getPt() ==1 ){
            if (buyers !=null && buyers.size()>0){
                findViewById(R.id.tv_buyerInfo).setVisibility(View.VISIBLE);
                lv_buyer.setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.tv_buyerInfo).setVisibility(View.GONE);
                lv_buyer.setVisibility(View.GONE);
            }
            if (sellers !=null && sellers.size()>0){
                findViewById(R.id.tv_sellerInfo).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_Seller).setVisibility(View.VISIBLE);
            }else {
                findViewById(R.id.tv_sellerInfo).setVisibility(View.GONE);
                findViewById(R.id.ll_Seller).setVisibility(View.GONE);
            }
        }
        if (guarantees !=null && guarantees.size()>0){
            findViewById(R.id.tv_danbaoren).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_danbaoren).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.tv_danbaoren).setVisibility(View.GONE);
            findViewById(R.id.ll_danbaoren).setVisibility(View.GONE);
        }

        //中介信息
        if(!StringUtils.isEmpty(financeOrderDetail.getBn())){
            tv_middlemanName.setText(financeOrderDetail.getBn());
        }
        if(!StringUtils.isEmpty(financeOrderDetail.getBp())){
            tv_MiddlerManPhone.setText(financeOrderDetail.getBp());
        }
        if(!StringUtils.isEmpty(financeOrderDetail.getBcn())){
            tv_MiddleManCompany.setText(financeOrderDetail.getBcn());
        }
        if(!StringUtils.isEmpty(financeOrderDetail.getPa())){
            tv_TradingAddress.setText(financeOrderDetail.getPa());
        }
        // "0001-01-01" is treated as no closing date and leaves the view unchanged.
        if(!StringUtils.isEmpty(financeOrderDetail.getPd()) && !"0001-01-01".equals(financeOrderDetail.getPd())){
            tv_ClosingDate.setText(financeOrderDetail.getPd());
        }
        if(!StringUtils.isEmpty(financeOrderDetail.getPb())){
            tv_NiDingJinE.setText(financeOrderDetail.getPb() + "万元");
        }
        if(!StringUtils.isEmpty(financeOrderDetail.getPu())){
            tv_FangmenJinE.setText(financeOrderDetail.getPu() + "万元");
        } else{
            findViewById(R.id.ll_FangmenJinE).setVisibility(View.GONE);
        }
        if(!StringUtils.isEmpty(financeOrderDetail.getDepositPaymentTime()) && !"0001-01-01 00:00:00".equals(financeOrderDetail.getDepositPaymentTime())){
            // Parsing with "yyyy-MM-dd" and formatting back drops the time part, so only the date
            // is shown. The all-ones timestamp compared above hides the row.
            tv_DingJinShiJian.setText(StringUtils.dateToString(StringUtils.strToDate(financeOrderDetail.getDepositPaymentTime(), "yyyy-MM-dd"), "yyyy-MM-dd"));
            findViewById(R.id.ll_dingjinShijian).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_dingjinShijian).setVisibility(View.GONE);
        }
        if(!StringUtils.isEmpty(financeOrderDetail.getDepositPurpose())){
            tv_DingJinYongTu.setText(financeOrderDetail.getDepositPurpose());
            findViewById(R.id.ll_dingjinYongtu).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_dingjinYongtu).setVisibility(View.GONE);
        }
        if(!StringUtils.isEmpty(financeOrderDetail.getPaymentTime()) && !"0001-01-01 00:00:00".equals(financeOrderDetail.getPaymentTime())){
            tv_ShouFuShijian.setText(StringUtils.dateToString(StringUtils.strToDate(financeOrderDetail.getPaymentTime(), "yyyy-MM-dd"), "yyyy-MM-dd"));
            findViewById(R.id.ll_shoufuShiJian).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_shoufuShiJian).setVisibility(View.GONE);
        }

        if(!StringUtils.isEmpty(financeOrderDetail.getSimpleContent())){
            tv_ShouFuYongTu.setText(financeOrderDetail.getSimpleContent());
            findViewById(R.id.ll_shoufuYongTu).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_shoufuYongTu).setVisibility(View.GONE);
        }
        if(!StringUtils.isEmpty(financeOrderDetail.getGf())){
            tv_DanBaoJinE.setText(financeOrderDetail.getGf()+"万元");
        } else {
            findViewById(R.id.ll_DanbaoJinE).setVisibility(View.GONE);
        }
        if(!StringUtils.isEmpty(financeOrderDetail.getIt())){
            // The interest amount is shown with two decimals plus the currency suffix. An empty
            // value hides the row.
            tv_LiXiResult.setText(   String.format("%.2f",StringUtils.doubleformat(financeOrderDetail.getIt()))+"元");
        } else {
            findViewById(R.id.ll_LiXiResult).setVisibility(View.GONE);
        }
        // Builds the loan term from its month and day parts: 3 months and 10 days gives "3月10日",
        // and 0 days gives "3月". When both are 0 the string stays empty and the row is hidden.
        String borrowtime="";
        if (financeOrderDetail.getMonth()>0){
            borrowtime+= financeOrderDetail.getMonth()+"月";
        }
        if(financeOrderDetail.getDay()>0){
            borrowtime += financeOrderDetail.getDay()+"日";
        }

        if(!StringUtils.isEmpty(borrowtime)){
            tv_time.setText(borrowtime);
        } else {
            findViewById(R.id.ll_borrowTime).setVisibility(View.GONE);
        }
        if(!StringUtils.isEmpty(financeOrderDetail.getBt())){
            tv_service.setText(financeOrderDetail.getBt());
            // A service value equal to this literal is treated as unset and hides the row even
            // though it is not empty.
            if("未选择".equals(financeOrderDetail.getBt())){
                findViewById(R.id.ll_service).setVisibility(View.GONE);
            }else{
                findViewById(R.id.ll_service).setVisibility(View.VISIBLE);
            }

        } else {
            findViewById(R.id.ll_service).setVisibility(View.GONE);

        }
        if(!StringUtils.isEmpty(financeOrderDetail.getSt())){
            tv_subservice.setText(financeOrderDetail.getSt());
            if("未选择".equals(financeOrderDetail.getSt())){
                findViewById(R.id.ll_subservice).setVisibility(View.GONE);
            }else{
                findViewById(R.id.ll_subservice).setVisibility(View.VISIBLE);
            }
        } else {
            findViewById(R.id.ll_subservice).setVisibility(View.GONE);
        }
        // Interest codes 1 to 3 map to LiXi entries 0 to 2: code 2 shows entry 1. Any other code
        // hides the row.
        if(financeOrderDetail.getIr()==1||financeOrderDetail.getIr()==2||financeOrderDetail.getIr()==3){
            findViewById(R.id.ll_LiXi).setVisibility(View.VISIBLE);
            tv_LiXi.setText(FmFinanceDict.LiXi.get(financeOrderDetail.getIr()-1).getValue());
        } else {
            findViewById(R.id.ll_LiXi).setVisibility(View.GONE);
        }
        //自持情况
        FmZiChanQ fmZiChanQ = financeOrderDetail.getUp();
        // A property count of 0 or less leaves the count view unchanged.
        if (fmZiChanQ.getNumber()> 0){
            tv_fangShu.setText("" + fmZiChanQ.getNumber());
        }
        final List<FmZiChanQ.PropertiesEntity> properties = fmZiChanQ.getProperties();
        // Only the first three properties are shown, each in its own fixed row; more are ignored.
        // Empty fields leave their views unchanged.
        if (properties != null) {
            if (properties.size() > 0) {
                final FmZiChanQ.PropertiesEntity entity = properties.get(0);
                if (!StringUtils.isEmpty(entity.getAddress())) {
                    tv_Address1.setText(entity.getAddress());
                }
                if (!StringUtils.isEmpty(entity.getArea())) {
                    tv_Area1.setText(entity.getArea());
                }
                if (!StringUtils.isEmpty(entity.getName())) {
                    tv_XiaoQu1.setText(entity.getName());
                }
            }
            if (properties.size() > 1) {
                final FmZiChanQ.PropertiesEntity entity = properties.get(1);
                if (!StringUtils.isEmpty(entity.getAddress())) {
                    tv_Address2.setText(entity.getAddress());
                }
                if (!StringUtils.isEmpty(entity.getArea())) {
                    tv_Area2.setText(entity.getArea());
                }
                if (!StringUtils.isEmpty(entity.getName())) {
                    tv_XiaoQu2.setText(entity.getName());
                }
            }
            if (properties.size() > 2) {
                final FmZiChanQ.PropertiesEntity entity = properties.get(2);

                if (!StringUtils.isEmpty(entity.getAddress())) {
                    tv_address3.setText(entity.getAddress());
                }
                if (!StringUtils.isEmpty(entity.getArea())) {
                    tv_Area3.setText(entity.getArea());
                }
                if (!StringUtils.isEmpty(entity.getName())) {
                    tv_XiaoQu3.setText(entity.getName());
                }
            }
        }

        // Business-type overrides. Codes 4, 6, 8 and 9 hide the interest, door-amount and term
        // rows and show the guarantee row. Code 5 shows all four rows. Codes 0 and 3 hide all four
        // plus the interest amount. Codes 1, 2 and 7 show the term and door amount and hide the
        // guarantee row. Other codes keep the field-based visibility.
        if (financeOrderDetail.getIbt()==4 || financeOrderDetail.getIbt()==8 || financeOrderDetail.getIbt()==6  || financeOrderDetail.getIbt()==9) {
            findViewById(R.id.ll_LiXi).setVisibility(View.GONE);
            findViewById(R.id.ll_FangmenJinE).setVisibility(View.GONE);
            findViewById(R.id.ll_DanbaoJinE).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_borrowTime).setVisibility(View.GONE);
        }
        if (financeOrderDetail.getIbt()==5){
            findViewById(R.id.ll_LiXi).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_FangmenJinE).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_DanbaoJinE).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_borrowTime).setVisibility(View.VISIBLE);
        }

        if (financeOrderDetail.getIbt() ==0 || financeOrderDetail.getIbt()==3  ){
            findViewById(R.id.ll_LiXi).setVisibility(View.GONE);
            findViewById(R.id.ll_FangmenJinE).setVisibility(View.GONE);
            findViewById(R.id.ll_DanbaoJinE).setVisibility(View.GONE);
            findViewById(R.id.ll_borrowTime).setVisibility(View.GONE);
            findViewById(R.id.ll_LiXiResult).setVisibility(View.GONE);

        }
        if(financeOrderDetail.getIbt() == 1 || financeOrderDetail.getIbt()==2 || financeOrderDetail.getIbt()==7){
            findViewById(R.id.ll_borrowTime).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_FangmenJinE).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_DanbaoJinE).setVisibility(View.GONE);
            findViewById(R.id.ll_borrowTime).setVisibility(View.VISIBLE);

        }

        // Runs last, so in the personal template a non-empty door amount is shown even when a
        // business-type rule hid it.
        if(financeOrderDetail.getPt() ==2 && !StringUtils.isEmpty(financeOrderDetail.getPu())){
            findViewById(R.id.ll_FangmenJinE).setVisibility(View.VISIBLE);

        }


    }

    /**
     * On success poList is replaced, and left empty when no files come back, and then the file
     * types are fetched. On failure poList keeps its old value, so if it is still null the file
     * tab tries again the next time it is selected. loadComplete runs on every callback.
     */
    private void getRemoteDemandPhotoList() {
            ApiInputParams params = new ApiInputParams();

            params.put("Id",orderEntity.getId());
            OpenApi.getFinancialFiles(params, new ApiResponseBase() {
                @Override
                public void onResponse(boolean completed, ApiBaseReturn ret) {

                    if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS ) {
                        final FmDemandPhotoRelatedList photoList = ret.fromExtend(FmDemandPhotoRelatedList.class);

                        poList = new ArrayList<>();
                        if (photoList != null && photoList.size()>0) {
                            for(FinancialFilesRelatedVm photoRelated : photoList){
                                PhotoOperation po = new PhotoOperation();
                                po.setId(photoRelated.getId());
                                // Each file becomes a PhotoOperation carrying its id, file
                                // location, type code and file name. The type code later picks the
                                // section that shows it.
                                po.setPhoto(photoRelated.getFl());
                                po.setType(photoRelated.getTy());
                                po.setFn(photoRelated.getFn());
                                poList.add(po);
                            }
                        }
                        GetFileTypeList();
                    }

                    mPtrContent2.loadComplete();
                }
            });
    }

    /**
     * Type codes come back as an int array and are mapped through FinancePhotoType. Codes with no
     * dictionary entry are dropped. The remaining types, in server order, become the sections. On
     * failure the sections are not rebuilt.
     */
    protected void GetFileTypeList() {// 获取图片类型
        OpenApi.getFileTypes(new ApiInputParams("Id",orderEntity.getId()), new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {

                if (ret!= null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS){
                    System.out.println(ret.getExtend()+"");
                    int[] typeArray =  ret.fromExtend(int[].class);
                    List<FmDictVm> dicts = new ArrayList<>();
                    if (typeArray !=null) {
                        for (int i = 0; i < typeArray.length; i++) {
                            FmDictVm dictVm = FmDictVm.findFmDict(SyConstDict.FinancePhotoType, typeArray[i]);
                            if (dictVm != null) {
                                dicts.add(dictVm);
                            }
                        }
                    }
                    addPicSelector(dicts);
                }

            }
        });
    }

    /**
     * Rebuilds the file pane from scratch. Each type gets a title row, a photo view keyed by the
     * type's key, and an optional hint row with an icon. Nothing is built once the activity is
     * destroyed.
     */
    private void addPicSelector(List<FmDictVm> fileTypelist) {
        final int padding = LocalDisplay.dp2px(10);
        if (IsDestory){
            return;
        }

        photoViewList.clear();
        ll_file.removeAllViews();
        LinearLayout.LayoutParams gridLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        for (FmDictVm fileType : fileTypelist) {
            TextView tv = new TextView(this, null, R.style.FangYuanFieldStyle);
            TextView hintView = new TextView(this, null, R.style.FangYuanFieldStyle);

            tv.setText(fileType.getValue());
            tv.setPadding(padding, padding, padding, padding);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tv.setBackgroundResource(R.drawable.top_border_bg);
            tv.setTextColor(this.getResources().getColor(R.color.comment_text_color));
            tv.setPadding(padding, padding, padding, padding);

            ll_file.addView(tv);
            // The key passed here is the value addPhotoOperationToView compares against each
            // file's type.
            FinancePhotoOperationView photoOperationView = new FinancePhotoOperationView(this, fileType.getKey(), false, true);
            photoViewList.add(photoOperationView);
            View photoView = photoOperationView.getView();
            ll_file.addView(photoView, gridLayoutParam);
            /*
             * hint
             */
            if (!StringUtils.isEmpty(fileType.getHint())) {
                hintView.setText(fileType.getHint());
                hintView.setPadding(padding, padding, padding, padding);
                hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                hintView.setBackgroundColor(this.getResources().getColor(R.color.white));
                hintView.setTextColor(this.getResources().getColor(R.color.black666666));

                hintView.setGravity(Gravity.TOP);
                hintView.setCompoundDrawablesWithIntrinsicBounds(this.getResources().getDrawable(R.drawable.group), null, null, null);
                hintView.setCompoundDrawablePadding(padding);
                ll_file.addView(hintView);
            }

            // The loaded files are handed out to the sections that exist so far.
            if (poList !=null && poList.size()>0){
                for (PhotoOperation po : poList){
                    addPhotoOperationToView(po);
                }
            }
        }
    }

    /**
     * Gives a file to the first section whose type equals the file's type. A file whose type has
     * no section is not shown.
     */
    private void addPhotoOperationToView(PhotoOperation po) {
        for (FinancePhotoOperationView photoView : photoViewList){
            if (photoView.getPhotoType() == po.getType()){
                photoView.addPhotoOperation(po);
                return;
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1024 with RESULT_OK is inspected. It reads the "Selected" list of
        // address-book entries.
        if (requestCode == 1024 && resultCode == Activity.RESULT_OK) {
            List<SyAddressBook> list = (List<SyAddressBook>) data
                    .getSerializableExtra("Selected");
            if (list != null && list.size() > 0) {
                for (SyAddressBook book : list) {
                }
            }
        }
    }

    /**
     * Replaces the detail that showType uses for its edit checks. setData is not called again, so
     * the fields on screen stay as they were.
     */
    public void setStatus(FinanceOrderDetail2 financeOrderDetail2) {
        this.financeOrderDetail = financeOrderDetail2;
    }
}
