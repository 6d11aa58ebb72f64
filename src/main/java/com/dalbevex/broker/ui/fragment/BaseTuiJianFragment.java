/*
 * One page of the recommendation list, loaded page by page through PtrlListContent. getPage
 * requests from OpenApi.getRecommendList with the page number, the type, the status key and, when
 * the host intent carries "Customer", that customer's id. Each response updates TuiJianListAdapter
 * and then tells PtrlListContent whether loading finished and what the paging is. Clicking a row
 * opens the report detail for that item's id.
 */
package com.dalbevex.broker.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyCustomerList;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyListContentVm;
import com.dalbevex.api.bean.SyViewCustomerVm;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.ui.activity.XinFangBaoBeiDetailActivity;
import com.dalbevex.broker.ui.adapter.TuiJianListAdapter;
import com.dalbevex.broker.ui.view.PtrlListContent;

/**
 * 推荐列表的一页：type 0 是我的推荐（可分享），1 是下属的推荐；mStatus 是审核状态（0 全部）。
 * 宿主界面带客人（"Customer"）打开时只列这个客人的推荐。点一行看报备详情。
 */
public class BaseTuiJianFragment extends Fragment {
	/**
	 * Must be set before onCreateView, because the share button choice is made there.
	 */
	protected int type;
	protected SyDictVm mStatus;

	private PtrlListContent mPtrContent;
	private TuiJianListAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mPtrContent = new PtrlListContent(getActivity()) {
			@Override
			protected void getPage(int page, boolean refresh) {
				getPageData(page, refresh);
			}
		};
		mPtrContent.setHint("暂无推荐记录");
		mAdapter = new TuiJianListAdapter();
		mAdapter.setShowShare(type == 0);
		mPtrContent.getListView().setAdapter(mAdapter);
		mPtrContent.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SyListContentVm vm = (SyListContentVm) parent.getItemAtPosition(position);
				XinFangBaoBeiDetailActivity.showDemandDetail(getActivity(), vm.getId());
			}
		});
		// Starts loading page 1 right away, which calls getPageData through the overridden
		// getPage.
		mPtrContent.loadInitialPage(true);
		return mPtrContent.getView();
	}

	private void getPageData(final int page, boolean refresh) {
		ApiInputParams params = new ApiInputParams("Cp", page);
		params.put("Type", type);
		// A null status sends 0, which asks for every status.
		params.put("Status", mStatus == null ? 0 : mStatus.getKey());
		SyViewCustomerVm customer = (SyViewCustomerVm) getActivity().getIntent().getSerializableExtra("Customer");
		if (customer != null) {
			params.put("Cid", customer.getId());
		}
		OpenApi.getRecommendList(params, refresh, new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// Responses that arrive after the fragment has detached are dropped, because
				// getActivity() is null and the views are no longer in use.
				if (getActivity() == null) {
					return;
				}
				// A failed or missing response gives null here, which keeps the current rows.
				SyCustomerList list = ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS ? ret.fromExtend(SyCustomerList.class) : null;
				// Page 1 is shown on any successful response, clearing first so a repeated page 1
				// replaces the rows rather than adding to them. Later pages are appended only on a
				// completed response.
				if (list != null && (page == 1 || completed)) {
					if (page == 1) {
						mAdapter.clearDemandList();
					}
					mAdapter.addDemandList(list.getList());
					mAdapter.notifyDataSetChanged();
				}
				// Loading is closed only on a completed response. The current page and page count
				// are passed when a list arrived, and the plain overload is used otherwise.
				if (completed) {
					if (list != null) {
						mPtrContent.loadComplete(list.getCp(), list.getPc());
					} else {
						mPtrContent.loadComplete();
					}
				}
			}
		});
	}
}
