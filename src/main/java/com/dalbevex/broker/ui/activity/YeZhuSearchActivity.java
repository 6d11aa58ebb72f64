/*
 * Customer search where typing only updates a "搜索…结果" prompt. The actual search runs when that
 * prompt is tapped or the keyboard's search action fires. search() fixes the trimmed key in mKey
 * and restarts paged loading through doSearch. doSearch queries by phone when the key is all
 * digits and by name otherwise. A tapped row returns its id as "customerid" with result code 11.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyCustomerList;
import com.dalbevex.api.bean.SyListContentVm;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.ui.view.CleanableEditText;
import com.dalbevex.broker.ui.view.PtrlListContent;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

import java.util.List;

/**
 * 选择业主/客人：按姓名或电话搜索客户，选中后以结果码11返回"customerid"
 */
public class YeZhuSearchActivity extends BaseBackActivity {
	private CleanableEditText mEdtSearch;
	private TextView tv_sourch;
	private PtrlListContent mPtrContent;
	private ArrayAdapter<SyListContentVm> mAdapter;
	/**
	 * Key fixed at search time, so later pages keep using it even if the field's text changes.
	 */
	private String mKey;
	/**
	 * Callback of the latest request, cancelled before each new page request.
	 */
	private ApiResponseBase mLastCb;

	public static void show(Activity activity) {
		// Request code 0; the result arrives with code 11 rather than RESULT_OK.
		activity.startActivityForResult(new Intent(activity, YeZhuSearchActivity.class), 0);
	}

	@Override
	protected int getTitlebarResId() {
		return R.layout.titlebar_yezhu_search;
	}

	@Override
	protected void onRightButtonClick() {
		finish();
	}

	@Override
	protected View getContentView() {
		View view = getLayoutInflater().inflate(R.layout.comtent_yeshu_search, null);
		mPtrContent = new PtrlListContent(this) {
			@Override
			protected void getPage(int page, boolean refresh) {
				doSearch(page, refresh);
			}
		};
		mPtrContent.setHint("抱歉，没有找到相关客户信息!");
		((LinearLayout) view.findViewById(R.id.ll_content)).addView(mPtrContent.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return view;
	}

	@Override
	protected void initView() {
		mAdapter = new ArrayAdapter<SyListContentVm>(this, R.layout.item_yezhu) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The base ArrayAdapter inflates item_yezhu with a TextView root; its text is
				// replaced by the Cn parts joined with two spaces, e.g. ["A", "B"] gives "A  B".
				TextView tv = (TextView) super.getView(position, convertView, parent);
				List<String> cn = getItem(position).getCn();
				tv.setText(cn == null ? "" : TextUtils.join("  ", cn));
				return tv;
			}
		};
		mPtrContent.getListView().setAdapter(mAdapter);
		mPtrContent.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				Intent data = new Intent();
				data.putExtra("customerid", mAdapter.getItem(pos).getId());
				setResult(11, data);
				finish();
			}
		});
		tv_sourch = (TextView) findViewById(R.id.tv_sourch);
		// Hidden until the field has text.
		tv_sourch.setVisibility(View.GONE);
		tv_sourch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});
		mEdtSearch = (CleanableEditText) findViewById(R.id.edt_search);
		mEdtSearch.setHint("输入业主姓名或者电话");
		mEdtSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable edit) {
				// 有内容时才显示"搜索"X"结果"行
				tv_sourch.setText("搜索\"" + edit + "\"结果");
				// The text is set even when empty, but the prompt is shown only for non-empty
				// input.
				tv_sourch.setVisibility(edit.length() > 0 ? View.VISIBLE : View.GONE);
			}
		});
		mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					search();
					// Returning true consumes the search action.
					return true;
				}
				return false;
			}
		});
	}

	private void search() {
		// Trimmed, so whitespace-only input becomes empty and doSearch ends without a request.
		mKey = mEdtSearch.getText().toString().trim();
		mPtrContent.loadInitialPage(true);
	}

	private void doSearch(final int page, boolean refresh) {
		if (mLastCb != null)
			mLastCb.cancel();
		// 没有关键字时不查询
		if (StringUtils.isEmpty(mKey)) {
			// Ending the load still stops the refresh state, and the list keeps its previous rows.
			mPtrContent.loadComplete();
			return;
		}
		// 全是数字按电话查，否则按姓名查
		ApiInputParams params = new ApiInputParams(TextUtils.isDigitsOnly(mKey) ? "Te" : "Na", mKey);
		// "Cp" is the page number. For example, key "12345" sends Te=12345, while key "Wang" sends
		// Na=Wang.
		params.put("Cp", page);
		// The assignment inside the call keeps mLastCb pointing at this request so the next call
		// can cancel it.
		OpenApi.getCustomerList(params, refresh, mLastCb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				SyCustomerList list = ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS ? ret.fromExtend(SyCustomerList.class) : null;
				// Page 1 applies a successful response early; later pages append only from the
				// completed response.
				if (list != null && (page == 1 || completed)) {
					if (page == 1) {
						mAdapter.clear();
					}
					// A null inner list adds nothing, but content is still shown.
					if (list.getList() != null) {
						mAdapter.addAll(list.getList());
					}
					mPtrContent.showContent();
				}
				if (completed) {
					if (list != null) {
						mPtrContent.loadComplete(list.getCp(), list.getPc());
					} else {
						mPtrContent.loadComplete();
					}
				}
			}
		}, false);
	}
}
