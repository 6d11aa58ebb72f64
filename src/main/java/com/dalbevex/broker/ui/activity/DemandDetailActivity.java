/*
 * Shows one property listing or client demand, selected by id and a numeric category, inside a
 * pull-to-refresh scroll view under a custom title bar. The intent extras set the id, the category
 * and the same-city flag, and then the first page load calls loadDemandDetail, which on success
 * chains into loadDemandExtend. The title bar's right button builds a grid popup of actions from
 * the loaded SyDemandDetail; each action opens another screen or sends an API call whose success
 * reloads the detail. A broadcast receiver registered in onCreate reloads or switches the shown
 * demand when a follow-up or a listing/client commit finishes elsewhere.
 */
package com.dalbevex.broker.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyCategoryAddressConfig;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyCustomerFollow;
import com.dalbevex.api.bean.SyDemandDetail;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyViewDemandExtend;
import com.dalbevex.broker.EmployeeFunction;
import com.dalbevex.broker.RoleFunction;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.config.CityAddressDict;
import com.dalbevex.broker.config.CityArea;
import com.dalbevex.broker.share.GenJinShare;
import com.dalbevex.broker.share.SocialShare;
import com.dalbevex.broker.task.BuyRentCommitTask;
import com.dalbevex.broker.task.FollowTask;
import com.dalbevex.broker.task.SaleRentCommitTask;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.view.DemandDetailView;
import com.dalbevex.broker.ui.view.PtrScrollContent;
import com.dalbevex.broker.util.ConstDefine;
import com.dalbevex.broker.util.StringUtils;
import com.dalbevex.ui.dialog.SyDialogHelper;
import com.shengyiyun.broker.R;
import com.tencent.tencentmap.mapsdk.map.MapActivity;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * 放盘详情界面
 */
public class DemandDetailActivity extends MapActivity implements OnClickListener {
	/**
	 * Created lazily in registBroadcast, then registered for three actions; unregistered in
	 * onDestroy.
	 */
	private BroadcastReceiver mReceiver;
	/**
	 * Id of the demand shown; it is replaced in place by the listing-commit broadcast and by the
	 * view-linked-listing menu action, so every request reads it at call time.
	 */
	private String mDemandId;
	/**
	 * Chooses the API used: 0–2 sale, 3–5 rent, 6–8 to-buy, 9–11 to-rent. A value above 11 sends
	 * no detail request.
	 */
	private int mDemandCategory;
	/**
	 * Set after a successful follow-up broadcast for this demand, so that every later rebind calls
	 * setFollowed; cleared when the view switches to the linked listing.
	 */
	private boolean mFollowed;

	private boolean IsSub;
	private boolean IsSameCity;

	protected LinearLayout mLlHolder;
	private View mTitlebar;

	//Title View
	protected TextView mTvTitle;
	protected View mBtnLeft, mDivRight;
	protected ImageView mBtnRight;
	protected ImageButton mBtnShare;
	//载入列表
	private PtrScrollContent mPtrScroll;
	//列表内容部分
	private DemandDetailView mDetailView;

