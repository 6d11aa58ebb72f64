/*
 * Estate search: every text change calls doSearch. An empty key lists the recent estates from
 * RecentData; any other key queries up to 20 matches in the chosen city. showList fills mList and
 * the ArrayAdapter in the same order, so a row position names the matching object. Choosing a row
 * records it as recent, saves RecentData, and returns the estate together with the resolved city.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAutomaticHouseRepository;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.config.CityArea;
import com.dalbevex.broker.config.RecentData;
import com.dalbevex.broker.ui.view.CleanableEditText;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 小区搜索：输入小区名称联想搜索，没有输入时列出最近选择的小区。
 * 选中后返回 RESULT_OK，"Selected" 为选中的小区，"City" 为搜索所在的城市。
 */
public class XiaoQuSearchActivity extends BaseBackActivity {
	private CleanableEditText mEdtSearch;
	private ArrayAdapter<String> mAdapter;
	/**
	 * Kept parallel to mAdapter: element i is the object whose Pn is shown in row i.
	 */
	private List<SyAutomaticHouseRepository> mList = new ArrayList<SyAutomaticHouseRepository>();
	/**
	 * Holds only the latest request's callback, so it can be cancelled when the key changes.
	 */
	private ApiResponseBase mLastApiResponseBase;
	private SyCityVm mCity;

	/**
	 * @param city 在哪个城市搜索，null 为当前城市
	 */
	public static void searchXiaoQu(Activity activity, int requestCode, SyCityVm city) {
		Intent intent = new Intent(activity, XiaoQuSearchActivity.class);
		intent.putExtra("City", city);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected int getTitlebarResId() {
		return R.layout.titlebar_yezhu_search;
	}

	// 标题栏右边的取消
	@Override
	protected void onRightButtonClick() {
		finish();
	}

	@Override
	protected View getContentView() {
		ListView listView = new ListView(this);
		listView.setBackgroundColor(getResources().getColor(R.color.white));
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// pos indexes mList directly, relying on showList keeping both lists aligned.
				SyAutomaticHouseRepository xq = mList.get(pos);
				// Recorded and saved before returning, so the estate appears in the empty-key list
				// next time.
				RecentData.getInstance().addRecentXiaoQu(xq);
				RecentData.getInstance().save();
				Intent data = new Intent();
				data.putExtra("Selected", xq);
				// mCity is the resolved city, so the caller receives the current city even after
				// passing null.
				data.putExtra("City", mCity);
				setResult(RESULT_OK, data);
				finish();
			}
		});
		return listView;
	}

	@Override
	protected void initView() {
		mCity = (SyCityVm) getIntent().getSerializableExtra("City");
		// A null extra means searching in the current city.
		if (mCity == null)
			mCity = CityArea.getInstance().getCurrentCityArea();
		mEdtSearch = (CleanableEditText) findViewById(R.id.edt_search);
		mEdtSearch.setHint("输入小区名称");
		mEdtSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable edit) {
				// Trimming makes whitespace-only input count as empty, which shows the recent
				// list.
				doSearch(edit.toString().trim());
			}
		});
		// This initial empty search fills the list with recent estates before any typing.
		doSearch("");
	}

	/**
	 * Both lists are cleared, then added to in the same order; a null list leaves both empty.
	 */
	private void showList(List<SyAutomaticHouseRepository> list) {
		mList.clear();
		mAdapter.clear();
		if (list != null) {
			for (SyAutomaticHouseRepository xq : list) {
				mList.add(xq);
				mAdapter.add(xq.getPn());
			}
		}
	}

	private void doSearch(String key) {
		// 新的输入取消上一次的请求，旧的回复不会覆盖新的结果
		if (mLastApiResponseBase != null) {
			mLastApiResponseBase.cancel();
			mLastApiResponseBase = null;
		}
		// The return comes after the cancel above, so a late reply from an earlier key cannot
		// replace the recent list.
		if (StringUtils.isEmpty(key)) {
			showList(RecentData.getInstance().getRecentXiaoQu());
			return;
		}
		mLastApiResponseBase = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// A failed response leaves the current list untouched; a success with a null array
				// empties it.
				if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
					SyAutomaticHouseRepository[] result = ret.fromExtend(SyAutomaticHouseRepository[].class);
					showList(result == null ? null : Arrays.asList(result));
				}
			}
		};
		ApiInputParams params = new ApiInputParams("q", key);
		// "max" caps the result count at 20, and "Cid" limits matches to the chosen city's id.
		params.put("max", 20);
		params.put("Cid", mCity.getId());
		OpenApi.getAutomaticHouseRepository(params, mLastApiResponseBase);
	}
}
