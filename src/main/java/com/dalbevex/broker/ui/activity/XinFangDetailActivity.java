/*
 * Fetches one demand by the id in the "Id" extra and binds it into a single SingleDemandItemView
 * wrapped in a pull-to-refresh scroll. Subclasses reuse the whole flow by starting themselves
 * through show(context, cls, id) and overriding the title.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SySingleDemand;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.ui.view.PtrScrollContent;
import com.dalbevex.broker.ui.view.SingleDemandItemView;
import com.shengyiyun.broker.R;

/**
 * 新房详情：按Id取链接的摘要（图片和各行标题）显示
 */
public class XinFangDetailActivity extends BaseBackActivity {
	private String mId;
	private SingleDemandItemView mItemView;
	private PtrScrollContent mPtrScroll;

	public static void showDemandDetail(Context context, String id) {
		show(context, XinFangDetailActivity.class, id);
	}

	/**
	 * Takes the class to start, so every entry point, including subclasses', puts the same "Id"
	 * extra that onCreate reads.
	 */
	static void show(Context context, Class<?> cls, String id) {
		Intent intent = new Intent(context, cls);
		intent.putExtra("Id", id);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mId = getIntent().getStringExtra("Id");
		super.onCreate(savedInstanceState);
		// mPtrScroll must already exist here; it is assigned in getContentView.
		mPtrScroll.loadInitialPage(true);
	}

	@Override
	protected int getTitleResId() {
		return R.string.xinfang_detail;
	}

	@Override
	protected View getContentView() {
		mItemView = new SingleDemandItemView(this);
		mPtrScroll = new PtrScrollContent(this, mItemView.getView()) {
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				// There is only one record, so the page index is ignored and each pull reloads it.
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
		OpenApi.getSingleDemandDetail(new ApiInputParams("Id", mId), refresh, new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
					SySingleDemand demand = ret.fromExtend(SySingleDemand.class);
					// A null decode keeps whatever demand was bound before.
					if (demand != null) {
						mItemView.bindDemand(demand);
						mPtrScroll.showContent();
					}
				}
				// Loading ends on the completed call whether or not data was bound.
				if (completed) {
					mPtrScroll.loadComplete();
				}
			}
		});
	}
}
