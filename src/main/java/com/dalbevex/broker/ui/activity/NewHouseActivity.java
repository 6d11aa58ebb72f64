/*
 * Shows a paged list of new-house projects. The pull-to-refresh content's getPage calls load,
 * which requests page Cp from OpenApi.getNewHouseList and fills the adapter. Tapping a row opens
 * the detail screen with that row's id.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyCustomerList;
import com.dalbevex.api.bean.SyListContentVm;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.ui.view.PtrlListContent;
import com.shengyiyun.broker.R;

/**
 * 新房：新房楼盘列表（楼盘名、区域和价格），点一行看新房详情
 */
public class NewHouseActivity extends BaseBackActivity {
	private PtrlListContent mPtrContent;
	private ArrayAdapter<SyListContentVm> mAdapter;

	public static void show(Activity activity) {
		activity.startActivity(new Intent(activity, NewHouseActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mPtrContent is created in getContentView during super.onCreate, so the first load can
		// start only after it.
		mPtrContent.loadInitialPage(true);
	}

	@Override
	protected int getTitleResId() {
		return R.string.home_new_house;
	}

	@Override
	protected View getContentView() {
		mPtrContent = new PtrlListContent(this) {
			@Override
			protected void getPage(int page, boolean refresh) {
				load(page, refresh);
			}
		};
		mPtrContent.setHint("暂无新房");
		return mPtrContent.getView();
	}

	@Override
	protected void initView() {
		mBtnRight.setVisibility(View.GONE);
		mAdapter = new ArrayAdapter<SyListContentVm>(this, R.layout.item_tuijian, R.id.tv_title) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				// The base getView fills tv_title from toString; both texts are then overwritten
				// with Rg and Lg.
				SyListContentVm vm = getItem(position);
				((TextView) v.findViewById(R.id.tv_title)).setText(vm.getRg());
				((TextView) v.findViewById(R.id.tv_content)).setText(vm.getLg());
				return v;
			}
		};
		mPtrContent.getListView().setAdapter(mAdapter);
		mPtrContent.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				XinFangDetailActivity.showDemandDetail(NewHouseActivity.this, mAdapter.getItem(position).getId());
			}
		});
	}

	private void load(final int page, boolean refresh) {
		OpenApi.getNewHouseList(new ApiInputParams("Cp", page), refresh, new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// Any failure or missing body leaves list null, so the rows stay as they were.
				SyCustomerList list = ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS ? ret.fromExtend(SyCustomerList.class) : null;
				// Page 1 replaces the rows, so it may apply on every callback. Later pages append,
				// so they are added only on the completed call, which keeps rows from being
				// appended twice when the callback runs more than once.
				if (list != null && (page == 1 || completed)) {
					if (page == 1) {
						mAdapter.clear();
					}
					if (list.getList() != null) {
						mAdapter.addAll(list.getList());
					}
				}
				if (completed) {
					if (list != null) {
						// Page state goes back only on the completed call; on failure the
						// no-argument form ends loading without it.
						mPtrContent.loadComplete(list.getCp(), list.getPc());
					} else {
						mPtrContent.loadComplete();
					}
				}
			}
		});
	}
}
