/*
 * Lists orders page by page, filtered by one of three radio buttons in the titlebar, and opens an
 * order's detail screen on tap. PtrlListContent asks for pages through getdata, which turns the
 * checked button into the na parameter and cancels any request still in flight. Clicking a button,
 * opening the screen and returning from a started activity each reload page 1, refreshing only
 * while the network is connected.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.OrderList;
import com.dalbevex.broker.ui.adapter.GoodsOrderAdapter;
import com.dalbevex.broker.ui.view.PtrlListContent;
import com.shengyiyun.broker.R;

public class GoodsOrderActivity extends BaseBackActivity {
	public static void show(Activity activity) {
		Intent intent = new Intent(activity, GoodsOrderActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected int getTitlebarResId() {
		return R.layout.titlebar_goods_order;
	}

	private ApiResponseBase apiCb;
	private ListView listView;

	private GoodsOrderAdapter adapter;
	private RadioButton btnDsh;
	private RadioButton btnHascancel;
	private RadioButton btnHistory;

	private PtrlListContent mPtrlContent;

	@Override
	protected View getContentView() {
		mPtrlContent = new PtrlListContent(this) {

			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				getdata(pageIndex, refresh);
			}
		};
		mPtrlContent.setHint("暂无相关订单");
		mPtrlContent.setHintdrawtop(R.drawable.empty_order);
		return mPtrlContent.getView();
	}

	@Override
	protected void initView() {
		btnDsh = (RadioButton) findViewById(R.id.btn_daishouhuo);
		btnHascancel = (RadioButton) findViewById(R.id.btn_yiquxiao);
		btnHistory = (RadioButton) findViewById(R.id.btn_history_order);
		View.OnClickListener l = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A radio button's checked state has changed by the time its click listener runs,
				// so the reload reads the new filter.
				mPtrlContent.loadInitialPage(BrokerApplication.isNetworkConnected());
			}
		};
		btnDsh.setOnClickListener(l);
		btnHascancel.setOnClickListener(l);
		btnHistory.setOnClickListener(l);
		listView = mPtrlContent.getListView();
		listView.setBackgroundColor(getResources().getColor(R.color.app_bg));
		adapter = new GoodsOrderAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GoodsOrderDetailActivity.show(GoodsOrderActivity.this, adapter.getItem(position));
			}
		});
		// First load; refresh is asked for only while connected.
		mPtrlContent.loadInitialPage(BrokerApplication.isNetworkConnected());
	}

	protected void getdata(final int pageIndex, boolean refresh) {
		ApiInputParams params = new ApiInputParams("Cp", pageIndex);
		// The checks run in order and each put replaces na, so if several were checked the last
		// one wins; with none checked na is left out.
		if (btnDsh.isChecked()) {
			params.put("na", 2);// 待收货
		}
		if (btnHascancel.isChecked()) {
			params.put("na", 4);// 已取消
		}
		if (btnHistory.isChecked()) {
			params.put("na", 3);// 历史订单
		}
		// A newer request replaces the one in flight, whose late answer would refill the list.
		if (apiCb != null)
			apiCb.cancel();
		apiCb = new ApiResponseBase() {

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				OrderList orderList = null;
				if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
					orderList = ret.fromExtend(OrderList.class);
					// Only a successful page-1 answer clears the list, so a failed reload leaves
					// the earlier orders in place.
					if (pageIndex == 1) {
						adapter.clearOrderList();
					}
				}
				if (orderList != null) {
					// Page 1 is shown from any successful answer; later pages are appended only
					// when completed is true.
					if (pageIndex == 1 || completed) {
						adapter.addOrderList(orderList.getList());
						adapter.notifyDataSetChanged();
						mPtrlContent.showContent();
					}
					if (completed) {
						mPtrlContent.loadComplete(orderList.getCp(), orderList.getPc());
						// Cleared once finished, so the next load has nothing to cancel.
						apiCb = null;
					}
				} else if (completed) {
					mPtrlContent.loadComplete();
					apiCb = null;
				}

			}
		};

		OpenApi.getOrder(params, refresh, apiCb);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any return reloads page 1, whatever the request or result code.
		mPtrlContent.loadInitialPage(BrokerApplication.isNetworkConnected());
		super.onActivityResult(requestCode, resultCode, data);
	}
}
