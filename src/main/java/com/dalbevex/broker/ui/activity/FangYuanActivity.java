/*
 * Lists houses for sale or rent, either the broker's own or the company's, with a type popup and a
 * sort popup above a paged list. State is three fields: mDemandCategory (0–5, below 3 meaning
 * sale), mMine and mSort; changing any of them reloads from page 1. getPageData chooses one of
 * four API calls from mMine and sale or rent, and its callback fills DemandListAdapter while a
 * newer request cancels the older one. A commit broadcast reloads the first page.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDemandList;
import com.dalbevex.api.bean.SyDemandVm;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.ui.adapter.DemandListAdapter;
import com.dalbevex.broker.ui.view.PtrlListContent;
import com.dalbevex.broker.util.ConstDefine;
import com.shengyiyun.broker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 房源：我的房源和公司全部房源，按类型（出售/出租的住宅、商铺、写字楼）筛选并排序；
 * 全部房源只列有效的。点一行看详情，右上角登记新的房源或客源。
 */
public class FangYuanActivity extends BaseBackActivity implements View.OnClickListener {

	/**
	 * Button labels indexed by mDemandCategory; the order must match the ids array in
	 * showFangYuanSelector, whose index becomes the category.
	 */
	private static final int[] DEMAND_TYPE_STR = { R.string.sale_house, R.string.sale_shop, R.string.sale_office,
			R.string.rent_house, R.string.rent_shop, R.string.rent_office };

	/**
	 * 0 to 5; 0–2 are sale types and 3–5 rent types, as every "< 3" test relies on.
	 */
	private int mDemandCategory = 0;
	private boolean mMine = true;
	/**
	 * Starts at the default for own sale listings, matching mMine true and category 0.
	 */
	private SyDictVm mSort = ConstDefine.DefaultMyDemandForSaleSort;

	private View headerFilter;
	private RadioButton btnDemandType;
	private RadioButton btnSort;
	private PopupWindow mPopupWindow;
	private PtrlListContent mPtrlContent;
	private DemandListAdapter mAdapter;
	private BroadcastReceiver mReceiver;
	private ApiResponseBase mLastCb;

	public static void show(Activity context) {
		context.startActivity(new Intent(context, FangYuanActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 发布或修改了房源后刷新
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				mPtrlContent.loadInitialPage(true);
			}
		};
		// Released in onDestroy.
		BrokerBroadcast.registBroadcastReceiver(BrokerBroadcast.ACTION_COMMIT_FANGYUAN, mReceiver);
		mPtrlContent.loadInitialPage(true);
	}

	@Override
	protected void onDestroy() {
		BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
		super.onDestroy();
	}

	@Override
	protected int getTitleResId() {
		return R.string.fangyuan_list_title;
	}

	@Override
	protected View getContentView() {
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inflater = getLayoutInflater();
		// Scope header, then filter header, then the list, stacked vertically.
		ll.addView(inflater.inflate(R.layout.header_fangyuan_scope, ll, false));
		ll.addView(inflater.inflate(R.layout.header_filter_demand, ll, false));
		mPtrlContent = new PtrlListContent(this) {
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				getPageData(pageIndex, refresh);
			}
		};
		mPtrlContent.setHint("抱歉，没有找到相关房源！");
		ll.addView(mPtrlContent.getView(), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		return ll;
	}

