/*
 * Shows a paged list of follow-up records: all of them, or, when opened with the "Mine" extra set
 * to true, only the user's own. The pull-to-refresh content asks for a page through getPage.
 * getPageData builds the request, and putParams adds the filter. The single response callback
 * fills the shared adapter and reports paging back to the content. A broadcast receiver for the
 * write-follow and comment actions reloads page one when a task reports status 1.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyCustomerFollowList;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.task.AbsTask;
import com.dalbevex.broker.ui.adapter.ReleaseListAdapter;
import com.dalbevex.broker.ui.view.PtrlListContent;
import com.shengyiyun.broker.R;

/**
 * 跟进列表：公司的跟进，或只看我的（Im=1）。点赞、评论、分享在卡片上；
 * 写跟进、评论成功后重新读取第一页。
 */
public class GenJinActivity extends BaseBackActivity {
	protected PtrlListContent mPtrlContent;
	private ReleaseListAdapter mAdapter;
	private ApiResponseBase mLastCb;
	private BroadcastReceiver mReceiver;
	/**
	 * Chosen once from the intent extra; it sets both the title and whether requests carry Im=1.
	 */
	private boolean mMine;

	public static void show(Activity act) {
		show(act, false);
	}

	public static void show(Activity act, boolean mine) {
		act.startActivity(new Intent(act, GenJinActivity.class).putExtra("Mine", mine));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the flag is in place before any base-class setup runs.
		mMine = getIntent().getBooleanExtra("Mine", false);
		super.onCreate(savedInstanceState);
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Object task = intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK);
				// Only a finished task (status 1) reloads the list; tasks still sending or failed
				// leave it as it is.
				if (task instanceof AbsTask && ((AbsTask) task).getStatus() == 1)
					mPtrlContent.loadInitialPage(true);
			}
		};
		BrokerBroadcast.registBroadcastReceiver(new String[] { BrokerBroadcast.ACTION_WRITE_FOLLOW,
				BrokerBroadcast.ACTION_PINGLUN }, mReceiver);
		mPtrlContent.loadInitialPage(true);
	}

	@Override
	protected void onDestroy() {
		BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
		super.onDestroy();
	}

	@Override
	protected int getTitleResId() {
		return mMine ? R.string.my_genjin : R.string.genjin;
	}

	@Override
	protected View getContentView() {
		mPtrlContent = new PtrlListContent(this) {
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				getPageData(pageIndex, refresh);
			}
		};
		mPtrlContent.setHint("还没有跟进！");
		return mPtrlContent.getView();
	}

	@Override
	protected void initView() {
		mBtnRight.setVisibility(View.GONE);
		mAdapter = new ReleaseListAdapter();
		mPtrlContent.getListView().setAdapter(mAdapter);
	}

	/**
	 * 列表的条件：我的跟进带 Im=1
	 */
	protected void putParams(ApiInputParams params) {
		if (mMine)
			params.put("Im", 1);
	}

	/**
	 * Requests one page of 20 items (Cp is the page index, Ps the page size) and cancels any
	 * request still pending. An old reply therefore cannot overwrite a newer list.
	 */
	private void getPageData(final int pageIndex, boolean refresh) {
		ApiInputParams params = new ApiInputParams("Cp", pageIndex);
		params.put("Ps", 20);
		putParams(params);
		if (mLastCb != null)
			mLastCb.cancel();
		mLastCb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				SyCustomerFollowList list = (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) ? ret.fromExtend(SyCustomerFollowList.class) : null;
				// onResponse can run more than once, with completed false before the final call.
				// Page one is shown on any reply and replaces the list. Later pages are appended
				// only on the completed reply, so the same page is not added twice.
				if (list != null && (pageIndex == 1 || completed)) {
					if (pageIndex == 1)
						mAdapter.clear();
					mAdapter.addGenJinList(list.getList());
					mAdapter.notifyDataSetChanged();
					// With no rows, the content view is not forced, and the empty hint set in
					// getContentView stays visible.
					if (mAdapter.getCount() > 0)
						mPtrlContent.showContent();
				}
				// On success the server's current page (Cp) and page count (Pc) let the content
				// decide whether more pages exist; on failure it just stops loading.
				if (completed) {
					if (list != null)
						mPtrlContent.loadComplete(list.getCp(), list.getPc());
					else
						mPtrlContent.loadComplete();
					// Dropped once complete, so a later request has nothing left to cancel.
					mLastCb = null;
				}
			}
		};
		OpenApi.getFollowList(params, refresh, mLastCb);
	}
}
