/*
 * Searches contacts by name or phone and returns the chosen one. Every text change calls doSearch:
 * an empty query lists recently chosen contacts from RecentData locally, and any other query goes
 * to the server, cancelling the earlier request's callback so only the newest query fills the
 * list. Choosing a contact adds it to RecentData, saves it, and returns it under "FmDuijieren"
 * with RESULT_OK.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.FmDuijieren;
import com.dalbevex.broker.config.RecentData;
import com.dalbevex.broker.ui.adapter.DuiJieRenSearchAdapter;
import com.dalbevex.broker.ui.view.CleanableEditText;
import com.dalbevex.broker.ui.view.PtrlListContent;
import com.shengyiyun.broker.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 搜索对接人：按姓名或电话查找，空白时列出最近选过的对接人。选中后以RESULT_OK返回"FmDuijieren"。
 */
public class DuiJieRenSearchActiivity extends BaseBackActivity {
	private CleanableEditText mEdtSearch;
	private PtrlListContent mPtrContent;
	private DuiJieRenSearchAdapter mAdapter;
	private ApiResponseBase mLastApiResponseBase;

	/**
	 * The "From" extra stays in the launch intent, which is later reused as the result data.
	 */
	public static void search(Activity activity, int requestCode, String from) {
		Intent intent = new Intent(activity, DuiJieRenSearchActiivity.class);
		intent.putExtra("From", from);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected int getTitlebarResId() {
		return R.layout.titlebar_yezhu_search;
	}

	// 右按钮"取消"：不选返回
	@Override
	protected void onRightButtonClick() {
		finish();
	}

	@Override
	protected View getContentView() {
		View view = getLayoutInflater().inflate(R.layout.comtent_yeshu_search, null);
		LinearLayout ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
		mPtrContent = new PtrlListContent(this) {
			@Override
			protected void getPage(int page, boolean clean) {
				// Paging and refresh ignore their arguments and rerun the search for the current
				// text.
				doSearch();
			}
		};
		ll_content.addView(mPtrContent.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return view;
	}

	@Override
	protected void initView() {
		mAdapter = new DuiJieRenSearchAdapter(this);
		mPtrContent.getListView().setAdapter(mAdapter);
		mPtrContent.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object obj = parent.getItemAtPosition(position);
				if (obj instanceof FmDuijieren) {
					RecentData.getInstance().addRecentFmDuijieren((FmDuijieren) obj);
					RecentData.getInstance().save();
					// The launch intent is reused as the result, so "From" goes back together with
					// the chosen contact.
					Intent data = getIntent();
					data.putExtra("FmDuijieren", (FmDuijieren) obj);
					setResult(RESULT_OK, data);
					finish();
				}
			}
		});
		mEdtSearch = (CleanableEditText) findViewById(R.id.edt_search);
		mEdtSearch.setHint("输入对接人姓名或者电话");
		mEdtSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				doSearch();
			}
		});
		// The first call runs with an empty box and so shows the recent list.
		doSearch();
	}

	protected void doSearch() {
		// Cancelling here also stops a pending server response from replacing the recent list
		// after the box is cleared.
		if (mLastApiResponseBase != null) {
			mLastApiResponseBase.cancel();
		}
		final String key = mEdtSearch.getText().toString().trim();
		// Rows mix a String section title with FmDuijieren items; clicks act only on FmDuijieren.
		ArrayList<Object> list = new ArrayList<Object>();
		if (key.length() == 0) {
			if (RecentData.getInstance().getRecentFmDuijieren() != null
					&& RecentData.getInstance().getRecentFmDuijieren().size() > 0) {
				// The title is added only when there are recent entries, so an empty history gives
				// an empty list.
				list.add("最近选择");
				list.addAll(RecentData.getInstance().getRecentFmDuijieren());
			}
			mAdapter.setFmDuijierenData(list, key);
			mAdapter.notifyDataSetChanged();
			mPtrContent.loadComplete();
			return;
		}
		mLastApiResponseBase = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// A failed call, a null array and an empty array all give an empty list.
				ArrayList<Object> list = new ArrayList<Object>();
				if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
					FmDuijieren[] found = ret.fromExtend(FmDuijieren[].class);
					if (found != null && found.length > 0) {
						list.add("搜索结果");
						list.addAll(Arrays.asList(found));
					}
				}
				mPtrContent.showHint("抱歉，没有找到结果");
				mAdapter.setFmDuijierenData(list, key);
				mAdapter.notifyDataSetChanged();
				mPtrContent.loadComplete();
			}
		};
		// The query goes out as q; the callback passes the same key to the adapter with its rows.
		OpenApi.getFmNameOrTel(new ApiInputParams("q", key), mLastApiResponseBase);
	}
}
