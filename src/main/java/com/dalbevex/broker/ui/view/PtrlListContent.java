package com.dalbevex.broker.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.shengyiyun.broker.R;

/**
 * 下拉刷新、滚到底部自动加载下一页的列表。
 * 列表不加任何头部视图，调用方直接用点击位置取适配器里的数据。
 * 服务器返回后调用loadComplete(当前页, 总页数)，到最后一页就不再加载。
 */
public abstract class PtrlListContent extends PtrContent {
	private ListView mListView;
	private TextView mTvHint;
	private AbsListView.OnScrollListener mOnScrollListener;
	private boolean mShowEmptyHint = true;

	// 已加载到的页和总页数，总页数未知时为0（不翻页）
	private int mCurrentPage;
	private int mPageCount;
	// 正在加载下一页
	private boolean mLoadingMore;

	public PtrlListContent(Context context) {
		this(context, new ListView(context));
	}

	protected PtrlListContent(Context context, ListView listView) {
		super(context);
		mListView = listView;
		mBody.addView(mListView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		mTvHint = new TextView(context);
		mTvHint.setGravity(Gravity.CENTER);
		mTvHint.setText(R.string.ptr_empty_hint);
		mTvHint.setVisibility(View.GONE);
		mBody.addView(mTvHint, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (mOnScrollListener != null) {
					mOnScrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (mOnScrollListener != null) {
					mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
				// 最后一行露出来且还有下一页时加载下一页
				if (!mLoading && mCurrentPage < mPageCount && totalItemCount > 0
						&& firstVisibleItem + visibleItemCount >= totalItemCount) {
					mLoading = true;
					mLoadingMore = true;
					mTvMore.setVisibility(View.VISIBLE);
					getPage(mCurrentPage + 1, false);
				}
			}
		});
	}

	public ListView getListView() {
		return mListView;
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		mOnScrollListener = listener;
	}

	@Override
	protected boolean isAtTop() {
		return mListView.getVisibility() != View.VISIBLE || !mListView.canScrollVertically(-1);
	}

	@Override
	protected void onLoadFirstPage() {
		mLoadingMore = false;
		mCurrentPage = 0;
		mPageCount = 0;
	}

	/**
	 * 本次加载结束；列表为空时显示提示（setShowEmptyHint(false)时总是显示列表）
	 */
	@Override
	public void loadComplete() {
		if (mLoadingMore) {
			// 下一页没有加载成功：不再自动翻页，下拉刷新后重新开始
			mLoadingMore = false;
			mPageCount = mCurrentPage;
		}
		super.loadComplete();
		if (mShowEmptyHint) {
			showContentOrHint();
		} else {
			showContent();
		}
	}

	/**
	 * 第currentPage页已加载，共pageCount页
	 */
	public void loadComplete(int currentPage, int pageCount) {
		mLoadingMore = false;
		mCurrentPage = currentPage;
		mPageCount = pageCount;
		loadComplete();
	}

	public void setHint(String hint) {
		mTvHint.setText(hint);
	}

	public void setHintdrawtop(int drawableRes) {
		mTvHint.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
	}

	/**
	 * 设置提示文字；列表有内容时仍显示列表
	 */
	public void showHint(String hint) {
		setHint(hint);
		if (isEmpty()) {
			showHintView();
		}
	}

	public void showContent() {
		mTvHint.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);
	}

	public void showContentOrHint() {
		if (isEmpty()) {
			showHintView();
		} else {
			showContent();
		}
	}

	public void setShowEmptyHint(boolean show) {
		mShowEmptyHint = show;
	}

	private void showHintView() {
		mListView.setVisibility(View.GONE);
		mTvHint.setVisibility(View.VISIBLE);
	}

	private boolean isEmpty() {
		ListAdapter adapter = mListView.getAdapter();
		return adapter == null || adapter.isEmpty();
	}
}
