/*
 * Shows one of two server lists in a pull-to-refresh sliding list: the user's browsing history
 * (type 0) or favorites (type 1). A header above the list holds a property-type filter and a
 * transaction-nature filter. The list widget asks for pages through getPage, which calls getData.
 * getData builds request parameters from the current filters, cancels any request still pending
 * and fills the adapter as responses arrive, starting over on page 1. Picking a filter in either
 * popup updates Pt or CWtype and reloads from page 1, while tapping a favorite opens its demand
 * detail with a category worked out from its title.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyMyLogInfoVm;
import com.dalbevex.api.bean.SyMyLogList;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.FavorList;
import com.dalbevex.broker.ui.adapter.HistoryOrFavorAdapter;
import com.dalbevex.broker.ui.view.PtrSlideListContent;
import com.dalbevex.broker.ui.widget.SlideListView;
import com.shengyiyun.broker.R;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class HistoryOrFavorActivity extends BaseBackActivity implements View.OnClickListener {

    private PtrSlideListContent mPtrContent;
    private View header;
    private SlideListView mListView;
    private CheckBox btn_buxianwuye;
    private CheckBox btn_buxianxingzhi;
    private int type;   //0:浏览历史   1：我的收藏
    protected Integer category;
    private PopupWindow mPopupWindow;
    private HistoryOrFavorAdapter mAdapter;
    /**
     * Callback of the request in flight. getData cancels it before starting another, and each
     * callback clears it once a response arrives with completed set.
     */
    private ApiResponseBase apiCb;
    /**
     * Property-type filter: the index of the row picked in the property popup. 0 is the first,
     * unrestricted row and is left out of request parameters.
     */
    private int Pt = 0;
    /**
     * Transaction-nature filter, 1 to 4 from the nature popup. initView resets it to 0 for
     * history, meaning no filter, while favorites keep 1, the first row.
     */
    private int CWtype = 1;
    /**
     * Set by showDemand from title keywords and not reset between calls.
     */
    private int demandCategory;
    /**
     * History entries gathered across pages and handed whole to the adapter. It is cleared when
     * page 1 arrives.
     */
    private List<SyMyLogInfoVm> mLogList = new ArrayList<SyMyLogInfoVm>();

    /**
     * Opens this screen with the list kind in the "type" extra, which onCreate reads back with 0,
     * history, as default.
     */
    public static void show(FragmentActivity activity,int type) {
        Intent intent = new Intent(activity, HistoryOrFavorActivity.class);
        intent.putExtra("type",type);
        activity.startActivity(intent);
    }

    @Override
    protected View getContentView() {
        // Stacks the filter header, fixed at 44dp, above the pull-to-refresh list, which takes the
        // remaining height.
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        this.header = getLayoutInflater().inflate(R.layout.header_filter_history_or_favor, null);
        ll.addView(header, ViewGroup.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(44));
        mPtrContent = new PtrSlideListContent(this) {
            @Override
            protected void getPage(int pageIndex, boolean isCached) {
                // The list widget calls this for every page it needs, so the first load, refreshes
                // and paging all go through getData.
                getData(pageIndex,isCached);
            }

        };
        ll.addView(mPtrContent.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return ll;
    }

    /**
     * Requests one page for the current list kind and filters. pageIndex 1 is a fresh start: a
     * successful response for it clears what the adapter holds before adding. isCached is passed
     * straight to the API call.
     */
    protected void getData(final int pageIndex, boolean isCached) {
        if (type==1) {
            ApiInputParams params = new ApiInputParams();
            // Favorites always send CWtype, which here is at least 1, and send Pt only when a
            // property type is chosen.
            params.put("Cp", pageIndex);
            params.put("CWtype", CWtype);
            if (Pt != 0) {
                params.put("Pt", Pt);
            }

            // As for history: a page still in flight for the previous filter must not land after this one.
            if (apiCb != null) {
                apiCb.cancel();
            }
            apiCb = new ApiResponseBase() {
                @Override
                public void onResponse(boolean completed, ApiBaseReturn ret){
                    FavorList favorData = null;
                    if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
                        com.umeng.socialize.utils.Log.e("我的收藏", "" + ret.getExtend());
                        favorData = ret.fromExtend(FavorList.class);
                        if (pageIndex == 1) {
                            mAdapter.clearFavorList();
                        }
                    }
                    // On this branch the argument-less loadComplete runs on every response, before
                    // the page is applied.
                    mPtrContent.loadComplete();
                    if (favorData != null) {
                        // Page 1 is cleared on each successful delivery, so every delivery
                        // replaces it. Later pages are appended only by the completed response, so
                        // one page is not added twice.
                        if (pageIndex == 1 || completed) {
                            mAdapter.addFavorList(favorData.getList());
                            mAdapter.notifyDataSetChanged();
                            mPtrContent.showContent();
                        }
                        if (completed) {
                            // Passes the returned page number and page count so the list can tell
                            // whether more pages remain.
                            mPtrContent.loadComplete(favorData.getCp(), favorData.getPc());
                            apiCb = null;
                        }
                    } else {
                        // Without usable data, only a completed response ends loading and releases
                        // the callback.
                        if (completed) {
                            mPtrContent.loadComplete();
                            apiCb = null;
                        }
                    }
                }
            };
            OpenApi.getMyFavorites(params, isCached, apiCb);

        }else{
            //type = 0 的情况
            ApiInputParams params = new ApiInputParams("Cp", pageIndex);
            // History asks for 20 entries per page, and Type 2 is sent with every history request.
            params.put("Ps", 20);
            params.put("Type",2);
            // The header's filters as for favorites. CWtype 0 is the "不限性质" the button starts with.
            if (Pt != 0) {
                params.put("Pt", Pt);
            }
            if (CWtype != 0) {
                params.put("CWtype", CWtype);
            }
            if (apiCb !=null){
                apiCb.cancel();
            }
            apiCb = new ApiResponseBase() {
                @Override
                public void onResponse(boolean completed, ApiBaseReturn ret) {
                    SyMyLogList logList = null;
                    if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
                        logList = ret.fromExtend(SyMyLogList.class);
                        android.util.Log.e("浏览历史",""+ret.getExtend());
                        if (pageIndex ==1){
                            // The local list and the adapter are both cleared, so entries from the
                            // previous filter do not stay on screen.
                            mLogList.clear();
                            mAdapter.clearLogList();
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    if (logList !=null){
                        // A missing or empty page adds nothing and leaves the current content in
                        // place. As with favorites, pages after the first are appended only when
                        // completed.
                        if ((pageIndex ==1 || completed) && logList.getList() !=null && logList.getList().size()>0){
                            mLogList.addAll(logList.getList());
                            mAdapter.setLogList(mLogList);
                            mAdapter.notifyDataSetChanged();
                            mPtrContent.showContent();
                        }
                        if (completed){
                            mPtrContent.loadComplete(logList.getCp(),logList.getPc());
                            apiCb = null;
                        }
                    }else {
                        if (completed){
                            mPtrContent.loadComplete();
                            apiCb =null;
                        }
                    }

                }
            };
            OpenApi.getMyScheduleDynamic(params,isCached,apiCb);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // type is read before super.onCreate, so view setup reached from there sees the right list
        // kind.
        this.type = getIntent().getIntExtra("type",0);
        super.onCreate(savedInstanceState);
        // getData uses mPtrContent and mAdapter, so the first load is started only after
        // super.onCreate.
        mPtrContent.loadInitialPage(true);
    }

    @Override
    protected void onRightButtonClick() {
    }

    @Override
    protected void initView() {
        btn_buxianwuye = (CheckBox) findViewById(R.id.btn_buxianwuye);
        btn_buxianwuye.setOnClickListener(this);
        btn_buxianxingzhi = (CheckBox) findViewById(R.id.btn_buxianxingzhi);
        btn_buxianxingzhi.setOnClickListener(this);
        mAdapter = new HistoryOrFavorAdapter();
        // The list comes from the pull-to-refresh wrapper built in getContentView, so that must
        // already have run.
        mListView = mPtrContent.getListView();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Only favorites open a detail screen. Taps on history rows do nothing.
                if (type ==1){
                    showDemand(position);
                }

            }
        });

        // History starts with no nature filter. Favorites keep CWtype 1 and label the nature
        // button with that first row, 出售.
        if(type ==0){
            CWtype = 0;
            mTvTitle.setText("浏览历史");
            ((Button) mBtnRight).setText("清除全部");
        }

        if(type ==1){
            mTvTitle.setText("我的收藏");
            btn_buxianxingzhi.setText("出售");
            mAdapter.setIsFavor(true);
        }
    }

    /**
     * The checks run in order and each match overwrites demandCategory, so the last matching rule
     * wins. Example: "出租写字楼" gets 3, then 5 from the 出租 plus 写字楼 rule. "求租商铺" skips the 出租 rules,
     * gets 9 from 求 plus 租, then 10. A null title counts as empty. A title with none of the
     * keywords keeps the value from the previous tap, or 0 the first time.
     */
    protected void showDemand(int position) {
        List<FavorList.FavorEntity> datas = mAdapter.getDatas();
        // position indexes the adapter's favorites list directly.
        FavorList.FavorEntity favorEntity = datas.get(position);

        String title = favorEntity.getTt() == null ? "" : favorEntity.getTt();
        if (title.indexOf("出售") != -1) {
            demandCategory = 0;
        }
        if (title.indexOf("出售普通套房") != -1 || title.indexOf("出售车位车库") != -1) {
            demandCategory = 0;
        }
        if (title.indexOf("出售") != -1 && title.indexOf("商铺") != -1) {
            demandCategory = 1;
        }
        if (title.indexOf("出售") != -1 && title.indexOf("写字楼") != -1) {
            demandCategory = 2;
        }
        if (title.indexOf("出租") != -1) {
            demandCategory = 3;
        }
        if (title.indexOf("出租") != -1 && title.indexOf("商铺") != -1) {
            demandCategory = 4;
        }
        if (title.indexOf("出租") != -1 && title.indexOf("写字楼") != -1) {
            demandCategory = 5;
        }
        if (title.indexOf("求购") != -1) {
            demandCategory = 6;
        }
        if (title.indexOf("求购普通套房") != -1) {
            demandCategory = 6;
        }
        if (title.indexOf("求购") != -1 && title.indexOf("商铺") != -1) {
            demandCategory = 7;
        }
        if (title.indexOf("求购") != -1 && title.indexOf("写字楼") != -1) {
            demandCategory = 8;
        }
        // Any title containing both 求 and 租, in any place, lands here, which covers 求租 titles with
        // neither 商铺 nor 写字楼.
        if (title.indexOf("求") != -1 && title.indexOf("租") != -1) {
            demandCategory = 9;
        }
        if (title.indexOf("求租") != -1 && title.indexOf("商铺") != -1) {
            demandCategory = 10;
        }
        if (title.indexOf("求租") != -1 && title.indexOf("写字楼") != -1) {
            demandCategory = 11;
        }

        DemandDetailActivity.showDemandDetail(this, favorEntity.getDId(), demandCategory);
    }

    /**
     * Builds and shows the property-type popup. Each row is tagged with its index, and that index
     * becomes Pt.
     */
    private void ShowWuyeType() {
        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only rows carry a tag. For a row, the filter is stored, page 1 is reloaded and
                // the button shows the picked label. Any click dismisses the popup.
                if (v.getTag() != null) {
                    int category = (Integer) v.getTag();
                    Pt = category;
                    mPtrContent.loadInitialPage(true);
                    btn_buxianwuye.setText((((TextView) v).getText().toString()));

                }
                mPopupWindow.dismiss();
            }
        };

        int[] strType = {R.string.buxianwuye, R.string.ershoufang,R.string.shangpu,  R.string.xiezilou};

        View contentView = LayoutInflater.from(this).inflate(R.layout.base_dialog2, null);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_dialog_title);
        LinearLayout llBody = (LinearLayout) contentView.findViewById(R.id.ll_dialog_body_holder);
        tvTitle.setVisibility(View.GONE);
        View vBlank = contentView.findViewById(R.id.v_blank);
        // Tapping the blank area of the dialog layout closes it and leaves the filter unchanged.
        vBlank.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        final int px = LocalDisplay.dp2px(12);
        for (int i = 0; i < strType.length; i++) {
            final int category = i;
            TextView tv = new TextView(this);
            tv.setTag(category);
            tv.setOnClickListener(click);
            tv.setText(strType[i]);
            tv.setBackgroundResource(R.drawable.bottom_border_bg_line);
            // Highlights the row for the current Pt, since tags equal row indexes.
            if (i==Pt){
                tv.setTextColor(getResources().getColor(R.color.red_e34444));
            }
            tv.setPadding(px, px, px, px);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
            llBody.addView(tv, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // mPopupWindow is shared with the nature popup, and the click handlers dismiss whichever
        // was built last.
        mPopupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A background drawable, even an empty one, lets the popup react to outside touches and be
        // dismissed by them.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // From API 24 the popup is placed at an explicit y: the header height plus the title bar
        // height plus 25dp. Earlier versions drop it down from the header.
        if (Build.VERSION.SDK_INT >= 24) {
            mPopupWindow.showAtLocation(header,
                    Gravity.NO_GRAVITY, 0,
                    header.getHeight()+mTitlebarHolder.getHeight()+ LocalDisplay.dp2px(25));
        } else {
            mPopupWindow.showAsDropDown(header);
        }
    }

    /**
     * 交易性质（出售/出租/求购/求租）
     */
    private void ShowXingzhiType() {
        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null) {
                    // Tags here run from 1 to 4, so picking a nature always sets a filter. No row
                    // returns CWtype to 0.
                    int category = (Integer) v.getTag();
                    CWtype = category;
                    mPtrContent.loadInitialPage(true);
                    btn_buxianxingzhi.setText((((TextView) v).getText().toString()));

                }
                mPopupWindow.dismiss();
            }
        };

        int[] strType = {R.string.chushou, R.string.chuzu,R.string.qiugou,R.string.qiuzu};
        View contentView = LayoutInflater.from(this).inflate(R.layout.base_dialog2, null);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_dialog_title);
        LinearLayout llBody = (LinearLayout) contentView.findViewById(R.id.ll_dialog_body_holder);
        tvTitle.setVisibility(View.GONE);
        View vBlank = contentView.findViewById(R.id.v_blank);
        vBlank.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        final int px = LocalDisplay.dp2px(12);
        for (int i = 0; i < strType.length; i++) {
            // Tags start at 1, so CWtype ranges from 1 to 4. Favorites start at 1, the first
            // entry, and history at 0, none.
            final int category = i + 1;
            TextView tv = new TextView(this);
            tv.setTag(category);
            tv.setOnClickListener(click);
            tv.setText(strType[i]);
            tv.setBackgroundResource(R.drawable.bottom_border_bg_line);
            // Highlights the row equal to CWtype. With history's starting 0, no row is
            // highlighted.
            if (category==CWtype){
                tv.setTextColor(getResources().getColor(R.color.red_e34444));
            }
            tv.setPadding(px, px, px, px);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            llBody.addView(tv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        if (Build.VERSION.SDK_INT >= 24) {
            mPopupWindow.showAtLocation(header,
                    Gravity.NO_GRAVITY, 0,
                    header.getHeight() + mTitlebarHolder.getHeight() + LocalDisplay.dp2px(25));
        } else {
            mPopupWindow.showAsDropDown(header);
        }
    }

    @Override
    public void onClick(View v) {
        // Opening one filter's popup unchecks the other filter's checkbox, so at most one filter
        // button stays checked.
        if (v == btn_buxianwuye){
            ShowWuyeType();
            btn_buxianxingzhi.setChecked(false);
        }else if (v ==btn_buxianxingzhi){
            ShowXingzhiType();
            btn_buxianwuye.setChecked(false);
        }
    }
}
