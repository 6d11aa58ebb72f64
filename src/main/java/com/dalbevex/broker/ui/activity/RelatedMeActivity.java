/*
 * Shows the broker's feed of items related to them as a pull-to-refresh list, starting with unread
 * items and offering a footer that pages through earlier read ones. getContentView builds a filter
 * header and a PtrlListContent whose page requests all go to getData. getData uses the unread
 * count stored in UnReadRelatedMeDao to choose between loadUnread and loadReaded, and clears that
 * count on refresh. Tapping a row routes by its mty code to a detail screen, a group-invite dialog
 * or a chain of delegate-demand requests that ends in an accept/refuse dialog or a detail screen.
 * Two popup filters set releaseType and weituo; each choice resets the other filter and reloads
 * page 1.
 */
package com.dalbevex.broker.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAreaVm;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.api.bean.SyCustomerFollow;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyRelatedMe;
import com.dalbevex.api.bean.SyRelatedMeList;
import com.dalbevex.api.bean.SyRelatedMeUnread;
import com.dalbevex.api.bean.SySecondAreaVm;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.NotifyManager;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.DelegateForSaleRentVm;
import com.dalbevex.broker.bean.FinanceOrderList;
import com.dalbevex.broker.bean.FmRelateMeTypeDict;
import com.dalbevex.broker.bean.FmWtQdStatus;
import com.dalbevex.broker.bean.WeiTuoDetail;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.config.CityArea;
import com.dalbevex.broker.db.UnReadRelatedMeDao;
import com.dalbevex.broker.service.MessageRemindTask;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.adapter.RelatedMeListAdapter;
import com.dalbevex.broker.ui.view.PtrlListContent;
import com.dalbevex.broker.util.StringUtils;
import com.dalbevex.ui.dialog.SyMessageDialog;
import com.shengyiyun.broker.R;

import java.util.Date;
import java.util.List;

/**
 * Implements View.OnClickListener only for the two filter checkboxes; onClick at the end
 * dispatches them to their popups.
 */
public class RelatedMeActivity extends BaseBackActivity implements View.OnClickListener {
    /**
     * Created in getContentView; the anonymous subclass routes every page request into getData, so
     * all paging decisions live there.
     */
    private PtrlListContent mPtrlContent;

    /**
     * Filter bar inflated in getContentView; both popups anchor to it, and its height is part of
     * their vertical offset on newer platforms.
     */
    private View header;

    private CheckBox btn_type;
    /**
     * Bound to R.id.btn_time in initView, yet it drives the delegate-status (weituo) filter.
     */
    private CheckBox btn_weituo;

    /**
     * Both popups are rebuilt from scratch each time they open, so these fields always hold the
     * most recently shown instance.
     */
    private PopupWindow mTypePopupWindow;
    private PopupWindow mWeiTuoPopupWindow;


    private ListView mListView;
    private RelatedMeListAdapter mAdapter;
    private BroadcastReceiver mReceiver;

    /**
     * List footer that leads from the unread list to read items; loadUnread shows it and any
     * read-page response hides it again.
     */
    private TextView mTvViewReaded;

    /**
     * Cutoff time sent as Lt with each read-page request; it is refreshed whenever page 1 is
     * requested.
     */
    private Date mLastTime = new Date(System.currentTimeMillis());

    /**
     * 0 means no filter, and loadReaded then sends null; showWeiTuoType forces this to 10 when a
     * delegate status is chosen.
     */
    private int releaseType=0;
    /**
     * Delegate-status filter key; showAllType puts it back to 0 whenever a release type is picked.
     */
    private int weituo=0;

