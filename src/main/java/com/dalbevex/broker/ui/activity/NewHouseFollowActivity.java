/*
 * Lists the latest new-house follow-ups. The pull-to-refresh content calls load, which fetches the
 * whole follow-up array from OpenApi.getNewHouseFollow and replaces the adapter rows. Each row
 * shows Ti as title and Abs with a friendly form of Ct. Tapping opens the new-house detail for the
 * row's Hid.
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
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyNewHouseFollowVm;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.ui.view.PtrlListContent;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

import java.util.Arrays;

/**
 * 最新跟进：新房楼盘的最新动态（标题、摘要、时间），点一行看那个新房
 */
public class NewHouseFollowActivity extends BaseBackActivity {
	private PtrlListContent mPtrContent;
	private ArrayAdapter<SyNewHouseFollowVm> mAdapter;

	public static void show(Activity activity) {
		activity.startActivity(new Intent(activity, NewHouseFollowActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts after super.onCreate, which creates mPtrContent through getContentView.
		mPtrContent.loadInitialPage(true);
	}

	@Override
	protected int getTitleResId() {
		return R.string.home_new_house_follow;
	}

	@Override
	protected View getContentView() {
		mPtrContent = new PtrlListContent(this) {
			@Override
			protected void getPage(int page, boolean refresh) {
				// The page index is ignored: each call reloads the full list rather than one page.
				load(refresh);
			}
		};
		mPtrContent.setHint("暂无最新跟进");
		return mPtrContent.getView();
	}

	@Override
	protected void initView() {
		mBtnRight.setVisibility(View.GONE);
		mAdapter = new ArrayAdapter<SyNewHouseFollowVm>(this, R.layout.item_tuijian, R.id.tv_title) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				SyNewHouseFollowVm vm = getItem(position);
				((TextView) v.findViewById(R.id.tv_title)).setText(vm.getTi());
				((TextView) v.findViewById(R.id.tv_content)).setText(vm.getAbs() + "  " + StringUtils.friendlyTime(vm.getCt(), false));
				return v;
			}
		};
		mPtrContent.getListView().setAdapter(mAdapter);
		mPtrContent.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				XinFangDetailActivity.showDemandDetail(NewHouseFollowActivity.this, mAdapter.getItem(position).getHid());
			}
		});
	}

	private void load(boolean refresh) {
		OpenApi.getNewHouseFollow(refresh, new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// A failed response leaves follows null and the old rows in place.
				SyNewHouseFollowVm[] follows = ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS ? ret.fromExtend(SyNewHouseFollowVm[].class) : null;
				if (follows != null) {
					// Every successful response, completed or not, replaces all rows, so repeated
					// callbacks never duplicate them.
					mAdapter.clear();
					mAdapter.addAll(Arrays.asList(follows));
				}
				if (completed) {
					// No page counts are passed, so loading simply ends.
					mPtrContent.loadComplete();
				}
			}
		});
	}
}
