/*
 * Shows a paged, pull-to-refresh list of permit applications under three tabs (my unfinished, my
 * finished, subordinates'), with a search box and a status-filter popup. getContentView stacks a
 * filter header above a PtrlListContent whose page requests go to getPageData. getPageData builds
 * the query from the Sta and PN fields and calls the OpenApi method for the checked tab. Its
 * callback drops stale responses by checking that it is still mLastApiResponseBase. Tab clicks,
 * search edits, filter choices and a broadcast received after an application is created or edited
 * all reload page 1. The receiver is registered in initView and unregistered in onDestroy.
 */
package com.dalbevex.broker.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.dalbevex.broker.bean.UnCompletePermit;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.ui.adapter.BanZhengAdapter;
import com.dalbevex.broker.ui.view.CleanableEditText;
import com.dalbevex.broker.ui.view.PtrlListContent;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

public class BanZhengActivity extends BaseBackActivity implements View.OnClickListener {

    private RadioButton btn_my_finish;        // 我的 已完成
    private RadioButton btn_my_un;               // 我的 未完成
    private CleanableEditText edt_search;        // 搜索编辑框
    private RadioButton btn_sub_banzheng;      //下属办证
    private CheckBox btn_buxianzhuangtai;      // 办证状态过滤 checkbox

    private BanZhengAdapter adapter;                // 办证listview适配器
    private UnCompletePermit permit;         // 我的、下属办证信息
    private ListView mlistView;
    private PtrlListContent mPtrlContent;

    /**
     * Index of the status row last tapped in the popup; it is 0 until a row is picked, and the
     * matching row is drawn highlighted.
     */
    private int category2;
    /**
     * Status sent to the server; -1 means no status filter, so the Sta parameter is left out.
     */
    private int Sta = -1;
    /**
     * Current search text; when empty, the PN parameter is left out.
     */
    private String PN = "";
    private View header;
    /**
     * Callback of the latest request. Responses arriving on any other callback are ignored. It is
     * set back to null once its request completes.
     */
    private ApiResponseBase mLastApiResponseBase;
    private PopupWindow mPopupWindow;

