/*
 * Shows the broker's finance orders in two modes chosen by a pair of radio buttons. The first mode
 * is a filter header over a three-page ViewPager of FinanceOrderListFragment tabs. The second is a
 * draft list paged through PtrlListContent and getPageData. getContentView stacks the header, the
 * list and the pager holder, and initView then wires the tabs, the indicator and the adapter.
 * Switching modes only toggles which views are visible and reloads the list. The filter popup
 * keeps its choices in fields and sends them out by broadcast, and a second broadcast triggers a
 * list reload after an order is edited.
 */
package com.dalbevex.broker.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.FinanceOrderList;
import com.dalbevex.broker.bean.FmFinance;
import com.dalbevex.broker.bean.FmFinanceDict;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.ui.adapter.FinanceOrderAdapter;
import com.dalbevex.broker.ui.fragment.FinanceOrderListFragment;
import com.dalbevex.broker.ui.view.PtrlListContent;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

import java.util.Arrays;
import java.util.Calendar;

public class FinanceOrderActivity extends BaseBackFragmentActivity implements OnClickListener {

	/**
	 * True when the launching intent asks to open straight on the draft list; read once in
	 * onCreate.
	 */
	private boolean IsSaveDroft;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate, while the code after super.onCreate relies on the views and
		// adapter already existing.
		IsSaveDroft = getIntent().getBooleanExtra("IsSaveDroft", false);
		
