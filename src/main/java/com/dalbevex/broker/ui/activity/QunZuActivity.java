/*
 * Shows a paged list of work groups, filled by getPageData whenever PtrListContent asks for a
 * page, and opens the group broadcast screen for a tapped row. mGroups holds the group objects and
 * mAdapter holds their titles at the same positions, so a row index picks the matching group id;
 * both are cleared and appended together. onResume reloads the first page every time the screen
 * comes back to the front.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyWorkGroupList;
import com.dalbevex.api.bean.SyWorkGroupVm;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.ui.view.PtrListContent;
import com.shengyiyun.broker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的群组：我加入的群组，点一个进入它的群广播。每次回到界面时重新读取。
 */
public class QunZuActivity extends BaseBackActivity {
	private PtrListContent mPtrContent;
	private ArrayAdapter<String> mAdapter;
	/**
	 * Kept in step with mAdapter: entry i here is the group whose title is shown in row i, which
	 * the click listener relies on.
	 */
	private List<SyWorkGroupVm> mGroups = new ArrayList<SyWorkGroupVm>();

	public static void show(Activity act) {
		act.startActivity(new Intent(act, QunZuActivity.class));
	}

	@Override
	protected int getTitleResId() {
		return R.string.qunzu;
	}

	@Override
	protected View getContentView() {
		mPtrContent = new PtrListContent(this) {
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				getPageData(pageIndex, refresh);
			}
		};
		mPtrContent.setHint("您还没有加入群组");
		return mPtrContent.getView();
	}

	@Override
	protected void initView() {
		mBtnRight.setVisibility(View.GONE);
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		mPtrContent.getListView().setAdapter(mAdapter);
		mPtrContent.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				QunGuangBoActivity.show(QunZuActivity.this, mGroups.get(position).getId());
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		mPtrContent.loadInitialPage(true);
	}

	private void getPageData(final int pageIndex, boolean refresh) {
		ApiInputParams params = new ApiInputParams("Cp", pageIndex);
		params.put("Ps", 20);
		params.put("Im", 1);
		OpenApi.getWorkGroupList(params, refresh, new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				SyWorkGroupList list = ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS ? ret.fromExtend(SyWorkGroupList.class) : null;
				// Page 1 is applied on every callback, so an early incomplete response can already
				// fill the screen; a later page is appended only from the completed response, so
				// the same page cannot add its rows twice.
				if (list != null && (pageIndex == 1 || completed)) {
					if (pageIndex == 1) {
						mGroups.clear();
						mAdapter.clear();
					}
					if (list.getList() != null)
						for (SyWorkGroupVm group : list.getList()) {
							mGroups.add(group);
							mAdapter.add(group.getTt());
						}
					mPtrContent.showContentOrHint();
				}
				// Paging is closed only on the completed callback: with a result it passes the
				// returned page index and page count, otherwise loadComplete() with no arguments,
				// which also covers a failed request.
				if (completed) {
					if (list != null)
						mPtrContent.loadComplete(list.getCp(), list.getPc());
					else
						mPtrContent.loadComplete();
				}
			}
		});
	}
}
