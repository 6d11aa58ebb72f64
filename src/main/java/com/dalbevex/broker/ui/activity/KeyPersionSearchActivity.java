/*
 * Search screen, opened for a result, for picking a key holder by name or phone number. The user
 * types into a CleanableEditText, and a label under it echoes the query. Tapping that label, or
 * pressing the keyboard's search action, calls DoSearch, which runs doSearch and shows the
 * PtrlListContent list. doSearch cancels any request still pending, sends the query with a limit
 * of 10 to OpenApi.GetKeyUserNameOrTel, and fills KeyPersionAdapter from the reply. Picking a row
 * returns it under "KeyPersion" with result code 1; the title bar's right button returns code 1
 * with no data.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.UserAutocompleteVm;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.ui.adapter.KeyPersionAdapter;
import com.dalbevex.broker.ui.view.CleanableEditText;
import com.dalbevex.broker.ui.view.PtrlListContent;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

import java.util.Arrays;
import java.util.List;

public class KeyPersionSearchActivity extends BaseBackActivity implements View.OnClickListener{
	private CleanableEditText mEdtSearch;
	private PtrlListContent mPtrContent;
	private ListView listView;
	private KeyPersionAdapter mAdapter;
	private ApiResponseBase mLastApiResponseBase;
	private TextView tv_sourch;
	@Override
	protected int getTitlebarResId() {
		return R.layout.titlebar_yezhu_search;
	}

	@Override
	protected void onRightButtonClick() {
		// Result code 1 is also the code used for a picked row, but here no data intent is
		// attached, so the caller gets no "KeyPersion" extra.
		setResult(1);
		finish();
	}

	public static void show(Activity activity) {
		Intent intent = new Intent(activity, KeyPersionSearchActivity.class);
		activity.startActivityForResult(intent, 0);
	}

	/**
	 * initView only pre-fills the key into the search box; it does not start a search by itself.
	 */
	public static void show(Activity activity, String key) {
		Intent intent = new Intent(activity, KeyPersionSearchActivity.class);
		intent.putExtra("Key", key);
		activity.startActivityForResult(intent, 0);
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected View getContentView() {
		View view = getLayoutInflater().inflate(R.layout.comtent_yeshu_search,
				null);
		LinearLayout ll_content = (LinearLayout) view
				.findViewById(R.id.ll_content);
		
		mPtrContent = new PtrlListContent(this) {
			@Override
			protected void getPage(int page, boolean clean) {
				// Both pull-to-refresh and paging end up in doSearch.
				doSearch(page, clean);
			}
		}; 
		mPtrContent.setHintdrawtop(R.drawable.shape);
		mPtrContent.getListView().setBackgroundColor(getResources().getColor(R.color.white));
		ll_content.addView(mPtrContent.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return view;
	}

	
	
	protected void doSearch(int page, boolean refresh) {
		ApiInputParams apiInputParams = new ApiInputParams();
		// Cancelling the previous request keeps a slow, older reply from overwriting the results
		// of a newer query.
		if(mLastApiResponseBase != null){
			mLastApiResponseBase.cancel();
		}
		mLastApiResponseBase = new ApiResponseBase() {

			@Override
			public void onResponse(boolean isError, ApiBaseReturn ret) {
				// The empty-result hint text is set on every reply, whether it succeeded or not.
				mPtrContent.showHint("抱歉，没有找到结果");
				if (ret != null&& ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
					
					// On a null reply or a non-success status, the adapter is left unchanged and
					// keeps showing the previous results.
					UserAutocompleteVm[] followEmployeeVMs = ret.fromExtend(UserAutocompleteVm[].class);
					List<UserAutocompleteVm> list = Arrays
							.asList(followEmployeeVMs);
					mAdapter.setPersionList(list);
					
				} 
				mPtrContent.loadComplete();
			};

		};
		// The page and refresh arguments are not sent; every call asks for up to 10 matches for
		// the whole query.
		apiInputParams.put("max", 10);
		// mEdtSearch is assigned in initView, so doSearch must not run before it. With an empty
		// box no request is made and the loading state is simply closed.
		if (!StringUtils.isEmpty(mEdtSearch.getText().toString())) {
			apiInputParams.put("q", mEdtSearch.getText().toString());
			OpenApi.GetKeyUserNameOrTel(apiInputParams, mLastApiResponseBase);
		} else {
			mPtrContent.loadComplete();
		}
	}

	@Override
	protected void initView() {
		String key = getIntent().getStringExtra("Key");
		tv_sourch = (TextView) findViewById(R.id.tv_sourch);
		tv_sourch.setVisibility(View.GONE);
		tv_sourch.setText("");
		tv_sourch.setOnClickListener(this);
		tv_sourch.setTextColor(getResources().getColor(R.color.black131313));
		
		listView = mPtrContent.getListView();
		mAdapter = new KeyPersionAdapter();
		listView.setDivider(null);
		listView.setAdapter(mAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// The launching intent is reused as the result, so any extras it arrived with,
				// such as "Key", go back to the caller along with the chosen item.
				Intent data = getIntent();
				data.putExtra("KeyPersion", mAdapter.getItem(pos));
				setResult(1, data);
				finish();

			}
		});
		mEdtSearch = (CleanableEditText) findViewById(R.id.edt_search);
		mEdtSearch.setHint("输入钥匙人姓名或者电话");
		mEdtSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			@Override
			public void afterTextChanged(Editable edit) {
			
				// Example: typing abc shows the label as 搜索"abc"结果, and clearing the box hides it
				// again.
				if(edit == null || StringUtils.isEmpty(edit.toString())){
						tv_sourch.setText("");
						tv_sourch.setVisibility(View.GONE);						
					}else{
						String t = "搜索\"" + edit.toString() + "\"结果";
						tv_sourch.setText(t);
						tv_sourch.setVisibility(View.VISIBLE);
						}
			}

		});

		mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean consumed = false;
				// Returns true only when a search actually ran, so other editor actions, or search
				// on an empty box, fall through to default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						&& !StringUtils.isEmpty(mEdtSearch.getText().toString()
								)) {
					DoSearch();
					InputMethodManager imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
	    			imm.hideSoftInputFromWindow(mEdtSearch.getWindowToken(),  InputMethodManager.HIDE_NOT_ALWAYS);
					consumed = true;
				}
				return consumed;
			}
		});
		//预填传入的关键字
		if (!StringUtils.isEmpty(key)) {
			// setText fires afterTextChanged, so a pre-filled key also shows the search label; the
			// cursor is then placed after the key.
			mEdtSearch.setText(key);
			mEdtSearch.setSelection(key.length());
		}
		
	
	}

	@Override
	public void onClick(View v) {
		if(v == tv_sourch){
			DoSearch();
		}
		
	}
	  private void DoSearch(){
		String str=mEdtSearch.getText().toString();
      	if(str!=null){
      		doSearch(1, false);
      		// The list container is made visible once a search has been issued.
      		mPtrContent.getView().setVisibility(View.VISIBLE);
      	}
      
      }
	
	
}
