package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAddressConfig;
import com.dalbevex.api.bean.SyAddressFieldConfig;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.api.bean.SyCommonDictVm;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyForSaleRentDemandData;
import com.dalbevex.api.bean.SyPermissionDemandBool;
import com.dalbevex.api.bean.SyPermissionDemandDouble;
import com.dalbevex.api.bean.SyPermissionDemandInt;
import com.dalbevex.api.bean.SyPermissionDemandString;
import com.dalbevex.api.bean.UserInfor;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.RoleFunction;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.config.CityAddressDict;
import com.dalbevex.broker.config.CityArea;
import com.dalbevex.broker.config.CommonDict;
import com.dalbevex.broker.draft.DraftItem;
import com.dalbevex.broker.task.SaleRentCommitTask;
import com.dalbevex.broker.ui.view.CleanableEditText;
import com.dalbevex.broker.ui.view.CustomerInfoView;
import com.dalbevex.broker.ui.view.HousePhotoOperationView;
import com.dalbevex.broker.ui.widget.SlidButton;
import com.dalbevex.broker.util.ConstDefine;
import com.dalbevex.broker.util.StringUtils;
import com.dalbevex.ui.dialog.SyDialogHelper;
import com.shengyiyun.broker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FangYuanRegistActivity2 extends BaseBackActivity implements
		HousePhotoOperationView.HousePhotoOperationListener {

	/**
	 * Values sent in the "Action" extra to pick the mode in onCreate.
	 */
	private static int ACTION_NEW = 0;
	private static int ACTION_MODIFY = 1;
	private static int ACTION_DRAFT = 2;
	private static int ACTION_change = 3;
	private List<SyAddressFieldConfig> Af;
	private EditText edtLouLin;
	private EditText edtXiaoQu;
	private EditText edtWuGuangFei;
	private EditText edtFangYuanNote;
	private EditText edtXuQiuMiaoShu;
	private TextView tvWuYeType;
	private TextView tvWuYeDiZhiHint;
	private int mAction;
	private Button mBtnCheck;
	private LinearLayout llYeZhuanXiu;
	private LinearLayout llChuZuFangShi;
	private SaleRentCommitTask commitTask;
	private String mDemandId;
	private LinearLayout mLlContent;

	private TextView mTvSubTitle;
	private ScrollView mSvContent;
	private int category;

	private LinearLayout llZongJia;

	private LinearLayout llDanJia;
	private EditText edtGuangGaoYu;
	private CleanableEditText edtZongJia;
	private CleanableEditText edtDanJia;
	private EditText edtLayers;
	private EditText edtWei;

	private TextView tvZhuangTai;
	private LinearLayout llZhuangTai;

	private TextView tv_address_type;
	private LinearLayout lllouling;

	private EditText edtZuJin;
	private LinearLayout llShop;
	private TextView tvPuWei;
	private TextView tvHangYe;
	private LinearLayout llZuJin;
	private LinearLayout llHouse;
	private TextView tvJiaJu;
	private TextView tvJiaDian;
	private SlidButton mBtnNotRegistCustomer;
	private PopupWindow mPopupWindow;
	private boolean mChuZuFangShi = false;
	private TextView tvChuZuFangShi;
	private int mScrollY = 0;
	private LinearLayout mLlCustomerHolder;
	private List<CustomerInfoView> customerViewList = new ArrayList<CustomerInfoView>();
	private List<HousePhotoOperationView> photoViewList = new ArrayList<HousePhotoOperationView>();
	private BroadcastReceiver mReceiver;
	private CityAddressDict cad;
	private LinearLayout mLlNotRegistCustomerHolder;
	private File hdFile;
	private EditText edtFang;
	private EditText edtTing;
	private EditText edtMianJi;
	private EditText edtYangTai;
	private boolean isThumb;
	private TextView tvKeTingChaoXiang;

	private TextView tvDianTi;

	private TextView tvDanCenHuShu;

	private TextView tvYeZhuShuiFei;

	private TextView tvShuiFeiChengDan;

	private LinearLayout llShuiFeiChengDan;
	private LinearLayout llYeZhuShuiFei;
	private TextView tvFuKuanFangShi;
	private LinearLayout llFuKuanFangShi;
	private TextView tvWoShiChaoXiang;
	private TextView tvZhuanXiu;
	private TextView tvKanFang;
	private LinearLayout llKanFang;
	private LinearLayout llJiaDian;
	private LinearLayout llJiaJu;
	private SyCityVm mCity;
	private TextView mTvCustomerTitle;
	private LinearLayout ll_nianlingyaoqiu;
	private LinearLayout ll_xingbieyaoqiu;
	private LinearLayout ll_zhiyeyaoqiu;
	private LinearLayout ll_holder_new_dizhi;
	private List<SyAddressConfig> list_DiZhi = new ArrayList<SyAddressConfig>();
	private EditText edtWidth;
	private EditText edtHeight;
	private EditText edtDepth;
	private LinearLayout ll_jianzumianji;
	private LinearLayout ll_yajin;
	private LinearLayout ll_addressType;
	private EditText edt_NoOfHousing;
	private EditText edt_UnitNoOfHousing;
	private EditText edt_Road;
	private EditText edt_NoOfRoom;
	private EditText edt_Floor;
	private TextView mTvNoCustomerHint;
	private String[] danYuanFangHao;
	private String mXiaoQuId;
	private boolean isshow = false;
	private int last_pc = 1;

	private List<String> defDongList;
	private ArrayAdapter<String> dongAdapter;

	private String Cid;
	private String CHid;
	private TextView tv_Floor;
	private TextView tv_NoOfRoom;
	private TextView tv_NoOfHousing;
	private TextView tv_UnitNoOfHousing;
	private TextView tv_Road;
	private boolean IfRealHourse;
	private boolean IsUploadPic;
	boolean Ispublish;
	boolean IsZongJiachange = false;// 关于总价进行的更改操作、
	private double preDanjia;
	private double preZongjia;
	private SyAddressConfig mSyAddressConfig;
	protected TextView tv_yajin_type;
	private int takePhotoType;
	List<SyDictVm> YJdicts = new ArrayList<SyDictVm>();

	/**
	 * These defaults are read from CommonDict when the activity is constructed, so the
	 * dictionaries must already be loaded. Any entry read with get(1) needs at least two items.
	 */
	private SyDictVm mWuYeType = (SyDictVm) CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_ZHU_ZAI_TYPE).get(0);
	private SyDictVm mKeTingChaoXiang = (SyDictVm) CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS).get(1);
	private SyDictVm mWoShiChaoXiang = (SyDictVm) CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS).get(1);
	private SyDictVm mDianTi = (SyDictVm) CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_LIFT).get(1);
	private SyDictVm mDanCenHuShu = (SyDictVm) CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_FAMILY).get(1);
	private SyDictVm mYeZhuShuiFei = (SyDictVm) CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_TAXES).get(1);
	private SyDictVm mShuiFeiChengDan = (SyDictVm) CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_TAX_PAY_MODE).get(1);
	private SyDictVm mFuKuanFangShi = (SyDictVm) CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_PAYMENT_TERMS).get(1);
	private SyDictVm mZhuanXiu = (SyDictVm) CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_FITMENT).get(0);
	private SyDictVm mKanFang = (SyDictVm) CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_KAN_FAN).get(0);
	private SyDictVm mZhuangTai = SyConstDict.DemandStatusForSale.get(1);
	private SyDictVm mPuWei = (SyDictVm) CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_SHOP_TYPE).get(0);
	protected SyDictVm mYajinType = new SyDictVm(0, "面议");
	private List<Integer> mJiaJu = new ArrayList<Integer>();
	private List<Integer> mJiaDian = new ArrayList<Integer>();
	private List<Integer> mHangYe = new ArrayList<Integer>();
	private SyDictVm mXingBie = SyConstDict.SexDemand.get(0);
	private SyDictVm mGongZuo = SyConstDict.WorkDemand.get(0);
	private SyDictVm mNianling = (SyDictVm) CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_AGE_LIMIT).get(0);

	public static void ChangeFangYuan(Activity context, int demandCategory,
			String demandId, String CHid) {
		Intent intent = new Intent(context, FangYuanRegistActivity2.class);
		intent.putExtra("Action", ACTION_change);
		intent.putExtra("DemandCategory", demandCategory);
		intent.putExtra("DemandId", demandId);
		intent.putExtra("CHid", CHid);
		// Request code 90 marks results from a category change; this is the only launcher that
		// expects a result, so it needs an Activity rather than a plain Context.
		context.startActivityForResult(intent, 90);
	}

	public static void newFangYuan(Context context, int demandCategory) {
		Intent intent = new Intent(context, FangYuanRegistActivity2.class);
		intent.putExtra("Action", ACTION_NEW);
		intent.putExtra("DemandCategory", demandCategory);
		context.startActivity(intent);
	}

	public static void modifyFangYuan(Context context, String demandId,
			int demandCategory, boolean IfRealHourse) {
		// Editing needs fresh server data, so it is refused while offline and the activity is not
		// started.
		if (!BrokerApplication.isNetworkConnected()) {
			SyDialogHelper
					.showErrorDlg(
							context,
							"当前网络不可用，不能从服务器取得最新的房源信息，暂时不能编辑，请在网络连接后重试！",
							null, "确定");
		} else {
			Intent intent = new Intent(context, FangYuanRegistActivity2.class);
			intent.putExtra("Action", ACTION_MODIFY);
			intent.putExtra("DemandId", demandId);
			intent.putExtra("DemandCategory", demandCategory);
			intent.putExtra("IfRealHourse", IfRealHourse);

			context.startActivity(intent);
		}
	}

	public static void openDraft(Context context, DraftItem draft) {
		// Only房源 drafts open here. A draft whose task cannot be rebuilt is ignored without a
		// message.
		if (draft.getType() == DraftItem.DRAFT_FANGYUAN) {
			SaleRentCommitTask task = (SaleRentCommitTask) draft.taskFromObj();
			if (task != null) {
				Intent intent = new Intent(context,
						FangYuanRegistActivity2.class);
				intent.putExtra("Action", ACTION_DRAFT);
				intent.putExtra("Task", task);
				context.startActivity(intent);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		initDongList();
		dongAdapter = new ArrayAdapter<String>(this,
				R.layout.sinnper_list_item, defDongList);
		mCity = CityArea.getInstance().getCurrentCityArea();
		Cid = mCity.getId();
		cad = CityAddressDict.getInstance();
		Intent intent = getIntent();
		// A missing "Action" extra is treated as a new registration.
		mAction = intent.getIntExtra("Action", ACTION_NEW);
		category = intent.getIntExtra("DemandCategory", 0);
		mDemandId = intent.getStringExtra("DemandId");
		CHid = intent.getStringExtra("CHid");
		// The intent extras, city, address dictionary and栋号 adapter are all set before
		// super.onCreate runs, so they are in place before the base class's setup steps.
		super.onCreate(savedInstanceState);
		registBroadcast();
		// New and change share this path. With no demand id, the form opens on default data; with
		// an id, the existing demand is loaded and then converted.
		if (mAction == ACTION_NEW || mAction == ACTION_change) {
			mTvTitle.setText(R.string.regist_fangyuan);
			commitTask = new SaleRentCommitTask();
			commitTask.setRegist(true);
			commitTask.setDemandCategory(intent.getIntExtra("DemandCategory",
					0));
			commitTask.setDemandData(SyForSaleRentDemandData.getDefault());
			if (StringUtils.isEmpty(mDemandId)) {
				updateContent();
			} else {
				// Any demand id here means an existing sale record becomes a rent record, or a
				// rent record becomes a sale record.
				commitTask.setIsSale2RentOrRent2Sale(true);
				getRemoteDemandInfo();
			}
		} else if (mAction == ACTION_MODIFY) {
			mTvTitle.setText(R.string.modify_fangyuan);
			IfRealHourse = intent.getBooleanExtra("IfRealHourse", false);
			RoleFunction.init(mDemandId);
			commitTask = new SaleRentCommitTask();
			commitTask.setRegist(false);
			commitTask.setDemandCategory(intent.getIntExtra("DemandCategory",
					0));
			getRemoteDemandInfo();
		} else if (mAction == ACTION_DRAFT) {
			// A draft carries its own task with data and the regist flag, so no server fetch is
			// made and the title follows that flag.
			commitTask = (SaleRentCommitTask) intent
					.getSerializableExtra("Task");
			mTvTitle.setText(commitTask.isRegist() ? R.string.regist_fangyuan
					: R.string.modify_fangyuan);
			updateContent();
		}
	}

	@Override
	protected int getTitlebarResId() {
		return R.layout.titlebar_fangyuan_regist;
	}

	@Override
	protected int getContentResId() {
		return R.layout.content_fangyuan_regist2;
	}

	/**
	 * 默认栋号列表："/"、001~300、A~Z
	 */
	private void initDongList() {
		defDongList = new ArrayList<String>();
		if (!defDongList.contains("/")) {
			defDongList.add(0, "/");
		}
		// "%03d" pads to three digits, for example 7 gives "007". The full default list holds 1 +
		// 300 + 26 = 327 entries.
		for (int i = 1; i <= 300; i++) {
			defDongList.add(String.format("%03d", Integer.valueOf(i)));
		}
		for (char i = 'A'; i <= 'Z'; i++) {
			defDongList.add(String.valueOf(i));
		}
	}

	/**
	 * 传入的栋号在前，再补上默认列表中没有的项
	 */
	private void setDongList(List<String> list) {
		List<String> dongList = new ArrayList<String>();
		// A null or empty list gives just the defaults.
		if (list != null && list.size() > 0) {
			dongList.addAll(list);
		}
		// "/" is forced to the front when the given list lacks it. A "/" already in the given list
		// keeps its position.
		if (!dongList.contains("/")) {
			dongList.add(0, "/");
		}
		// Defaults come after the given entries, skipping any already present. Duplicates inside
		// the given list are kept.
		for (String dong : defDongList) {
			if (!dongList.contains(dong)) {
				dongList.add(dong);
			}
		}
		// The contents are replaced in place, so any view bound to dongAdapter keeps the same
		// adapter.
		dongAdapter.clear();
		dongAdapter.addAll(dongList);
	}

	private TextView tv_KeyPersion;
	private UserInfor keyUserInfor;
	private TextView tv_nianling;
	private TextView tv_xingbie;
	private TextView tv_zhiye;

	private EditText edt_zhi;

	private TextView tv_zhi;
	protected SyDictVm mAddressType = new SyDictVm(0, "产权地址");


	/**
	 * One listener serves every selector field. It matches the clicked view by reference against
	 * the fields, so a field reassigned after the listener is attached no longer matches.
	 */
	private View.OnClickListener selectorClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == tvWuYeType) {
				showWuYeTypeDlg();
			} else if (v == tv_yajin_type) {// 押金种类
				showYajinTypeDlg();
			} else if (v == tv_address_type) {
				showAddressTypeDlg();
			} else if (v == tvKeTingChaoXiang) {
				showKeTingChaoXiangDlg();
			} else if (v == tvWoShiChaoXiang) {
				showWoShiChaoXiangDlg();
			} else if (v == tvDianTi) {
				showDianTiDlg();
			} else if (v == tvDanCenHuShu) {
				showDanCenHuShuDlg();
			} else if (v == tvYeZhuShuiFei) {
				showYeZhuShuiFeiDlg();
			} else if (v == tvShuiFeiChengDan) {
				showShuiFeiChengDanDlg();
			} else if (v == tvFuKuanFangShi) {
				showFuKuanFangShiDlg();
			} else if (v == tvZhuanXiu) {
				showZhuanXiuDlg();
			} else if (v == tvKanFang) {
				showKanFangDlg();
			} else if (v == tvZhuangTai) {
				showZhuangTaiDlg();
			} else if (v == tvPuWei) {
				showPuWeiDlg();
			} else if (v == tvHangYe) {
				showHangYeDlg();
			} else if (v == tvJiaJu) {
				showJiaJuDlg();
			} else if (v == tvJiaDian) {
				showJiaDianDlg();
			} else if (v == tvChuZuFangShi) {
				showChuZuFangShiDlg();
			} else if (v == tv_nianling) { // 年龄
				shownianlingDlg();
			} else if (v == tv_xingbie) {// 性别
				showxingbieDlg();
			} else if (v == tv_zhiye) {// 工作
				showzhiyeDlg();
			} else if (v == tv_KeyPersion) {
				showKeyPersionList();
			}
		}
	};

	/**
	 * 从服务器获取房源信息
	 */
	private void getRemoteDemandInfo() {
		ApiInputParams params = new ApiInputParams();
		// The Id is sent only when one is present; otherwise the request goes out without it.
		if (!StringUtils.isEmpty(mDemandId)) {
			params.put("Id", mDemandId);
		}
		ApiResponseBase cb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// A null return or unparseable extend data both fall through to
				// getRemoteDemandFail.
				if (ret != null) {
					SyForSaleRentDemandData demandData = ret
							.fromExtend(SyForSaleRentDemandData.class);
					if (demandData != null) {
						// 切换类别时清空 Id，并重置部分字段
						if (mAction == ACTION_change) {
							// The category is switched only after the old record has been read.
							// The task is updated too, so the later commit uses the new category.
							category = ConstDefine
									.getNewDemandCategory(category);
							commitTask.setDemandCategory(category);
							demandData.setId(null);
							// The new record is tied to the customer house id passed to
							// ChangeFangYuan.
							demandData.setCustomerHouseId(CHid);
							// Each target category gets fresh, empty permission objects for the
							// fields it uses. Other fields keep the values copied from the old
							// record.
							if (category == 3)
							{
								demandData.setPr(new SyPermissionDemandDouble());
								demandData.setPtr(new SyPermissionDemandString());
								demandData.setSh(new SyPermissionDemandBool());
								demandData.setJo(new SyPermissionDemandInt());
							} else if (category == 5)
							{
								demandData.setPr(new SyPermissionDemandDouble());
							} else if (category == 4)
							{
								demandData.setPr(new SyPermissionDemandDouble());

							} else if (category == 0)
							{
								demandData.setTp(new SyPermissionDemandDouble());
								demandData.setPr(new SyPermissionDemandDouble());
								demandData
										.setPa(new SyPermissionDemandInt());

								demandData.setTa( new SyPermissionDemandInt());
							} else if (category == 2)
							{
								demandData.setTp(new SyPermissionDemandDouble());
								demandData.setPa(new SyPermissionDemandInt());
								demandData.setPr(new SyPermissionDemandDouble());
								demandData.setTa( new SyPermissionDemandInt());
								demandData.setPr(new SyPermissionDemandDouble());
							} else if (category == 1)
							{
								demandData.setTp(new SyPermissionDemandDouble());
								demandData.setPa(new SyPermissionDemandInt());
								demandData.setTa( new SyPermissionDemandInt());
								demandData.setPr(new SyPermissionDemandDouble());

							}
						}
						commitTask.setDemandData(demandData);
						// Only a new registration shows the form right away. Change and modify
						// load the customer list first.
						if (mAction == ACTION_NEW) {
							updateContent();
						} else {
							getRemoteCustomerList();
						}
						// Returning here skips the failure handler, which runs when ret is null or
						// has no demand data.
						return;
					}
				}
				getRemoteDemandFail();
			}
		};
		// The endpoint is chosen from the category before any switch. A change request therefore
		// reads the existing record through its original sale or rent API. A dc other than 0 or 1
		// sends no request, so the callback never fires.
		int dc = ConstDefine.dealCategoryOfDemand(commitTask.getDemandCategory());
		if (dc == 0) {
			OpenApi.getSaleDemandInfo(params, cb);
		} else if (dc == 1) {
			OpenApi.getRentDemandInfo(params, cb);
		}
	}

}