    /**
     * Convenience launcher; it needs no extras because the screen reads the broker id from
     * BrokerConfig itself.
     */
    public static void showRelatedMe(Context context) {
        Intent intent = new Intent(context, RelatedMeActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dao and id have to be assigned before the first page load, because getData reads the
        // unread count with dao.getReview(id) and reset() writes it back under the same id.
        dao = new UnReadRelatedMeDao();
        id = BrokerConfig.getInstance().getLastBroker().getBrokerId();
        mPtrlContent.loadInitialPage(true);
        // The receiver is registered after the first load; its only job is to reload page 1 after
        // a login broadcast.
        registBroadcast();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so the receiver cannot fire on a destroyed screen.
        unregistBroadcast();
        super.onDestroy();
    }

    @Override
    protected int getTitleResId() {
        return R.string.mine_aboutme;
    }

    @Override
    protected View getContentView() {

        // Vertical stack with a fixed 40dp filter header above the list, which takes the rest of
        // the height.
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);

        header = getLayoutInflater().inflate(R.layout.header_filter_relatedme, null);
        ll.addView(header, ViewGroup.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(40));

        mPtrlContent = new PtrlListContent(this) {
            @Override
            protected void getPage(int pageIndex, boolean refresh) {
                getData(pageIndex, refresh);
            }
        };

        ll.addView(mPtrlContent.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return ll;
    }

    /**
     * id is the last broker's id and keys the unread count kept by UnReadRelatedMeDao.
     */
    private UnReadRelatedMeDao dao;
    private String id;

    @Override
    protected void initView() {
        mBtnRight.setVisibility(View.GONE);
        // Hint text for an empty list, saying nothing related to the user was found.
        mPtrlContent.setHint("抱歉，没有找到与我相关的内容！");


        // Footer built in code; tapping it loads read page 1, with the result of
        // checkLoginAndNetwork(false) passed as the refresh flag.
        mTvViewReaded = new TextView(this);
        mTvViewReaded.setText(R.string.view_earlier_content);
        mTvViewReaded.setBackgroundResource(R.drawable.top_border_bg_selector);
        mTvViewReaded.setPadding(32, 32, 32, 32);
        mTvViewReaded.setGravity(Gravity.CENTER);
        mTvViewReaded.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadReaded(1, BrokerApplication.checkLoginAndNetwork(false));
            }
        });

        mAdapter = new RelatedMeListAdapter();

        mListView = mPtrlContent.getListView();
        // The footer is added before setAdapter, which older Android versions require; it starts
        // hidden until an unread list has been shown.
        mListView.addFooterView(mTvViewReaded);
        mTvViewReaded.setVisibility(View.GONE);

        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // getItemAtPosition is used because the list carries a footer; the instanceof test
                // drops footer taps and anything else that is not a SyRelatedMe.
                Object obj = mListView.getItemAtPosition(position);
                if (obj != null && obj instanceof SyRelatedMe) {
                    final SyRelatedMe rm = (SyRelatedMe) obj;
                    // Routing by mty: 1 and 3 open follow-up detail by mid, 2 opens broadcast
                    // detail, 7 the group dialog, 8 turnover detail, 9 report detail by id, 10 the
                    // delegate flow by id and 11 the financial branch; any other code does
                    // nothing.
                    if (rm.getMty() == 1 || rm.getMty()==3) {
                        GenJinDetailActivity.showGenJin(RelatedMeActivity.this, rm.getMid());
                    } else if (rm.getMty() == 2) {
                        GuangBoDetailActivity.showGuangBo(RelatedMeActivity.this, rm.getMid());
                    } else if (rm.getMty() == 7) {
                        showProcessQunDlg(rm);
                    } else if (rm.getMty() == 8) {
                        TurnoverDetailActivity.show(RelatedMeActivity.this, rm.getMid());
                    } else if (rm.getMty() == 9) {
                        XinFangBaoBeiDetailActivity.showDemandDetail(RelatedMeActivity.this, rm.getId());
                    } else if (rm.getMty() == 10) {
                        GetDelegateDemand(rm.getId(),rm);
                    } else if (rm.getMty() == 11) {

                        // Financial type 2 opens follow-up detail from a SyCustomerFollow that
                        // holds only the id and the isf flag; types 0 and 1 open the order screen,
                        // and IsShowGenJin is true only for 1. Other types are ignored.
                        if (rm.getFinancialType() == 2) { //属于跟进
                            SyCustomerFollow follow = new SyCustomerFollow();
                            follow.setIsf(true); //赋值是否是融资的信息
                            follow.setId(rm.getId());
                            GenJinDetailActivity.showGenJin(RelatedMeActivity.this, follow);
                        } else if (rm.getFinancialType() == 1 || rm.getFinancialType() == 0) { //融资
                            FinanceOrderList.FinanceOrderEntity entity = new FinanceOrderList.FinanceOrderEntity();
                            entity.setId(rm.getMid());
                            Intent intent = new Intent(RelatedMeActivity.this, FinanceOrderDetailActivity.class);
                            intent.putExtra("OrderDetail", entity);
                            intent.putExtra("IsShowGenJin", rm.getFinancialType() == 1);
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        //过滤条件
        btn_type = (CheckBox) header.findViewById(R.id.btn_type);
        btn_weituo = (CheckBox) header.findViewById(R.id.btn_time);

        btn_type.setOnClickListener(this);
        btn_weituo.setOnClickListener(this);
    }


    /**
     * Asks the server for the delegate status of mainId. wtzt 1 loads the detail and shows the
     * accept dialog, 2 opens WeiTuoActivity, 3 resolves the demand id and opens its detail, and -1
     * toasts the server's message. Any other status, a failed call or an empty extend shows
     * nothing.
     */
    public void GetDelegateDemand(final String id,final SyRelatedMe rm){

        ApiInputParams params = new ApiInputParams("mainId", id);
        OpenApi.getDelegateDemandd(params, new ApiResponseBase(){
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
                     System.out.println("mainId="+id);
                     System.out.println(""+ret.getExtend());
                    FmWtQdStatus wtQdStatus = ret.fromExtend(FmWtQdStatus.class);
                    if (wtQdStatus != null) {
                        switch (wtQdStatus.getWtzt()) {
                            case 1:
                                int demandCategory = 0;
                                // The category comes from keywords in the row's content text and
                                // decides which fields the accept dialog fills.
                                demandCategory = getdemandCateory(rm);

                                getdata(demandCategory, id);

                                break;
                            case 2:
                                WeiTuoActivity.show(RelatedMeActivity.this, id);
                                break;
                            case 3:
                                getDemandId(id, rm);

                                break;
                            case -1:
                                UiHelper.showToast(getApplicationContext(), "" + wtQdStatus.getMsg());

                                break;
                        }

                    }

                }
            }
        });
    }

    /**
     * Loads the delegate detail and hands it to acceptDelegateDemand, which leaves every value row
     * unfilled when the parsed detail is null.
     */
    private void getdata(final int demandCategory, final String id) {
        ApiInputParams params = new ApiInputParams("mainId", id);
        OpenApi.getDelegateDemandDetail(params, new ApiResponseBase(){
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {

                    System.out.println(""+ret.getExtend());
                    WeiTuoDetail weiTuoDetail = ret.fromExtend(WeiTuoDetail.class);

                    acceptDelegateDemand(id, demandCategory, weiTuoDetail);


                }
            }
        });
    }

    /**
     * Handles delegate status 3: on success the response extend is handed unchanged to
     * DemandDetailActivity together with the keyword-derived category.
     */
    protected void getDemandId(final String id, final SyRelatedMe rm) {
        ApiInputParams params = new ApiInputParams("mainId", id);
        OpenApi.getDelegateDemandId(params, new ApiResponseBase(){
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
                    Log.e("getDemandId", "" + ret.getExtend());
                    int demandCategory = getdemandCateory(rm);
                    DemandDetailActivity.showDemandDetail(RelatedMeActivity.this, ret.getExtend(), demandCategory);
                }
            }
        });
    }

    /**
     * Checks run in order and each later match overwrites the earlier one, so the last matching
     * keyword wins. Example: "商铺求租" contains both 求租 and 商铺, giving 10, while text with both 出售
     * and 求购 ends as 6. Text with no keyword, or null content (treated as ""), returns 0, the same
     * as residential sale. Codes 2, 5 and 8 are never produced; acceptDelegateDemand tests the
     * ranges ≤1, ≤4 and ≥6.
     */
    private int getdemandCateory(SyRelatedMe rm) {

        String title = rm.getCon() == null ? "" : rm.getCon();
        int demandCategory = 0;
        if (title.indexOf("出售") != -1)
            demandCategory = 0;
        //住宅出售
        if (title.indexOf("出售") != -1 && title.indexOf("商铺") != -1)
            demandCategory = 1;
        //商铺出售
        if (title.indexOf("出租") != -1)
            demandCategory = 3;
        //住宅出租
        if (title.indexOf("出租") != -1 && title.indexOf("商铺") != -1)
            demandCategory = 4; //商铺出租
        if (title.indexOf("求购") != -1)
            demandCategory = 6; //住宅求购
        if (title.indexOf("求购") != -1 && title.indexOf("商铺") != -1)
            demandCategory = 7; //商铺求购
        if (title.indexOf("求租") != -1)
            demandCategory = 9; //住宅求租
        if (title.indexOf("求租") != -1 && title.indexOf("商铺") != -1)
            demandCategory = 10; //商铺求租
        return demandCategory;
    }


    /**
     * Builds the accept dialog with four label/value rows. Row 1 shows property type, and rows 2–4
     * depend on the category: up to 1 is a sale (community, area, price in 万元), 2 to 4 a rental
     * (layout, or area for 4, and rent in 元), 6 and up a wanted request (regions, community, price
     * range). Accept calls doacceptDelegateDemand and refuse calls RefuseDelegateDemand; the
     * cancel view only dismisses the dialog.
     */
    protected void acceptDelegateDemand(final String id, int demandCategory, WeiTuoDetail weiTuoDetail) {
        View v = getLayoutInflater().inflate(R.layout.dialog_weituoqiangdan, null);

        final SyMessageDialog dialog = new SyMessageDialog(this);
        v.findViewById(R.id.cancle).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissWithAnimation();
            }
        });

        TextView tv_ContentName2 = (TextView) v.findViewById(R.id.tv_ContentName2);
        TextView tv_ContentName3 = (TextView) v.findViewById(R.id.tv_ContentName3);
        TextView tv_ContentName4 = (TextView) v.findViewById(R.id.tv_ContentName4);
        TextView tv_Content1 = (TextView) v.findViewById(R.id.tv_Content1);
        TextView tv_Content2 = (TextView) v.findViewById(R.id.tv_Content2);
        TextView tv_Content3 = (TextView) v.findViewById(R.id.tv_Content3);
        TextView tv_Content4 = (TextView) v.findViewById(R.id.tv_Content4);
        if (weiTuoDetail != null) {
            DelegateForSaleRentVm delegateForSaleRentVm = weiTuoDetail.getDelegateContent();
            // Property type 1 shows 住宅 and 2 shows 商铺; any other value leaves the text set by the
            // layout.
            if (delegateForSaleRentVm.getPropertyType() == 1)
                tv_Content1.setText("住宅");
            if (delegateForSaleRentVm.getPropertyType() == 2)
                tv_Content1.setText("商铺");

            if (demandCategory <= 1) {
                //住宅出售需求, 商铺出售
                tv_ContentName2.setText("小区:");
                tv_ContentName3.setText("面积:");
                tv_ContentName4.setText("报价:");
                tv_Content2.setText("" + delegateForSaleRentVm.getCantavil());
                tv_Content3.setText(delegateForSaleRentVm.getArea() + "平米");
                tv_Content4.setText(delegateForSaleRentVm.getPrice() + "万元");
            } else if (demandCategory <= 4) {//住宅出租，商铺出租
                tv_ContentName2.setText("小区:");
                tv_ContentName3.setText("户型:");
                if (demandCategory == 4)
                    tv_ContentName3.setText("面积:");

                tv_ContentName4.setText("租金:");

                // Parts that StringUtils.isEmpty judges empty become "", but their unit characters
                // stay; room 2, toilet 1 and an empty hall give "2室厅1卫".
                String numberOfRoom = delegateForSaleRentVm.getNumberOfRoom();
                String numberOfHall = delegateForSaleRentVm.getNumberOfHall();
                String numberOfToilet = delegateForSaleRentVm.getNumberOfToilet();
                if (StringUtils.isEmpty(numberOfRoom))
                    numberOfRoom = "";
                if (StringUtils.isEmpty(numberOfHall))
                    numberOfHall = "";
                if (StringUtils.isEmpty(numberOfToilet))
                    numberOfToilet = "";

                tv_Content3.setText(numberOfRoom + "室" + numberOfHall + "厅" + numberOfToilet + "卫");
                tv_Content2.setText("" + delegateForSaleRentVm.getCantavil());
                // Category 4 replaces the layout text just set with the area in square metres,
                // matching the label swap above.
                if (demandCategory == 4)
                    tv_Content3.setText(delegateForSaleRentVm.getArea() + "平米");
                tv_Content4.setText(delegateForSaleRentVm.getPrice() + "元");
            } else if (demandCategory >= 6) {
                tv_ContentName2.setText("意向区域:");
                tv_ContentName3.setText("意向小区:");
                tv_ContentName4.setText("总价区间:");
                if (demandCategory >= 9)
                    tv_ContentName4.setText("租价区间:");

                // Each area name is looked up in the delegate's city and names that are not found
                // are skipped. A found name is prefixed with its second-level area name and "/"
                // when one exists, and each line ends in "\n", which subSequence trims from the
                // end. Example: A with second-level S, then B with none, gives "S/A\nB". An
                // unknown city skips every name and leaves "". Null or empty areas leave the row
                // untouched.
                List<String> areas = delegateForSaleRentVm.getAreas();
                if (areas != null && areas.size() > 0) {
                    String strArea = "";
                    SyCityVm city = CityArea.getInstance().getCity(delegateForSaleRentVm.getCityId());
                    for (int i = 0; i < areas.size(); i++) {
                        SyAreaVm areaVm = city == null ? null : CityArea.getInstance().getAreaByAreaName(city.getId(), areas.get(i));
                        if (areaVm != null) {
                            SySecondAreaVm secondAreaVm = CityArea.getInstance().getSySecondAreaVmByAreaId(city.getId(), areaVm.getId());
                            strArea = strArea + (secondAreaVm == null ? "" : secondAreaVm.getName() + "/") + areas.get(i) + "\n";
                        }
                    }
                    if (!StringUtils.isEmpty(strArea)) {
                        tv_Content2.setText(strArea.subSequence(0, strArea.length() - 1));
                    } else {
                        tv_Content2.setText("");
                    }
                }

                if (!StringUtils.isEmpty(delegateForSaleRentVm.getCantavil())) {
                    tv_Content3.setText(delegateForSaleRentVm.getCantavil());
                } else {
                    tv_Content3.setText("");
                }
                // Price range in 万元; categories 9 and 10 overwrite it with a monthly rent range.
                tv_Content4.setText(delegateForSaleRentVm.getLowerOfPrice() + "至" + delegateForSaleRentVm.getUpperOfPrice() + "万元");
                if (demandCategory >= 9)
                    tv_Content4.setText(delegateForSaleRentVm.getLowerOfPrice() + "至" + delegateForSaleRentVm.getUpperOfPrice() + "元/月");
            }
        }
        // The dialog is shown even when the detail is null, so the user can still accept or refuse
        // by id.
        dialog.setTitleText("是否接受委托？")
                .setCustomViewTop(v)
                .setMessageText("该单子通过示例置业平台在线委托进行派\n单，请确认是否接单？")
                .setPositiveButton("接受", new SyMessageDialog.OnClickListener() {
                    @Override
                    public void onClick(SyMessageDialog dialog) {
                        doacceptDelegateDemand(id);
                    }
                })
                .setNegativeButton("拒绝", new SyMessageDialog.OnClickListener() {
                    @Override
                    public void onClick(SyMessageDialog dialog) {
                        RefuseDelegateDemand(id);
                    }
                }).show();
        dialog.setDivVisibility();
    }

    /**
     * Refuses the delegate by id; only success gives feedback (a toast), and the list is not
     * reloaded.
     */
    protected void RefuseDelegateDemand(final String id) {
        ApiInputParams params = new ApiInputParams("mainId", id);
        OpenApi.RefuseDelegateDemand(params, new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
                    UiHelper.showToast(getApplicationContext(), "拒绝抢单成功", R.drawable.ok);
                }
            }
        });
    }

    /**
     * Accepts the delegate; on success a toast is shown and the delegate screen opens for the same
     * id.
     */
    protected void doacceptDelegateDemand(final String id) {
        ApiInputParams params = new ApiInputParams("mainId", id);
        OpenApi.AcceptDelegateDemand(params, new ApiResponseBase(){
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
                    UiHelper.showToast(getApplicationContext(), "抢单成功", R.drawable.ok);
                    WeiTuoActivity.show(RelatedMeActivity.this, id);

                }
            }
        });

    }

    /**
     * Replaces the list with the unread items. On failure rmList stays null, but the adapter is
     * still cleared and given that null. The footer is then shown so read items can be reached,
     * and loadComplete(1, 1) marks the list as a single page.
     */
    private void loadUnread(boolean refresh) {

        ApiResponseBase cb = new ApiResponseBase() {

            @Override
            public void onResponse(boolean completed, ApiBaseReturn result) {
                SyRelatedMeUnread rmList = null;
                if (result != null && result.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
                    rmList = result.fromExtend(SyRelatedMeUnread.class);
                }

                mAdapter.clearRelatedMeList();
                mAdapter.addRelatedMeList(rmList);
                mAdapter.notifyDataSetChanged();

                mPtrlContent.showContent();
                mTvViewReaded.setVisibility(View.VISIBLE);

                if (completed)
                    mPtrlContent.loadComplete(1, 1);

                // Runs after every response, success or not, to refresh the message reminders.
                MessageRemindTask.getMessageRemind();
            }
        };
        OpenApi.getRelatedMeUnread(refresh, cb);
    }

    private void loadReaded(final int pageIndex, boolean refresh) {

        // Cp is the page index, and each page holds 10 rows (Ps).
        ApiInputParams params = new ApiInputParams("Cp", pageIndex);
        params.put("Ps", 10);
        // The cutoff is taken when page 1 is loaded, so later pages of the same listing send the
        // same one and a refresh shows items read since.
        if (pageIndex == 1)
            mLastTime = new Date(System.currentTimeMillis());
        // The cutoff goes out as "yyyy-MM-dd HH:mm:ss" text.
        params.put("Lt", StringUtils.dateToString(mLastTime, "yyyy-MM-dd HH:mm:ss"));

        //筛选
        if (releaseType == 0) {
            // An unset filter (0) is sent as null rather than 0.
            params.put("releaseType",null);
        } else {
            params.put("releaseType", releaseType);
        }
        if (weituo == 0) {
            params.put("weituo", null);
        } else {
            params.put("weituo", weituo);
        }


        ApiResponseBase cb = new ApiResponseBase() {

            @Override
            public void onResponse(boolean completed, ApiBaseReturn result) {
                SyRelatedMeList rmList = null;
                if (result != null && result.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
                    rmList = result.fromExtend(SyRelatedMeList.class);

                    // The list is cleared only when page 1 succeeds, so a failed refresh keeps the
                    // rows already shown.
                    if (pageIndex == 1) {
                        mAdapter.clearRelatedMeList();
                        mAdapter.notifyDataSetChanged();
                    }

                }

                mTvViewReaded.setVisibility(View.GONE);

                if (rmList != null) {

                    // Page 1 rows are added on every response, but rows for later pages only when
                    // completed is true; a later-page response with completed false adds nothing.
                    if (pageIndex == 1 || completed) {
                        mAdapter.addRelatedMeList(rmList.getList());
                        mAdapter.notifyDataSetChanged();
                        mPtrlContent.showContent();
                    }

                    if (completed)
                        mPtrlContent.loadComplete(rmList.getCp(), rmList.getPc());
                } else {
                    if (completed) {
                        // Without a parsed list, paging is still closed on a completed response so
                        // the loading state ends.
                        mPtrlContent.loadComplete();
                    }
                }
            }
        };
        OpenApi.getRelatedMe(params, refresh, cb);
    }

    /**
     * A non-zero stored unread count loads the unread list and ignores pageIndex and both filters;
     * zero loads a read page. On refresh the count is zeroed and the notification cancelled as
     * soon as the request starts, so the next pull shows read items. Example: count 3 and a
     * refresh load the unread list and set the count to 0, so the next refresh loads read page 1.
     */
    private void getData(final int pageIndex, boolean refresh) {

        int unread = dao.getReview(id);
        if (unread != 0) {//有未读的
            loadUnread(refresh);
        } else {
            loadReaded(pageIndex, refresh);
        }
        if (refresh) {
            reset();
            NotifyManager.cancelRelatedMeNotify();
        }
    }

    /**
     * mdel 1 offers accept/refuse, sending Ag 1 or 0 for mid; mdel 2 only toasts that the request
     * was rejected or not approved; any other value opens the group broadcast screen by id.
     */
    public void showProcessQunDlg(final SyRelatedMe rm) {
        if (rm.getMty() == 7) {
            if (rm.getMdel() == 1) {
                new SyMessageDialog(this, 2)
                        .setTitleText("群组处理")
                        .setMessageText(rm.getCon())
                        .setPositiveButton("接受", new SyMessageDialog.OnClickListener() {
                            @Override
                            public void onClick(SyMessageDialog dialog) {
                                disposeWorkGroup(rm.getMid(), 1);
                            }
                        })
                        .setNegativeButton("拒绝", new SyMessageDialog.OnClickListener() {
                            @Override
                            public void onClick(SyMessageDialog dialog) {
                                disposeWorkGroup(rm.getMid(), 0);
                            }
                        })
                        .show();
            } else if (rm.getMdel() == 2) {
                UiHelper.showToast(getApplicationContext(), "未审核通过的申请或已拒绝的邀请!");
            } else {
                QunGuangBoActivity.show(RelatedMeActivity.this, rm.getId());
            }
        }
    }

    /**
     * Proceeds only when checkLoginAndNetwork(true) passes; a successful call reloads page 1 so
     * the handled invite shows its new state.
     */
    private void disposeWorkGroup(String id, int ag) {
        if (BrokerApplication.checkLoginAndNetwork(true)) {
            ApiInputParams params = new ApiInputParams("Id", id);
            params.put("Ag", ag);

            OpenApi.disposeWorkGroup(params, new ApiResponseBase() {
                @Override
                public void onResponse(boolean completed, ApiBaseReturn ret) {
                    if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
                        mPtrlContent.loadInitialPage(true);
                    }
                }
            });
        }
    }

    /**
     * The receiver is created once and kept in the field so unregistBroadcast can remove the same
     * instance; a login broadcast reloads page 1.
     */
    private void registBroadcast() {

        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String act = intent.getAction();

                    if (BrokerBroadcast.ACTION_LOGIN.equals(act)) {
                        mPtrlContent.loadInitialPage(true);
                    }
                }
            };
        }

        BrokerBroadcast.registBroadcastReceiver(new String[]{BrokerBroadcast.ACTION_LOGIN}, mReceiver);
    }

    private void unregistBroadcast() {
        if (mReceiver != null) {
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
        }
    }

    /**
     * Sets the stored unread count for this broker to 0, so getData takes the read-items path from
     * then on.
     */
    private void reset() {

        UnReadRelatedMeDao dao = new UnReadRelatedMeDao();
        dao.setReview(id, 0);
    }

    /**
     * Lists FmRelateMeTypeDict.releaseType in a full-screen popup with the current choice in red.
     * Picking a row sets releaseType, resets weituo and its label to "全部委托状态" and reloads page 1.
     * Tapping the blank area, or a row with no tag, only closes the popup and unchecks the button.
     */
    private void showAllType() {
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null) {
                    SyDictVm vm = (SyDictVm) v.getTag();
                    releaseType = vm.getKey();
                    btn_type.setText(vm.getValue());
                    weituo=0;
                    btn_weituo.setText("全部委托状态");
                    mPtrlContent.loadInitialPage(true);
                }
                btn_type.setChecked(false);
                mTypePopupWindow.dismiss();
            }
        };

        View contentView = LayoutInflater.from(this).inflate(R.layout.base_dialog2, null);

        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_dialog_title);
        LinearLayout llBody = (LinearLayout) contentView.findViewById(R.id.ll_dialog_body_holder);

        tvTitle.setText(R.string.EmployeeManage);

        View vBlank = contentView.findViewById(R.id.v_blank);
        vBlank.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mTypePopupWindow.dismiss();
                btn_type.setChecked(false);
            }
        });

        int px = LocalDisplay.dp2px(12);
        List<SyDictVm> listType = FmRelateMeTypeDict.releaseType;

        for (int i = 0; i < listType.size(); i++) {

            SyDictVm syDictVm = listType.get(i);

            TextView tv = new TextView(this);
            tv.setTag(syDictVm);
            tv.setOnClickListener(listener);
            tv.setText(syDictVm.getValue());

            // The last row gets the clickable background instead of the bottom border, so no
            // divider shows under it.
            if (i == (listType.size() - 1))
                tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
            else
                tv.setBackgroundResource(R.drawable.bottom_border_bg_line);

            if (releaseType == syDictVm.getKey()) {
                tv.setTextColor(getResources().getColor(R.color.red_e34444));
            }
            tv.setPadding(px, px, px, px);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            llBody.addView(tv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // The popup fills the screen and is focusable, and the v_blank view covers the area
        // outside the rows so taps there close it.
        mTypePopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mTypePopupWindow.setTouchable(true);
        mTypePopupWindow.setOutsideTouchable(true);
        mTypePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mTypePopupWindow.dismiss();
                btn_type.setChecked(false);
            }
        });

        // Giving the popup a non-null background drawable is what lets it react to outside touches
        // and the back key on older platform versions.
        mTypePopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // From API 24 it is placed at a fixed y: header height, plus title bar height, plus 25dp.
        // Older versions drop it directly below the header.
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            mTypePopupWindow.showAtLocation(mTitlebarHolder, Gravity.NO_GRAVITY, 0, header.getHeight() + mTitlebarHolder.getHeight() + LocalDisplay.dp2px(25));
        } else {
            mTypePopupWindow.showAsDropDown(header);
        }
    }

    /**
     * Mirrors showAllType for delegate statuses from FmRelateMeTypeDict.releaseWeituo. Picking one
     * sets weituo, forces releaseType to 10 with the label "委托动态", and reloads page 1, so the two
     * filters never combine freely.
     */
    private void showWeiTuoType() {
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null) {
                    SyDictVm vm = (SyDictVm) v.getTag();
                    weituo = vm.getKey();
                    btn_weituo.setText(vm.getValue());
                    releaseType=10;
                    btn_type.setText("委托动态");
                    mPtrlContent.loadInitialPage(true);
                }
                btn_weituo.setChecked(false);
                mWeiTuoPopupWindow.dismiss();
            }
        };

        View contentView = LayoutInflater.from(this).inflate(R.layout.base_dialog2, null);

        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_dialog_title);
        LinearLayout llBody = (LinearLayout) contentView.findViewById(R.id.ll_dialog_body_holder);

        tvTitle.setText(R.string.EmployeeManage);

        View vBlank = contentView.findViewById(R.id.v_blank);
        vBlank.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mWeiTuoPopupWindow.dismiss();
                btn_weituo.setChecked(false);
            }
        });

        int px = LocalDisplay.dp2px(12);
        List<SyDictVm> listType = FmRelateMeTypeDict.releaseWeituo;

        for (int i = 0; i < listType.size(); i++) {

            SyDictVm syDictVm = listType.get(i);

            TextView tv = new TextView(this);
            tv.setTag(syDictVm);
            tv.setOnClickListener(listener);
            tv.setText(syDictVm.getValue());

            if (i == (listType.size() - 1))
                tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
            else
                tv.setBackgroundResource(R.drawable.bottom_border_bg_line);

            if (weituo == syDictVm.getKey()) {
                tv.setTextColor(getResources().getColor(R.color.red_e34444));
            }
            tv.setPadding(px, px, px, px);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            llBody.addView(tv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        mWeiTuoPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mWeiTuoPopupWindow.setTouchable(true);
        mWeiTuoPopupWindow.setOutsideTouchable(true);
        mWeiTuoPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mWeiTuoPopupWindow.dismiss();
                btn_weituo.setChecked(false);
            }
        });

        mWeiTuoPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            mWeiTuoPopupWindow.showAtLocation(mTitlebarHolder, Gravity.NO_GRAVITY, 0, header.getHeight() + mTitlebarHolder.getHeight() + LocalDisplay.dp2px(25));
        } else {
            mWeiTuoPopupWindow.showAsDropDown(header);
        }
    }

    @Override
    public void onClick(View v) {
        // The two filter buttons are told apart by identity; each tap rebuilds and shows its
        // popup.
        if (v == btn_type) {
            showAllType();
        } else if (v == btn_weituo) {
            showWeiTuoType();
        }
    }
}
