/*
 * Shows the help article list and opens an article's detail screen on tap. Every pull-to-refresh,
 * whatever the page index, reloads the whole list in one request, because load ignores paging. A
 * successful reply replaces mHelps, which backs a simple adapter that reuses HelpItemView rows
 * through the view tag.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyHelpCategoryVm;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.ui.view.HelpItemView;
import com.dalbevex.broker.ui.view.PtrlListContent;
import com.shengyiyun.broker.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 帮助：帮助文章列表（标题、分类、时间），点一行看详情
 */
public class HelpActivity extends BaseBackActivity {
	private PtrlListContent mPtrContent;
	/**
	 * The adapter's only data. It is replaced as a whole on each successful load, so positions in
	 * the click listener always index into it.
	 */
	private final List<SyHelpCategoryVm> mHelps = new ArrayList<SyHelpCategoryVm>();
	private BaseAdapter mAdapter;

	public static void show(Activity activity) {
		activity.startActivity(new Intent(activity, HelpActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPtrContent.loadInitialPage(true);
	}

	@Override
	protected int getTitleResId() {
		return R.string.home_help;
	}

	@Override
	protected View getContentView() {
		mPtrContent = new PtrlListContent(this) {
			@Override
			protected void getPage(int page, boolean refresh) {
				// The page index is ignored; the server returns every article at once.
				load(refresh);
			}
		};
		mPtrContent.setHint("暂无帮助内容");
		return mPtrContent.getView();
	}

	@Override
	protected void initView() {
		mBtnRight.setVisibility(View.GONE);
		mAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return mHelps.size();
			}

			@Override
			public Object getItem(int position) {
				return mHelps.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				HelpItemView item;
				// A new row creates its HelpItemView and stores it in the view's tag; a recycled
				// row gets it back from the tag and is just rebound.
				if (convertView == null) {
					item = new HelpItemView(HelpActivity.this);
					convertView = item.getView();
					convertView.setTag(item);
				} else {
					item = (HelpItemView) convertView.getTag();
				}
				item.bindHelp(mHelps.get(position));
				return convertView;
			}
		};
		mPtrContent.getListView().setAdapter(mAdapter);
		mPtrContent.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HelpDetailActivity.show(HelpActivity.this, mHelps.get(position).getId());
			}
		});
	}

	private void load(boolean refresh) {
		OpenApi.getHelpList(refresh, new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// The reply body is a plain array of articles, not a paged list object.
				SyHelpCategoryVm[] helps = ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS ? ret.fromExtend(SyHelpCategoryVm[].class) : null;
				if (helps != null) {
					mHelps.clear();
					mHelps.addAll(Arrays.asList(helps));
					mAdapter.notifyDataSetChanged();
				}
				if (completed) {
					// Called without page numbers, so the content treats the load as finished,
					// with no further pages.
					mPtrContent.loadComplete();
				}
			}
		});
	}
}