		super.onCreate(savedInstanceState);
		// Applies the same draft-mode view state as tapping btn_sub_order: type 4, header and
		// pager hidden, list shown, adapter in draft mode.
		if(IsSaveDroft){
			btn_sub_order.setChecked(true);
			St = 4;
			header.setVisibility(View.GONE);
			viewPageholder.setVisibility(View.GONE);
			mPtrlContent.getView().setVisibility(View.VISIBLE);
			adapter.setIsDroft(true);
		}
		// Runs in both modes, so the draft list is loaded even while it is still hidden.
		mPtrlContent.loadInitialPage(true);
		registBroadcast();
	}
	@Override
	protected void onDestroy() {
		unregistBroadcast();
		super.onDestroy();
	}
	@Override
	protected int getTitlebarResId() {
		return R.layout.titlebar_order;
	}

	private View header;
	private View viewPageholder;

	@Override
	protected View getContentView() {
		// Child order is header (43dp high), draft list, then pager holder; only one of the last
		// two is visible at a time.
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);

		header = getLayoutInflater().inflate(R.layout.header_filter_finance_order, null);
		ll.addView(header, LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(43f));

		mPtrlContent = new PtrlListContent(this) {

			// Every page request from the pull-to-refresh list is routed into getPageData, passing
			// the page number and flag unchanged.
			@Override
			protected void getPage(int i, boolean isFirstPage) {
				getPageData(i, isFirstPage);

			}
		};

		mPtrlContent.setHint("暂无订单");
		mPtrlContent.setHintdrawtop(R.drawable.empty_order);

		ll.addView(mPtrlContent.getView(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		viewPageholder = getLayoutInflater().inflate(R.layout.content_finance_order_list, null);
		ll.addView(viewPageholder, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		// Starts in order mode: pager shown, list hidden.
		viewPageholder.setVisibility(View.VISIBLE);
		mPtrlContent.getView().setVisibility(View.GONE);

		return ll;
	}

	private RadioButton btn_my_order;
	private RadioButton btn_sub_order;
	private PtrlListContent mPtrlContent;

	@Override
	protected void initView() {

		btn_my_order = (RadioButton) findViewById(R.id.btn_my_order);
		btn_sub_order = (RadioButton) findViewById(R.id.btn_sub_order);

		btn_sub_order.setText(R.string.caogaoxiang);
		// 右按钮打开筛选
		((TextView) mBtnRight).setText("筛选");
		// Shared by both radio buttons, so it reads the checked state after the click rather than
		// which button fired.
		OnClickListener clickListener = new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (btn_sub_order.isChecked()) {
					St = 4;
					header.setVisibility(View.GONE);
					viewPageholder.setVisibility(View.GONE);
					mPtrlContent.getView().setVisibility(View.VISIBLE);
					adapter.setIsDroft(true);
				} else {
					adapter.setIsDroft(false);
					header.setVisibility(View.VISIBLE);
					viewPageholder.setVisibility(View.VISIBLE);
					mPtrlContent.getView().setVisibility(View.GONE);
				}

				System.out.println("" + St);

				mPtrlContent.loadInitialPage(BrokerApplication.isNetworkConnected());

			}
		};
		
		btn_my_order.setOnClickListener(clickListener);
		btn_sub_order.setOnClickListener(clickListener);

		adapter = new FinanceOrderAdapter(this);
		mlistView = mPtrlContent.getListView();
		mlistView.setAdapter(adapter);
		mlistView.setDivider(null);
		
		mlistView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
				// Only order mode opens details; draft rows do nothing when tapped.
				if (btn_my_order.isChecked()) {
				
					Intent intent = new Intent(FinanceOrderActivity.this, FinanceOrderDetailActivity.class);
					// ListView positions count header views, so they are subtracted to get the
					// adapter index.
					intent.putExtra("OrderDetail", adapter.getItem(position - mlistView.getHeaderViewsCount()));
					startActivity(intent);
				}

			}
		});
		
		// Three equal tabs across the screen, e.g. 1080 px wide gives 360 px per tab; the
		// indicator gets the same width below.
		averWidth = LocalDisplay.SCREEN_WIDTH_PIXELS / 3;

		for (int i = 0; i < mTvRes.length; i++) {
			View textView = findViewById(mTvRes[i]);

			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
			layoutParams.width = averWidth;
			textView.setLayoutParams(layoutParams);
		}

		mImgIndicator = (ImageView) findViewById(R.id.iv_indicator); // 动画图片
		mScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
		mPager = (ViewPager) findViewById(R.id.pager);
		initTab();
		initPager();

		
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mImgIndicator.getLayoutParams();
		params.width = averWidth;
		mImgIndicator.setLayoutParams(params);
		 
		
		mPager.setCurrentItem(0);

	}

	private ImageView mImgIndicator;
	protected int currentPositon;
	private FinanceOrderAdapter adapter;
	private int mTvRes[] = {
			R.id.btn_finance_un,
			R.id.btn_finance_finish,
			R.id.btn_finance_cancel	
	};

	private int averWidth;
	private HorizontalScrollView mScrollView;
	private ViewPager mPager;
	
	/** 初始化pager */
	private void initPager() {
		

		FragmentManager fm = getSupportFragmentManager();
		mPager.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				currentPositon = position;

				for (int i = 0; i < mTvRes.length; i++) {
					TextView tv = (TextView) findViewById(mTvRes[i]);
					// With three pages the modulo leaves the position unchanged; the selected tab
					// turns red and the others grey.
					if (position % mTvRes.length == i) {
						tv.setTextColor(getResources().getColor(R.color.red_e34444));
					} else {
						tv.setTextColor(getResources().getColor(R.color.black4a4a4a));
					}
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
				TextView tv = (TextView)findViewById(R.id.btn_finance_un);
				
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)tv.getLayoutParams();
				int rightMargin = params.rightMargin;
				//图标的宽度
				int widthOffset = tv.getWidth();
				widthOffset += rightMargin; //加上右边距
				
				// The indicator's left margin follows the drag: (tab width + right margin) ×
				// (position + offset), e.g. width 360, margin 0, position 1, offset 0.5 gives 540.
				int mImgIndicatorMargin = (int) (widthOffset * positionOffset) + position * widthOffset;
				
				LinearLayout.LayoutParams img_indicatorParams = 
						(LinearLayout.LayoutParams) mImgIndicator.getLayoutParams();
				
				img_indicatorParams.leftMargin = mImgIndicatorMargin;
				mImgIndicator.setLayoutParams(img_indicatorParams);
				

				
				//重新计算HorizontalScrollView需要移动的位置
				if (position >= 1) {
					// Past the first page the strip is scrolled to the margin minus two tab
					// widths, e.g. position 2 with 360 px tabs gives 720 − 720 = 0.
					mImgIndicatorMargin -= tv.getWidth()*2;
					mScrollView.scrollTo(mImgIndicatorMargin, 0); 
				}
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});

		mPager.setAdapter(new FragmentPagerAdapter(fm) {

			@Override
			public int getCount() {
				return mTvRes.length;
			}

			@Override
			public Fragment getItem(int position) {
				// Each fragment learns its tab index and whether drafts are selected; these values
				// are read only when the adapter creates the fragment.
				FinanceOrderListFragment fragment = new FinanceOrderListFragment();

				Bundle args = new Bundle();
				args.putInt("position", position);
				args.putBoolean("IsSub", btn_sub_order.isChecked());
				fragment.setArguments(args);

				return fragment;
			}
		});
	}

    private void initTab() {
        for (int i = 0; i < mTvRes.length; i++) {
        	View textView = findViewById(mTvRes[i]);
        	textView.setOnClickListener(this);
        }// for
	}

	private BroadcastReceiver mReceiver;
	private ListView mlistView;
	private ApiResponseBase mLastApiResponseBase;
	private String Key;

	/**
	 * Order type sent to the list API; it starts at 0 and is set to 4 in draft mode, while -1
	 * would omit the parameter.
	 */
	private int St;

	/**
	 * 加载金融订单列表
	 * 
	 * @param pageIndex
	 */
	protected void getPageData(final int pageIndex, boolean cache) {
		// Any request still in flight is cancelled so that a late reply cannot mix into the newly
		// requested page.
		mPtrlContent.loadComplete();
		if (mLastApiResponseBase != null) {
			mLastApiResponseBase.cancel();
		}
		// The callback can fire more than once per request, with completed false before the final
		// completed true; mLastApiResponseBase is cleared only on that final call.
		mLastApiResponseBase = new ApiResponseBase() {

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				FinanceOrderList FinanceApplyList = null;
				if (ret != null) {
					if (ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
						FinanceApplyList = ret.fromExtend(FinanceOrderList.class);
						// A successful first page clears the adapter on every reply, so an early
						// and then a final reply for page 1 do not duplicate rows.
						if (pageIndex == 1) {
							adapter.clearFinanceList();
							adapter.notifyDataSetChanged();
						}
					}
				}
				if (FinanceApplyList != null) {
					// Later pages are appended only on the completed reply, e.g. page 3 adds its
					// rows once, even if an earlier reply arrived.
					if (pageIndex == 1 || completed) {
						adapter.addFinanceList(FinanceApplyList.getList());
						adapter.notifyDataSetChanged();
						mPtrlContent.showContent();
					}
					if (completed) {
						// Current page and page count from the reply tell the list whether more
						// pages exist.
						mPtrlContent.loadComplete(FinanceApplyList.getCp(), FinanceApplyList.getPc());
						mLastApiResponseBase = null;
					}

				} else {
					if (completed) {
						mPtrlContent.loadComplete();
						mLastApiResponseBase = null;
					}
				}
				if (adapter.getCount() == 0) {
					mPtrlContent.setHint("暂无订单");
				}
			}
		};

		ApiInputParams params = new ApiInputParams();
		params.put("Cp", pageIndex);
		// Pages are requested 20 rows at a time, with Cp as the 1-based page number.
		params.put("Ps", 20);
		if (!StringUtils.isEmpty(Key)) {
			params.put("Key", Key);
		}
		if (St != -1) {
			params.put("Type", St);
		}
		
		if (btn_my_order.isChecked()) {
			OpenApi.getMyFinancialOrders(params, cache, mLastApiResponseBase);
		} else {
			OpenApi.getMyFinancialOrders(params, cache, mLastApiResponseBase);
		}
	}
	@Override
	public void onClick(View v) {
		// binarySearch assumes the ids in mTvRes are in ascending order; the index found is both
		// the tab and the page number.
		int index  = Arrays.binarySearch(mTvRes, v.getId());
		mPager.setCurrentItem(index);
	}
	private void registBroadcast() {

		// A successful order edit reloads the list from page 1; the receiver is removed in
		// onDestroy.
		mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String act = intent.getAction();
				
				if (BrokerBroadcast.ACTION_EDIT_FINANCE_ORDER_SUCCESS.equals(act)) {
					
					mPtrlContent.loadInitialPage(true);
				}

			}
		};
		BrokerBroadcast.registBroadcastReceiver(BrokerBroadcast.ACTION_EDIT_FINANCE_ORDER_SUCCESS, mReceiver);
	}
	private void unregistBroadcast() {
		if (mReceiver != null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
			mReceiver = null;
		}
	}

	// 筛选条件：时间范围和业务类型，发给当前页的订单列表
	private String filterStart, filterEnd;
	/**
	 * 0 means all types; otherwise it holds the key of the chosen FmFinanceDict.Buyer entry.
	 */
	private int filterType;

	@Override
	protected void onRightButtonClick() {
		// The popup is rebuilt on every press, but the filter fields persist, so choosing a time
		// keeps the earlier type choice and vice versa.
		View contentView = getLayoutInflater().inflate(R.layout.base_dialog2, null);
		((TextView) contentView.findViewById(R.id.tv_dialog_title)).setText("筛选");
		LinearLayout body = (LinearLayout) contentView.findViewById(R.id.ll_dialog_body_holder);
		final PopupWindow popup = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		// The blank area outside the dialog body dismisses the popup without changing the filter.
		contentView.findViewById(R.id.v_blank).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});
		String[] times = { "全部时间", "最近一周", "最近一月" };
		for (int i = 0; i < times.length; i++) {
			// The three time rows map to 0, 7 and 30 days.
			final int days = i == 0 ? 0 : i == 1 ? 7 : 30;
			addFilterRow(body, popup, times[i], new Runnable() {
				@Override
				public void run() {
					Calendar c = Calendar.getInstance();
					// Zero days clears both bounds; otherwise the range runs from today back the
					// chosen number of days, e.g. 7 gives a start one week before today, both as
					// yyyy-MM-dd.
					filterEnd = days == 0 ? null : StringUtils.dateToString(c.getTime(), "yyyy-MM-dd");
					c.add(Calendar.DAY_OF_MONTH, -days);
					filterStart = days == 0 ? null : StringUtils.dateToString(c.getTime(), "yyyy-MM-dd");
				}
			});
		}
		addFilterRow(body, popup, "全部类型", new Runnable() {
			@Override
			public void run() {
				filterType = 0;
			}
		});
		// One row per buyer finance type, labelled with its trimmed type name.
		for (final FmFinance finance : FmFinanceDict.Buyer) {
			addFilterRow(body, popup, finance.getType().trim(), new Runnable() {
				@Override
				public void run() {
					filterType = finance.getKey();
				}
			});
		}
		popup.showAsDropDown(mTitlebarHolder);
	}

	/**
	 * Each row applies its choice, closes the popup and then broadcasts the full filter state.
	 */
	private void addFilterRow(LinearLayout body, final PopupWindow popup, String text, final Runnable pick) {
		TextView tv = new TextView(this);
		tv.setText(text);
		int px = LocalDisplay.dp2px(12);
		tv.setPadding(px, px, px, px);
		tv.setBackgroundResource(R.drawable.bottom_border_bg_line);
		tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pick.run();
				popup.dismiss();
				// Only the pager page currently shown is named as the target, together with both
				// date bounds and the type.
				BrokerBroadcast.broadcastUpdateFinanceList(filterStart, filterEnd, filterType, mPager.getCurrentItem(), false);
			}
		});
		body.addView(tv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}
}
