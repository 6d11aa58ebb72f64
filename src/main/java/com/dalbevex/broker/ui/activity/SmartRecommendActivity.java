/*
 * Lists demands recommended for one demand, paged through pull-to-refresh, and opens the detail of
 * a tapped entry. showSmartRecommend swaps the incoming category between the 0–2 and 6–8 ranges
 * and passes it in the intent with the demand id. onCreate reads both values and then starts the
 * first page. Each page request chooses the sale or the buy recommendation call from that swapped
 * category and fills the shared adapter.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyDemandList;
import com.dalbevex.api.bean.SyDemandVm;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.ui.adapter.DemandListAdapter;
import com.dalbevex.broker.ui.view.PtrlListContent;
import com.dalbevex.broker.util.ConstDefine;
import com.shengyiyun.broker.R;

public class SmartRecommendActivity extends BaseBackActivity {

	private PtrlListContent mPtrlContent;
	private ListView mListView;
	private DemandListAdapter mAdapter;

	private int demandCategory;
	private String demandId;

	public static void showSmartRecommend(Context context, String demandId, int demandCategory) {
		// Categories swap in pairs, 0 with 6, 1 with 7 and 2 with 8, so 7 becomes 1 and the list
		// later uses the sale call. Any other value returns without starting the activity.
		switch (demandCategory) {
		case 0:
			demandCategory = 6;
			break;

		case 1:
			demandCategory = 7;
			break;

		case 2:
			demandCategory = 8;
			break;

		case 6:
			demandCategory = 0;
			break;

		case 7:
			demandCategory = 1;
			break;

		case 8:
			demandCategory = 2;
			break;

		default:
			return;
		}

		Intent intent = new Intent(context, SmartRecommendActivity.class);
		intent.putExtra("DemandId", demandId);
		intent.putExtra("DemandCategory", demandCategory);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras are read before super.onCreate, so the fields are already set for any setup
		// that runs inside it. The first load comes afterward because it needs mPtrlContent, which
		// getContentView creates.
		Intent intent = getIntent();
		demandId = intent.getStringExtra("DemandId");
		demandCategory = intent.getIntExtra("DemandCategory", 0);
		
		super.onCreate(savedInstanceState);
		
		mPtrlContent.loadInitialPage(true);
	}
	
	@Override
	protected void initView() {
		mBtnRight.setVisibility(View.GONE);
		setTitle(R.string.recommend);
		
		mAdapter = new DemandListAdapter(demandCategory);
		
		mListView = mPtrlContent.getListView();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only SyDemandVm rows open a detail, and the detail gets this screen's swapped
				// category.
				Object obj = mListView.getItemAtPosition(position);
				if (obj != null && obj instanceof SyDemandVm) {
					showDemandDetail((SyDemandVm) obj);
				}

			}
		});
	}
	
	@Override
	protected View getContentView() {
		mPtrlContent = new PtrlListContent(this) {

			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				getPageData(pageIndex, refresh);

			}

		};
		mPtrlContent.setHint("抱歉，没有找到相关推荐需求！");
		return mPtrlContent.getView();
	}
	
	private void showDemandDetail(SyDemandVm demand) {
		DemandDetailActivity.showDemandDetail(this, demand.getId(), demandCategory);
	}
	
	private void getPageData(final int pageIndex, boolean refresh) {
		// Requests 10 items per page, with Cp as the page index; page 1 counts as the first page.
		int pt = ConstDefine.propertyCategoryOfDemand(demandCategory);
		ApiInputParams params = new ApiInputParams("Id", demandId);
		params.put("Pt", pt);
		params.put("Cp", pageIndex);
		params.put("Ps", 10);
		ApiResponseBase cb = new ApiResponseBase() {

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {

				SyDemandList fyList = null;
				if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
					fyList = ret.fromExtend(SyDemandList.class);
					// A successful page 1 empties the adapter first, so a refresh replaces the
					// list and a repeated page 1 callback does not double it.
					if (pageIndex == 1) {
						mAdapter.clearDemandList();
						mAdapter.notifyDataSetChanged();
					}
				}

				if (fyList != null) {
					// Page 1 is shown on every successful callback, and later pages only when
					// completed is true. The returned getCp and getPc then go to loadComplete.
					if (pageIndex == 1 || completed) {
						mAdapter.addDemandList(fyList.getList());
						mAdapter.notifyDataSetChanged();
						mPtrlContent.showContent();
					}

					if (completed) {
						mPtrlContent.loadComplete(fyList.getCp(), fyList.getPc());
					}
				} else {
					// A failed or empty answer ends loading only on the completed callback and
					// leaves the current list in place.
					if (completed) {
						mPtrlContent.loadComplete();
					}
				}

			}
		};

		// Categories below 6 use the sale recommendation call, and 6 and above the buy call.
		if (demandCategory < 6) {
			OpenApi.getSmartRecommendSaleDemand(params, refresh, cb);

		} else {
			OpenApi.getSmartRecommendBuyDemand(params, refresh, cb);
		}
	}
}
