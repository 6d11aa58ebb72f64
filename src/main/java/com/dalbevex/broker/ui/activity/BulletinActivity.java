/*
 * Shows the paged list of bulletins for the current broker and opens a detail screen for a tapped
 * item. The pull-to-refresh container created in getContentView calls getPage, which builds the
 * request for that page and sends it through OpenApi with a cancellable callback. That callback
 * merges results into mBulletinList and hands the current page and page count back to the
 * container. The first page is loaded in onCreate and again whenever a login broadcast arrives.
 */
package com.dalbevex.broker.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyBulletinList;
import com.dalbevex.api.bean.SyBulletinVm;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.db.UnReadRelatedMeDao;
import com.dalbevex.broker.ui.view.BulletinItemView;
import com.dalbevex.broker.ui.view.PtrlListContent;
import com.shengyiyun.broker.R;

import java.util.ArrayList;
import java.util.List;

public class BulletinActivity extends BaseBackActivity {

	private ListView mListView;
	private List<SyBulletinVm> mBulletinList = new ArrayList<SyBulletinVm>();
	private BulletinListAdapter mAdapter;
	private ApiResponseBase mLastCb;
	private BroadcastReceiver mReceiver;
	private PtrlListContent mPtrlContent;
	private UnReadRelatedMeDao dao;
	private String id;

	public static void show(Context context) {
		Intent intent = new Intent(context, BulletinActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dao = new UnReadRelatedMeDao();		
		// Read once; every refresh marks the dao entry against this broker id.
		id = BrokerConfig.getInstance().getLastBroker().getBrokerId();
		// mPtrlContent is assigned only in getContentView, so this relies on super.onCreate having
		// built the content view first.
		mPtrlContent.loadInitialPage(true);
		registBroadcast();
	}

	@Override
	protected void onDestroy() {
		unregistBroadcast();
		super.onDestroy();
	}

	@Override
	protected int getTitleResId() {
		return R.string.gonggao;
	}

	@Override
	protected void initView() {
		mBtnRight.setVisibility(View.GONE);
		mAdapter = new BulletinListAdapter();
		mListView = mPtrlContent.getListView();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// getItemAtPosition goes through the ListView's adapter; the instanceof check
				// skips positions whose item is null or not a bulletin.
				Object obj = mListView.getItemAtPosition(position);
				if (obj != null && obj instanceof SyBulletinVm) {
					SyBulletinVm vm = (SyBulletinVm) obj;
					BulletinDetailActivity.show(BulletinActivity.this,
							vm.getId());
				}

			}
		});
	}

	@Override
	protected View getContentView() {
		mPtrlContent = new PtrlListContent(this) {

			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				getPageData(pageIndex, refresh);
			}
		};
		mPtrlContent.setHint("没有公告！");
		return mPtrlContent.getView();
	}

	private void getPageData(final int pageIndex, boolean refresh) {
		// Cp is the page index, with 1 as the first page, and Ps the page size of 20 rows per
		// request.
		ApiInputParams params = new ApiInputParams("Cp", pageIndex);
		params.put("Ps", 20);
		// Cancelling the previous callback keeps an older, slower response from mixing into the
		// list after a new request starts.
		if (mLastCb != null)
			mLastCb.cancel();
		if(refresh){
			// A refresh writes 0 into the dao's bulletin entry for this broker.
			dao.setBulletin(id, 0);			
		}
		mLastCb = new ApiResponseBase() {

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				SyBulletinList ggList = null;
				if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
					ggList = ret.fromExtend(SyBulletinList.class);
					// A successful first page clears the list before adding, so repeated calls for
					// page 1 replace rather than duplicate. For example, page 1 answered first
					// with completed false and then true ends with a single copy of its items.
					if (pageIndex == 1) {
						mBulletinList.clear();
						mAdapter.notifyDataSetChanged();
					}
				}
				if (ggList != null) {
					// Later pages append only on the completed call, so an intermediate call for
					// page 3 adds nothing.
					if (pageIndex == 1 || completed) {

						if (ggList.getList() != null
								&& ggList.getList().size() > 0) {
							mBulletinList.addAll(ggList.getList());
							mAdapter.notifyDataSetChanged();
							mPtrlContent.showContent();
						}
					}

					if (completed) {
						// Passes the current page and page count back to the container, then drops
						// the finished callback.
						mPtrlContent.loadComplete(ggList.getCp(),
								ggList.getPc());
						mLastCb = null;
					}
				} else {
					// On failure or an unparsed body, the completed call still ends loading,
					// without page numbers.
					if (completed) {
						mPtrlContent.loadComplete();
						mLastCb = null;
					}
				}

			}
		};
		OpenApi.getBulletinList(params, refresh, mLastCb);
	}

	private void registBroadcast() {
		// The receiver is created once and reused, while registration happens on every call.
		if (mReceiver == null) {
			mReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					String act = intent.getAction();
					if (BrokerBroadcast.ACTION_LOGIN.equals(act)) {
						// A login reloads page 1 as a refresh.
						mPtrlContent.loadInitialPage(true);
					}
				}
			};
		}
		BrokerBroadcast.registBroadcastReceiver(
				new String[] { BrokerBroadcast.ACTION_LOGIN }, mReceiver);
	}

	private void unregistBroadcast() {
		if (mReceiver != null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
		}
	}

	private class BulletinListAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return mBulletinList.size();
		}

		@Override
		public Object getItem(int position) {
			return mBulletinList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			BulletinItemView biv = null;
			// Reuses the holder kept in a recycled view's tag, creating a new one otherwise; the
			// tag is set again each time, so the returned view always carries its holder.
			if (convertView != null
					&& convertView.getTag() != null
					&& convertView.getTag() instanceof BulletinItemView) {
				biv = (BulletinItemView) convertView.getTag();
			}
			if (biv == null) {
				biv = new BulletinItemView(BulletinActivity.this);
			}
			View view = biv.getView();
			view.setTag(biv);

			biv.bindBulletin(mBulletinList.get(position));
			return view;
		}

	}
}
