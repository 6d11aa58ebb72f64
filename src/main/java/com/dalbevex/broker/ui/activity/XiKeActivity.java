/*
 * Shows a paged list of customer wash records, fetched 20 per page into XiKeListAdapter.
 * getPageData cancels any request still outstanding and keeps the new callback in mLastCb, so only
 * the newest request feeds the list. Page 1 clears the adapter before adding; later pages append.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyCustomerWashList;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.ui.adapter.XiKeListAdapter;
import com.dalbevex.broker.ui.view.PtrlListContent;
import com.shengyiyun.broker.R;

/**
 * 公司洗客：客户被洗的次数、最近洗客和跟进的时间
 */
public class XiKeActivity extends BaseBackActivity {
	private PtrlListContent mPtrlContent;
	private XiKeListAdapter mAdapter;
	/**
	 * Callback of the in-flight request, cleared to null once that request completes.
	 */
	private ApiResponseBase mLastCb;

	public static void show(Activity act) {
		act.startActivity(new Intent(act, XiKeActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPtrlContent.loadInitialPage(true);
	}

	@Override
	protected int getTitleResId() {
		return R.string.company_xike;
	}

	@Override
	protected View getContentView() {
		mPtrlContent = new PtrlListContent(this) {
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				getPageData(pageIndex, refresh);
			}
		};
		mPtrlContent.setHint("没有洗客记录！");
		return mPtrlContent.getView();
	}

	@Override
	protected void initView() {
		mBtnRight.setVisibility(View.GONE);
		mAdapter = new XiKeListAdapter(this);
		mPtrlContent.getListView().setAdapter(mAdapter);
	}

	private void getPageData(final int pageIndex, boolean refresh) {
		// "Cp" is the requested page number and "Ps" is the page size, 20.
		ApiInputParams params = new ApiInputParams("Cp", pageIndex);
		params.put("Ps", 20);
		// Cancelling the previous request keeps a late reply for another page from mixing into the
		// list.
		if (mLastCb != null)
			mLastCb.cancel();
		mLastCb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				SyCustomerWashList list = (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) ? ret.fromExtend(SyCustomerWashList.class) : null;
				// Page 1 applies any successful response, even before completion, so the first
				// page can appear early; later pages append only from the completed response.
				if (list != null && (pageIndex == 1 || completed)) {
					if (pageIndex == 1)
						mAdapter.clearList();
					mAdapter.addXiKeList(list.getList());
					mAdapter.notifyDataSetChanged();
					// showContent is called only when there are rows, so an empty result never
					// switches away from the hint view.
					if (mAdapter.getCount() > 0)
						mPtrlContent.showContent();
				}
				if (completed) {
					// The response's current page and page count go to loadComplete; without a
					// list, the no-argument form just ends loading.
					if (list != null)
						mPtrlContent.loadComplete(list.getCp(), list.getPc());
					else
						mPtrlContent.loadComplete();
					mLastCb = null;
				}
			}
		};
		OpenApi.getCustomerWashList(params, refresh, mLastCb);
	}
}
