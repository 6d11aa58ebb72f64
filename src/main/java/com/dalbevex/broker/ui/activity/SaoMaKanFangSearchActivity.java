/*
 * Picks a customer for a scan-to-view record. The list shows recently chosen customers under a
 * title row until a search replaces them with results under another title row; rows are a mix of
 * String titles and SyUserInfo objects held by SaoMaKanFangSearchListAdapter. Tapping a customer
 * saves it to the recent list and returns it, while the right title button finishes without
 * setting a result, so the caller gets RESULT_CANCELED.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyCustomerList;
import com.dalbevex.api.bean.SyListContentVm;
import com.dalbevex.api.bean.SyUserInfo;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.config.RecentData;
import com.dalbevex.broker.ui.adapter.SaoMaKanFangSearchListAdapter;
import com.dalbevex.broker.ui.view.CleanableEditText;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫码看房选客人：先列出最近选过的客人，按姓名或电话搜索客户，选中后以 RESULT_OK 返回 "SyUserInfo"
 */
public class SaoMaKanFangSearchActivity extends BaseBackActivity {
	private CleanableEditText mEdtSearch;
	private TextView tv_sourch;
	private ListView mListView;
	private SaoMaKanFangSearchListAdapter mAdapter;

	public static void search(Activity activity, int requestCode) {
		activity.startActivityForResult(new Intent(activity, SaoMaKanFangSearchActivity.class), requestCode);
	}

	@Override
	protected int getTitlebarResId() {
		return R.layout.titlebar_yezhu_search;
	}

	@Override
	protected int getContentResId() {
		return R.layout.comtent_yeshu_search;
	}

	@Override
	protected void onRightButtonClick() {
		finish();
	}

	@Override
	protected void initView() {
		// The list is built in code and stretched to fill ll_content.
		mListView = new ListView(this);
		mListView.setBackgroundColor(getResources().getColor(R.color.white));
		((LinearLayout) findViewById(R.id.ll_content)).addView(mListView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mAdapter = new SaoMaKanFangSearchListAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object obj = mAdapter.getItem(position);
				// Title rows are Strings, so tapping one does nothing.
				if (obj instanceof SyUserInfo) {
					// Added and saved before returning so this customer appears in the recent list
					// next time.
					RecentData.getInstance().addRecentSyUserInfo((SyUserInfo) obj);
					RecentData.getInstance().save();
					Intent data = new Intent();
					data.putExtra("SyUserInfo", (SyUserInfo) obj);
					setResult(RESULT_OK, data);
					finish();
				}
			}
		});
		showRows("最近搜索", RecentData.getInstance().getRecentSyUserInfo(), null);

		// tv_sourch both starts a search when tapped and, after a search, carries the no-result
		// message.
		tv_sourch = (TextView) findViewById(R.id.tv_sourch);
		tv_sourch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});
		mEdtSearch = (CleanableEditText) findViewById(R.id.edt_search);
		mEdtSearch.setHint(R.string.saomakanfang_search_hint);
		mEdtSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					search();
					return true;
				}
				return false;
			}
		});
	}

	private void showRows(String title, List<SyUserInfo> users, String key) {
		List<Object> rows = new ArrayList<Object>();
		// With no users the rows list stays empty, so a title never appears on its own; key is
		// null for the recent list and the search text for results.
		if (users != null && users.size() > 0) {
			rows.add(title);
			rows.addAll(users);
		}
		mAdapter.setSyUserInfo(rows, key);
		mAdapter.notifyDataSetChanged();
	}

	private void search() {
		final String key = mEdtSearch.getText().toString().trim();
		if (StringUtils.isEmpty(key))
			return;
		// 全是数字按电话查，否则按姓名查
		ApiInputParams params = new ApiInputParams(TextUtils.isDigitsOnly(key) ? "Te" : "Na", key);
		// Only the first result page is requested.
		params.put("Cp", 1);
		OpenApi.getCustomerList(params, true, new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				SyCustomerList list = ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS ? ret.fromExtend(SyCustomerList.class) : null;
				// A failed request returns here and leaves the current rows as they were.
				if (list == null)
					return;
				List<SyUserInfo> users = new ArrayList<SyUserInfo>();
				if (list.getList() != null)
					for (SyListContentVm vm : list.getList()) {
						SyUserInfo user = new SyUserInfo();
						// The name is the first Cn entry, or empty when Cn is null or empty.
						user.setName(vm.getCn() == null || vm.getCn().isEmpty() ? "" : vm.getCn().get(0));
						// 电话取 PlainTel，没有时取内容第二项（各电话）的第一个
						String tel = vm.getPlainTel();
						if (StringUtils.isEmpty(tel) && vm.getCn() != null && vm.getCn().size() > 1)
							tel = vm.getCn().get(1).trim().split("\\s+")[0];
						user.setPhone(tel);
						users.add(user);
					}
				showRows("搜索结果", users, key);
				// An empty result shows the message; otherwise the text is cleared and the view
				// hidden.
				tv_sourch.setText(users.isEmpty() ? "抱歉，没有找到结果" : "");
				tv_sourch.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
			}
		}, false);
	}
}
