/*
 * Shows one tab of finance orders as a paged pull-to-refresh list; the tab index comes from the
 * "position" argument. PtrlListContent asks for pages through getPage, which runs getData. getData
 * posts the page number and current filters and feeds each reply into FinanceOrderAdapter. A
 * broadcast receiver keeps OrderType, StartTime and EndTime in step with the filter screen and
 * reloads page 1, and tapping a row opens the order detail screen.
 */
package com.dalbevex.broker.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.FinanceOrderList;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.ui.activity.FinanceOrderDetailActivity;
import com.dalbevex.broker.ui.activity.SelectDepartmentAtivity;
import com.dalbevex.broker.ui.adapter.FinanceOrderAdapter;
import com.dalbevex.broker.ui.view.PtrlListContent;
import com.shengyiyun.broker.R;

/**
 * 理财订单列表fragment
 */
public class FinanceOrderListFragment extends Fragment {

	/**
	 * Built once and kept across view recreation, so the list, the adapter and any loaded pages
	 * survive when the fragment's view is destroyed and created again.
	 */
	private PtrlListContent mPtrlContent;
	private ListView        mlistview;
	private FragmentActivity         activity;
	private FinanceOrderAdapter      adapter;
	/**
	 * Callback of the request in flight; it is set back to null once a reply arrives with
	 * completed set, so getData only cancels a request that is still pending.
	 */
	private ApiResponseBase mLastApiResponseBase;
	/**
	 * Date filter taken from the broadcast; it is sent only when both values are non-null.
	 */
	private String          StartTime, EndTime;
	private int position, OrderType;
	private boolean         IsSub;
	/**
	 * Request code that showdepartment uses when it opens SelectDepartmentAtivity.
	 */
	public static final int FaShenPI = 1;
	private BroadcastReceiver mReceiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = getActivity();
		Bundle bundle = getArguments();
		position = bundle.getInt("position");
		IsSub = bundle.getBoolean("IsSub",false);

