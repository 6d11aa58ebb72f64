/*
 * Lists points-store products under a header of four sort tabs and a search button, paging through
 * OpenApi.getShopProducts. Each sort tab toggles its own direction flag, sets qtype, resets the
 * other three tabs to their neutral icon and reloads from page 1, with qtype sent as "sf".
 * getPageData cancels any callback still pending before starting a new one, and apiCb is cleared
 * once an answer completes. Tapping a product opens its detail screen, and the right button opens
 * the order list.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.ProductsList;
import com.dalbevex.broker.ui.adapter.IntergralSmartAdapter;
import com.dalbevex.broker.ui.view.PtrlListContent;
import com.shengyiyun.broker.R;

/*
 *积分商城
 */

public class IntegralSmartActivity extends BaseBackActivity implements View.OnClickListener {
	private ListView listView;
	private IntergralSmartAdapter adapter;
	private ImageView tab_updateTime_sort;
	private ImageView tab_createTime_sort;
	private ImageView tab_point_sort;
	private ImageView tab_amount_sort;
	/**
	 * Direction flags, one per sort tab; true means the next tap on that tab picks its up-icon
	 * code. Only update time starts true, matching the starting qtype of 10.
	 */
	private boolean IsUpdatetime = true;
	private boolean IsCreateTime;
	private boolean IsPoint;
	private boolean IsAmount;
	/**
	 * Sort code sent as "sf": 1/2 points, 3/4 amount, 7/8 creation time, 9/10 update time, each
	 * pair being up-icon then down-icon code.
	 */
	int qtype = 10;
	private View header;
	private PtrlListContent mPtrlContent;
	private ApiResponseBase apiCb;

	public static void show(Activity activity) {
		Intent intent = new Intent(activity, IntegralSmartActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onRightButtonClick() {
		GoodsOrderActivity.show(this);
	}

	@Override
	protected void initView() {
		mTvTitle.setText("积分商城");
		((Button)mBtnRight).setText("我的订单");
		listView = mPtrlContent.getListView();
		listView.setBackgroundColor(getResources().getColor(R.color.app_bg));
		adapter = new IntergralSmartAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Opens the detail screen with the adapter's item at the tapped position.
				SmartGoodDetailActivity.show(IntegralSmartActivity.this, adapter.getItem(position));
			}
		});

		findViewById(R.id.tab_updateTime_btn).setOnClickListener(this);
		findViewById(R.id.tab_createTime_btn).setOnClickListener(this);
		findViewById(R.id.tab_point_btn).setOnClickListener(this);
		findViewById(R.id.tab_amount_layout).setOnClickListener(this);
		findViewById(R.id.tab_search).setOnClickListener(this);
		tab_updateTime_sort = (ImageView) findViewById(R.id.tab_updateTime_sort);
		tab_createTime_sort = (ImageView) findViewById(R.id.tab_createTime_sort);
		tab_point_sort = (ImageView) findViewById(R.id.tab_point_sort);
		tab_amount_sort = (ImageView) findViewById(R.id.tab_amount_sort);

