/*
 * Lets the user pick one demand. The list starts with recently chosen demands of the matching
 * kind, a keyword search replaces it with server results, and tapping a row records that demand as
 * recent and returns it. mKeYuan, mType and mMine come from the launching intent and decide the
 * title, which recent entries match and which search parameters are sent. mDemandList backs the
 * adapter, and showList runs after each change to it so the list and the hint stay in step.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SySingleDemand;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.config.RecentData;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选择关联的需求：先列出最近选过的同类需求，输入关键字搜索；点一条把它作为 "Selected" 返回。
 * 客源按类型搜索（0 求购，1 求租，即需求类型 2、3），房源搜索出售和出租（需求类型 0、1）。
 */
public class RelatedDemandSearchActivity extends BaseBackActivity {
	/**
	 * True only when started through searchKeYuan; searchFangYuan sends no extras, so the defaults
	 * false, 0 and false apply.
	 */
	private boolean mKeYuan;
	private int mType;
	private boolean mMine;

	private EditText mEdtSearch;
	private TextView mTvHint;
	private List<SySingleDemand> mDemandList = new ArrayList<SySingleDemand>();
	private BaseAdapter mAdapter;

	/**
	 * 搜索客源；type 0 求购，1 求租；mine 为 true 时只搜我的客源
	 */
	public static void searchKeYuan(Activity act, int requestCode, int type, boolean mine) {
		Intent intent = new Intent(act, RelatedDemandSearchActivity.class);
		intent.putExtra("KeYuan", true);
		intent.putExtra("Type", type);
		intent.putExtra("Mine", mine);
		act.startActivityForResult(intent, requestCode);
	}

	public static void searchFangYuan(Activity act, int requestCode) {
		act.startActivityForResult(new Intent(act, RelatedDemandSearchActivity.class), requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras are read before super.onCreate so the fields are already set if the title or
		// views are built during it; getTitleResId and matches depend on them.
		Intent intent = getIntent();
		mKeYuan = intent.getBooleanExtra("KeYuan", false);
		mType = intent.getIntExtra("Type", 0);
		mMine = intent.getBooleanExtra("Mine", false);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getTitleResId() {
		return mKeYuan ? R.string.search_keyuan : R.string.search_fangyuan;
	}

	@Override
	protected int getContentResId() {
		return R.layout.content_related_demand_search;
	}

	@Override
	protected void initView() {
		mBtnRight.setVisibility(View.GONE);
		mEdtSearch = (EditText) findViewById(R.id.edt_search);
		mTvHint = (TextView) findViewById(R.id.tv_hint);
		findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search(mEdtSearch.getText().toString().trim());
			}
		});
		ListView listView = (ListView) findViewById(R.id.lv_demand);
		mAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return mDemandList.size();
			}

			@Override
			public Object getItem(int position) {
				return mDemandList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled row keeps its layout and only the title text is rewritten: the type
				// text followed by the titles joined with spaces, where a null type or a null
				// title list contributes nothing.
				if (convertView == null)
					convertView = getLayoutInflater().inflate(R.layout.item_related_demand, parent, false);
				SySingleDemand demand = mDemandList.get(position);
				List<String> titles = demand.getTi();
				((TextView) convertView.findViewById(R.id.tv_demand_title)).setText(
						(demand.getTy() == null ? "" : demand.getTy()) + (titles == null ? "" : StringUtils.strListToStr(titles, " ")));
				return convertView;
			}
		};
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				select(mDemandList.get(position));
			}
		});

		// 最近选过的同类需求
		List<SySingleDemand> recent = RecentData.getInstance().getRecentDemand();
		// The recent list may be null; entries are filtered through matches, so a customer search
		// of type 1 keeps only demands whose type index is 3.
		for (int i = 0; recent != null && i < recent.size(); i++) {
			if (matches(recent.get(i).getTyi()))
				mDemandList.add(recent.get(i));
		}
		showList(R.string.hint_search_demand);
	}

	private boolean matches(int tyi) {
		// For customers the demand type is the search type plus 2 (0 becomes 2, 1 becomes 3);
		// otherwise only types 0 and 1 match. The conditional operator binds loosest, so the ||
		// belongs entirely to the else branch.
		return mKeYuan ? tyi == mType + 2 : tyi == 0 || tyi == 1;
	}

	private void search(String keyword) {
		// An empty keyword (already trimmed by the caller) sends no request and keeps the current
		// list.
		if (StringUtils.isEmpty(keyword))
			return;
		ApiInputParams params = new ApiInputParams("Kw", keyword);
		if (mKeYuan) {
			params.put("Tyi", mType + 2);
			params.put("Im", mMine ? 1 : 0);
		} else {
			params.put(new String("Tyi"), 0);
			params.put(new String("Tyi"), 1);
		}
		OpenApi.searchDemand(params, true, new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// A failed request leaves the current list untouched; a success replaces it
				// entirely, even when zero results come back.
				if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
					SySingleDemand[] demands = ret.fromExtend(SySingleDemand[].class);
					mDemandList.clear();
					if (demands != null)
						mDemandList.addAll(Arrays.asList(demands));
					showList(R.string.no_search_result);
				}
			}
		});
	}

	private void showList(int emptyHint) {
		mAdapter.notifyDataSetChanged();
		// The hint text is always set but shown only when the list is empty: the search prompt at
		// start, the no-result text after a search.
		mTvHint.setText(emptyHint);
		mTvHint.setVisibility(mDemandList.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/**
	 * 记入最近选择（同一需求只留一条），返回选中的需求
	 */
	private void select(SySingleDemand demand) {
		RecentData rd = RecentData.getInstance();
		List<SySingleDemand> recent = rd.getRecentDemand();
		// Removes every recent entry with the same id, stepping i back after each removal so the
		// element shifted into slot i is checked too; addRecentDemand then adds the chosen one,
		// leaving a single copy.
		for (int i = 0; recent != null && i < recent.size(); i++) {
			if (recent.get(i).getId().equals(demand.getId()))
				recent.remove(i--);
		}
		rd.addRecentDemand(demand);
		rd.save();
		Intent data = new Intent();
		data.putExtra("Selected", demand);
		setResult(RESULT_OK, data);
		finish();
	}
}
