/*
 * Shows a paged customer list that switches between the user's own customers and subordinates'
 * customers, filtered by Na and Te terms returned from a search screen. PtrlListContent drives
 * paging and calls back into getPageData. getPageData builds each request from the current Na and
 * Te values and whichever radio button is checked, then feeds the response into
 * CustomerListAdapter. Only one request is live at a time: mLastApiResponseBase holds it and is
 * cancelled before another page is fetched. Tapping a row opens CustomerDetailActivity with a flag
 * that depends on which list is showing.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyCustomerList;
import com.dalbevex.api.bean.SyListContentVm;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.EmployeeFunction;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.ui.adapter.CustomerListAdapter;
import com.dalbevex.broker.ui.view.PtrlListContent;
import com.shengyiyun.broker.R;

/**
 * 客户查询
 * 
 */
public class CustomerActivty extends BaseBackActivity {
	private RadioButton btnMyCustomer;
	private RadioButton btnSubordinateCustomer;
	private ListView mListView;
	private CustomerListAdapter mAdapter; // listview数据适配

	private ApiResponseBase mLastApiResponseBase;
	private PtrlListContent mPtrlContent;
	private View shaixuan;
	/**
	 * Search terms from SearchCustomerDemandActivity. They start empty until a search returns.
	 */
	private String Na = "";
	private String Te = "";
	/**
	 * Passed to CustomerDetailActivity for the user's own customers; rows from the subordinate
	 * list pass 0 instead.
	 */
	private int My = 1;
	private int Cp = 1;
	private int Ps = 15;

	public static void show(Context context) {
		Intent intent = new Intent(context, CustomerActivty.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mPtrlContent is assigned only in getContentView, so this call relies on super.onCreate
		// having already built the content.
		mPtrlContent.loadInitialPage(true);
	}

	@Override
	protected int getTitlebarResId() {
		return R.layout.titlebar_wodekeren;
	}

	@Override
	protected View getContentView() {
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		
		shaixuan = this.getLayoutInflater().inflate(R.layout.custom_search_button, null);
		linearLayout.addView(shaixuan, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		// Each page request from the list, with page 1 as the first, is routed to getPageData.
		mPtrlContent = new PtrlListContent(this) {
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				getPageData(pageIndex, refresh);
			}
		};
		mPtrlContent.setHint("抱歉，没有找到相关客户信息!");

		linearLayout.addView(mPtrlContent.getView(),
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		return linearLayout;
	}

	@Override
	protected void initView() {
		mAdapter = new CustomerListAdapter(CustomerActivty.this);

		mListView = mPtrlContent.getListView();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows that aren't SyListContentVm are ignored, and so is a row when neither
				// button is checked.
				Object object = mListView.getItemAtPosition(position);
				if (object != null && object instanceof SyListContentVm) {
					String Id = ((SyListContentVm) object).getId();
					if (btnMyCustomer.isChecked()) {
						CustomerDetailActivity.show(CustomerActivty.this, My,
								Id);
					} else if (btnSubordinateCustomer.isChecked()) {
						CustomerDetailActivity.show(CustomerActivty.this, 0, Id);
					}
				}
			}

		});
		
		btnMyCustomer = (RadioButton) findViewById(R.id.btn_my_customer);
		btnSubordinateCustomer = (RadioButton) findViewById(R.id.btn_subordinate_customer);
		
		View.OnClickListener l = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switching between the two lists reloads from page 1, passing whether the network
				// is connected.
				mPtrlContent.loadInitialPage(BrokerApplication
						.isNetworkConnected());
			}
		};
		// Without the subordinate-management right (iSXiaShuGuanli), only the own-customer button
		// remains. It is restyled red with 18sp white text, and no reload-on-click listener is
		// attached.
		if (EmployeeFunction.getInstance() != null && EmployeeFunction.getInstance().iSXiaShuGuanli()) {
			btnMyCustomer.setOnClickListener(l);
			btnSubordinateCustomer.setOnClickListener(l);
		} else {
			btnSubordinateCustomer.setVisibility(View.GONE);
			btnMyCustomer.setBackgroundResource(R.drawable.btn_red_e34444);
			btnMyCustomer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			btnMyCustomer.setTextColor(getResources().getColor(R.color.white));
		}

		shaixuan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CustomerActivty.this, SearchCustomerDemandActivity.class);
				// onActivityResult matches request code 1 to apply the returned search terms.
				CustomerActivty.this.startActivityForResult(intent,1);
			}
		});
	}

	protected void getPageData(final int pageIndex, boolean refresh) {
		ApiInputParams apiInputParams = new ApiInputParams();

		// Cancelling the previous request keeps a late reply from an older page or search from
		// landing in the adapter.
		if (mLastApiResponseBase != null) {
			mLastApiResponseBase.cancel();
		}

		mLastApiResponseBase = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// The callback can run with completed false before its final call, which has
				// completed true; customerList stays null unless the reply succeeded.
				SyCustomerList customerList = null;
				if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
					customerList = ret.fromExtend(SyCustomerList.class);
					// A successful first-page reply clears the old rows before the new ones are
					// added, so a fresh search replaces the list rather than extending it.
					if (pageIndex == 1) {
						mAdapter.clearCustomerList();
						mAdapter.notifyDataSetChanged();
					}
				}

				if (customerList != null) {
					// Later pages are appended only on the completed call, so a non-final reply
					// for page 2 or beyond adds nothing. Page 1 shows every reply because it was
					// cleared first.
					if (pageIndex == 1 || completed) {
						mAdapter.addCustomerList(customerList.getList());
						mAdapter.notifyDataSetChanged();
						mPtrlContent.showContent();
					}
					// loadComplete receives the reply's current page and page count, and the
					// request slot is freed so the next fetch has nothing to cancel.
					if (completed) {
						mPtrlContent.loadComplete(customerList.getCp(),
								customerList.getPc());
						mLastApiResponseBase = null;
					}
				} else if (completed) {
					mPtrlContent.loadComplete();
					mLastApiResponseBase = null;
				}

				if (mAdapter.getCount() == 0) {
					mPtrlContent.setHint("抱歉，没有找到相关客户信息!");
				}
			}
		};

		apiInputParams.put("Na", Na);
		apiInputParams.put("Te", Te);
		apiInputParams.put("Cp", pageIndex);
		apiInputParams.put("Ps", "");
		// isSub stays false unless the subordinate button is the checked one.
		Boolean isSub = false;
		if (btnMyCustomer.isChecked()) {
			isSub = false;
		} else if (btnSubordinateCustomer.isChecked()) {
			isSub = true;
		}
		OpenApi.getCustomerList(apiInputParams, refresh, mLastApiResponseBase, isSub);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The search terms stay for every page and refresh until the next search replaces them.
		if(requestCode == 1 && resultCode == RESULT_OK){
			Na = data.getStringExtra("Na");
			Te = data.getStringExtra("Te");
			mPtrlContent.loadInitialPage(true);
		}
	}
}
