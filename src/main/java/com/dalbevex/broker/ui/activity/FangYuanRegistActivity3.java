package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import com.dalbevex.api.bean.SyAddressConfig;
import com.dalbevex.api.bean.SyAddressFieldConfig;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.api.bean.SyCommonDictVm;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyForSaleRentDemandData;
import com.dalbevex.api.bean.SyPermissionDemandBool;
import com.dalbevex.api.bean.SyPermissionDemandString;
import com.dalbevex.api.bean.SyServiceCustomerVm;
import com.dalbevex.api.bean.UserInfor;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.RoleFunction;
import com.dalbevex.broker.bean.DelegateForSaleRentVm;
import com.dalbevex.broker.config.CityAddressDict;
import com.dalbevex.broker.config.CityArea;
import com.dalbevex.broker.config.CommonDict;
import com.dalbevex.broker.draft.DraftItem;
import com.dalbevex.broker.task.SaleRentCommitTask;
import com.dalbevex.broker.ui.view.CleanableEditText;
import com.dalbevex.broker.ui.view.CustomerInfoView;
import com.dalbevex.broker.ui.view.HousePhotoOperationView;
import com.dalbevex.broker.ui.view.HouseRowItemInput;
import com.dalbevex.broker.ui.view.HouseRowItemSelect;
import com.dalbevex.broker.ui.widget.SlidButton;
import com.dalbevex.broker.util.StringUtils;
import com.dalbevex.ui.dialog.SyDialogHelper;
import com.shengyiyun.broker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FangYuanRegistActivity3 extends BaseBackActivity
		implements HousePhotoOperationView.HousePhotoOperationListener {

	/**
	 * These values travel in the "Action" extra and are compared in onCreate, so they must stay
	 * distinct. A missing extra is treated as ACTION_NEW.
	 */
	private static int ACTION_NEW = 0;
	private static int ACTION_MODIFY = 1;
	private static int ACTION_DRAFT = 2;
	private static int ACTION_change = 3;// 租售转换

	/**
	 * Dialog type ids. They are stored as row tags and passed to showSelectorDialog through
	 * rowClick, so each one must be unique.
	 */
	private static final int Dlg_ZhuangXiu = 1;
	private static final int Dlg_KanFang = 2;
	private static final int Dlg_DianTi = 3;
	private static final int Dlg_DanCengHuShu = 4;
	private static final int Dlg_ChaoXiang = 5;
	private static final int Dlg_WoShiChaoXiang = 6;
	private static final int Dlg_YeZhuShuiFei = 7;
	private static final int Dlg_FuKuanFangShi = 8;
	private static final int Dlg_ShuiFeiChengDan = 9;
	private static final int Dlg_ShangPuWeiZhi = 10;
	private static final int Dlg_ShiYongHangYe = 11;
	private static final int Dlg_ChuZuFangShi = 12;
	private static final int Dlg_XingBieYaoQiu = 13;
	private static final int Dlg_ZhiYeYaoQiu = 14;
	private static final int Dlg_NianLingYaoQiu = 15;
	private static final int Dlg_YaJin = 16;
	private static final int Dlg_JiaaJu = 17;
	private static final int Dlg_JiaDian = 18;
	private static final int Dlg_YaoShiRen = 19;

	private int mAction;
	private SaleRentCommitTask commitTask;
	private List<CustomerInfoView> customerViewList = new ArrayList<CustomerInfoView>();
	private List<HousePhotoOperationView> photoViewList = new ArrayList<HousePhotoOperationView>();

	private List<SyAddressFieldConfig> Af;
	private SyCityVm mCity;
	private String Cid; // 城市ID
	private String CHid;
	private String DelegateId;
	private DelegateForSaleRentVm forSaleRentVm;
	private String mDemandId;
	private String mXiaoQuId;
	private CityAddressDict cad;
	private int category;
	private boolean mChuZuFangShi = false;
	private boolean IfRealHourse;
	private boolean IsZongJiachange;
	private boolean Ispublish;
	/**
	 * Field initializers run when the activity is constructed, before onCreate. They index fixed
	 * positions (0 or 1) in each dictionary, so every dictionary used here must already be loaded
	 * with enough entries, or construction throws IndexOutOfBoundsException.
	 */
	private SyDictVm mWuYeType = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ZHU_ZAI_TYPE).get(0);
	// 住宅状态
	private SyDictVm mZhuangTai = SyConstDict.DemandStatusForSale.get(1);
	private SyDictVm mZhuanXiu = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_FITMENT).get(0); // 装修状况
	private SyDictVm mKanFang = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_KAN_FAN).get(0); // 看房
	private SyDictVm mDianTi = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_LIFT).get(1); // 电梯
	private SyDictVm mDanCenHuShu = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_FAMILY).get(1); // 单层户数
	private SyDictVm mChaoXiang = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS).get(1); // 朝向
	private SyDictVm mWoShiChaoXiang = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS).get(1);// 卧室朝向
	private SyDictVm mYeZhuShuiFei = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_TAXES).get(1); // 业主税费
	private SyDictVm mFuKuanFangShi = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_PAYMENT_TERMS).get(1); // 付款方式
	private SyDictVm mShuiFeiChengDan = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_TAX_PAY_MODE).get(1); // 税费承担
	private SyDictVm mPuWei = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_SHOP_TYPE).get(0); // 铺位
	private SyDictVm mXingBie = SyConstDict.SexDemand.get(0); // 性别要求
	private SyDictVm mGongZuo = SyConstDict.WorkDemand.get(0); // 工作要求
	private SyDictVm mNianling = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_AGE_LIMIT).get(0); // 年龄要求
	protected SyDictVm mYajin = SyConstDict.YJdicts.get(0);// 押金
	private List<Integer> mHangYe = new ArrayList<Integer>(); // 使用行业
	private List<Integer> mJiaJu = new ArrayList<Integer>(); // 家居
	private List<Integer> mJiaDian = new ArrayList<Integer>(); // 家电

	private int takePhotoType;
	private File hdFile;
	private boolean isshow;
	private boolean isThumb;

	// 不需要登记客户
	private TextView mTvSubTitle;
	private Button mBtnCheck;
	private SlidButton mBtnNotRegistCustomer;
	private LinearLayout mLlNotRegistCustomerHolder;
	private LinearLayout mLlCustomerHolder;
	private TextView mTvCustomerTitle;

	private SyAddressConfig mSyAddressConfig;

	private int mScrollY = 0;
	private UserInfor keyUserInfor;

	private PopupWindow mPopupWindow;
	private ScrollView mSvContent;
	private LinearLayout mLlContent;
	private LinearLayout mLiFangYu;

	private List<SyAddressConfig> list_DiZhi = new ArrayList<SyAddressConfig>();
	private BroadcastReceiver mReceiver;

	private double preDanjia;
	private double preZongjia;
	private LinearLayout ll_pictor;
	private LinearLayout ll_open_close;
	private CheckBox ch_open_close;
	private LinearLayout ll_puwei;
	private LinearLayout ll_zujin;
	private LinearLayout ll_more;
	private LinearLayout ll_more_type;

	private int last_pc = 1;
	private LinearLayout ll_huxing;
	private LinearLayout ll_jianzumianji;
	private LinearLayout ll_holder_new_dizhi;

	private LinearLayout llWuYeLeiXing;
	private TextView tvWuYeLeiXing;
	private LinearLayout llDiZhiLeiXing;
	private TextView tvDiZhiLeiXing;
	private LinearLayout llZhuangTai;
	private TextView tvZhuangTai;
	private TextView tvWuYeDiZhiHint;
	private LinearLayout llZongJia;
	private CleanableEditText edtZongJia;
	private LinearLayout llDanJia;
	private CleanableEditText edtDanJia;

	private EditText edtXiaoQu;
	private TextView tv_Road;
	private EditText edt_Road;
	private TextView tv_NoOfHousing;
	private EditText edt_NoOfHousing;
	private TextView tv_UnitNoOfHousing;
	private EditText edt_UnitNoOfHousing;
	private TextView tv_Floor;
	private EditText edt_Floor;
	private TextView tv_NoOfRoom;
	private EditText edt_NoOfRoom;
	private TextView tv_zhi;
	private EditText edt_zhi;
	private EditText edt_zujin;

	private EditText edtXuQiuMiaoShu;
	private EditText edtMianJi;
	private EditText edtFang;
	private EditText edtTing;
	private EditText edtWei;
	private EditText edtYangTai;
	private EditText edtLayers;
	private EditText edtWidth;
	private EditText edtDepth;
	private EditText edtHeight;
	private EditText edtGuangGaoYu;
	private EditText edtFangYuanNote;

	private HouseRowItemInput mShiYongMainJiView;
	private HouseRowItemInput mDanJiaView;
	private HouseRowItemInput mLouLingView;
	private HouseRowItemInput mWuGuanFeiView;
	private HouseRowItemSelect mZhuangXiuZhuangKuangView;
	private HouseRowItemSelect mKanFangView;
	private HouseRowItemSelect mDianTiView;
	private HouseRowItemSelect mDanCengHuShuView;
	private HouseRowItemSelect mChaoXiangView;
	private HouseRowItemSelect mWoShiChaoXiangView;
	private HouseRowItemSelect mYeZhuShuiFeiView;
	private HouseRowItemSelect mFuKuanFangShiView;
	private HouseRowItemSelect mShuiFeiChengDanView;
	private HouseRowItemSelect mShangPuWeiZhiView;
	private HouseRowItemSelect mShiYongHangYeView;
	private HouseRowItemSelect mChuZuFangShiView;
	private HouseRowItemSelect mXingBieYaoQiuView;
	private HouseRowItemSelect mZhiYeYaoQiuView;
	private HouseRowItemSelect mNianLingYaoQiuView;
	private HouseRowItemSelect mYaJinView;
	private HouseRowItemSelect mJiaJuView;
	private HouseRowItemSelect mJiaDianView;
	private HouseRowItemSelect mYaoShiRenView;

	private View.OnClickListener selectorClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == tvWuYeLeiXing) {
				showWuYeTypeDlg();
			} else if (v == tvDiZhiLeiXing) {
				showAddressTypeDlg();
			} else if (v == tvZhuangTai) {
				showZhuangTaiDlg();
			}
		}
	};

	// 行的tag为对话框类型
	private View.OnClickListener rowClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Every view using rowClick must carry one of the Dlg_ constants as an Integer tag.
			// Any other tag type makes this cast throw ClassCastException.
			Integer type = (Integer) v.getTag();
			showSelectorDialog(type);
		}
	};

	public static void ChangeFangYuan(Activity context, int demandCategory, String demandId, String CHid) {
		Intent intent = new Intent(context, FangYuanRegistActivity3.class);
		intent.putExtra("Action", ACTION_change);
		intent.putExtra("DemandCategory", demandCategory);
		intent.putExtra("DemandId", demandId);
		intent.putExtra("CHid", CHid);
		// This is the only entry point that starts the screen for a result. The caller's
		// onActivityResult has to match request code 90, and it needs an Activity rather than a
		// plain Context for that.
		context.startActivityForResult(intent, 90);
	}

	public static void newFangYuan(Context context, int demandCategory) {
		Intent intent = new Intent(context, FangYuanRegistActivity3.class);
		intent.putExtra("Action", ACTION_NEW);
		intent.putExtra("DemandCategory", demandCategory);
		context.startActivity(intent);
	}

	public static void newFangYuan(Context context, int demandCategory, DelegateForSaleRentVm forSaleRentVm, String DelegateId) {
		Intent intent = new Intent(context, FangYuanRegistActivity3.class);
		intent.putExtra("Action", ACTION_NEW);
		intent.putExtra("DemandCategory", demandCategory);
		intent.putExtra("DelegateId", DelegateId);
		intent.putExtra("ForSaleRentVm", forSaleRentVm);
		context.startActivity(intent);
	}

	public static void modifyFangYuan(Context context, String demandId, int demandCategory, boolean IfRealHourse) {
		// Editing needs the latest data from the server, so while offline only an error dialog is
		// shown and the screen is not opened.
		if (!BrokerApplication.isNetworkConnected()) {
			SyDialogHelper.showErrorDlg(context, "当前网络不可用，不能从服务器取得最新的房源信息，暂时不能编辑，请在网络连接后重试！", null, "确定");
		} else {
			Intent intent = new Intent(context, FangYuanRegistActivity3.class);
			intent.putExtra("Action", ACTION_MODIFY);
			intent.putExtra("DemandId", demandId);
			intent.putExtra("DemandCategory", demandCategory);
			intent.putExtra("IfRealHourse", IfRealHourse);
			context.startActivity(intent);
		}
	}

	/**
	 * The draft is opened only when it is a house-listing draft whose task can be restored.
	 * Otherwise nothing happens and no message is shown.
	 */
	public static void openDraft(Context context, DraftItem draft) {
		if (draft.getType() == DraftItem.DRAFT_FANGYUAN) {
			SaleRentCommitTask task = (SaleRentCommitTask) draft.taskFromObj();
			if (task != null) {
				Intent intent = new Intent(context, FangYuanRegistActivity3.class);
				intent.putExtra("Action", ACTION_DRAFT);
				// The task is passed as a Serializable extra and read back with
				// getSerializableExtra in onCreate.
				intent.putExtra("Task", task);
				intent.putExtra("DemandCategory", task.getDemandCategory());
				context.startActivity(intent);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A current city area must already be selected before this screen opens, because its id is
		// read here without a check.
		mCity = CityArea.getInstance().getCurrentCityArea();
		Cid = mCity.getId();
		cad = CityAddressDict.getInstance();

		Intent intent = getIntent();
		mAction = intent.getIntExtra("Action", ACTION_NEW);
		// Defaults to category 0 when the extra is missing. The branches in initDemandData depend
		// on this value.
		category = intent.getIntExtra("DemandCategory", 0);
		mDemandId = intent.getStringExtra("DemandId");
		CHid = intent.getStringExtra("CHid");
		// Read back with getSerializableExtra, so callers must pass a Serializable value under
		// "ForSaleRentVm". The value is null when the screen was not opened from a delegate.
		forSaleRentVm = (DelegateForSaleRentVm) intent.getSerializableExtra("ForSaleRentVm");
		DelegateId = intent.getStringExtra("DelegateId");
		// The intent extras are read into fields before super.onCreate so that anything the base
		// class runs during its own onCreate already sees the action, category and ids. mTvTitle
		// is only touched after this call.
		super.onCreate(savedInstanceState);
		registBroadcast();
		// NEW and change both start from a fresh task marked as a registration with default demand
		// data. Only change then flags the task as a sale/rent conversion and loads the existing
		// demand from the server.
		if (mAction == ACTION_NEW || mAction == ACTION_change) {
			mTvTitle.setText(R.string.regist_fangyuan);
			commitTask = new SaleRentCommitTask();
			commitTask.setRegist(true);
			commitTask.setDemandCategory(intent.getIntExtra("DemandCategory", 0));
			commitTask.setDemandData(SyForSaleRentDemandData.getDefault());
			if (mAction == ACTION_NEW) {
				// 传进来租售,否则为null
				if (forSaleRentVm != null) {
					// Must stay after setDemandData above, because initDemandData writes into the
					// object returned by commitTask.getDemandData().
					initDemandData();
				}
				updateContent();
			} else if (mAction == ACTION_change) {
				commitTask.setIsSale2RentOrRent2Sale(true);
				getRemoteDemandInfo();
			}

		} else if (mAction == ACTION_MODIFY) {
			mTvTitle.setText(R.string.modify_fangyuan);
			IfRealHourse = intent.getBooleanExtra("IfRealHourse", false);
			RoleFunction.init(mDemandId);
			commitTask = new SaleRentCommitTask();
			commitTask.setRegist(false);
			commitTask.setDemandCategory(intent.getIntExtra("DemandCategory", 0));
			getRemoteDemandInfo();
		} else if (mAction == ACTION_DRAFT) {
			commitTask = (SaleRentCommitTask) intent.getSerializableExtra("Task");
			// A draft keeps the registration/modification mode it was saved with, and the title
			// follows that mode.
			mTvTitle.setText(commitTask.isRegist() ? R.string.regist_fangyuan : R.string.modify_fangyuan);
			updateContent();
		}
	}

	// 用委托信息初始化SaleRentCommitTask的房源数据和客户信息
	private void initDemandData() {
		SyForSaleRentDemandData syForSaleRentDemandData = commitTask.getDemandData();
		syForSaleRentDemandData.setAddressType(forSaleRentVm.getAddressType());
		syForSaleRentDemandData.setDelegateId(DelegateId);
		// The id and name are copied only as a pair; if either one is empty, both are left at
		// their defaults.
		if (!StringUtils.isEmpty(forSaleRentVm.getCantavilId()) && !StringUtils.isEmpty(forSaleRentVm.getCantavil())) {
			syForSaleRentDemandData.setHid(forSaleRentVm.getCantavilId());
			syForSaleRentDemandData.getPn().setV(forSaleRentVm.getCantavil());
		}
		syForSaleRentDemandData.getNh().setV(forSaleRentVm.getNoOfHousing());
		syForSaleRentDemandData.getUh().setV(forSaleRentVm.getUnitNoOfHousing());
		syForSaleRentDemandData.getFc().setV(StringUtils.strToInt(forSaleRentVm.getNumberOfFloor()));
		syForSaleRentDemandData.getNr().setV(forSaleRentVm.getNoOfRoom());
		syForSaleRentDemandData.getAr().setV(StringUtils.strToDouble(forSaleRentVm.getArea()));
		syForSaleRentDemandData.getNor().setV(StringUtils.strToInt(forSaleRentVm.getNumberOfRoom()));
		syForSaleRentDemandData.getNoh().setV(StringUtils.strToInt(forSaleRentVm.getNumberOfHall()));
		syForSaleRentDemandData.getNot().setV(StringUtils.strToInt(forSaleRentVm.getNumberOfToilet()));
		// 客户信息
		List<SyServiceCustomerVm> customerList = new ArrayList<SyServiceCustomerVm>();
		SyServiceCustomerVm syServiceCustomerVm = new SyServiceCustomerVm();
		syServiceCustomerVm.setName(new SyPermissionDemandString(forSaleRentVm.getUserName()));
		syServiceCustomerVm.setTel1(new SyPermissionDemandString(forSaleRentVm.getUserPhone()));
		syServiceCustomerVm.setGender(new SyPermissionDemandBool());
		syServiceCustomerVm.setTel2(new SyPermissionDemandString());
		syServiceCustomerVm.getTel2().setR(0);
		syServiceCustomerVm.setTel3(new SyPermissionDemandString());
		syServiceCustomerVm.getTel3().setR(0);
		syServiceCustomerVm.setAddress(new SyPermissionDemandString());
		syServiceCustomerVm.getAddress().setR(0);
		syServiceCustomerVm.setChangeStatus(1);
		customerList.add(syServiceCustomerVm);
		commitTask.setCustomerList(customerList);
		syForSaleRentDemandData.setPc(forSaleRentVm.getPropertyType());
		// Worked example: a price of "150" and an area of "100" give 150 * 10000 / 100 = 15000
		// before doubleformat. The division is in double, so an area that parses to zero yields
		// Infinity or NaN rather than an exception.
		if (category == 0 && !StringUtils.isEmpty(forSaleRentVm.getPrice())) {
			syForSaleRentDemandData.getTp().setV(StringUtils.doubleformat(StringUtils.strToDouble(forSaleRentVm.getPrice())));
			if (!StringUtils.isEmpty(forSaleRentVm.getArea()))
				syForSaleRentDemandData.getPr().setV(
						StringUtils.doubleformat(StringUtils.strToDouble(forSaleRentVm.getPrice()) * 10000
								/ StringUtils.strToDouble(forSaleRentVm.getArea())));
		}
		// Same formula as category 0, except that Tp gets the parsed price without doubleformat.
		if (category == 1 && !StringUtils.isEmpty(forSaleRentVm.getPrice())) {
			syForSaleRentDemandData.getTp().setV(StringUtils.strToDouble(forSaleRentVm.getPrice()));
			if (!StringUtils.isEmpty(forSaleRentVm.getArea()))
				syForSaleRentDemandData.getPr().setV(
						StringUtils.doubleformat(StringUtils.strToDouble(forSaleRentVm.getPrice()) * 10000
								/ StringUtils.strToDouble(forSaleRentVm.getArea())));
		}
		// For categories 3 and 4 the price goes straight into Pr, and Tp keeps its default value.
		if (category == 3 && !StringUtils.isEmpty(forSaleRentVm.getPrice())) {
			syForSaleRentDemandData.getPr().setV(StringUtils.strToDouble(forSaleRentVm.getPrice()));
		}
		if (category == 4 && !StringUtils.isEmpty(forSaleRentVm.getPrice())) {
			syForSaleRentDemandData.getPr().setV(StringUtils.strToDouble(forSaleRentVm.getPrice()));
		}
	}
}