		if (mPtrlContent == null) {
			mPtrlContent = new PtrlListContent(activity) {
				@Override
				protected void getPage(int pageIndex, boolean refresh) {
					getData(pageIndex, refresh);
				}
			};
			initView();
		}
		registBroadcast();
		// Each view creation forces a reload of page 1, even when the kept content already holds
		// data.
		mPtrlContent.loadInitialPage(true);
		mPtrlContent.setHint("暂无订单");
		mPtrlContent.setHintdrawtop(R.drawable.empty_order);
		return mPtrlContent.getView();
	}

	public void showdepartment() {
		Intent intent = new Intent(activity, SelectDepartmentAtivity.class);
		startActivityForResult(intent, FaShenPI);
	}

	/**
	 * 获取数据
	 *
	 * @param pageIndex 页数
	 * @param refresh   强制刷新
	 */
	protected void getData(final int pageIndex, boolean refresh) {
		mPtrlContent.loadComplete();
		// 先取消未完成的请求，旧筛选条件的回复不会盖过新的
		if (mLastApiResponseBase != null) {
			mLastApiResponseBase.cancel();
		}
		mLastApiResponseBase = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				FinanceOrderList financeApplyList = null;
				if (ret != null) {
					if (ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
						financeApplyList = ret.fromExtend(FinanceOrderList.class);
						if (pageIndex == 1) {
							adapter.clearFinanceList();
							adapter.notifyDataSetChanged();
						}
					}
				}

				// On page 1, any successful reply fills the list, whether completed is set or not,
				// because the list was cleared just above; later pages append only on the
				// completed reply, so a reply with completed false never adds rows twice.
				if (financeApplyList != null) {
					if (pageIndex == 1 || completed) {
						adapter.addFinanceList(financeApplyList.getList());
						adapter.notifyDataSetChanged();
						mPtrlContent.showContent();
					}
					if (completed) {
						mPtrlContent.loadComplete(financeApplyList.getCp(), financeApplyList.getPc());
						mLastApiResponseBase = null;
					}
				} else {
					if (completed) {
						mPtrlContent.loadComplete();
						mLastApiResponseBase = null;
					}
				}
				// Checked after every reply, failures included, so an empty result still shows the
				// empty hint.
				if (adapter.getCount() == 0) {
					mPtrlContent.setHint("暂无订单");
				}
			}
		};
		ApiInputParams params = new ApiInputParams();
		params.put("Cp", pageIndex);
		params.put("Ps", 20);
		params.put("OrderType", OrderType);

		if (StartTime != null && EndTime != null) {
			params.put("StartTime", StartTime);
			params.put("EndTime", EndTime);
		}
		// The tab index picks the Type sent: tab 0 sends 0, tab 1 sends 6 and tab 2 sends 5; any
		// other index sends no Type.
		if (position == 0) {
			params.put("Type", 0);
		}else if(position == 1){
			params.put("Type", 6);
		}
		else if (position == 2) {
			params.put("Type", 5);
		}
		OpenApi.getMyFinancialOrders(params, refresh, mLastApiResponseBase);
	}

	/**
	 * 初始化view
	 */
	protected void initView() {
		adapter = new FinanceOrderAdapter(activity);
		adapter.setFragment(this);
		mlistview = mPtrlContent.getListView();
		mlistview.setAdapter(adapter);
		mlistview.setDivider(null);
		mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(activity,FinanceOrderDetailActivity.class);
				// The row position counts header views, so they are subtracted to index the
				// adapter; with one header, tapping row 3 opens item 2.
				intent.putExtra("OrderDetail",adapter.getItem(position-mlistview.getHeaderViewsCount()));
				startActivity(intent);
			}
		});
	}

	/**
	 * 注册广播
	 */
	private void registBroadcast() {
		// 视图重建时先注销上一个接收者
		unregistBroadcast();
		mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String act = intent.getAction();
				// 订单保存或提交后重新加载，筛选条件不变
				if (BrokerBroadcast.ACTION_EDIT_FINANCE_ORDER_SUCCESS.equals(act)) {
					mPtrlContent.loadInitialPage(false);
					return;
				}
				// Filters are stored even when the broadcast targets another tab, so this tab uses
				// them the next time it loads; only the tab whose index matches CurrentPosition
				// reloads now.
				IsSub = intent.getExtras().getBoolean(BrokerBroadcast.BUNDLE_IsSub,false);
				OrderType = intent.getExtras().getInt(BrokerBroadcast.BUNDLE_OrderType, 0);
				int curPositon = intent.getExtras().getInt(BrokerBroadcast.BUNDLE_CurrentPosition, 0);
				StartTime = intent.getExtras().getString(BrokerBroadcast.BUNDLE_START_TIME);
				EndTime = intent.getExtras().getString(BrokerBroadcast.BUNDLE_END_TIME);
				if (BrokerBroadcast.ACTION_UpdateFinanceList.equals(act) && curPositon == position) {
					mPtrlContent.loadInitialPage(false);
				}
			}
		};
		BrokerBroadcast.registBroadcastReceiver(new String[] { BrokerBroadcast.ACTION_UpdateFinanceList,
				BrokerBroadcast.ACTION_EDIT_FINANCE_ORDER_SUCCESS }, mReceiver);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("onActivityResult fragment");
		// Reloads page 1 with refresh forced, whatever the request or result code.
		mPtrlContent.loadInitialPage(true);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroyView() {
		// Detaches the kept view from its old container so the next onCreateView can hand it to a
		// new parent; Android rejects adding a view that still has a parent.
		ViewGroup parent = (ViewGroup) mPtrlContent.getView().getParent();
		parent.removeView(mPtrlContent.getView());
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// The receiver is unregistered only here, so broadcasts that arrive between a destroyed
		// view and the next one still update the filters.
		unregistBroadcast();
		super.onDestroy();
	}

	/**
	 * 注销广播
	 */
	private void unregistBroadcast() {
		if (mReceiver != null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
			mReceiver = null;
		}
	}

}
