/*
 * Shows a read-only list of brokers handed over in the launching Intent, with no network loading.
 * The static show methods pack the list, and optionally the city flag, as extras. onCreate unpacks
 * them before the base class is created. initView wires the adapter and click handler onto the
 * pull-to-refresh list, and tapping a row opens that broker's card with the same city flag.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dalbevex.api.bean.SyDemandBroker;
import com.dalbevex.broker.ui.view.DemandBrokerRowOneView;
import com.dalbevex.broker.ui.view.PtrListContent;
import com.shengyiyun.broker.R;

import java.util.ArrayList;

/**
 * 所有经纪人界面
 */
public class BrokerListActivity extends BaseBackActivity {

	/**
	 * Null when the extra is missing or cannot be cast; the adapter then reports zero rows.
	 */
	private ArrayList<SyDemandBroker> mBrokers;

	private PtrListContent mPtrListContent;
	private ListView mListView;
	private BrokerAdapter mAdapter;
	private boolean IsCity;

	public static void showDemandBrokers(Context context,
			ArrayList<SyDemandBroker> brokers,boolean IsCity) {
		Intent intent = new Intent(context, BrokerListActivity.class);
		intent.putExtra("DemandBrokers", brokers);
		intent.putExtra("IsCity", IsCity);
		context.startActivity(intent);
	}
	/**
	 * Without the flag, the getBooleanExtra default in onCreate leaves IsCity false.
	 */
	public static void showDemandBrokers(Context context,
			ArrayList<SyDemandBroker> brokers) {
		Intent intent = new Intent(context, BrokerListActivity.class);
		intent.putExtra("DemandBrokers", brokers);
		context.startActivity(intent);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		IsCity = intent.getBooleanExtra("IsCity", false);
		try {
			// A null getExtras() or a value that is not a list throws here; the catch keeps
			// mBrokers null instead of crashing, which gives an empty list.
			mBrokers = (ArrayList<SyDemandBroker>) intent.getExtras().get(
					"DemandBrokers");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Extras are read before super.onCreate so the fields are already set when the base
		// creation work runs.
		super.onCreate(savedInstanceState);
	}

	@Override
	protected View getContentView() {
		mPtrListContent = new PtrListContent(this) {

			@Override
			protected void getPage(int pageIndex, boolean firstLoad) {
				// Pulling only redraws the existing rows; the data never changes after the
				// activity starts.
				mAdapter.notifyDataSetChanged();
			}
		};
		return mPtrListContent.getView();
	}

	@Override
	protected void initView() {
		super.initView();
		mBtnRight.setVisibility(View.GONE);
		mTvTitle.setText(R.string.all_broker);

		mPtrListContent.setHint("没有经纪人信息!");
		mAdapter = new BrokerAdapter();

		mListView = mPtrListContent.getListView();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions map directly to mBrokers indices; null entries are ignored.
				SyDemandBroker b = mBrokers.get(position);
				if (b != null) {
					BrokerCardActivity.showIsCity(BrokerListActivity.this, b.getId(),
							b.getNa(),IsCity);
				}
			}
		});
	}

	private class BrokerAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mBrokers == null ? 0 : mBrokers.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DemandBrokerRowOneView br = null;
			// Reuses the row holder stored in the recycled view's tag; a new row view is created
			// and tagged only when none is found.
			if (convertView != null) {
				if (convertView.getTag() != null) {
					br = (DemandBrokerRowOneView) convertView.getTag();
				}
			}
			if (br == null) {
				br = new DemandBrokerRowOneView(BrokerListActivity.this);
				convertView = br.getView();
				convertView.setTag(br);
			}
			br.bindBroker(mBrokers.get(position));
			return convertView;
		}
	}
}
