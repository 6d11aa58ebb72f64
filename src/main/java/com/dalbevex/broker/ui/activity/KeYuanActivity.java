/*
 * Lists the company's buy and rent demands for one of six categories (6 to 11), sorted by an
 * option picked from popups under a filter header. mDemandCategory decides whether the buy or the
 * rent endpoint is called and which property type (Pt) is sent. mSort supplies the sort key (Sf).
 * Picking a category resets the sort to that side's default and reloads page one; picking a sort
 * reloads page one. A commit broadcast with status 1 also reloads.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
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
import com.dalbevex.broker.task.BuyRentCommitTask;
import com.dalbevex.broker.ui.adapter.DemandListAdapter;
import com.dalbevex.broker.ui.view.PtrlListContent;
import com.dalbevex.broker.util.ConstDefine;
import com.shengyiyun.broker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 客源：公司有效的求购、求租需求，按类型筛选和排序；右上按钮登记客源
 */
public class KeYuanActivity extends BaseBackActivity implements View.OnClickListener {
	/**
	 * Parallel to TYPE_NAMES and indexed by category - 6; for example, category 9 maps to index 3
	 * (tv_torent_house, torent_house).
	 */
	private static final int[] TYPE_IDS = { R.id.tv_tobuy_house, R.id.tv_tobuy_shop, R.id.tv_tobuy_office,
			R.id.tv_torent_house, R.id.tv_torent_shop, R.id.tv_torent_office };
	private static final int[] TYPE_NAMES = { R.string.tobuy_house, R.string.tobuy_shop, R.string.tobuy_office,
			R.string.torent_house, R.string.torent_shop, R.string.torent_office };

	/** 6 到 11：求购住宅、商铺、写字楼，求租住宅、商铺、写字楼 */
	private int mDemandCategory = 6;
	/**
	 * The buy-side default, matching the starting category 6.
	 */
	private SyDictVm mSort = ConstDefine.DefaultAllDemandToBuySort;

	/**
	 * Anchor that the popups drop down from.
	 */
	private View headerFilter;
	private RadioButton btnDemandType, btnSort;
	private PopupWindow mPopupWindow;
	private PtrlListContent mPtrlContent;
	private DemandListAdapter mAdapter;
	private BroadcastReceiver mReceiver;

