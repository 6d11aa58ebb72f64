/*
 * Lists customers from the shared pool, 20 per page, with pull-to-refresh and load-more, and opens
 * a customer's detail on tap. getPageData builds the request, cancels the callback of any request
 * still open, and fills the adapter from the response: page 1 replaces the list and later pages
 * append. The first page is loaded right after creation.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyCustomerList;
import com.dalbevex.api.bean.SyListContentVm;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.ui.adapter.CustomerListAdapter;
import com.dalbevex.broker.ui.view.PtrlListContent;
import com.shengyiyun.broker.R;

/**
 * 公共客人池：公司里没有归属经纪人的客户，点开看客户详情
 */
public class CustomerPoolActivity extends BaseBackActivity {
	private PtrlListContent mPtrlContent;
	private CustomerListAdapter mAdapter;
	private ApiResponseBase mLastCb;

	public static void show(Activity act) {
		act.startActivity(new Intent(act, CustomerPoolActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs mPtrlContent, which getContentView creates.
		mPtrlContent.loadInitialPage(true);
	}

	@Override
	protected int getTitleResId() {
		return R.string.customer_pool;
	}

	@Override
	protected View getContentView() {
		mPtrlContent = new PtrlListContent(this) {
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				getPageData(pageIndex, refresh);
			}
		};
		mPtrlContent.setHint("公共客人池里没有客户！");
		return mPtrlContent.getView();
	}

	@Override
	protected void initView() {
		mBtnRight.setVisibility(View.GONE);
		mAdapter = new CustomerListAdapter(this);
		mPtrlContent.getListView().setAdapter(mAdapter);
		mPtrlContent.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object obj = parent.getItemAtPosition(position);
				if (obj instanceof SyListContentVm)
					CustomerDetailActivity.show(CustomerPoolActivity.this, 0, ((SyListContentVm) obj).getId());
			}
		});
	}

	private void getPageData(final int pageIndex, boolean refresh) {
		ApiInputParams params = new ApiInputParams("Cp", pageIndex);
		params.put("Ps", 20);
		// Cancelling the previous callback keeps a slow earlier response from landing after a
		// newer request.
		if (mLastCb != null)
			mLastCb.cancel();
		mLastCb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				SyCustomerList list = (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) ? ret.fromExtend(SyCustomerList.class) : null;
				// Calls with completed false update the list only for page 1, which is cleared
				// first, so repeated calls add no duplicates; other pages append only on the
				// completed call.
				if (list != null && (pageIndex == 1 || completed)) {
					if (pageIndex == 1)
						mAdapter.clearCustomerList();
					mAdapter.addCustomerList(list.getList());
					mAdapter.notifyDataSetChanged();
					if (mAdapter.getCount() > 0)
						mPtrlContent.showContent();
				}
				// Only the completed call ends loading; with a list it passes the current page and
				// page count so load-more knows whether more pages exist.
				if (completed) {
					if (list != null)
						mPtrlContent.loadComplete(list.getCp(), list.getPc());
					else
						mPtrlContent.loadComplete();
					mLastCb = null;
				}
			}
		};
		OpenApi.getCustomerPoolList(params, refresh, mLastCb);
	}
}