    @Override
    protected int getTitlebarResId() {
        return R.layout.titlebar_banzheng;
    }
    public static void show(FragmentActivity activity) {
        Intent intent = new Intent(activity, BanZhengActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Opens the application screen; the list reloads through the broadcast receiver, not through a
     * result.
     */
    @Override
    protected void onRightButtonClick() {
        Intent intent = new Intent(BanZhengActivity.this, BanZhengApplyActivity.class);
        startActivity(intent);
    }

    @Override
    protected View getContentView() {

        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        header = getLayoutInflater().inflate(R.layout.header_filter_banzheng, null);
        ll.addView(header, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Routes each page the list asks for, with its refresh flag, to getPageData.
        mPtrlContent = new PtrlListContent(this) {
            @Override
            protected void getPage(int pageIndex, boolean refresh) {
                getPageData(pageIndex, refresh);
            }
        };
        mPtrlContent.setHint("暂无相关订单！");
        ll.addView(mPtrlContent.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return ll;
    }

    @Override
    protected void initView() {
        btn_my_finish = (RadioButton) findViewById(R.id.btn_my_finish);
        btn_my_un = (RadioButton) findViewById(R.id.btn_my_un);
        edt_search = (CleanableEditText) findViewById(R.id.edt_search);
        btn_sub_banzheng = (RadioButton) findViewById(R.id.btn_sub_banzheng);
        btn_buxianzhuangtai = (CheckBox) findViewById(R.id.btn_buxianzhuangtai);
        btn_buxianzhuangtai.setOnClickListener(this);

        // Shared by the three tabs: switching tab reloads page 1, with the current network state
        // as the argument.
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPtrlContent.loadInitialPage(BrokerApplication.isNetworkConnected());
            }
        };

        // Without an EmployeeFunction instance, or when iSXiaShuGuanli is false, the subordinate
        // tab is hidden and the finished button gets the other background and 8dp horizontal
        // padding.
        if (EmployeeFunction.getInstance() == null || !EmployeeFunction.getInstance().iSXiaShuGuanli()) {
            btn_sub_banzheng.setVisibility(View.GONE);

            btn_my_finish.setBackgroundResource(R.drawable.titlebar_radio_bg_red_right_selector);
            btn_my_finish.setPadding(LocalDisplay.dp2px(8), 0, LocalDisplay.dp2px(8), 0);
        }
        btn_my_finish.setOnClickListener(l);
        btn_my_un.setOnClickListener(l);
        btn_sub_banzheng.setOnClickListener(l);
        // Each edit stores the text in PN and reloads page 1, so typing sends one request per
        // change. Only the last request's callback is acted on.
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                PN = edt_search.getText().toString();
                mPtrlContent.loadInitialPage(true);
            }
        });
        mlistView = mPtrlContent.getListView();
        mlistView.setDivider(null);
        adapter = new BanZhengAdapter(BanZhengActivity.this);
        mlistView.setAdapter(adapter);
        // The first load runs only after the adapter is attached, because the callback writes into
        // it.
        mPtrlContent.loadInitialPage(true);
        // 新建或编辑办证申请后重新加载列表
        BrokerBroadcast.registBroadcastReceiver(BrokerBroadcast.ACTION_BANZHENGAPPLYCHANG_SUCCESS, mReceiver);
    }

    /**
     * Fires on BrokerBroadcast.ACTION_BANZHENGAPPLYCHANG_SUCCESS and reloads page 1 so new or
     * edited applications appear.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mPtrlContent.loadInitialPage(true);
        }
    };

    @Override
    protected void onDestroy() {
        BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
        super.onDestroy();
    }

    /**
     * Sends one page request. The callback may be called more than once, and the completed flag
     * marks the last call.
     */
    protected void getPageData(final int pageIndex, boolean refresh) {
        // Reset so that a response without success counts as no data, unless an earlier call for
        // this request already filled it.
        permit = null;
        mLastApiResponseBase = new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                // A newer request replaced this callback, so this response belongs to an old tab,
                // filter or search and is dropped.
                if (mLastApiResponseBase != this) {
                    return;
                }
                if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
                    permit = ret.fromExtend(UnCompletePermit.class);
                    // A successful page-1 response clears the old rows first, so a refresh
                    // replaces the list rather than appending to it.
                    if (pageIndex == 1) {
                        adapter.clearPermitList();
                        adapter.notifyDataSetChanged();
                    }
                }
                if (permit != null) {
                    // Page 1 rows are shown on any call. Later pages are appended only on the
                    // completed call; for example, page 2 with completed false adds nothing.
                    if (pageIndex == 1 || completed) {
                        adapter.addPermitList(permit.getList());
                        adapter.notifyDataSetChanged();
                        mPtrlContent.showContent();
                    }
                    if (completed) {
                        // Passes the page values the server returned to the list, then detaches
                        // this callback so later calls for it are ignored.
                        mPtrlContent.loadComplete(permit.getCp(), permit.getPc());
                        mLastApiResponseBase = null;
                    }
                } else if (completed) {
                    // Completed with no data: paging ends with no page values.
                    mPtrlContent.loadComplete();
                    mLastApiResponseBase = null;
                }
                // Replaces the initial hint once the list is empty after a response.
                if (adapter.getCount() == 0) {
                    mPtrlContent.setHint("抱歉，没有找到相关办证信息!");
                }
            }
        };

        // Cp is the 1-based page index from the list. Sta and PN are added only when a filter or
        // search is active.
        ApiInputParams params = new ApiInputParams();
        params.put("Cp", pageIndex);
        if (Sta != -1) {
            params.put("Sta", Sta);
        }
        if (!StringUtils.isEmpty(PN)) {
            params.put("PN", PN);
        }
        // The checked tab picks the endpoint; if none is checked, no request is sent. The two "my"
        // tabs make the adapter editable; the subordinate tab does not.
        if (btn_my_un.isChecked()) {
            adapter.setIsEdit(true);
            OpenApi.getMyUnCompletePermitApplys(params, refresh, mLastApiResponseBase);
        }
        if (btn_my_finish.isChecked()) {
            adapter.setIsEdit(true);
            OpenApi.getMyCompletePermitApplys(params, refresh, mLastApiResponseBase);
        }
        if (btn_sub_banzheng.isChecked()) {
            adapter.setIsEdit(false);
            OpenApi.getSubPermitApplys(params, refresh, mLastApiResponseBase);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == btn_buxianzhuangtai) {
            showStatus();
        }
    }

    /**
     * Builds and shows a full-size popup under the header with one row per status string.
     */
    private void showStatus() {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the row index. Index 3 clears the filter (Sta -1), and any other
                // index is sent as the status; for example, tapping row 1 sets Sta to 1. The
                // checkbox takes the row's label, and page 1 reloads.
                if (v.getTag() != null) {
                    category2 = (Integer) v.getTag();
                    if (category2 == 3) {
                        Sta = -1;
                    } else {
                        Sta = category2;
                    }
                    btn_buxianzhuangtai.setText(((TextView) v).getText().toString());
                    mPtrlContent.loadInitialPage(true);
                    btn_buxianzhuangtai.setChecked(false);
                }
                mPopupWindow.dismiss();
            }
        };
        // Array position is the row tag and the value written to category2.
        int[] strType = new int[]{R.string.banzhengstatus1, R.string.banzhengstatus2
                , R.string.banzhengstatus3, R.string.banzhengstatus4};
        View contentView = (LayoutInflater.from(this)).inflate(R.layout.base_dialog2, null);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_dialog_title);
        LinearLayout llBody = (LinearLayout) contentView.findViewById(R.id.ll_dialog_body_holder);
        tvTitle.setText(R.string.EmployeeManage);
        View vBlank = contentView.findViewById(R.id.v_blank);
        // Tapping the blank area closes the popup and unchecks the filter box.
        vBlank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                btn_buxianzhuangtai.setChecked(false);
            }
        });
        int px = LocalDisplay.dp2px(12);
        TextView tv;
        for (int i = 0; i < strType.length; i++) {
            tv = new TextView(this);
            tv.setTag(i);
            tv.setOnClickListener(click);
            tv.setText(strType[i]);
            // The unfinished tab hides row 2 and the finished tab hides rows 0 and 1. Row 3, which
            // clears the filter, shows on both.
            if (btn_my_un.isChecked()) {
                if (i == 2) {
                    tv.setVisibility(View.GONE);
                }
            }
            if (btn_my_finish.isChecked()) {
                if (i < 2) {
                    tv.setVisibility(View.GONE);
                }
            }
            // Only the last row gets the clickable background; the others get a bottom border as a
            // divider.
            if (i == strType.length - 1) {
                tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
            } else {
                tv.setBackgroundResource(R.drawable.bottom_border_bg_line);
            }
            if (category2 == i) {
                tv.setTextColor(this.getResources().getColor(R.color.blue_208dff));
            }
            tv.setPadding(px, px, px, px);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            llBody.addView(tv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Focusable and full size, so it takes the touches until dismissed.
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // However the popup closes, the filter checkbox goes back to unchecked.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                btn_buxianzhuangtai.setChecked(false);
            }
        });
        // A background drawable is set so the popup reacts to outside touches; the drawable wraps
        // no bitmap.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopupWindow.showAsDropDown(header);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 1 from a started activity ends the list's loading state without page
        // values.
        if (resultCode == 1) {
            mPtrlContent.loadComplete();
        }
    }
}
