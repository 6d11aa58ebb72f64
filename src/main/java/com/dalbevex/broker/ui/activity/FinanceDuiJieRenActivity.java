/*
 * Shows the docking employees in a pull-to-refresh list and returns the one the user taps to the
 * caller. getContentView builds the PtrlListContent, whose page requests go to getData. initView
 * then wires the list and asks for the first page. A refresh fetches the full list in one call and
 * replaces the adapter's data.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.OpenApi;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.FmEmployee;
import com.dalbevex.broker.ui.adapter.FinanceDuiJieRenAdapter;
import com.dalbevex.broker.ui.view.PtrlListContent;

import java.util.Arrays;
import java.util.List;

/**
 * 财务业务对接人
 */
public class FinanceDuiJieRenActivity extends BaseBackActivity {
    private PtrlListContent mPtrlContent;
    private ListView listView;
    private FinanceDuiJieRenAdapter adapter;

    @Override
    protected void initView() {
        setTitle("北辰业务对接人");
        listView = mPtrlContent.getListView();
        adapter = new FinanceDuiJieRenAdapter();
        listView.setDivider(null);
        listView.setAdapter(adapter);
        //点击事件处理
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped FmEmployee is added to this activity's own launch intent and sent
                // back with result code 7, then the screen closes.
                Intent data = getIntent();
                data.putExtra("FmDuijie", (FmEmployee) adapter.getItem(position));
                setResult(7, data);
                finish();
            }
        });
        mPtrlContent.loadInitialPage(true);
    }

    @Override
    protected View getContentView() {
        // initView reads mPtrlContent and its list view, so this must have run first.
        mPtrlContent = new PtrlListContent(this) {
            @Override
            protected void getPage(int pageIndex, boolean refresh) {
                getData(pageIndex, refresh);
            }
        };
        return mPtrlContent.getView();
    }

    protected void getData(int pageIndex, boolean refresh) {
        // Only refresh requests reach the server, and pageIndex is not used. A non-refresh request
        // returns without calling loadComplete.
        if (refresh) {
            OpenApi.ViewAllDockingEmployee(null, new ApiResponseBase() {
                @Override
                public void onResponse(boolean completed, ApiBaseReturn ret) {
                    if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
                        FmEmployee[] fmEmployee = ret.fromExtend(FmEmployee[].class);
                        List<FmEmployee> data = Arrays.asList(fmEmployee);

                        adapter.setDatas(data);

                    }
                    // Called on failure as well, so the refresh indicator stops even when the list
                    // stays as it was.
                    mPtrlContent.loadComplete();
                }
            });
        }
    }

    public static void show(Activity context) {
        Intent it = new Intent(context, FinanceDuiJieRenActivity.class);
        context.startActivityForResult(it, 0);
    }
}
