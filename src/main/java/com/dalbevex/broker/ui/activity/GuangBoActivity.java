/*
 * Shows the company's broadcast posts as a paged list and lets the user publish a new one from the
 * right button. The pull-to-refresh content calls getPage, which builds the request in
 * getPageData. The response callback fills the shared adapter, which is set to show a type tag on
 * each card, and reports paging back to the content. A receiver for the publish and comment
 * actions reloads page one whenever a task reports status 1.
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
import com.dalbevex.broker.ui.adapter.ReleaseListAdapter;
import com.dalbevex.broker.ui.view.PtrlListContent;
import com.shengyiyun.broker.R;

/**
 * 公司广播：广播列表（点赞、评论在卡片上），右上角发广播。
 * 发出的广播或评论成功后重新读取第一页。
 */
public class GuangBoActivity extends BaseBackActivity {
	private PtrlListContent mPtrlContent;
	private ReleaseListAdapter mAdapter;
	private ApiResponseBase mLastCb;
	private BroadcastReceiver mReceiver;

	public static void show(Activity act) {
		act.startActivity(new Intent(act, GuangBoActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Object task = intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK);
				// Only a finished task (status 1) reloads the list; tasks still sending or failed
				// are ignored.
				if (task instanceof AbsTask && ((AbsTask) task).getStatus() == 1)
					mPtrlContent.loadInitialPage(true);
			}
		};
		BrokerBroadcast.registBroadcastReceiver(new String[] { BrokerBroadcast.ACTION_FA_GUANGBO,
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
		return R.string.company_guangbo;
	}

	@Override
	protected View getContentView() {
		mPtrlContent = new PtrlListContent(this) {
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				getPageData(pageIndex, refresh);
			}
		};
		mPtrlContent.setHint("还没有广播！");
		return mPtrlContent.getView();
	}

	@Override
	protected void initView() {
		((Button) mBtnRight).setText(R.string.action_faguangbo);
		mAdapter = new ReleaseListAdapter();
		// This list mixes post types, so each card shows its type tag.
		mAdapter.setShowTypeTag(true);
		mPtrlContent.getListView().setAdapter(mAdapter);
	}

	@Override
	protected void onRightButtonClick() {
		// The new post comes back through the publish broadcast registered in onCreate, which
		// reloads the list.
		FaGuangBoActivity.faGuangBo(this);
	}

	/**
	 * Asks for page pageIndex with 20 items and cancels any request still pending, so a slow older
	 * reply cannot overwrite a fresh reload.
	 */
	private void getPageData(final int pageIndex, boolean refresh) {
		ApiInputParams params = new ApiInputParams("Cp", pageIndex);
		params.put("Ps", 20);
		if (mLastCb != null)
			mLastCb.cancel();
		mLastCb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				SyMyReleaseList list = (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) ? ret.fromExtend(SyMyReleaseList.class) : null;
				// Page one is shown on every reply and replaces the list. Later pages are appended
				// only on the completed reply, so a page is never appended twice when onResponse
				// runs more than once.
				if (list != null && (pageIndex == 1 || completed)) {
					if (pageIndex == 1)
						mAdapter.clear();
					mAdapter.addReleaseList(list.getList());
					mAdapter.notifyDataSetChanged();
					if (mAdapter.getCount() > 0)
						mPtrlContent.showContent();
				}
				// Passing Cp and Pc lets the content work out whether another page can be loaded;
				// a failed reply just ends the loading state.
				if (completed) {
					if (list != null)
						mPtrlContent.loadComplete(list.getCp(), list.getPc());
					else
						mPtrlContent.loadComplete();
					mLastCb = null;
				}
			}
		};
		OpenApi.getGuangBoList(params, refresh, mLastCb);
	}
}
