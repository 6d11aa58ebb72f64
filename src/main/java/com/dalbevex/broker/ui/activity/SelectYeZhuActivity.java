/*
 * Loads the customers linked to a demand id and returns the ones the user ticks. The id arrives in
 * the launching intent, and getdata sends it as "Did" to OpenApi.getCustomerInfo. The confirm
 * button then hands the selection back with RESULT_OK.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyServiceCustomerList;
import com.dalbevex.api.bean.SyServiceCustomerVm;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.adapter.SelectYeZhuAdapter;
import com.dalbevex.broker.ui.view.PtrlListContent;
import com.shengyiyun.broker.R;

import java.io.Serializable;
import java.util.List;

public class SelectYeZhuActivity extends BaseBackActivity implements View.OnClickListener {

    private PtrlListContent mPtrlContent;
    private ListView mListView;
    private SelectYeZhuAdapter yeZhuAdapter;
    private String mDemandId;

    /**
     * did is passed as the "DemandId" extra, and the caller receives the result under requestCode.
     */
    public static void select(Activity activity, int requestCode, String did) {
        Intent intent = new Intent(activity, SelectYeZhuActivity.class);
        intent.putExtra("DemandId", did);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the id is set before the views are built and before the
        // first load below.
        mDemandId = getIntent().getStringExtra("DemandId");
        super.onCreate(savedInstanceState);
        mPtrlContent.loadInitialPage(true);
    }

    @Override
    protected int getTitleResId() {
        return R.string.genjin_select_yezhu;
    }

    @Override
    protected View getContentView() {
        mPtrlContent = new PtrlListContent(this) {

            @Override
            protected void getPage(int pageIndex, boolean refresh) {
                getdata(pageIndex, refresh);

            }
        };

        mPtrlContent.setHint("暂无相关业主信息");
        return mPtrlContent.getView();
    }

    @Override
    protected void initView() {
        ((Button) mBtnRight).setText(R.string.action_ok);
        // The right title-bar button becomes the confirm button and is handled in onClick.
        mBtnRight.setOnClickListener(this);
        mListView = mPtrlContent.getListView();
        yeZhuAdapter = new SelectYeZhuAdapter(this);
        mListView.setAdapter(yeZhuAdapter);
    }

    /**
     * pageIndex and refresh are not sent; every successful response clears the list first, so it
     * holds only the latest response.
     */
    protected void getdata(int pageIndex, boolean refresh) {
        ApiInputParams params = new ApiInputParams();
        params.put("Did", mDemandId);
        ApiResponseBase mLastCb = new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
                    SyServiceCustomerList remoteCustomerList = ret.fromExtend(SyServiceCustomerList.class);
                    yeZhuAdapter.clearList();
                    yeZhuAdapter.addYeZhulist(remoteCustomerList);
                    yeZhuAdapter.notifyDataSetChanged();
                }
                // Loading ends whether or not the request succeeded.
                mPtrlContent.loadComplete();
            }
        };
        OpenApi.getCustomerInfo(params, mLastCb);
    }

    @Override
    public void onClick(View v) {

        // An empty selection shows a toast and keeps the screen open. Otherwise the list goes back
        // as the "Selected" extra, which requires it to be Serializable.
        if (v == mBtnRight) {
            if (yeZhuAdapter != null) {
                List<SyServiceCustomerVm> select = yeZhuAdapter.getSelect();
                if (select != null && select.size() > 0) {
                    Intent data = new Intent();
                    data.putExtra("Selected", (Serializable) select);
                    setResult(Activity.RESULT_OK, data);
                    finish();
                } else {
                    UiHelper.showToast(this, "请选择业主！");
                }
            }
        }
    }

}