	@Override
	protected void initView() {
		if (mBtnRight != null) {
			mBtnRight.setVisibility(View.VISIBLE);
			((Button) mBtnRight).setText("登记");
		}
		((RadioGroup) findViewById(R.id.rg_fangyuan_scope)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Switching scope also resets the sort, since own and all listings have different
				// default sorts.
				mMine = checkedId == R.id.rb_fangyuan_mine;
				mSort = defaultSort();
				mPtrlContent.loadInitialPage(true);
			}
		});
		headerFilter = findViewById(R.id.header_filter_demand);
		btnDemandType = (RadioButton) findViewById(R.id.btn_demand_type);
		btnDemandType.setOnClickListener(this);
		btnSort = (RadioButton) findViewById(R.id.btn_sort);
		btnSort.setOnClickListener(this);
		mAdapter = new DemandListAdapter(mDemandCategory);
		final ListView listView = mPtrlContent.getListView();
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object obj = listView.getItemAtPosition(position);
				if (obj instanceof SyDemandVm)
					DemandDetailActivity.showDemandDetail(FangYuanActivity.this, ((SyDemandVm) obj).getId(), mDemandCategory);
			}
		});
	}

	@Override
	protected void onRightButtonClick() {
		TrayTypeActivity.show(this);
	}

	/**
	 * Two choices give four defaults: category 4 with mMine false returns
	 * DefaultAllDemandForRentSort.
	 */
	private SyDictVm defaultSort() {
		if (mDemandCategory < 3)
			return mMine ? ConstDefine.DefaultMyDemandForSaleSort : ConstDefine.DefaultAllDemandForSaleSort;
		return mMine ? ConstDefine.DefaultMyDemandForRentSort : ConstDefine.DefaultAllDemandForRentSort;
	}

	private void getPageData(final int pageIndex, boolean refresh) {
		ApiInputParams params = new ApiInputParams();
		params.put("Sf", mSort.getKey());
		params.put("Cp", pageIndex);
		// Pt is derived from the category by ConstDefine.propertyCategoryOfDemand.
		params.put("Pt", ConstDefine.propertyCategoryOfDemand(mDemandCategory));
		if (mLastCb != null)
			mLastCb.cancel();
		// cb is bound to this request; mLastCb always points at the newest one so the next call
		// can cancel it.
		ApiResponseBase cb = mLastCb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				SyDemandList fyList = null;
				if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
					fyList = ret.fromExtend(SyDemandList.class);
					// Page 1 clears the list only on a successful response, so a failed refresh
					// keeps the old rows.
					if (pageIndex == 1)
						mAdapter.clearDemandList();
				}
				if (fyList != null) {
					// Calls with completed false fill only page 1; other pages append once, on the
					// completed call.
					if (pageIndex == 1 || completed) {
						mAdapter.addDemandList(fyList.getList());
						mAdapter.notifyDataSetChanged();
						mPtrlContent.showContentOrHint();
					}
					// Current page and page count let the list decide whether to offer more.
					if (completed)
						mPtrlContent.loadComplete(fyList.getCp(), fyList.getPc());
				} else if (completed) {
					// On failure, loading ends without page info and the rows already shown stay.
					mAdapter.notifyDataSetChanged();
					mPtrlContent.loadComplete();
				}
			}
		};
		boolean sale = mDemandCategory < 3;
		if (mMine) {
			if (sale)
				OpenApi.getMySaleHouse(params, refresh, cb);
			else
				OpenApi.getMyRentHouse(params, refresh, cb);
		} else {
			// 全部房源只列有效的
			params.put("St", (sale ? SyConstDict.DemandStatusForSale : SyConstDict.DemandStatusForRent).get(1).getKey());
			if (sale)
				OpenApi.getAllSaleHouse(params, refresh, cb);
			else
				OpenApi.getAllRentHouse(params, refresh, cb);
		}
	}

	private PopupWindow showPopup(View contentView) {
		// Focusable popup covering the screen; with outside touch and a background drawable set, a
		// tap outside it dismisses it.
		mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Dismissing unchecks both filter buttons, which show whether a popup is open.
				btnDemandType.setChecked(false);
				btnSort.setChecked(false);
			}
		});
		// Dropped below the filter header with a 1-pixel vertical offset.
		mPopupWindow.showAsDropDown(headerFilter, 0, 1);
		return mPopupWindow;
	}

	private void showFangYuanSelector() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.filter_fangyuan_type, null);
		int[] ids = { R.id.tv_sale_house, R.id.tv_sale_shop, R.id.tv_sale_office, R.id.tv_rent_house, R.id.tv_rent_shop,
				R.id.tv_rent_office };
		for (int i = 0; i < ids.length; i++) {
			TextView tv = (TextView) contentView.findViewById(ids[i]);
			// Index i is the category that onClick reads back from the tag.
			tv.setTag(i);
			tv.setOnClickListener(this);
			if (i == mDemandCategory)
				tv.setTextColor(getResources().getColor(R.color.app_red));
		}
		showPopup(contentView);
	}

	private void showSortSelector() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.filter_temp, null);
		LinearLayout llHolder = (LinearLayout) contentView.findViewById(R.id.ll_filter_item_holder);
		List<SyDictVm> list = new ArrayList<SyDictVm>();
		// The first row is the default sort for the current scope and type, followed by the full
		// sort list for sale or rent.
		list.add(defaultSort());
		list.addAll(mDemandCategory < 3 ? SyConstDict.AllDemandForSaleSort : SyConstDict.AllDemandForRentSort);
		int px = LocalDisplay.dp2px(12);
		for (int i = 0; i < list.size(); i++) {
			SyDictVm dict = list.get(i);
			TextView tv = new TextView(this);
			tv.setTag(dict);
			tv.setOnClickListener(this);
			tv.setText(dict.getValue());
			// The last row gets a plain row background and the others a bottom border, so no line
			// is drawn under the final row.
			tv.setBackgroundResource(i == list.size() - 1 ? R.drawable.clickable_row_bg_selector : R.drawable.bottom_border_bg_selector);
			tv.setPadding(px, px, px, px);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
			tv.setTextColor(getResources().getColor(dict.equals(mSort) ? R.color.app_red : R.color.content_text_color));
			llHolder.addView(tv, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		showPopup(contentView);
	}

	@Override
	public void onClick(View v) {
		// Type rows carry Integer tags and sort rows SyDictVm tags; the two filter buttons are
		// matched by identity first.
		Object tag = v.getTag();
		if (v == btnDemandType) {
			showFangYuanSelector();
		} else if (v == btnSort) {
			showSortSelector();
		} else if (tag instanceof Integer) {
			// 换类型：排序回到默认
			mDemandCategory = (Integer) tag;
			btnDemandType.setText(DEMAND_TYPE_STR[mDemandCategory]);
			mSort = defaultSort();
			btnSort.setText(mSort.getValue());
			// A new adapter is needed because DemandListAdapter takes the category in its
			// constructor.
			mAdapter = new DemandListAdapter(mDemandCategory);
			mPtrlContent.getListView().setAdapter(mAdapter);
			// Dismissing runs the dismiss listener, which unchecks both filter buttons.
			mPopupWindow.dismiss();
			mPtrlContent.loadInitialPage(true);
		} else if (tag instanceof SyDictVm) {
			mSort = (SyDictVm) tag;
			btnSort.setText(mSort.getValue());
			mPopupWindow.dismiss();
			mPtrlContent.loadInitialPage(true);
		}
	}
}