	/**
	 * Shared by the operations menu and the priority list; the menu's dismiss listener nulls it,
	 * while the priority popup keeps its reference after closing.
	 */
	private PopupWindow mPopupWindow;
	/**
	 * Latest detail from loadDemandDetail; null until the first successful response, so the
	 * right-hand menu stays closed until then.
	 */
	private SyDemandDetail mDemand;
	/**
	 * Menu entries in display order; grid positions index this list, and the click handler
	 * dispatches on each entry's Title string.
	 */
	List<ButtonModel> OperateData = new ArrayList<ButtonModel>();
	/**
	 * Uses CLEAR_TOP, so an existing instance higher in the task is brought back instead of being
	 * stacked again; the other two launchers leave the task as it is.
	 */
	public static void showDemandDetail(Context context, String demandId,
			int demandCategory) {
		Intent intent = new Intent(context, DemandDetailActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("DemandId", demandId);
		intent.putExtra("DemandCategory", demandCategory);
		context.startActivity(intent);
	}
	/**
	 * Passes the IsSub extra, which initView reads into IsSub; same-city mode stays false.
	 */
	public static void showDemandDetail(Context context,String demandId,int demandCategory,boolean IsSub){
		Intent intent = new Intent(context,DemandDetailActivity.class);
		intent.putExtra("DemandId",demandId);
		intent.putExtra("DemandCategory",demandCategory);
		intent.putExtra("IsSub",IsSub);
		context.startActivity(intent);
	}
	/**
	 * Same-city mode sends IsCity with every request and reduces the menu to the single
	 * write-follow entry.
	 */
	public static void showDemandSameCity(Context context, String demandId,
									int demandCategory, boolean IsSameCity) {
		Intent intent = new Intent(context, DemandDetailActivity.class);
		intent.putExtra("DemandId", demandId);
		intent.putExtra("DemandCategory", demandCategory);
		intent.putExtra("IsSameCity", IsSameCity);
		context.startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Builds the layout in code: a vertical holder with a 52dp title bar above the
		// pull-to-refresh content.
		mLlHolder = new LinearLayout(this);
		mLlHolder.setOrientation(LinearLayout.VERTICAL);
		mTitlebar = getLayoutInflater().inflate(R.layout.titlebar_demand_detail, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LocalDisplay
				.dp2px(52));
		mLlHolder.addView(mTitlebar, lp);

		// Must exist before initView, which calls setIsSameCity on it.
		mDetailView = new DemandDetailView(this);
		mPtrScroll = new PtrScrollContent(this, mDetailView.getView()){
			@Override
			protected void getPage(int pageIndex, boolean clear) {
				// Each refresh or initial load reloads the whole detail; the page index is not
				// used, so no paging happens.
				loadDemandDetail(clear);
			}
		};
		mLlHolder.addView(mPtrScroll.getView(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setContentView(mLlHolder);

		// initView must run before loadInitialPage, because it reads mDemandId, the category and
		// the same-city flag from the intent, and the load callback uses them.
		initView();
		mPtrScroll.loadInitialPage(true);
		registBroadcast();
	}
	@Override
	public void onDestroy() {
		unregistBroadcast();
		super.onDestroy();
	}

	/**
	 * Each action's handler checks that the task's status is 1 before acting.
	 */
	private void registBroadcast() {
		if(mReceiver == null) {
			mReceiver = new BroadcastReceiver() {
				@SuppressLint("NewApi")
				@Override
				public void onReceive(Context context, Intent intent) {
					String act = intent.getAction();
					if(BrokerBroadcast.ACTION_WRITE_FOLLOW.equals(act)) {
						Object item = intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK);
						Object followObj=intent.getExtras().get(BrokerBroadcast.BUNDLE_FOLLOW);
						if(item != null && item instanceof FollowTask) {
							FollowTask task = (FollowTask)item;
							SyCustomerFollow follow= (SyCustomerFollow) followObj;
							if(task.getStatus() == 1) {
								// Only a follow-up written for the demand now shown marks it
								// followed and reloads.
								if(mDemandId.equals(task.getDemandId())) {
									mFollowed = true;
									loadDemandDetail(true);
									// A follow-up whose type is 1 or 2 also opens the follow-up
									// share, but only while the activity is alive; isDestroyed
									// exists only from API 17, so older devices check isFinishing.
									if (follow != null&&(follow.getTyi()==1||follow.getTyi()==2)) {
										if (StringUtils.getAndroidSDKVersion() >= 17) {
											if (!isDestroyed())
												GenJinShare.share(DemandDetailActivity.this,follow.getId(),follow.getTyi(),follow.getSharelink());
										} else {
											if (!isFinishing())
												GenJinShare.share(DemandDetailActivity.this,follow.getId(),follow.getTyi(),follow.getSharelink());
										}
									}
								}
							}
						}
					} else if(BrokerBroadcast.ACTION_COMMIT_FANGYUAN.equals(act)) {
						Object item = intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK);
						if(item != null && item instanceof SaleRentCommitTask) {
							SaleRentCommitTask task = (SaleRentCommitTask)item;
							if(task.getStatus() == 1) {
								// A listing commit can carry a different id; the screen then
								// switches to that demand and its category before reloading.
								if(!mDemandId.equals(task.getDemandData().getId())) {
									mDemandId = task.getDemandData().getId();
									mDemandCategory = task.getDemandCategory();
								}
								loadDemandDetail(true);
							}
						}
					} else if(BrokerBroadcast.ACTION_COMMIT_KEYUAN.equals(act)) {
						Object item = intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK);
						if(item != null && item instanceof BuyRentCommitTask) {
							BuyRentCommitTask task = (BuyRentCommitTask)item;
							if(task.getStatus() == 1) {
								// A client commit reloads only when it matches the current id and
								// never switches demand.
								if(mDemandId.equals(task.getDemandData().getId())) {
									loadDemandDetail(true);
								}
							}
						}
					}
				}
			};
		}

		BrokerBroadcast.registBroadcastReceiver(new String[] {
				BrokerBroadcast.ACTION_WRITE_FOLLOW,
				BrokerBroadcast.ACTION_COMMIT_FANGYUAN,
				BrokerBroadcast.ACTION_COMMIT_KEYUAN
		}, mReceiver);
	}
	private void unregistBroadcast() {
		if(mReceiver != null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
		}
	}