	public static void show(Activity activity) {
		activity.startActivity(new Intent(activity, KeYuanActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 客源发布成功后刷新
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Object task = intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK);
				// Only a successful commit (status 1) reloads; a pending or failed commit leaves
				// the list alone.
				if (task instanceof BuyRentCommitTask && ((BuyRentCommitTask) task).getStatus() == 1)
					mPtrlContent.loadInitialPage(true);
			}
		};
		BrokerBroadcast.registBroadcastReceiver(BrokerBroadcast.ACTION_COMMIT_KEYUAN, mReceiver);
		mPtrlContent.loadInitialPage(true);
	}

	@Override
	protected void onDestroy() {
		BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
		super.onDestroy();
	}

	@Override
	protected int getTitleResId() {
		return R.string.keyuan;
	}

	@Override
	protected View getContentView() {
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		// The filter header is inflated into this layout above the list, which is why initView can
		// find its buttons with findViewById.
		ll.addView(getLayoutInflater().inflate(R.layout.header_filter_demand, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mPtrlContent = new PtrlListContent(this) {
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				getPageData(pageIndex, refresh);
			}
		};
		mPtrlContent.setHint("抱歉，没有找到相关客源！");
		ll.addView(mPtrlContent.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return ll;
	}

	@Override
	protected void initView() {
		((TextView) mBtnRight).setText(R.string.regist_keyuan);
		headerFilter = findViewById(R.id.header_filter_demand);
		btnDemandType = (RadioButton) findViewById(R.id.btn_demand_type);
		btnDemandType.setText(R.string.tobuy_house);
		btnDemandType.setOnClickListener(this);
		btnSort = (RadioButton) findViewById(R.id.btn_sort);
		btnSort.setOnClickListener(this);
		// The adapter is given the starting category when it is created.
		mAdapter = new DemandListAdapter(mDemandCategory);
		mPtrlContent.getListView().setAdapter(mAdapter);
		mPtrlContent.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object obj = parent.getItemAtPosition(position);
				// Only demand rows open a detail page; any other item at the tapped position is
				// ignored.
				if (obj instanceof SyDemandVm)
					DemandDetailActivity.showDemandDetail(KeYuanActivity.this, ((SyDemandVm) obj).getId(), mDemandCategory);
			}
		});
	}

	@Override
	protected void onRightButtonClick() {
		// Opens a new registration for the current category, with no delegation to prefill from.
		KeYuanRegistActivity2.newKeYuan(this, mDemandCategory, null, null);
	}

	private boolean isToBuy() {
		// A deal category of 2 marks a buy category; anything else uses the rent endpoints and
		// dictionaries.
		return ConstDefine.dealCategoryOfDemand(mDemandCategory) == 2;
	}

	private ApiResponseBase mLastCb;

	private void getPageData(final int pageIndex, boolean refresh) {
		ApiInputParams params = new ApiInputParams();
		// The status key comes from the second entry (index 1) of the buy or rent status
		// dictionary, matching the chosen category.
		params.put("St", (isToBuy() ? SyConstDict.DemandStatusToBuy : SyConstDict.DemandStatusToRent).get(1).getKey());
		params.put("Sf", mSort.getKey());
		params.put("Cp", pageIndex);
		params.put("Pt", String.valueOf(ConstDefine.propertyCategoryOfDemand(mDemandCategory)));
		// 新的请求先取消未回的旧请求，换了类别后旧类别的回复不会盖掉新列表
		if (mLastCb != null)
			mLastCb.cancel();
		// The callback is kept in mLastCb so the next request can cancel it.
		final ApiResponseBase cb = mLastCb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				SyDemandList list = ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS ? ret.fromExtend(SyDemandList.class) : null;
				// Page one replaces the list on any reply; later pages are appended only on the
				// completed reply, so they are not added twice.
				if (list != null && (pageIndex == 1 || completed)) {
					if (pageIndex == 1)
						mAdapter.clearDemandList();
					mAdapter.addDemandList(list.getList());
					mAdapter.notifyDataSetChanged();
					mPtrlContent.showContent();
				}
				if (completed) {
					if (list != null)
						mPtrlContent.loadComplete(list.getCp(), list.getPc());
					else
						mPtrlContent.loadComplete();
				}
			}
		};
		// The same params go to the buy or the rent endpoint, depending on the current category.
		if (isToBuy())
			OpenApi.getAllToBuyHouse(params, refresh, cb);
		else
			OpenApi.getAllToRentHouse(params, refresh, cb);
	}

	private void showPopup(View contentView) {
		// Full-screen and focusable. The background drawable is set so that touching outside the
		// popup, or pressing back, dismisses it.
		mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		mPopupWindow.showAsDropDown(headerFilter, 0, 1);
		// Either popup closing unchecks both filter buttons, so neither stays highlighted after a
		// choice or a cancel.
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				btnDemandType.setChecked(false);
				btnSort.setChecked(false);
			}
		});
	}

	private void showTypeSelector() {
		View contentView = getLayoutInflater().inflate(R.layout.filter_keyuan_type, null);
		// Tapping the blank area of the popup closes it without changing anything.
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		for (int i = 0; i < TYPE_IDS.length; i++) {
			TextView tv = (TextView) contentView.findViewById(TYPE_IDS[i]);
			// Tag is the category number itself (index + 6); onClick treats an Integer tag as a
			// category choice.
			tv.setTag(i + 6);
			tv.setOnClickListener(this);
			// Highlights the category now in use.
			if (i + 6 == mDemandCategory)
				tv.setTextColor(getResources().getColor(R.color.app_red));
		}
		showPopup(contentView);
	}

	private void showSortSelector() {
		View contentView = getLayoutInflater().inflate(R.layout.filter_temp, null);
		LinearLayout llHolder = (LinearLayout) contentView.findViewById(R.id.ll_filter_item_holder);
		List<SyDictVm> list = new ArrayList<SyDictVm>();
		// The default sort comes first, followed by the dictionary options for the current buy or
		// rent side. Each row is tagged with its SyDictVm, which onClick uses to pick the sort.
		list.add(isToBuy() ? ConstDefine.DefaultAllDemandToBuySort : ConstDefine.DefaultAllDemandToRentSort);
		list.addAll(isToBuy() ? SyConstDict.AllDemandToBuySort : SyConstDict.AllDemandToRentSort);
		int px = LocalDisplay.dp2px(12);
		for (SyDictVm dict : list) {
			TextView tv = new TextView(this);
			tv.setTag(dict);
			tv.setOnClickListener(this);
			tv.setText(dict.getValue());
			tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
			tv.setPadding(px, px, px, px);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
			// The row equal to the current sort is highlighted.
			tv.setTextColor(getResources().getColor(dict.equals(mSort) ? R.color.app_red : R.color.content_text_color));
			llHolder.addView(tv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		showPopup(contentView);
	}

	@Override
	public void onClick(View v) {
		// The two filter buttons open their popups. Popup rows are then told apart by tag type: an
		// Integer is a category, and a SyDictVm is a sort.
		Object tag = v.getTag();
		if (v == btnDemandType) {
			showTypeSelector();
		} else if (v == btnSort) {
			showSortSelector();
		} else if (tag instanceof Integer) {
			// 换类型时排序回到默认
			mDemandCategory = (Integer) tag;
			// For example, category 11 shows TYPE_NAMES[5], torent_office.
			btnDemandType.setText(TYPE_NAMES[mDemandCategory - 6]);
			// The old sort may not exist on the other side, so it falls back to that side's
			// default.
			mSort = isToBuy() ? ConstDefine.DefaultAllDemandToBuySort : ConstDefine.DefaultAllDemandToRentSort;
			mPopupWindow.dismiss();
			mPtrlContent.loadInitialPage(true);
		} else if (tag instanceof SyDictVm) {
			mSort = (SyDictVm) tag;
			mPopupWindow.dismiss();
			mPtrlContent.loadInitialPage(true);
		}
	}
}
