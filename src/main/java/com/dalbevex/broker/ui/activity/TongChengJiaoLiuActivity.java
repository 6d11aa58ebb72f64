/*
 * Shows paged same-city posts, loaded by getPageData whenever PtrlListContent asks for a page, and
 * the right title button opens the same-city broadcast composer. A broadcast receiver registered
 * in onCreate and removed in onDestroy reloads page 1 when a post, follow-up or comment task
 * reports status 1. mLastCb tracks the one request in flight, so starting a new page request
 * cancels the older callback.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyMyReleaseList;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.task.AbsTask;
import com.dalbevex.broker.ui.adapter.SameCityReleaseListAdapter;
import com.dalbevex.broker.ui.view.PtrlListContent;
import com.shengyiyun.broker.R;

/**
 * 同城交流：同城广播和同城可见的跟进（卡片为同城模式），右上角发同城广播。
 * 发出的广播、跟进或评论成功后重新读取第一页。
 */
public class TongChengJiaoLiuActivity extends BaseBackActivity {
	private PtrlListContent mPtrlContent;
	private SameCityReleaseListAdapter mAdapter;
	private ApiResponseBase mLastCb;
	private BroadcastReceiver mReceiver;

	public static void show(Activity act) {
		act.startActivity(new Intent(act, TongChengJiaoLiuActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Object task = intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK);
				// Only a task whose status is 1 triggers a reload; other statuses and non-task
				// extras are ignored.
				if (task instanceof AbsTask && ((AbsTask) task).getStatus() == 1)
					mPtrlContent.loadInitialPage(true);
			}
		};
		BrokerBroadcast.registBroadcastReceiver(new String[] { BrokerBroadcast.ACTION_FA_GUANGBO,
				BrokerBroadcast.ACTION_WRITE_FOLLOW, BrokerBroadcast.ACTION_PINGLUN }, mReceiver);
		mPtrlContent.loadInitialPage(true);
	}

	@Override
	protected void onDestroy() {
		BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
		super.onDestroy();
	}

	@Override
	protected int getTitleResId() {
		return R.string.tongchengjiaoliu;
	}

	@Override
	protected View getContentView() {
		mPtrlContent = new PtrlListContent(this) {
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				getPageData(pageIndex, refresh);
			}
		};
		mPtrlContent.setHint("还没有同城交流！");
		return mPtrlContent.getView();
	}

	@Override
	protected void initView() {
		((Button) mBtnRight).setText(R.string.action_tongchengfaguangbo);
		mAdapter = new SameCityReleaseListAdapter();
		mAdapter.setShowTypeTag(true);
		mPtrlContent.getListView().setAdapter(mAdapter);
	}

	@Override
	protected void onRightButtonClick() {
		FaGuangBoActivity.faGuangBo(this, true);
	}

	private void getPageData(final int pageIndex, boolean refresh) {
		ApiInputParams params = new ApiInputParams("Cp", pageIndex);
		params.put("Ps", 20);
		// Only one request is tracked; the previous callback is cancelled before a new one
		// replaces it.
		if (mLastCb != null)
			mLastCb.cancel();
		mLastCb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				SyMyReleaseList list = (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) ? ret.fromExtend(SyMyReleaseList.class) : null;
				// Page 1 is applied on every callback and replaces the adapter contents; later
				// pages are appended only from the completed response, so they are not added
				// twice.
				if (list != null && (pageIndex == 1 || completed)) {
					if (pageIndex == 1)
						mAdapter.clear();
					mAdapter.addReleaseList(list.getList());
					mAdapter.notifyDataSetChanged();
					// An empty first page does not call showContent.
					if (mAdapter.getCount() > 0)
						mPtrlContent.showContent();
				}
				if (completed) {
					if (list != null)
						mPtrlContent.loadComplete(list.getCp(), list.getPc());
					else
						mPtrlContent.loadComplete();
					// Cleared on completion so the next request does not cancel a callback that
					// has already finished.
					mLastCb = null;
				}
			}
		};
		OpenApi.getSameCityReleaseList(params, refresh, mLastCb);
	}
}
