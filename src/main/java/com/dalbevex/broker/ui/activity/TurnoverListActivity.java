/*
 * Shows a paged list of sales agreements and opens a detail screen for the row tapped. A
 * PtrlListContent subclass sends each page request to getPageData, which calls
 * OpenApi.getAgreementList and merges the returned SyAgreementVm items into mAgreementList.
 * TurnoverAdapter renders that same list through TurnoverItemView rows, and the click handler
 * reads from it as well. mPtrlContent is created in getContentView and must exist before onCreate
 * asks it for the first page.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAgreementList;
import com.dalbevex.api.bean.SyAgreementVm;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.ui.view.PtrlListContent;
import com.dalbevex.broker.ui.view.TurnoverItemView;
import com.shengyiyun.broker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 成交(销售)列表
 * **/
public class TurnoverListActivity extends BaseBackActivity  {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for page one; this needs mPtrlContent, which only getContentView assigns, to be set
        // by this point.
        mPtrlContent.loadInitialPage(true);
    }
    public static void show(Context context) {
        Intent intent = new Intent(context, TurnoverListActivity.class);
        context.startActivity(intent);
    }

    private PtrlListContent mPtrlContent;
    private ListView mListView;
    private TurnoverAdapter mAdapter;
    /**
     * Backing data for the adapter: successful page-one responses empty it, and later pages append
     * to it.
     */
    private List<SyAgreementVm> mAgreementList = new ArrayList<>();


    @Override
    protected int getTitleResId() {
        return R.string.turnover_list;
    }

    @Override
    protected View getContentView() {
        // The anonymous subclass is the only link from the pull-to-refresh control to the API, so
        // every page it asks for goes through getPageData.
        mPtrlContent = new PtrlListContent(this) {
            @Override
            protected void getPage(int pageIndex, boolean refresh) {
                getPageData(pageIndex, refresh);
            }
        };
        return mPtrlContent.getView();
    }

    @Override
    protected void initView() {
        mBtnRight.setVisibility(View.GONE);

        mPtrlContent.setHint("没有成交记录!");
        mAdapter = new TurnoverAdapter();
        mListView = mPtrlContent.getListView();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is looked up through the ListView rather than mAgreementList. The
                // instanceof test, which also rules out null, means only agreement items open the
                // detail screen.
                Object pobj = mListView.getItemAtPosition(position);
                if (pobj != null
                        && pobj instanceof SyAgreementVm) {
                    SyAgreementVm agreementVm = (SyAgreementVm) pobj;

                    TurnoverDetailActivity.show(TurnoverListActivity.this,agreementVm.getId());
                }
            }
        });

    }

    private void getPageData(final int pageIndex, final boolean refresh) {
        // The page number is sent as Cp; the checks below treat 1 as the first page.
        ApiInputParams apiInputParams = new ApiInputParams("Cp", pageIndex);
        OpenApi.getAgreementList(apiInputParams, refresh, new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn apiRet) {
                SyAgreementList pInfoList = null;
                // A missing or failed response leaves pInfoList null, so the list is kept as it
                // was.
                if (apiRet != null
                            && apiRet.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
                    pInfoList = apiRet.fromExtend(SyAgreementList.class);
                    // A successful page-one response empties the list first, so a refresh or a
                    // repeated page-one callback replaces the rows instead of duplicating them.
                    if (pageIndex == 1) {
                        mAgreementList.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                }
                if (pInfoList != null) {
                    // Page one appends on any callback, but later pages append only when completed
                    // is true. For example, a page-2 callback with completed false adds nothing,
                    // and an empty page never calls showContent.
                    if ((pageIndex == 1 || completed)
                            && pInfoList.getList() != null
                            && pInfoList.getList().size() > 0) {
                        mAgreementList.addAll(pInfoList.getList());
                        mAdapter.notifyDataSetChanged();
                        mPtrlContent.showContent();
                    }

                    if (completed) {
                        // The response's Cp and Pc go to loadComplete only on completed callbacks.
                        mPtrlContent.loadComplete(pInfoList.getCp(), pInfoList.getPc());
                    }
                } else if (completed) {
                    // With no parsed data, a completed callback still ends the load, just without
                    // page numbers.
                    mPtrlContent.loadComplete();
                }
            }
        });
    }
    private class TurnoverAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mAgreementList == null ? 0 : mAgreementList.size();
        }

        @Override
        public Object getItem(int position) {
            return mAgreementList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are not used; every row reports 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TurnoverItemView view = null;
            // A recycled row is reused through the TurnoverItemView held in its tag; a new view is
            // built and tagged only when there is none.
            if (convertView != null) {
                view = (TurnoverItemView) convertView.getTag();
            }
            if (view == null) {
                view = new TurnoverItemView(TurnoverListActivity.this);
                convertView = view.getView();
                convertView.setTag(view);
            }
            view.bindAgreement(mAgreementList.get(position));
            return convertView;
        }
    }
}
