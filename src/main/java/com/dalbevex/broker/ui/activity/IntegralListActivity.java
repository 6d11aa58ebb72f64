/*
 * Shows a paged list of point records fetched 20 at a time through OpenApi.getIntegralList.
 * PtrlListContent drives paging by calling getPage, which forwards to getPageData; each answer
 * fills mIntegralList, which both the adapter and the scroll listener read. A row shows its date
 * header when it is the first row or its date differs from the row before it. The scroll listener
 * also forces a date onto the topmost visible row.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyIntegralList;
import com.dalbevex.api.bean.SyIntegralVm;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.ui.view.IntegralItemView;
import com.dalbevex.broker.ui.view.PtrlListContent;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

import java.util.ArrayList;
import java.util.List;

public class IntegralListActivity extends BaseBackActivity {
	private PtrlListContent mPtrlContent;
	private ListView mListView;
	private IntegralAdapter mAdapter;
	/**
	 * Backs the adapter and the scroll listener; list index equals adapter position, and pages are
	 * appended in order.
	 */
	private List<SyIntegralVm> mIntegralList = new ArrayList<SyIntegralVm>();

	public static void show(Context context) {
		Intent intent = new Intent(context, IntegralListActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mPtrlContent is created in getContentView, which must already have run here; this asks
		// for the first page.
		mPtrlContent.loadInitialPage(true);
	}

	@Override
	protected int getTitleResId() {
		return R.string.jifen_list;
	}

	@Override
	protected View getContentView() {
		mPtrlContent = new PtrlListContent(this) {
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				getPageData(pageIndex, refresh);
			}
		};

		return mPtrlContent.getView();
	}

	@Override
	protected void initView() {
		mBtnRight.setVisibility(View.GONE);
		mPtrlContent.setHint("没有盟币记录!");
		mAdapter = new IntegralAdapter();
		mListView = mPtrlContent.getListView();
		mListView.setDividerHeight(0);
		mListView.setAdapter(mAdapter);
		
		mPtrlContent.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			
				for(int i = 0; i < visibleItemCount; i++){
					
					View v = mListView.getChildAt(i);
					// Skips children that are not integral rows, such as views without an
					// IntegralItemView tag.
					if(v==null || v.getTag()==null || !(v.getTag() instanceof IntegralItemView)) continue;
					
					boolean showDate = false;
					
					// The top visible row always shows its date, even when it matches the row
					// above it in the list.
					if(i == 0) showDate = true;
					
					if(i > 0){//和上一条比较
						// Child i is list item firstVisibleItem+i; e.g. items 5, 6, 7 dated A, A,
						// B on screen give dates on 5 and 7.
						if(!StringUtils.isSameDate(mIntegralList.get(firstVisibleItem+i).getDt(),
								mIntegralList.get(firstVisibleItem+i-1).getDt()))
							showDate = true;
						
						if(!showDate){
							if(i == 1){
								View pv = mListView.getChildAt(i-1);
								if(pv!=null && pv.getTag()!=null && pv.getTag() instanceof IntegralItemView){
									IntegralItemView tag = (IntegralItemView)pv.getTag();
								}
							}
						}
					}
					
					IntegralItemView iiv = (IntegralItemView)v.getTag();
					iiv.setDateVisible(showDate);
				}
			}
		});
		
	}

	private void getPageData(final int pageIndex, final boolean refresh) {
		ApiInputParams params = new ApiInputParams("Cp", pageIndex);
		// Cp is the page index from PtrlListContent, where 1 is the first page.
		params.put("Ps", 20);
		OpenApi.getIntegralList(params, refresh, new ApiResponseBase() {

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				SyIntegralList list = null;
				if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
					list = ret.fromExtend(SyIntegralList.class);
					// A successful first-page answer empties the old rows before new ones are
					// added, so a reload replaces rather than appends.
					if (pageIndex == 1) {
						mIntegralList.clear();
						mAdapter.notifyDataSetChanged();
					}
				}
				if (list != null) {
					// Answers that are not completed are applied only for page 1; later pages are
					// appended from the completed answer alone.
					if (pageIndex == 1 || completed) {
						if (list.getList() != null && list.getList().size() > 0) {
							mIntegralList.addAll(list.getList());
							mAdapter.notifyDataSetChanged();
							mPtrlContent.showContent();
						}
					}

					if (completed) {
						// Hands the server's current page and page count back to PtrlListContent.
						mPtrlContent.loadComplete(list.getCp(), list.getPc());
					}
				} else {
					if (completed) {
						// A failed or unparsable answer still ends the load once completed.
						mPtrlContent.loadComplete();
					}
				}

			}
		});
	}

	private class IntegralAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mIntegralList == null ? 0 : mIntegralList.size();
		}

		@Override
		public Object getItem(int position) {
			return mIntegralList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the IntegralItemView stored as the recycled view's tag, and creates and tags
			// a new one when there is none.
			IntegralItemView view = null;
			if (convertView != null) {
				view = (IntegralItemView) convertView.getTag();
			}
			if (view == null) {
				view = new IntegralItemView(IntegralListActivity.this);
				convertView = view.getView();
				convertView.setTag(view);
			}

			boolean showDate = false;
			
			// The first row always shows its date; any other row shows it only when its date
			// differs from the previous row's.
			if (position == 0) showDate = true;

			if(position > 0){
				if (!StringUtils.isSameDate(mIntegralList.get(position).getDt(), mIntegralList.get(position - 1).getDt()))
				showDate = true;
			}						
			
			view.bindIntegral(mIntegralList.get(position), showDate);
			
			return convertView;
		}

	}
}