		// First load uses the default qtype 10, with update time as the active sort.
		mPtrlContent.loadInitialPage(true);
	}

	@Override
	protected View getContentView() {

		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);

		// The sort header sits above the list in a vertical layout, and the list fills the
		// remaining height.
		header = getLayoutInflater().inflate(R.layout.header_filter_small, null);
		ll.addView(header, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		mPtrlContent = new PtrlListContent(this) {

			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				getPageData(pageIndex, refresh);
			}
		};

		mPtrlContent.setHint("暂无相关商品！");
		ll.addView(mPtrlContent.getView(), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		return ll;

	}

	protected void getPageData(final int pageIndex, boolean refresh) {
		ApiInputParams params = new ApiInputParams();
		params.put("Cp", pageIndex); //页面序号
		// Read when the request is built, so a sort tap must set qtype before calling
		// loadInitialPage.
		params.put("sf", qtype); //排序类型

		// A newer request replaces the one in flight, whose late answer would refill the list.
		if (apiCb != null)
			apiCb.cancel();
		apiCb = new ApiResponseBase() {

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				ProductsList productsList = null;
				if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
						Log.e("getShopProducts", ret.getExtend());
					productsList = ret.fromExtend(ProductsList.class);
					if (pageIndex == 1) {
						// A successful first-page answer clears the old products, so a new sort
						// order replaces the list rather than appending to it.
						adapter.clearproductsList();
					}
				}
				if (productsList != null) {
					// Answers that are not completed are applied only for page 1; later pages are
					// added from the completed answer alone.
					if ((pageIndex == 1) || completed) {
						adapter.addproductsList(productsList.getList());
						adapter.notifyDataSetChanged();
						mPtrlContent.showContent();
					}

					if (completed) {
						mPtrlContent.loadComplete(productsList.getCp(), productsList.getPc());
						// Clearing apiCb once completed leaves nothing for the next request to
						// cancel.
						apiCb = null;
					}
				} else {
					if (completed) {
						mPtrlContent.loadComplete();
						apiCb = null;
					}
				}

			}

		};

		OpenApi.getShopProducts(params, refresh, apiCb);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_updateTime_btn:
			sortByUpdatetime();
			break;
		case R.id.tab_createTime_btn:
			sortBycreateTime();
			break;
		case R.id.tab_point_btn:
			sortBypoint();
			break;
		case R.id.tab_amount_layout:
			sortByamount();
			break;
		case R.id.tab_search:
			GoodSearchActivity.show(this);
			break;
		default:
			break;
		}
	}

	private void sortByamount() {
		// From a fresh state IsAmount is false, so the first tap sends 4 with the down icon and
		// sets the flag; a second tap sends 3 with the up icon.
		if (IsAmount) {
			qtype = 3;
			tab_amount_sort.setImageResource(R.drawable.icon_sort_up);
		} else {
			qtype = 4;
			tab_amount_sort.setImageResource(R.drawable.icon_sort_down);
		}
		IsAmount = !IsAmount;

		// Because other tabs reset their flags, going back to any tab always starts from its
		// down-icon code.
		IsPoint = false;
		IsCreateTime = false;
		IsUpdatetime = false;
		tab_createTime_sort.setImageResource(R.drawable.icon_sort_normal);
		tab_point_sort.setImageResource(R.drawable.icon_sort_normal);
		tab_updateTime_sort.setImageResource(R.drawable.icon_sort_normal);
		// Reloads from page 1 so the list is fetched again in the new order.
		mPtrlContent.loadInitialPage(true);
	}

	private void sortBypoint() {
		if (IsPoint) {
			qtype = 1;
			tab_point_sort.setImageResource(R.drawable.icon_sort_up);
		} else {
			qtype = 2;
			tab_point_sort.setImageResource(R.drawable.icon_sort_down);
		}
		IsPoint = !IsPoint;

		IsAmount = false;
		IsCreateTime = false;
		IsUpdatetime = false;
		tab_createTime_sort.setImageResource(R.drawable.icon_sort_normal);
		tab_updateTime_sort.setImageResource(R.drawable.icon_sort_normal);
		tab_amount_sort.setImageResource(R.drawable.icon_sort_normal);
		mPtrlContent.loadInitialPage(true);
	}

	private void sortBycreateTime() {
		if (IsCreateTime) {
			qtype = 7;
			tab_createTime_sort.setImageResource(R.drawable.icon_sort_up);
		} else {
			qtype = 8;
			tab_createTime_sort.setImageResource(R.drawable.icon_sort_down);
		}
		IsCreateTime = !IsCreateTime;

		IsPoint = false;
		IsAmount = false;
		IsUpdatetime = false;
		tab_updateTime_sort.setImageResource(R.drawable.icon_sort_normal);
		tab_point_sort.setImageResource(R.drawable.icon_sort_normal);
		tab_amount_sort.setImageResource(R.drawable.icon_sort_normal);
		mPtrlContent.loadInitialPage(true);
	}

	private void sortByUpdatetime() {
		// Starts true, so the first tap here switches from the default 10 to 9 with the up icon.
		if (IsUpdatetime) {
			qtype = 9;
			tab_updateTime_sort.setImageResource(R.drawable.icon_sort_up);
		} else {
			tab_updateTime_sort.setImageResource(R.drawable.icon_sort_down);
			qtype = 10;
		}
		IsUpdatetime = !IsUpdatetime;

		IsPoint = false;
		IsCreateTime = false;
		IsAmount = false;
		tab_createTime_sort.setImageResource(R.drawable.icon_sort_normal);
		tab_point_sort.setImageResource(R.drawable.icon_sort_normal);
		tab_amount_sort.setImageResource(R.drawable.icon_sort_normal);
		mPtrlContent.loadInitialPage(true);
	}
}
