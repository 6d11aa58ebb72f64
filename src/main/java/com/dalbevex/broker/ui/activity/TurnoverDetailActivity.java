/*
 * Loads the agreement-info array for the id in the "Id" extra inside a pull-to-refresh scroll
 * wrapper. The wrapper's page callback ignores the page index and reloads everything each time.
 * Each successful response rebuilds the vertical holder with one TurnoverDetailView per element.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAgreementInfo;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.ui.view.PtrScrollContent;
import com.dalbevex.broker.ui.view.TurnoverDetailView;
import com.shengyiyun.broker.R;

/**
 * 成交详情：按协议Id取各部分成交细则，每部分一个TurnoverDetailView
 */
public class TurnoverDetailActivity extends BaseBackActivity {
	private String mId;
	private LinearLayout mLlHolder;
	private PtrScrollContent mPtrScroll;

	public static void show(Context context, String id) {
		Intent intent = new Intent(context, TurnoverDetailActivity.class);
		intent.putExtra("Id", id);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mId = getIntent().getStringExtra("Id");
		super.onCreate(savedInstanceState);
		// This call relies on mPtrScroll having already been assigned by getContentView at this
		// point.
		mPtrScroll.loadInitialPage(true);
	}

	@Override
	protected int getTitleResId() {
		return R.string.turnover_detail;
	}

	@Override
	protected View getContentView() {
		mLlHolder = new LinearLayout(this);
		mLlHolder.setOrientation(LinearLayout.VERTICAL);
		mPtrScroll = new PtrScrollContent(this, mLlHolder) {
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				// The detail isn't paged: pageIndex is dropped, and every pull reloads the whole
				// set.
				loadDetail(refresh);
			}
		};
		return mPtrScroll.getView();
	}

	@Override
	protected void initView() {
		mBtnRight.setVisibility(View.GONE);
	}

	private void loadDetail(boolean refresh) {
		OpenApi.getAgreementInfo(new ApiInputParams("Id", mId), refresh, new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// Results are applied whenever a successful response arrives, while the loading
				// state ends only on the completed call.
				if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
					SyAgreementInfo[] infos = ret.fromExtend(SyAgreementInfo[].class);
					if (infos != null) {
						// Old rows are cleared first, so a refresh replaces the views instead of
						// appending; a null array leaves the previous rows in place.
						mLlHolder.removeAllViews();
						for (SyAgreementInfo info : infos) {
							TurnoverDetailView v = new TurnoverDetailView(TurnoverDetailActivity.this);
							v.bindAgreementInfo(info);
							mLlHolder.addView(v.getView());
						}
						mPtrScroll.showContent();
					}
				}
				// loadComplete also runs on failure, so the refresh indicator never stays active
				// after the final response.
				if (completed) {
					mPtrScroll.loadComplete();
				}
			}
		});
	}
}
