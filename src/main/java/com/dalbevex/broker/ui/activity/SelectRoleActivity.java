/*
 * Lists roles filtered by a category chosen in a four-checkbox header and returns the checked
 * roles to the caller. Each filter tap sets Ty and reloads from the first page. getPageData sends
 * Ty to OpenApi.getRoleList and fills the adapter from the response. mLastCb marks the request in
 * flight, so a response to a superseded request is dropped. The right title-bar button returns the
 * checked ids and names with result code 2.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.RoleList;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.adapter.SelectRoleAdapter;
import com.dalbevex.broker.ui.view.PtrlListContent;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择角色
 */

public class SelectRoleActivity extends BaseBackActivity implements View.OnClickListener {

    private PtrlListContent mPtrlContent;
    /**
     * Callback of the newest request; cleared once that request completes.
     */
    private ApiResponseBase mLastCb;
    private ListView mListView;
    private SelectRoleAdapter adapter;
    private View header;
    private CheckBox btn_business_management;
    private CheckBox btn_broker;
    private CheckBox btn_administrative;
    private CheckBox btn_unknown;

    private int Ty = 1; // 筛选: 0:未安排 1: 业务经理 2:经纪人 3:行政人员

    @Override
    protected int getTitlebarResId() {
        return R.layout.titlebar_select_role;
    }

    /**
     * Nothing is returned until at least one role is checked; the ids and names go back as "ids"
     * and "RoleNames" in the launching intent.
     */
    @Override
    protected void onRightButtonClick() {
        String ids = adapter.getCheckRoleIds();
        String roles = adapter.getCheckRole();
        if (StringUtils.isEmpty(roles)) {
            UiHelper.showToast(getApplicationContext(), "请先选择角色！");
        } else {
            Intent data = getIntent();
            data.putExtra("ids", ids);
            data.putExtra("RoleNames", roles);
            setResult(2, data);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mPtrlContent is used right after this call, so the base setup must already have run
        // getContentView.
        super.onCreate(savedInstanceState);
        mPtrlContent.loadInitialPage(true);
    }

    @Override
    protected int getTitleResId() {
        return R.string.select_role;
    }

    @Override
    protected View getContentView() {
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);

        // The filter header is added above the list rather than as a list header view.
        header = getLayoutInflater().inflate(R.layout.header_filter_role_management, null);
        mPtrlContent = new PtrlListContent(this) {
            @Override
            protected void getPage(int pageIndex, boolean refresh) {
                getPageData(pageIndex, refresh);
            }
        };
        ll.addView(header);
        ll.addView(mPtrlContent.getView(),ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

        return ll;
    }

    protected void getPageData(final int pageIndex, boolean refresh) {
        ApiInputParams params = new ApiInputParams("Ty", Ty);
        mLastCb = new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                // A response whose callback is no longer the newest is ignored, so quick filter
                // changes cannot mix results from different categories.
                if (mLastCb != this)
                    return;
                System.out.println("getPageData()");
                RoleList roleList = null;
                List<RoleList.RoleBean> list = null;
                if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
                    roleList = ret.fromExtend(RoleList.class);
                    if (roleList != null)
                        list = roleList.getList();
                    // The first page clears the list only when a successful response carries a
                    // list, so a failure keeps the old rows.
                    if (pageIndex == 1 && list != null) {
                        adapter.clear();
                    }
                }
                if (roleList != null) {
                    // A callback with completed false adds its rows only for the first page; later
                    // pages are added once completed. mLastCb stays set until then, so the next
                    // call from the same request is still accepted.
                    if ((pageIndex == 1 || completed) && list != null && list.size() > 0) {
                        adapter.addAll(list);
                        mPtrlContent.showContent();
                    }
                    if (completed) {
                        // Passes the response's getCp() and getPc() values to the list for its
                        // paging.
                        mPtrlContent.loadComplete(roleList.getCp(), roleList.getPc());
                        mLastCb = null;
                    }
                } else if (completed) {
                    mPtrlContent.loadComplete();
                    mLastCb = null;
                }
            }
        };

        OpenApi.getRoleList(params,refresh,mLastCb);
    }

    /**
     * Starts the picker with request code 0.
     */
    public static void show(Activity activity){
        Intent intent = new Intent(activity, SelectRoleActivity.class);
        activity.startActivityForResult(intent,0);
    }

    @Override
    protected void initView() {
        btn_business_management = (CheckBox) header.findViewById(R.id.btn_business_management);
        btn_broker = (CheckBox) header.findViewById(R.id.btn_broker);
        btn_administrative = (CheckBox) header.findViewById(R.id.btn_administrative);
        btn_unknown = (CheckBox) header.findViewById(R.id.btn_unknown);
        btn_business_management.setOnClickListener(this);
        btn_broker.setOnClickListener(this);
        btn_administrative.setOnClickListener(this);
        btn_unknown.setOnClickListener(this);

        mListView = mPtrlContent.getListView();

        // The adapter starts empty; page 1 is then requested with the current Ty, which is 1 by
        // default.
        adapter = new SelectRoleAdapter(this,new ArrayList<RoleList.RoleBean>());
        mListView.setAdapter(adapter);

        getPageData(1,true);
    }

    @Override
    public void onClick(View view) {
        // Each filter sets Ty and checks only its own box, so exactly one box is checked
        // afterwards. For example, tapping the broker box sets Ty to 2 and reloads from the first
        // page.
        switch (view.getId()){
            case R.id.btn_unknown:
                Ty = 0;
                btn_business_management.setChecked(false);
                btn_broker.setChecked(false);
                btn_administrative.setChecked(false);
                btn_unknown.setChecked(true);
                mPtrlContent.loadInitialPage(true);
                break;
            case R.id.btn_business_management:
                Ty = 1;
                btn_business_management.setChecked(true);
                btn_broker.setChecked(false);
                btn_administrative.setChecked(false);
                btn_unknown.setChecked(false);
                mPtrlContent.loadInitialPage(true);
                break;
            case R.id.btn_broker:
                Ty = 2;
                btn_business_management.setChecked(false);
                btn_broker.setChecked(true);
                btn_administrative.setChecked(false);
                btn_unknown.setChecked(false);
                mPtrlContent.loadInitialPage(true);
                break;
            case R.id.btn_administrative:
                Ty = 3;
                btn_business_management.setChecked(false);
                btn_broker.setChecked(false);
                btn_administrative.setChecked(true);
                btn_unknown.setChecked(false);
                mPtrlContent.loadInitialPage(true);
                break;
            default:
                break;
        }
    }
}
