/*
 * Searches shop products by name and lists the matches page by page, opening a product's detail
 * screen when a row is tapped. PtrlListContent asks for pages through doSearch, which sends the
 * page index, a page size of 20 and the typed text, cancelling any request still in flight through
 * apiCb. Typing non-empty text searches page 1 at once, and the keyboard's search action restarts
 * the list from page 1 and hides the keyboard.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.ProductsList;
import com.dalbevex.broker.ui.adapter.IntergralSmartAdapter;
import com.dalbevex.broker.ui.view.CleanableEditText;
import com.dalbevex.broker.ui.view.PtrlListContent;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

public class GoodSearchActivity extends BaseBackActivity {
	public static void show(Activity activity) {
		Intent intent = new Intent(activity, GoodSearchActivity.class);
		// Started for a result with request code 0.
		activity.startActivityForResult(intent, 0);
	}

	@Override
	protected int getTitlebarResId() {
		return R.layout.titlebar_good_search;
	}

	/**
	 * Callback of the request in flight, or null once one has completed; kept so the next search
	 * can cancel it.
	 */
	private ApiResponseBase apiCb;
	private ListView listView;

	private IntergralSmartAdapter adapter;
	private PtrlListContent mPtrlContent;
	private CleanableEditText mEdtSearch;

	@Override
	protected void onRightButtonClick() {
		// The titlebar's right button closes the screen.
		finish();
	}

	@Override
	protected View getContentView() {
		mPtrlContent = new PtrlListContent(this) {

			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				doSearch(pageIndex, refresh);
			}
		};
		mPtrlContent.setHint("暂无相关商品！");
		return mPtrlContent.getView();
	}

	protected void doSearch(final int pageIndex, boolean refresh) {
		ApiInputParams params = new ApiInputParams();
		params.put("Cp", pageIndex);
		params.put("Ps", 20);
		// Empty text sends no Na, so the request is not filtered by name.
		if (!StringUtils.isEmpty(mEdtSearch.getText().toString())) {
			params.put("Na", mEdtSearch.getText().toString());
		}

		// A newer request replaces the one in flight, whose late answer would refill the list.
		if (apiCb != null)
			apiCb.cancel();
		apiCb = new ApiResponseBase() {

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				ProductsList productsList = null;
				if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
					productsList = ret.fromExtend(ProductsList.class);
					// Only a successful page-1 answer clears the list, so a failed new search
					// leaves the earlier results showing.
					if (pageIndex == 1) {
						adapter.clearproductsList();
					}
				}
				if (productsList != null) {
					// Page 1 is shown from any successful answer; later pages are appended only
					// when completed is true.
					if (pageIndex == 1 || completed) {
						adapter.addproductsList(productsList.getList());
						adapter.notifyDataSetChanged();
						mPtrlContent.showContent();
					}
					if (completed) {
						mPtrlContent.loadComplete(productsList.getCp(), productsList.getPc());
						// Cleared once finished, so the next search has nothing to cancel.
						apiCb = null;
					}
				} else if (completed) {
					mPtrlContent.loadComplete();
					apiCb = null;
				}

			}
		};

		OpenApi.getShopProducts(params, refresh, apiCb);
	}

	@Override
	protected void initView() {
		listView = mPtrlContent.getListView();
		adapter = new IntergralSmartAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SmartGoodDetailActivity.show(GoodSearchActivity.this, adapter.getItem(position));
			}
		});
		mEdtSearch = (CleanableEditText) findViewById(R.id.edt_search);
		mEdtSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each non-empty edit searches page 1 with refresh; clearing the text starts no
				// request and leaves the current results in place.
				if (s != null && !StringUtils.isEmpty(s.toString())) {
					doSearch(1, true);
				}
			}
		});
		mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returns true only when it handled a search with text; other actions and empty
				// text fall through to the default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						&& !StringUtils.isEmpty(mEdtSearch.getText().toString())) {
					mPtrlContent.loadInitialPage(true);
					// 隐藏键盘
					InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					m.hideSoftInputFromWindow(mEdtSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					return true;
				} else {
					return false;
				}

			}
		});

	}
}