	/**
	 * Looks up the title bar views inflated in onCreate, wires its buttons and reads the launch
	 * extras.
	 */
	protected void initView() {
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mBtnLeft = findViewById(R.id.btn_titlebar_left);
		mBtnShare = (ImageButton) findViewById(R.id.btn_titlebar_share);
		mDivRight = findViewById(R.id.div_right);
		mBtnShare.setVisibility(View.VISIBLE);
		mDivRight.setVisibility(View.GONE);
		mBtnRight = (ImageView) findViewById(R.id.btn_titlebar_right);
		mBtnRight.setVisibility(View.VISIBLE);

		mBtnLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mBtnRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// loadExtend is set only inside the extend callback, so the menu needs both a
				// loaded detail and that callback.
				if(mDemand != null && loadExtend) {
					popupOperation();
				}
			}
		});
		mBtnShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DoShare();
			}
		});
		Intent intent = getIntent();
		mDemandId = intent.getStringExtra("DemandId");
		IsSub =intent.getBooleanExtra("IsSub",false);
		IsSameCity = intent.getBooleanExtra("IsSameCity", false);
		mDetailView.setIsSameCity(IsSameCity);
		mDemandCategory = intent.getIntExtra("DemandCategory", 0);
		// Categories 0–5 get the listing title and 6 and up get the client title; after each load,
		// listings replace it with the demand's getPn value.
		if (mDemandCategory < 6)
			mTvTitle.setText(R.string.fangyuan_detail);
		else
			mTvTitle.setText(R.string.keyuan_detail);
		if (!StringUtils.isEmpty(mDemandId)) {
			// Sent with a null callback, so this screen ignores its result; the displayed data
			// comes from loadDemandDetail.
			OpenApi.getSingleDemandDetail(new ApiInputParams("Id", mDemandId), true, null);
		}
		// Share is shown for categories 0 through 5, the same set as the listing title above.
		if (mDemandCategory == 0
			|| mDemandCategory == 3
			|| mDemandCategory == 1
			|| mDemandCategory == 4
			|| mDemandCategory == 2
			|| mDemandCategory == 5){
			mBtnShare.setVisibility(View.VISIBLE);
		} else {
			mBtnShare.setVisibility(View.GONE);
		}
		RoleFunction.init(mDemandId);
	}
	/**
	 * Shares only when the loaded demand has share data with a non-empty URL; otherwise, including
	 * before the first load, it shows a notice dialog instead.
	 */
	private void DoShare(){
		if(mDemand != null && mDemand.getFx() != null &&
				!StringUtils.isEmpty(mDemand.getFx().getUrl()))
		{
			SocialShare.share(this, mDemand.getFx());
		}else{
			SyDialogHelper.showDlg(this, "系统提示", "抱歉，该房源未推送到青禾屋网，不能分享", "知道了");
		}
	}
	/**
	 * clear is passed on to the API call and then to loadDemandExtend, so both requests of one
	 * refresh use the same flag.
	 */
	private void loadDemandDetail(final boolean clear){
		ApiInputParams params = new ApiInputParams("Id", mDemandId);
		params.put("IsCity", IsSameCity);
		ApiResponseBase cb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean isError, ApiBaseReturn apiReturn) {
				if(isError) {
					// loadComplete is called only on error; a successful response ends the refresh
					// through showContent.
					mPtrScroll.loadComplete();
				}
				if(apiReturn == null || apiReturn.getStatusCode() != ApiBaseReturn.SC_SUCCESS)
					return;
				SyDemandDetail demand = apiReturn.fromExtend(SyDemandDetail.class);
				if(demand != null) {
					mDemand = demand;
					// Only listings (category 0–5) take their title from the response; client
					// screens keep the title chosen in initView.
					if(mDemandCategory <= 5)
						mTvTitle.setText(mDemand.getPn());

					// Passes true for client categories (above 5); the extend callback later
					// passes the opposite value, category 5 or less.
					mDetailView.setIsRefreshChiPan(mDemandCategory > 5);
					mDetailView.bindDemand(mDemand, mDemandCategory);
					if(mFollowed)
						mDetailView.setFollowed();
					mPtrScroll.showContent();
					// The extend request starts only after a non-null detail response, so extend
					// data always follows a bound detail.
					loadDemandExtend(clear);
				}
			}
		};
		// Example: category 4 fails the first test (4 > 2) and passes the second, so the rent
		// detail endpoint is used.
		if(mDemandCategory <= 2) {
			OpenApi.viewSaleDemandDetail(params, clear, cb);
		} else if(mDemandCategory <= 5) {
			OpenApi.viewRentDemandDetail(params, clear, cb);
		} else if(mDemandCategory <= 8) {
			OpenApi.viewToBuyDemandDetail(params, clear, cb);
		}else if(mDemandCategory <= 11) {
			OpenApi.viewToRentDemandDetail(params, clear, cb);
		}
	}
	private void loadDemandExtend(final boolean clear) {
		ApiInputParams params = new ApiInputParams("Id", mDemandId);
		params.put("IsCity", IsSameCity);
		ApiResponseBase cb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean isError, ApiBaseReturn apiReturn) {
				if(isError) {
					mPtrScroll.loadComplete();
					// The only place that sets loadExtend; it runs in the isError branch, before
					// the status check.
					loadExtend = true;
				}
				if(apiReturn == null || apiReturn.getStatusCode() != ApiBaseReturn.SC_SUCCESS)
					return;
				SyViewDemandExtend demand = apiReturn.fromExtend(SyViewDemandExtend.class);
				if(demand != null) {
					mDetailView.setIsRefreshChiPan(mDemandCategory <= 5);
					mDetailView.bindDemandExtend(demand);
					mPtrScroll.showContent();
				}
			}
		};
		OpenApi.viewDemandExtend(params, clear, cb);
	}
	/**
	 * Read by the title bar's right button. The operations menu opens only when this is true and
	 * mDemand is loaded. It is set once the extend callback reports completion (its first
	 * parameter is the completed flag).
	 */
	private boolean loadExtend = false;
	/**
	 * Builds the action list from the current demand and flags, then shows it as a full-screen
	 * grid popup under the title bar. Caller must ensure mDemand is non-null.
	 */
	private void popupOperation() {
		List<SyCategoryAddressConfig> Address_config = new ArrayList<SyCategoryAddressConfig>();
		CityAddressDict cityAddressDict = CityAddressDict.getInstance();
		// If no current city area is known, Address_config stays empty, so neither Edit nor the
		// sale/rent conversion entries are added.
		if (CityArea.getInstance() != null && CityArea.getInstance().getCurrentCityArea() != null) {
			Address_config = cityAddressDict.getCategoryAddressConfig(CityArea.getInstance().getCurrentCityArea().getId());
		}
		int dc = ConstDefine.dealCategoryOfDemand(mDemandCategory);
		int pc = ConstDefine.propertyCategoryOfDemand(mDemandCategory);
		OperateData = new ArrayList<>();
		// Same-city demands offer only writing a follow-up.
		if (IsSameCity) {
			OperateData.add(new ButtonModel("写跟进", R.drawable.writefollow));
		} else {
			Log.e("编辑1", mDemand.isIm() + "");
			Log.e("编辑2", Address_config.size() + "");
			Log.e("编辑3", mDemand.getDb() + "");
			// Edit requires the demand to be owned (isIm) or a sub-listing, plus non-empty city
			// address config and a non-empty getDb list; the conversion entries below use the same
			// test.
			if ((mDemand.isIm() || mDemand.isIsSub()) && Address_config != null && Address_config.size() > 0
					&& mDemand.getDb() != null && mDemand.getDb().size() > 0) {
				OperateData.add(new ButtonModel("编辑", R.drawable.modify));
			}
			OperateData.add(new ButtonModel("照片管理", R.drawable.pic_manage));

			if (mDemand.isIm() && !mDemand.isIsSub()) {
				OperateData.add(new ButtonModel("优先级", R.drawable.priority));
			}
			if((dc == 0 || dc == 2) && !mDemand.isIsSub()) {
				OperateData.add(new ButtonModel("智能推荐", R.drawable.recommend));
			}
			OperateData.add(new ButtonModel("推送广播", R.drawable.push));
			OperateData.add(new ButtonModel("写跟进", R.drawable.writefollow));
			// dc below 2 marks the listing categories; site visit, viewing, private and sealing
			// entries exist only there.
			if(dc < 2){
				OperateData.add(new ButtonModel("现场实勘", R.drawable.xianchangkancha));
				OperateData.add(new ButtonModel("带客看房", R.drawable.daikekanfang));
				// The genuine-listing entry also requires pc == 1 and a positive getRbtn value.
				if((mDemand.isIm() || mDemand.isIsSub()) && mDemand.getRbtn() > 0 && pc == 1) {
					OperateData.add(new ButtonModel("真房源", R.drawable.zhenfangyuan));
				}
				if ((mDemand.isIm() || mDemand.isIsSub()) && mDemand.getObtn() > 0) {
					OperateData.add(new ButtonModel("外网推送", R.drawable.putongfangyuan));
				}
			}
			if (mDemand.isIsSub()) {
				if(dc < 2){
					OperateData.add(new ButtonModel("添加业主", R.drawable.yezhu));
				} else {
					OperateData.add(new ButtonModel("添加客人", R.drawable.yezhu));
				}
			}
			if(dc < 2){
				if(mDemand != null && mDemand.isPbtn())
					OperateData.add(new ButtonModel("私盘", R.drawable.sipan));
				EmployeeFunction employeeFunction = EmployeeFunction.getInstance();
				// The seal entry depends on the employee's permission, not on the demand itself.
				if (employeeFunction != null && employeeFunction.iSFengPanGuanli()) {
					OperateData.add(new ButtonModel("封盘", R.drawable.fengpan));
				}
			}
			if(mDemandCategory == 0 || mDemandCategory == 3){
				OperateData.add(new ButtonModel("分享", R.drawable.share2));
			}
			if ((mDemand.isIm() || mDemand.isIsSub()) && Address_config != null && Address_config.size() > 0
					&& mDemand.getDb() != null && mDemand.getDb().size() > 0) {
				// dc 0 offers a rent-side entry and dc 1 a sale-side entry; whether it reads
				// "view" or "create" depends on getEsr being non-empty and differing from the
				// fixed string.
				if(dc == 0) {
					if (!StringUtils.isEmpty(mDemand.getEsr()) && !"00000000-0000-0000-0000-000000000000".equals(mDemand.getEsr()))
						OperateData.add(new ButtonModel("查看出租", R.drawable.sale2rent));
					else
						OperateData.add(new ButtonModel("出租此盘", R.drawable.sale2rent));
				} else if(dc == 1) {
					if (!StringUtils.isEmpty(mDemand.getEsr()) && !"00000000-0000-0000-0000-000000000000".equals(mDemand.getEsr()))
						OperateData.add(new ButtonModel("查看出售", R.drawable.rent2sale));
					else
						OperateData.add(new ButtonModel("出售此盘", R.drawable.rent2sale));
				}
			}
		}
		View contentView = LayoutInflater.from(this).inflate(R.layout.menu_fangyuan_operation2, null);
		// Tapping the popup's background outside the grid closes it.
		contentView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissPopupWindow();
			}

		});
		GridView gv_operate = (GridView) contentView.findViewById(R.id.gv_operate);
		OperateAdapter adapter = new OperateAdapter();
		// A transparent selector hides the grid's default press highlight.
		gv_operate.setSelector(new ColorDrawable(0));
		gv_operate.setAdapter(adapter);
		gv_operate.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Filler cells added by OperateAdapter lie beyond OperateData.size(), so taps on
				// them do nothing.
				if (position < OperateData.size()) {
					ButtonModel buttonModel = OperateData.get(position);
					// Edit and Priority do not dismiss here: modifyDemand dismisses itself, and
					// showDemandLevel replaces the menu with its own popup.
					if ("编辑".equals(buttonModel.Title)) {
						modifyDemand();
					} else if ("优先级".equals(buttonModel.Title)) {
						showDemandLevel();
					} else if ("智能推荐".equals(buttonModel.Title)) {
						dismissPopupWindow();
						SmartRecommendActivity.showSmartRecommend(DemandDetailActivity.this ,mDemandId, mDemandCategory);
					} else if ("推送广播".equals(buttonModel.Title)) {
						dismissPopupWindow();
						FaGuangBoActivity.guangboDemand(DemandDetailActivity.this, mDemandId);
					} else if ("写跟进".equals(buttonModel.Title)) {
						dismissPopupWindow();
						if(IsSameCity){
							FaGuangBoActivity.followDemandIsCity(DemandDetailActivity.this, mDemandId, 0);
						} else {
							// Follow-up launchers pass isSyncWeb and the category; site visit and
							// viewing below use follow types 1 and 2 and add the listing's
							// coordinates.
							boolean isWaiwang = mDemand.isSyncWeb();
							FaGuangBoActivity.followDemand(DemandDetailActivity.this, mDemandId, 0,isWaiwang, mDemandCategory);
						}
					} else if ("添加业主".equals(buttonModel.Title) || "添加客人".equals(buttonModel.Title)) {
						dismissPopupWindow();
						YeZhuSearchActivity.show(DemandDetailActivity.this);
					} else if ("现场实勘".equals(buttonModel.Title)) {
						dismissPopupWindow();
						boolean isWaiwang = mDemand.isSyncWeb();
						FaGuangBoActivity.followDemand(DemandDetailActivity.this, mDemandId, 1, mDemand.getLat(), mDemand.getLon(),isWaiwang, mDemandCategory);
					} else if ("带客看房".equals(buttonModel.Title)) {
						dismissPopupWindow();
						boolean isWaiwang = mDemand.isSyncWeb();
						FaGuangBoActivity.followDemand(DemandDetailActivity.this, mDemandId, 2, mDemand.getLat(), mDemand.getLon(),isWaiwang, mDemandCategory);
					} else if ("真房源".equals(buttonModel.Title)) {
						dismissPopupWindow();
						RealHouseApply();
					} else if ("外网推送".equals(buttonModel.Title)) {
						dismissPopupWindow();
						HousePush();
					} else if ("私盘".equals(buttonModel.Title)) {
						dismissPopupWindow();
						SetDemandPrivate();
					} else if ("封盘".equals(buttonModel.Title)) {
						dismissPopupWindow();
						SetDemandBlock();
					}  else if ("分享".equals(buttonModel.Title)){
						DoShare();
						dismissPopupWindow();
						return;
					} else if ("照片管理".equals(buttonModel.Title)) {
						// Photo management opens only with the role's picture permission; the pass
						// flag is true when getSa equals "Pass".
						if (RoleFunction.getInstance() != null
								&& RoleFunction.getInstance().iSCanAddPic()) {
							if (mDemand != null) {
								HousePicManageActivity.show(DemandDetailActivity.this ,mDemandId,mDemandCategory,"Pass".equals(mDemand.getSa()));
							} else {
								HousePicManageActivity.show(DemandDetailActivity.this ,mDemandId,mDemandCategory,false);
							}
						} else {
							UiHelper.showToast(DemandDetailActivity.this, "您无权限进入照片管理，如需开通，请与所在公司的超级管理员，谢谢");
						}
						dismissPopupWindow();
					} else if ("出租此盘".equals(buttonModel.Title)) {
						FangYuanRegistActivity3.ChangeFangYuan(DemandDetailActivity.this, mDemandCategory,mDemandId, mDemand.getCHid());
						Log.e("chid=",mDemand.getCHid()+"");
						dismissPopupWindow();
					} else if ("出售此盘".equals(buttonModel.Title)) {
						FangYuanRegistActivity3.ChangeFangYuan(DemandDetailActivity.this, mDemandCategory,mDemandId, mDemand.getCHid());
						dismissPopupWindow();
					} else if("查看出租".equals(buttonModel.Title)||"查看出售".equals(buttonModel.Title)){
						Log.e("切换前","mDemandCategory="+mDemandCategory+";mDemandId="+mDemandId);
						// Switches in place to the linked listing: the category is mapped by
						// getNewDemandCategory, the id comes from getEsr, the followed flag and
						// role data are reset, and the page reloads.
						mDemandCategory = ConstDefine.getNewDemandCategory(mDemandCategory);
						mDemandId = mDemand.getEsr();
						mFollowed = false;
						RoleFunction.init(mDemandId);
						Log.e("切换后","mDemandCategory="+mDemandCategory+";mDemandId="+mDemandId);
						mPtrScroll.loadInitialPage(true);
						dismissPopupWindow();
					}
				}
			}
		});
		// Focusable and full-size, with outside touch enabled and a background drawable set, so a
		// touch outside the content or the back key can close it.
		mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap)null));
		mPopupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				// Clearing the field makes later dismissPopupWindow calls do nothing until a new
				// popup is created.
				mPopupWindow = null;
			}

		});
		// On API 24 and up the menu is placed explicitly at the title bar's height plus 25dp;
		// older versions drop it down from the title bar.
		if (Build.VERSION.SDK_INT >= 24) {
			mPopupWindow.showAtLocation(mTitlebar, Gravity.NO_GRAVITY, 0, mTitlebar.getHeight() + LocalDisplay.dp2px(25));
		} else {
			mPopupWindow.showAsDropDown(mTitlebar);
		}
	}
	/**
	 * Toggles sealing: an isBd demand sends status 0 and any other sends status 1. The toast reads
	 * isBd before the reload, so it reports the action just taken; then the detail reloads and a
	 * block broadcast goes out.
	 */
	protected void SetDemandBlock() {
		if(mDemand != null) {
			ApiInputParams params = new ApiInputParams();
			params.put("id", mDemand.getId());
			if(mDemand.isBd()) {
				params.put("status", 0);
			} else {
				params.put("status", 1);
			}
			OpenApi.getDemandBlock(params, new ApiResponseBase() {
				@Override
				public void onResponse(boolean isError, ApiBaseReturn apiReturn) {
					if (apiReturn != null && ApiBaseReturn.SC_SUCCESS == apiReturn.getStatusCode()) {
						if(mDemand.isBd()) {
							UiHelper.showToast(getApplicationContext(), "取消封盘成功！", R.drawable.ok);
						} else {
							UiHelper.showToast(getApplicationContext(), "设置封盘成功！", R.drawable.ok);
						}
						loadDemandDetail(true);
						BrokerBroadcast.broadcastDemandBlock();
					}
				}
			});
		}
	}
	/**
	 * Same toggle pattern as SetDemandBlock, driven by isPd: status 0 when already private, 1
	 * otherwise, followed by a reload and a private broadcast.
	 */
	protected void SetDemandPrivate() {
		if(mDemand != null) {
			ApiInputParams params = new ApiInputParams();
			params.put("id", mDemand.getId());
			if(mDemand.isPd()) {
				params.put("status", 0);
			} else {
				params.put("status", 1);
			}
			OpenApi.getDemandPrivate(params, new ApiResponseBase() {
				@Override
				public void onResponse(boolean isError, ApiBaseReturn apiReturn) {
					if (apiReturn != null && ApiBaseReturn.SC_SUCCESS == apiReturn.getStatusCode()) {
						if(mDemand.isPd()) {
							UiHelper.showToast(getApplicationContext(), "取消私盘成功！", R.drawable.ok);
						} else {
							UiHelper.showToast(getApplicationContext(), "设置私盘成功！", R.drawable.ok);
						}
						loadDemandDetail(true);
						BrokerBroadcast.broadcastDemandPrivate();
					}
				}
			});
		}
	}
	/**
	 * Sends type 1 for dc 0 and type 2 for dc 1, as the inline note maps; any other dc sends no
	 * type. The menu offers this only for dc below 2.
	 */
	protected void RealHouseApply() {
		ApiInputParams params = new ApiInputParams("demandId", mDemand.getId());
		int dc = ConstDefine.dealCategoryOfDemand(mDemandCategory);
		//1出售2出租
		if(dc == 0) {
			params.put("type", 1);
		}
		if(dc == 1) {
			params.put("type", 2);
		}
		OpenApi.getRealHouseApply(params, new ApiResponseBase() {
			@Override
			public void onResponse(boolean isError, ApiBaseReturn apiReturn) {
				if (apiReturn != null && ApiBaseReturn.SC_SUCCESS == apiReturn.getStatusCode()) {
					UiHelper.showToast(getApplicationContext(), "提交真房源审核成功，请等待恒远工作人员审核！");
				}
			}
		});
	}
	/**
	 * Same type mapping as RealHouseApply; only a successful response shows a toast, and the
	 * detail is not reloaded.
	 */
	protected void HousePush() {
		ApiInputParams params = new ApiInputParams("demandId", mDemand.getId());
		int dc = ConstDefine.dealCategoryOfDemand(mDemandCategory);
		//1出售2出租
		if(dc == 0) {
			params.put("type", 1);
		}
		if(dc == 1) {
			params.put("type", 2);
		}
		OpenApi.getHousePush(params, new ApiResponseBase() {
			@Override
			public void onResponse(boolean isError, ApiBaseReturn apiReturn) {
				if (apiReturn != null && ApiBaseReturn.SC_SUCCESS == apiReturn.getStatusCode()) {
					UiHelper.showToast(getApplicationContext(), "推送外网成功！");
				}
			}
		});
	}
	/**
	 * Builds one text row per SyConstDict.Level entry in a base dialog; the row whose value equals
	 * mDemand.getDl() is drawn in red as the current level.
	 */
	private void showDemandLevel() {
		View contentView = getLayoutInflater().inflate(R.layout.base_dialog, null);
		TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_dialog_title);
		LinearLayout llBody = (LinearLayout) contentView.findViewById(R.id.ll_dialog_body_holder);
		View vBlank = contentView.findViewById(R.id.v_blank);
		vBlank.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissPopupWindow();
			}

		});
		OnClickListener click = new OnClickListener() {
			@Override
			public void onClick(View v) {
				SyDictVm level = (SyDictVm)v.getTag();
				setDemandPriority(level);
				dismissPopupWindow();
			}
		};
		tvTitle.setText(R.string.priority);
		int px = LocalDisplay.dp2px(12);
		List<SyDictVm> list = new ArrayList<SyDictVm>();
		list.addAll(SyConstDict.Level);
		// Rows carry their dictionary entry as a tag, so the shared click listener knows which
		// level was chosen; the last row gets a selector without a bottom border.
		for(int i = 0; i < list.size(); ++i) {
			SyDictVm dict = list.get(i);
			TextView item = new TextView(this);
			item.setTag(dict);
			item.setOnClickListener(click);
			item.setText(dict.getValue());
			if(i == list.size() - 1)
				item.setBackgroundResource(R.drawable.clickable_row_bg_selector);
			else
				item.setBackgroundResource(R.drawable.bottom_border_bg_selector);
			item.setPadding(px, px, px, px);
			item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			if (dict.getValue().equals(mDemand.getDl()))
				item.setTextColor(getResources().getColor(R.color.app_red));
			else
				item.setTextColor(getResources().getColor(R.color.content_text_color));
			llBody.addView(item, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}

		// Closes the operations menu before the field is overwritten; after reassignment that menu
		// would no longer be reachable to dismiss.
		dismissPopupWindow();
		mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		mPopupWindow.showAtLocation(mLlHolder, Gravity.NO_GRAVITY, 0, 0);
	}

	private void dismissPopupWindow() {
		if(mPopupWindow != null && mPopupWindow.isShowing())
			mPopupWindow.dismiss();
	}
	/**
	 * Categories below 6 open the listing editor with the getSa pass flag; higher categories open
	 * the client editor.
	 */
	private void modifyDemand() {
		dismissPopupWindow();
		if(mDemandCategory < 6) {
			FangYuanRegistActivity3.modifyFangYuan(this, mDemandId, mDemandCategory, "Pass".equals(mDemand.getSa()));
		} else {
			KeYuanRegistActivity2.modifyKeYuan(this, mDemandId, mDemandCategory);
		}
	}
	/**
	 * Sends the level's key, and on success stores its value into mDemand without reloading, so
	 * the next priority list highlights the new level.
	 */
	private void setDemandPriority(final SyDictVm level) {
		if(mDemand != null) {
			ApiInputParams params = new ApiInputParams("Id", mDemand.getId());
			params.put("Lv", level.getKey());
			ApiResponseBase resp = new ApiResponseBase() {
				@Override
				public void onResponse(boolean isError, ApiBaseReturn apiReturn) {
					if (apiReturn != null && apiReturn.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
						mDemand.setDl(level.getValue());
					}
				}
			};
			OpenApi.setDemandLevel(params, resp);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.btn_modify) {
			modifyDemand();
		} else if(id == R.id.btn_priority) {
			showDemandLevel();
		} else if(id == R.id.btn_recommend) {
			dismissPopupWindow();
			SmartRecommendActivity.showSmartRecommend(this,mDemandId, mDemandCategory);
		} else if(id == R.id.btn_push_guangbo) {
			dismissPopupWindow();
			FaGuangBoActivity.guangboDemand(this, mDemandId);
		} else if(id == R.id.btn_write_genjin) {
			dismissPopupWindow();
			if (mDemand != null) {
				boolean isWaiwang = mDemand.isSyncWeb();
				FaGuangBoActivity.followDemand(this, mDemandId, 0,isWaiwang, mDemandCategory);
			}
		} else if(id == R.id.btn_xianchangshikan) {
			dismissPopupWindow();
			if (mDemand != null) {
				boolean isWaiwang = mDemand.isSyncWeb();
				FaGuangBoActivity.followDemand(this, mDemandId, 0,isWaiwang, mDemandCategory);
			}
		} else if(id == R.id.btn_daikekanfang) {
			dismissPopupWindow();
			if (mDemand != null) {
				boolean isWaiwang = mDemand.isSyncWeb();
				FaGuangBoActivity.followDemand(this, mDemandId, 0,isWaiwang, mDemandCategory);
			}
		} else if(id == R.id.btn_addYeZhu) {
			dismissPopupWindow();
			YeZhuSearchActivity.show(this);
		}
	}

	/**
	 * One menu entry: the label that the grid click handler matches, and the drawable shown above
	 * it.
	 */
	class ButtonModel {
		String Title;
		int drawTopId;

		public ButtonModel(String title, int drawTopId) {
			this.Title = title;
			this.drawTopId = drawTopId;
		}
	}

	class OperateAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Rounds the cell count up to a whole number of 4-wide rows. Example: 7 entries give 7
			// % 4 = 3, so (1 + 1) * 4 = 8 cells; 8 entries give 8; an empty list gives 0.
			return OperateData.size() % 4 > 0 ? (OperateData.size() / 4 + 1) * 4 : (OperateData.size() / 4 + 0) * 4;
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
			if(convertView == null)
				convertView = getLayoutInflater().inflate(R.layout.item_operate, null);

			// Positions past the real entries return the inflated cell without setting its text or
			// icon.
			if(position < OperateData.size()) {
				TextView btn_operate = (TextView) convertView.findViewById(R.id.btn_operate);
				ButtonModel buttonModel = OperateData.get(position);
				btn_operate.setText(buttonModel.Title);
				btn_operate.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(buttonModel.drawTopId), null, null);

			}
			return convertView;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every result to the share library so share callbacks complete.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		// A result code of 11 carries a "customerid" extra, which is then attached to this demand.
		if(resultCode==11){
			String customerid=data.getStringExtra("customerid");
			Addcustomer(customerid);
		}

	}

	/**
	 * Links the chosen customer to the current demand id; on success it shows a toast and reloads
	 * from the initial page.
	 */
	private void Addcustomer(String customerid) {
		ApiInputParams params=new ApiInputParams();
		params.put("demandid",mDemandId);
		params.put("customerid",customerid);
		OpenApi.getAddDemandMoreCustomer(params, new ApiResponseBase() {
			@Override
			public void onResponse(boolean isError, ApiBaseReturn apiReturn) {
				if(apiReturn != null && apiReturn.getStatusCode() == ApiBaseReturn.SC_SUCCESS){
					UiHelper.showToast(getApplicationContext(),"添加业主成功");
					mPtrScroll.loadInitialPage(true);
				}
			}
		});
	}
}
