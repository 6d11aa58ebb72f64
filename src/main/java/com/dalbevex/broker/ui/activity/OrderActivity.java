/*
 * Shows a paged, pull-to-refresh list of finance applications (orders) with popup filters for type
 * and status, switching between the user's own orders and subordinates' orders. getContentView
 * builds the filter header and the list container, whose page requests all go to getPageData;
 * initView wires buttons and starts loading the type list used by the type popup. Each filter
 * choice stores its value in a field, then reloads from the first page, and getPageData turns the
 * non-sentinel fields into request parameters. A broadcast receiver registered in onCreate and
 * removed in onDestroy also triggers a reload.
 */
package com.dalbevex.broker.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.EmployeeFunction;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.FinanceApplyList;
import com.dalbevex.broker.bean.FinanceType;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.ui.adapter.OrderAdapter;
import com.dalbevex.broker.ui.view.PtrlListContent;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends BaseBackActivity implements OnClickListener {

    private PtrlListContent mPtrlContent;
    private CheckBox btn_buxianleixign, btn_buxianzhuangtai, btn_buxianshijian;
    private RadioButton btn_my_order, btn_sub_order;//我的订单，下属订单
    private OrderAdapter adapter;
    private ListView mlistView;
    private View header;
    /**
     * -1 means no "Im" parameter is sent by getPageData.
     */
    private int imFilter = -1;
    private String Key;
    private String TId; // 贷款类型
    private String Cna;
    /**
     * Status sent as "St"; -1 means the parameter is omitted, which is what picking the last
     * status row sets.
     */
    private int statusFilter = -1;
    /**
     * Type choices for the type popup; after a successful fetch the last entry is the appended
     * "any type" row.
     */
    private List<FinanceType.ListEntity> list = new ArrayList<FinanceType.ListEntity>();
    /**
     * Shared by both filter popups and replaced each time one is opened, so the row and blank-area
     * listeners always dismiss the newest one.
     */
    private PopupWindow mPopupWindow;
    /**
     * Index into list of the chosen type; -1 until a type row is tapped, in which case the last
     * row is highlighted.
     */
    private int category = -1;
    /**
     * Index of the chosen status row; starts at 4, the last of the five rows, which means no
     * status filter.
     */
    private Integer category2 = 4;
    private BroadcastReceiver mReceiver;
    /**
     * Callback of the request in flight, kept so a newer page request can cancel it; reset to null
     * once a response is completed.
     */
    private ApiResponseBase mLastApiResponseBase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mPtrlContent is assigned in getContentView, so this must run after super.onCreate or it
        // is null.
        mPtrlContent.loadInitialPage(true);
        registBroadcast();
    }

    @Override
    protected void onDestroy() {
        unregistBroadcast();
        super.onDestroy();
    }

    @Override
    protected int getTitlebarResId() {
        return R.layout.titlebar_order;
    }

    @Override
    protected View getContentView() {
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);

        // Header is kept in a field because both popups anchor below it.
        header = getLayoutInflater().inflate(R.layout.header_filter_order, null);
        ll.addView(header, LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(40));

        // Every page load, including pull-to-refresh and load-more, is routed to getPageData with
        // the page index.
        mPtrlContent = new PtrlListContent(this) {

            @Override
            protected void getPage(int pageIndex, boolean refresh) {
                getPageData(pageIndex, refresh);
            }
        };
        mPtrlContent.setHint("暂无相关订单！");
        ll.addView(mPtrlContent.getView(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        return ll;
    }

    @Override
    protected void initView() {
        btn_my_order = (RadioButton) findViewById(R.id.btn_my_order);
        btn_sub_order = (RadioButton) findViewById(R.id.btn_sub_order);

        OnClickListener l = new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Switching between own and subordinate orders reloads from page 1; whether the
                // cache is refreshed depends on network availability.
                mPtrlContent.loadInitialPage(BrokerApplication.isNetworkConnected());
            }
        };
        // Users without the subordinate-management function only see their own orders, so the
        // second tab is hidden and the first is restyled as a single solid button.
        if (EmployeeFunction.getInstance() != null && EmployeeFunction.getInstance().iSXiaShuGuanli()) {
            btn_my_order.setOnClickListener(l);
            btn_sub_order.setOnClickListener(l);
        } else {
            btn_sub_order.setVisibility(View.GONE);
            btn_my_order.setBackgroundResource(R.drawable.btn_red_e34444);
            btn_my_order.setTextColor(getResources().getColor(R.color.white));
            btn_my_order.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            btn_my_order.setTextColor(getResources().getColor(R.color.white));
        }
        btn_buxianleixign = (CheckBox) findViewById(R.id.btn_buxianleixign);
        btn_buxianleixign.setOnClickListener(this);
        btn_buxianzhuangtai = (CheckBox) findViewById(R.id.btn_buxianzhuangtai);
        btn_buxianzhuangtai.setOnClickListener(this);
        btn_buxianshijian = (CheckBox) findViewById(R.id.btn_buxianshijian);
        btn_buxianshijian.setOnClickListener(this);
        mlistView = mPtrlContent.getListView();
        adapter = new OrderAdapter(this);
        mlistView.setAdapter(adapter);
        mlistView.setDivider(null);
        mlistView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(OrderActivity.this, OrderDetailActivity.class);
                intent.putExtra("OrderDetail",
                        adapter.getItem(position - mlistView.getHeaderViewsCount()));
                startActivity(intent);
            }
        });

        // Fetched once here; until it succeeds, list stays empty and the type popup shows no rows.
        getFinanceTypeData();
    }
    protected void getFinanceTypeData() {
        OpenApi.getFinanceTypeList(new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
                    FinanceType financeType = ret.fromExtend(FinanceType.class);
                    if (financeType.getList() != null) {
                        // The server list replaces the field, and the "any type" entry is appended
                        // at the end; ShowFinanaceType relies on it being last.
                        list = financeType.getList();
                        list.add(new FinanceType.ListEntity("不限类型"));
                    }
                }
            }
        });
    }
    private void ShowFinanaceType() {
        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null) {
                    // The tag is the row index set in the loop below, so it indexes straight into
                    // list.
                    category = (Integer) v.getTag();
                    // The selected entry's id becomes the TId filter; getPageData sends it only
                    // when not empty.
                    TId = list.get(category).getId();
                    btn_buxianleixign.setText(list.get(category).getTn());
                    mPtrlContent.loadInitialPage(true);
                    btn_buxianleixign.setChecked(false);
                }
                mPopupWindow.dismiss();

            }
        };
        View contentView = LayoutInflater.from(this).inflate(R.layout.base_dialog2, null);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_dialog_title);
        final LinearLayout llBody = (LinearLayout) contentView.findViewById(R.id.ll_dialog_body_holder);
        tvTitle.setText(R.string.EmployeeManage);

        View vBlank = contentView.findViewById(R.id.v_blank);
        vBlank.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                btn_buxianleixign.setChecked(false);
            }
        });
        final int px = LocalDisplay.dp2px(12);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                TextView tv = new TextView(this);
                tv.setTag(i);
                tv.setOnClickListener(click);
                tv.setText(list.get(i).getTn());

                // Only the last row gets the clickable selector; the others get a bottom border as
                // separators.
                if (i == list.size() - 1) {
                    tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
                } else {
                    tv.setBackgroundResource(R.drawable.bottom_border_bg_line);
                }
                // Highlights the chosen type, or the trailing "any type" row while nothing has
                // been chosen yet.
                if (category == i || (category == -1 && i == list.size() - 1)) {
                    tv.setTextColor(getResources().getColor(R.color.blue_208dff));
                }
                tv.setPadding(px, px, px, px);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                llBody.addView(tv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
        }

        // The last argument makes the full-screen popup focusable, so it takes key and touch input
        // until dismissed.
        mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        mPopupWindow.showAsDropDown(header);
    }
    private void showStatus() {
        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null) {
                    category2 = (Integer) v.getTag();
                    // Row 4 is the last, no-filter row, so it clears the filter; any other row
                    // index is sent as the status value, e.g. tapping the third row gives St=2.
                    if (category2 == 4) {
                        statusFilter = -1;
                    } else {
                        statusFilter = category2;
                    }
                    // The button shows the tapped row's label as the current filter.
                    btn_buxianzhuangtai.setText(((TextView) v).getText().toString());
                    mPtrlContent.loadInitialPage(true);
                    btn_buxianzhuangtai.setChecked(false);
                }
                mPopupWindow.dismiss();

            }
        };
        // Five labels; their order sets the numeric status sent to the server, with the last one
        // meaning no filter.
        int[] strType = { R.string.orderstatus1, R.string.orderstatus2, R.string.orderstatus3,
                R.string.orderstatus4, R.string.orderstatus5 };

        View contentView = LayoutInflater.from(this).inflate(R.layout.base_dialog2, null);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_dialog_title);
        final LinearLayout llBody = (LinearLayout) contentView.findViewById(R.id.ll_dialog_body_holder);
        tvTitle.setText(R.string.EmployeeManage);

        View vBlank = contentView.findViewById(R.id.v_blank);
        vBlank.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                btn_buxianzhuangtai.setChecked(false);
            }
        });
        final int px = LocalDisplay.dp2px(12);
        for (int i = 0; i < strType.length; i++) {
            TextView tv = new TextView(this);
            tv.setTag(i);
            tv.setOnClickListener(click);
            tv.setText(strType[i]);
            if (i == strType.length - 1) {
                tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
            } else {
                tv.setBackgroundResource(R.drawable.bottom_border_bg_line);
            }
            // category2 is an Integer compared to an int, so it is unboxed and compared by value.
            if (category2 == i) {
                tv.setTextColor(getResources().getColor(R.color.blue_208dff));
            }
            tv.setPadding(px, px, px, px);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            llBody.addView(tv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        mPopupWindow.showAsDropDown(header);
    }

    protected void getPageData(final int pageIndex, final boolean refresh) {
        // Ends any loading indicator state before a new request starts.
        mPtrlContent.loadComplete();
        if (mLastApiResponseBase != null) {
            // Cancels the previous request so a late answer to an older filter or page cannot be
            // written into the adapter.
            mLastApiResponseBase.cancel();
        }
        mLastApiResponseBase = new ApiResponseBase() {

            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                FinanceApplyList financeApplyList = null;
                if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
                    financeApplyList = ret.fromExtend(FinanceApplyList.class);

                    // A successful first page clears the list before adding, so a reload does not
                    // append to old rows.
                    if (pageIndex == 1) {
                        adapter.clearFinanceList();
                        adapter.notifyDataSetChanged();
                    }
                }

                if (financeApplyList != null) {
                    // onResponse can run before completion; for page 1 each such response clears
                    // and refills the list, while later pages are appended only once, on the
                    // completed response, to avoid duplicates.
                    if (pageIndex == 1 || completed) {
                        adapter.addFinanceList(financeApplyList.getList());
                        adapter.notifyDataSetChanged();
                        mPtrlContent.showContent();
                    }

                    if (completed) {
                        // Passes the current page and page count from the response so the list
                        // container can decide whether more pages can load.
                        mPtrlContent.loadComplete(financeApplyList.getCp(), financeApplyList.getPc());
                        // Clearing it means the next request does not cancel a finished callback.
                        mLastApiResponseBase = null;
                    }
                } else {
                    if (completed) {
                        mPtrlContent.loadComplete();
                        mLastApiResponseBase = null;
                    }
                }
                // Runs after every response, so an empty result or a failed first load shows the
                // "no orders found" hint.
                if (adapter.getCount() == 0) {
                    mPtrlContent.setHint("抱歉，没有找到相关订单信息!");
                }
            }
        };
        ApiInputParams params = new ApiInputParams();
        // Pages are requested 20 at a time; each filter below is added only when it differs from
        // its empty or -1 sentinel.
        params.put("Cp", pageIndex);
        params.put("Ps", 20);
        if (!StringUtils.isEmpty(Key)) {
            params.put("Key", Key);
        }
        if (imFilter != -1) {
            params.put("Im", imFilter);
        }
        if (!StringUtils.isEmpty(TId)) {
            params.put("TId", TId);
        }
        if (!StringUtils.isEmpty(Cna)) {
            params.put("Cna", Cna);
        }
        if (statusFilter != -1) {
            params.put("St", statusFilter);
        }
        // The checked tab chooses the endpoint; the same parameters go to both.
        if (btn_my_order.isChecked()) {
            OpenApi.getMyFinanceApplyList(params, refresh, mLastApiResponseBase);
        } else {
            OpenApi.getSubFinanceApplyList(params, refresh, mLastApiResponseBase);
        }

    }

    @Override
    public void onClick(View v) {
        // Opening one filter popup unchecks the other filter buttons so only the active one
        // appears selected.
        if (v == btn_buxianleixign) {
            ShowFinanaceType();

            btn_buxianshijian.setChecked(false);
            btn_buxianzhuangtai.setChecked(false);

        } else if (v == btn_buxianzhuangtai) {
            showStatus();

            btn_buxianshijian.setChecked(false);
            btn_buxianleixign.setChecked(false);
        }
    }

    private void registBroadcast() {
        mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String act = intent.getAction();
                // Another screen's success broadcast makes this list reload from page 1 so it
                // shows current data.
                if (BrokerBroadcast.ACTION_JINRONGCHANG_SUCCESS.equals(act)) {
                    mPtrlContent.loadInitialPage(true);
                }
            }
        };
        BrokerBroadcast.registBroadcastReceiver(BrokerBroadcast.ACTION_JINRONGCHANG_SUCCESS, mReceiver);
    }

    private void unregistBroadcast() {
        // The null check and reset make a second call a no-op, so the receiver is never
        // unregistered twice.
        if (mReceiver != null) {
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
            mReceiver = null;
        }
    }
}
