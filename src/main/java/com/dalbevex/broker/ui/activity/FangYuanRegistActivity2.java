/*
 * Lets a broker register a sale or rent listing, edit one, re-register an existing one under a new
 * category, or reopen one from a draft, all in one long form whose rows appear or hide by deal
 * category (dc), property category (pc) and property type. The static launchers put an action code
 * and a demand category into the Intent. onCreate builds a SaleRentCommitTask and, when server
 * data is needed, chains getRemoteDemandInfo, getRemoteCustomerList and getRemoteDemandPhotoList
 * before updateContent fills the form from the task's SyForSaleRentDemandData. Each field carries
 * a permission object: its e flag enables the input and its r flag makes checkDemandInfo require
 * it. On submit the form is validated, copied back into the task by getCustomerInfo and
 * getDemandInfo, and passed to SaleRentCommitTask.doBackground; a receiver for
 * ACTION_COMMIT_FANGYUAN then reacts to the task's status.
 */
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
import com.dalbevex.api.bean.SyDemandPhotoRelatedList;
import com.dalbevex.api.bean.SyDemandPhotoRelatedVm;
import com.dalbevex.api.bean.SyServiceCustomerList;
import com.dalbevex.broker.bean.PhotoOperation;
import com.dalbevex.ui.dialog.SyMessageDialog;
import android.text.Html;
import android.util.Log;
import in.srain.cube.util.LocalDisplay;
import java.text.SimpleDateFormat;
import java.util.Date;
import com.dalbevex.api.bean.SyCheckRepeateResult;
import com.dalbevex.api.bean.SyPermissionDemand;
import com.dalbevex.api.bean.SyPermissionDemandDate;
import com.dalbevex.api.bean.SyPermissionDemandListInt;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.ui.widget.CustomSinnper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import com.dalbevex.api.bean.SyServiceCustomerVm;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.WindowManager;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import com.dalbevex.api.bean.SyAutomaticHouseRepository;
import com.dalbevex.api.bean.UserAutocompleteVm;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.util.ImageUtils;
import java.io.IOException;
import java.util.Iterator;

/**
 * Implements the photo listener so that each HousePhotoOperationView reports photo-type changes
 * and camera launches back to this activity through onPhotoChangeType and onTakePhoto.
 */
public class FangYuanRegistActivity2 extends BaseBackActivity implements
		HousePhotoOperationView.HousePhotoOperationListener {

	/**
	 * Action codes carried in the "Action" extra: a new listing, an edit of an existing one, a
	 * reopened draft, or re-registration of an existing demand under the category that
	 * ConstDefine.getNewDemandCategory returns. onCreate reads the code once into mAction.
	 */
	private static int ACTION_NEW = 0;
	private static int ACTION_MODIFY = 1;
	private static int ACTION_DRAFT = 2;
	private static int ACTION_change = 3;
	/**
	 * Address field configs of the current mSyAddressConfig. showKongJian and checkWuYeDiZhi both
	 * reload this list and read its first five entries in a fixed positional order.
	 */
	private List<SyAddressFieldConfig> Af;
	private EditText edtLouLin;
	private EditText edtXiaoQu;
	private EditText edtWuGuangFei;
	private EditText edtFangYuanNote;
	private EditText edtXuQiuMiaoShu;
	private TextView tvWuYeType;
	private TextView tvWuYeDiZhiHint;
	/**
	 * One of the ACTION_ codes. It picks the loading path in onCreate and the regist flag in
	 * saveDraft and publish. When it is ACTION_change, it locks the property type, the address and
	 * the customer inputs.
	 */
	private int mAction;
	private Button mBtnCheck;
	private LinearLayout llYeZhuanXiu;
	private LinearLayout llChuZuFangShi;
	/**
	 * Holds everything that is submitted or saved as a draft: demand data, customers, photo
	 * operations and flags. onCreate creates it, or takes it from the draft extra, before any
	 * remote call that writes into it.
	 */
	private SaleRentCommitTask commitTask;
	/**
	 * Id of the demand being edited or converted. It is sent as Id to the demand and photo APIs
	 * and as Did to the customer API.
	 */
	private String mDemandId;
	private LinearLayout mLlContent;

	private TextView mTvSubTitle;
	private ScrollView mSvContent;
	/**
	 * Demand category from the Intent. On conversion it is replaced by the new category once the
	 * source demand arrives. Several visibility rules test its raw values, such as 0, 3 and 5,
	 * directly.
	 */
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
	/**
	 * When checked on a new listing, the customer forms are hidden and the fixed
	 * NOT_REGIST_CUSTOMER_ID is used instead of customer data.
	 */
	private SlidButton mBtnNotRegistCustomer;
	/**
	 * The one selection popup currently open. Each showDialog variant replaces it, and
	 * dismissDialog closes it and clears the reference.
	 */
	private PopupWindow mPopupWindow;
	/**
	 * false means whole rent (整租) and true means shared rent (合租). When true, the roommate
	 * requirement rows are shown and getDemandInfo writes Ts, Tae and Tr.
	 */
	private boolean mChuZuFangShi = false;
	private TextView tvChuZuFangShi;
	/**
	 * Scroll offset saved in onPause and restored in onResume, so the long form reopens where the
	 * user left it.
	 */
	private int mScrollY = 0;
	private LinearLayout mLlCustomerHolder;
	/**
	 * One CustomerInfoView per customer in commitTask, rebuilt by addCustomerView.
	 * getCustomerInfo, checkRepeat and shareHouse read them back in this order.
	 */
	private List<CustomerInfoView> customerViewList = new ArrayList<CustomerInfoView>();
	/**
	 * One photo section per entry of SyConstDict.HousePhotoType, created in addPicSelector.
	 * Lookups match a section by its photo type key.
	 */
	private List<HousePhotoOperationView> photoViewList = new ArrayList<HousePhotoOperationView>();
	private BroadcastReceiver mReceiver;
	private CityAddressDict cad;
	private LinearLayout mLlNotRegistCustomerHolder;
	/**
	 * Target file for a full-size camera shot. onTakePhoto sets it, and the saved instance state
	 * keeps it so the camera result can still find the file after the activity is recreated.
	 */
	private File hdFile;
	private EditText edtFang;
	private EditText edtTing;
	private EditText edtMianJi;
	private EditText edtYangTai;
	/**
	 * Whether the pending camera request returns a thumbnail or URI instead of writing to hdFile;
	 * it decides which branch of onActivityResult reads the photo.
	 */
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
	/**
	 * Address configurations offered in the address-type popup. It is refilled from
	 * CityAddressDict for the current city and last_pc whenever the property type, the city or the
	 * address dialog changes.
	 */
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
	/**
	 * Lazily built table of accepted unit numbers for testDanYuanFangHao.
	 */
	private String[] danYuanFangHao;
	/**
	 * Id of the chosen residential complex. The building search result or the loaded demand's Hid
	 * sets it; checkRepeat needs it and getDemandInfo stores it as Hid.
	 */
	private String mXiaoQuId;
	/**
	 * Mirrors the not-register switch. When true, publish skips the customer phone-number checks.
	 */
	private boolean isshow = false;
	/**
	 * Which address-config set list_DiZhi was loaded for: the property category, or 110 while
	 * property type 110 is chosen under pc 1 or 3. checkDemandInfo and the city change in
	 * onActivityResult look configs up with this value.
	 */
	private int last_pc = 1;

	/**
	 * Default building-number choices and the adapter that shows them; setDongList puts a
	 * complex's own numbers in front of these defaults.
	 */
	private List<String> defDongList;
	private ArrayAdapter<String> dongAdapter;

	/**
	 * Current city id. It starts from CityArea's current city and changes when the building search
	 * returns a different city, which also reloads the address configs.
	 */
	private String Cid;
	/**
	 * CustomerHouseId passed by ChangeFangYuan; on conversion it is written into the demand that
	 * gets submitted.
	 */
	private String CHid;
	private TextView tv_Floor;
	private TextView tv_NoOfRoom;
	private TextView tv_NoOfHousing;
	private TextView tv_UnitNoOfHousing;
	private TextView tv_Road;
	/**
	 * Set only through modifyFangYuan. When true, the right button goes through
	 * checkDemandChangeInfo, which asks for confirmation before key information changes.
	 */
	private boolean IfRealHourse;
	private boolean IsUploadPic;
	/**
	 * Set when a submission starts and cleared by the failure branch of the commit receiver. While
	 * it is set, the right button does not submit again.
	 */
	boolean Ispublish;
	/**
	 * true: editing the total price rewrites the unit price. false (the initial value): editing
	 * the unit price or the area rewrites the total. The blank listeners of the two price fields
	 * flip it.
	 */
	boolean IsZongJiachange = false;// 关于总价进行的更改操作、
	/**
	 * Last values computed by the price watchers before they are formatted into the other field.
	 */
	private double preDanjia;
	private double preZongjia;
	/**
	 * Address configuration in use. Its At is saved as the demand's address type, and its Af
	 * decides which of the five address inputs are shown and how they are validated.
	 */
	private SyAddressConfig mSyAddressConfig;
	protected TextView tv_yajin_type;
	/**
	 * Photo type of the pending camera request, used to route the result to the right photo
	 * section.
	 */
	private int takePhotoType;
	/**
	 * Deposit options, filled once in updateContent for rent deals (dc 1). For other deals the
	 * list stays empty, so the deposit popup shows nothing.
	 */
	List<SyDictVm> YJdicts = new ArrayList<SyDictVm>();

	/**
	 * Initial selections come from CommonDict by position (index 0 or 1). Each dictionary must
	 * therefore be loaded with enough entries when the activity is constructed, or get throws.
	 * updateContent later replaces them with the demand's saved keys where those exist.
	 */
	private SyDictVm mWuYeType = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_ZHU_ZAI_TYPE).get(0);
	private SyDictVm mKeTingChaoXiang = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS).get(1);
	private SyDictVm mWoShiChaoXiang = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS).get(1);
	private SyDictVm mDianTi = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_LIFT).get(1);
	private SyDictVm mDanCenHuShu = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_FAMILY).get(1);
	private SyDictVm mYeZhuShuiFei = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_TAXES).get(1);
	private SyDictVm mShuiFeiChengDan = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_TAX_PAY_MODE).get(1);
	private SyDictVm mFuKuanFangShi = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_PAYMENT_TERMS).get(1);
	private SyDictVm mZhuanXiu = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_FITMENT).get(0);
	private SyDictVm mKanFang = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_KAN_FAN).get(0);
	/**
	 * Default status is entry 1 of the sale status list; updateContent switches to the sale or
	 * rent list according to dc.
	 */
	private SyDictVm mZhuangTai = SyConstDict.DemandStatusForSale.get(1);
	private SyDictVm mPuWei = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_SHOP_TYPE).get(0);
	/**
	 * Deposit selection defaults to key 0. getDemandInfo stores its key as the demand's kaution.
	 */
	protected SyDictVm mYajinType = new SyDictVm(0, "面议");
	/**
	 * Selected keys of the multi-choice rows (furniture, appliances, trades). The popups edit
	 * these lists in place, and getDemandInfo hands them to the demand as they are.
	 */
	private List<Integer> mJiaJu = new ArrayList<Integer>();
	private List<Integer> mJiaDian = new ArrayList<Integer>();
	private List<Integer> mHangYe = new ArrayList<Integer>();
	/**
	 * Roommate requirements for shared rent, all starting at the first dictionary entry.
	 */
	private SyDictVm mXingBie = SyConstDict.SexDemand.get(0);
	private SyDictVm mGongZuo = SyConstDict.WorkDemand.get(0);
	private SyDictVm mNianling = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_AGE_LIMIT).get(0);

	/**
	 * Opens the form to re-register an existing demand under a new category, for a result with
	 * request code 90. CHid becomes the new demand's CustomerHouseId.
	 */
	public static void ChangeFangYuan(Activity context, int demandCategory,
			String demandId, String CHid) {
		Intent intent = new Intent(context, FangYuanRegistActivity2.class);
		intent.putExtra("Action", ACTION_change);
		intent.putExtra("DemandCategory", demandCategory);
		intent.putExtra("DemandId", demandId);
		intent.putExtra("CHid", CHid);
		context.startActivityForResult(intent, 90);
	}

	/**
	 * Starts a blank registration. No DemandId is put, so onCreate goes straight to updateContent
	 * with default demand data.
	 */
	public static void newFangYuan(Context context, int demandCategory) {
		Intent intent = new Intent(context, FangYuanRegistActivity2.class);
		intent.putExtra("Action", ACTION_NEW);
		intent.putExtra("DemandCategory", demandCategory);
		context.startActivity(intent);
	}

	/**
	 * Editing needs the current server copy, so without a network only an error dialog is shown
	 * and no activity is started.
	 */
	public static void modifyFangYuan(Context context, String demandId,
			int demandCategory, boolean IfRealHourse) {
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

	/**
	 * Only drafts of type DRAFT_FANGYUAN are opened. If the stored task cannot be rebuilt (null),
	 * the call does nothing. The task itself is passed as a serializable extra.
	 */
	public static void openDraft(Context context, DraftItem draft) {
		if (draft.getType() == DraftItem.DRAFT_FANGYUAN) {
			SaleRentCommitTask task = (SaleRentCommitTask) draft.taskFromObj();
			if (task != null) {
				Intent intent = new Intent(context,
						FangYuanRegistActivity2.class);
				intent.putExtra("Action", ACTION_DRAFT);
				intent.putExtra("Task", task);
				intent.putExtra("DemandCategory", task.getDemandCategory());
				context.startActivity(intent);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The building-number adapter and the extras are set up ahead of super.onCreate, because
		// addPicSelector, which runs from initView, reads mAction, and the title view is only used
		// after super.onCreate.
		initDongList();
		dongAdapter = new ArrayAdapter<String>(this,
				R.layout.sinnper_list_item, defDongList);
		mCity = CityArea.getInstance().getCurrentCityArea();
		Cid = mCity.getId();
		cad = CityAddressDict.getInstance();
		Intent intent = getIntent();
		mAction = intent.getIntExtra("Action", ACTION_NEW);
		category = intent.getIntExtra("DemandCategory", 0);
		mDemandId = intent.getStringExtra("DemandId");
		CHid = intent.getStringExtra("CHid");
		super.onCreate(savedInstanceState);
		registBroadcast();
		// New and change actions get a fresh regist task with default data. A change always has a
		// DemandId, so it fetches the source demand; a plain new listing shows at once.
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
				// Marks the task as a converted demand; addPicSelector tells the photo sections
				// the same thing through mAction.
				commitTask.setIsSale2RentOrRent2Sale(true);
				getRemoteDemandInfo();
			}
		} else if (mAction == ACTION_MODIFY) {
			mTvTitle.setText(R.string.modify_fangyuan);
			IfRealHourse = intent.getBooleanExtra("IfRealHourse", false);
			// An edit fetches the demand, its customers and its photos before the form is filled;
			// the regist flag false later selects STATUS_MODIFIED and shows the status row.
			RoleFunction.init(mDemandId);
			commitTask = new SaleRentCommitTask();
			commitTask.setRegist(false);
			commitTask.setDemandCategory(intent.getIntExtra("DemandCategory",
					0));
			getRemoteDemandInfo();
		} else if (mAction == ACTION_DRAFT) {
			commitTask = (SaleRentCommitTask) intent
					.getSerializableExtra("Task");
			// A draft remembers whether it was a registration or an edit, which picks the title.
			// The form is filled from the saved task without any network call.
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
		// %03d pads to three digits, for example 7 becomes "007" and 300 stays "300". With "/" and
		// the 26 letters the default list holds 327 entries.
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
		// Builds the adapter contents from the complex's own numbers first. For example, with the
		// default list intact, ["B1", "002"] becomes ["/", "B1", "002", "001", "003", ...]; a null
		// or empty list gives just "/" and the defaults.
		List<String> dongList = new ArrayList<String>();
		if (list != null && list.size() > 0) {
			dongList.addAll(list);
		}
		// "/" is always the first choice, even when the complex supplies its own numbers.
		if (!dongList.contains("/")) {
			dongList.add(0, "/");
		}
		for (String dong : defDongList) {
			if (!dongList.contains(dong)) {
				dongList.add(dong);
			}
		}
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
	/**
	 * Address type used by updateContent for pc 1: key 0 is the property-right address and key 1
	 * the new-development address.
	 */
	protected SyDictVm mAddressType = new SyDictVm(0, "产权地址");


	/**
	 * One click handler shared by every selector TextView wired in initView. It dispatches by view
	 * identity to the matching popup; any other view is ignored.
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
		// First link of the load chain. Id is only sent when one is known.
		ApiInputParams params = new ApiInputParams();
		if (!StringUtils.isEmpty(mDemandId)) {
			params.put("Id", mDemandId);
		}
		// On success the decoded demand goes into the task. A null return or demand data that
		// cannot be decoded ends in getRemoteDemandFail.
		ApiResponseBase cb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null) {
					SyForSaleRentDemandData demandData = ret
							.fromExtend(SyForSaleRentDemandData.class);
					if (demandData != null) {
						// 切换类别时清空 Id，并重置部分字段
						if (mAction == ACTION_change) {
							// The new category replaces both the field and the task's category.
							// The cleared Id and the CHid customer-house id go into the demand
							// copy before it is stored in the task.
							category = ConstDefine
									.getNewDemandCategory(category);
							commitTask.setDemandCategory(category);
							demandData.setId(null);
							demandData.setCustomerHouseId(CHid);
							// Each branch swaps in empty permission objects for the price-related
							// fields of the target category, for example fresh Pr, Ptr, Sh and Jo
							// for category 3, so the source demand's values for them are dropped.
							// Other fields keep their loaded values.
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
						// A new listing fills the form at once. Edit and change continue with the
						// customer list and then the photos, and updateContent runs at the end of
						// that chain.
						if (mAction == ACTION_NEW) {
							updateContent();
						} else {
							getRemoteCustomerList();
						}
						return;
					}
				}
				getRemoteDemandFail();
			}
		};
		// The API is chosen from the task's category at request time. On conversion the source
		// demand is therefore read with its old category (dc 0 through getSaleDemandInfo, dc 1
		// through getRentDemandInfo) and only switched when the response arrives. A dc other than
		// 0 or 1 sends no request.
		int dc = ConstDefine.dealCategoryOfDemand(commitTask.getDemandCategory());
		if (dc == 0) {
			OpenApi.getSaleDemandInfo(params, cb);
		} else if (dc == 1) {
			OpenApi.getRentDemandInfo(params, cb);
		}
	}

    /**
     * Second link: loads the demand's customers by Did. Success continues to the photo list; a
     * missing return or a failed status stops the chain through getRemoteDemandFail.
     */
    private void getRemoteCustomerList() {
        ApiInputParams params = new ApiInputParams();
        // 需求编号
        params.put("Did",mDemandId);

        OpenApi.getCustomerInfo(params, new ApiResponseBase() {

            @Override
            public void onResponse(boolean isFromCache, ApiBaseReturn apiResponse) {
                if(apiResponse != null && apiResponse.getStatusCode() == ApiBaseReturn.SC_SUCCESS){
                    SyServiceCustomerList customerList = apiResponse.fromExtend(SyServiceCustomerList.class);
                    // The list is stored even when it is null; addCustomerView later replaces a
                    // null or empty list with one blank customer.
                    commitTask.setCustomerList(customerList);
                    // On conversion the first customer's id becomes the task's customer id.
                    if(mAction == ACTION_change && customerList != null && customerList.size() > 0){
                        commitTask.setCustomerId(customerList.get(0).getId());
                    }
                    getRemoteDemandPhotoList();
                }else{
                    getRemoteDemandFail();
                }
            }
        });
    }


    /**
     * Third link: loads the demand's photos and then fills the form.
     */
    private void getRemoteDemandPhotoList() {
        ApiInputParams params = new ApiInputParams();
        // 需求编号
        params.put("Id",mDemandId);

        OpenApi.getDemandImages(params, new ApiResponseBase() {

            @Override
            public void onResponse(boolean isFromCache, ApiBaseReturn apiResponse) {
                if(apiResponse != null && apiResponse.getStatusCode() == ApiBaseReturn.SC_SUCCESS){
                    SyDemandPhotoRelatedList photoList = apiResponse.fromExtend(SyDemandPhotoRelatedList.class);
                    List<PhotoOperation> poList = new ArrayList<PhotoOperation>();
                    if(photoList != null && photoList.size() > 0){
                        for (SyDemandPhotoRelatedVm dpr : photoList) {
                            // Each related photo becomes a PhotoOperation carrying id, picture,
                            // type and Sa. No operation code is set on them here, unlike camera
                            // additions, which are marked OPERATION_ADD.
                            PhotoOperation po = new PhotoOperation();
                            po.setId(dpr.getId());
                            po.setPhoto(dpr.getPic());
                            po.setType(dpr.getTy());
                            po.setSa(dpr.getSa());
                            poList.add(po);
                        }
                    }
                    // An empty list is stored when the demand has no photos, so later code can
                    // iterate without a null check.
                    commitTask.setPhotoOperationList(poList);
                    updateContent();
                }else{
                    getRemoteDemandFail();
                }
            }
        });
    }

    /**
     * Shared failure end for all three loads. The form cannot be filled without server data, so
     * confirming the dialog closes the activity.
     */
    private void getRemoteDemandFail() {
        new SyMessageDialog(this, 4).setTitleText("从服务获取最新需求信息失败，请稍后重试!")
                .setPositiveButton("知道了", new SyMessageDialog.OnClickListener() {

                    @Override
                    public void onClick(SyMessageDialog dialog) {
                        finish();
                    }
                }).show();
    }

	/**
	 * Fills and shapes the form from commitTask once data is ready: customer views, subtitle, row
	 * visibility by dc and then by type 110 and pc, address configs, each field through
	 * assignedPermission, photos, and the key person. Later steps override earlier visibility, so
	 * their order matters.
	 */
	private void updateContent() {
		// Customer views are rebuilt first from the task's list; for a change they are also locked
		// here.
		addCustomerView();
		// The demand category indexes this six-entry array, so it must be 0 to 5; for example, 3
		// shows the rent_house subtitle.
		int[] strType = new int[] { R.string.sale_house, R.string.sale_shop,
				R.string.sale_office, R.string.rent_house, R.string.rent_shop,
				R.string.rent_office };
		mTvSubTitle.setText(strType[commitTask.getDemandCategory()]);
		// Deal category (dc) and property category (pc), both derived from the demand category,
		// drive most of the branches below.
		int dc = ConstDefine.dealCategoryOfDemand(commitTask.getDemandCategory());
		int pc = ConstDefine.propertyCategoryOfDemand(commitTask
				.getDemandCategory());
		// dc 0 shows the sale rows (unit and total price, payment, tax). dc 1 shows the rent rows
		// (rent, deposit, furniture, appliances, rent mode). Any other dc leaves the layout
		// defaults.
		if (dc == 0) {
			llDanJia.setVisibility(View.VISIBLE);
			llZongJia.setVisibility(View.VISIBLE);
			llFuKuanFangShi.setVisibility(View.VISIBLE);
			llShuiFeiChengDan.setVisibility(View.VISIBLE);
			llZuJin.setVisibility(View.GONE);
			ll_yajin.setVisibility(View.GONE);
			llYeZhuShuiFei.setVisibility(View.VISIBLE);
			llYeZhuanXiu.setBackgroundResource(R.color.transparent);
			llJiaJu.setVisibility(View.GONE);
			llJiaDian.setVisibility(View.GONE);
			llChuZuFangShi.setVisibility(View.GONE);
		} else if (dc == 1) {
			llDanJia.setVisibility(View.GONE);
			llZongJia.setVisibility(View.GONE);
			llFuKuanFangShi.setVisibility(View.GONE);
			llShuiFeiChengDan.setVisibility(View.GONE);
			llZuJin.setVisibility(View.VISIBLE);
			ll_yajin.setVisibility(View.VISIBLE);
			llYeZhuShuiFei.setVisibility(View.GONE);
			llJiaJu.setVisibility(View.VISIBLE);
			llJiaDian.setVisibility(View.VISIBLE);
			llChuZuFangShi.setVisibility(View.VISIBLE);
		}
		// mWuYeType here is still the default or an earlier selection; the demand's own type is
		// applied further down. Type 110 hides the house, shop, viewing and zhi inputs whatever pc
		// is.
		if (mWuYeType.getKey() == 110) {
			llHouse.setVisibility(View.GONE);
			llShop.setVisibility(View.GONE);
			llKanFang.setVisibility(View.GONE);
			tv_zhi.setVisibility(View.GONE);
			edt_zhi.setVisibility(View.GONE);
		} else if (pc == 1) {
			llHouse.setVisibility(View.VISIBLE);
			llShop.setVisibility(View.GONE);
		} else if (pc == 2) {
			ll_addressType.setVisibility(View.VISIBLE);
			llHouse.setVisibility(View.GONE);
			llShop.setVisibility(View.VISIBLE);
		} else if (pc == 3) {
			llHouse.setVisibility(View.GONE);
			llShop.setVisibility(View.GONE);
		}
		SyForSaleRentDemandData demandData = commitTask.getDemandData();
		// Only category 3 shows the zhi input, filled from the Ptr permission field.
		if (category == 3) {
			assignedPermission(edt_zhi, demandData.getPtr());
		}
		// Records that list_DiZhi is about to hold the configs for this pc; the type-110 branch
		// below may change it to 110.
		last_pc = pc;
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date date1 = new Date();
		// Timestamps are logged before and after the address-config lookup.
		Log.e("时间1", sdf.format(date1)); // 打印出已经格式化的日期字符串

		// Address configs for the city and property category. If the lookup returns nothing,
		// list_DiZhi and mSyAddressConfig keep their earlier contents.
		List<SyAddressConfig> list = cad.getAddressConfig(Cid, last_pc);

		// The first config becomes the default selection until the saved address type picks
		// another.
		if (list != null && list.size() > 0) {
			list_DiZhi.clear();
			for (SyAddressConfig syAddressConfig : list) {
				list_DiZhi.add(syAddressConfig);
			}
			if (list_DiZhi.size() > 0) {
				mSyAddressConfig = list_DiZhi.get(0);
			}
		}
		Date date2 = new Date();
		Log.e("时间1", sdf.format(date2));
		if (demandData != null) {
			int addressType = demandData.getAddressType();
			// getPt() is dereferenced without a null check, so the demand data must always carry a
			// Pt object.
			Integer propertyType = demandData.getPt().getV();
			// The saved address type picks the config whose At matches. There is no break, so the
			// last matching entry wins; with no match the first entry stays selected.
			if (propertyType != null && list_DiZhi.size() > 0) {
				if (propertyType != 110) {
					for (SyAddressConfig syAddressConfig : list_DiZhi) {
						if (syAddressConfig.getAt() == addressType) {
							mSyAddressConfig = syAddressConfig;
						}
					}
				} else if (propertyType == 110) {
					// Type 110 uses its own config set. The list is reloaded with 110 and last_pc
					// records that for later lookups. If that set is empty the list stays cleared
					// and the previous selection is kept.
					last_pc = 110;
					List<SyAddressConfig> list2 = cad.getAddressConfig(Cid,
							last_pc);
					list_DiZhi.clear();
					if (list2 != null && list2.size() > 0) {
						for (SyAddressConfig syAddressConfig : list2) {
							list_DiZhi.add(syAddressConfig);
						}
						for (SyAddressConfig syAddressConfig : list_DiZhi) {
							if (syAddressConfig.getAt() == addressType) {
								mSyAddressConfig = syAddressConfig;
							}
						}
					}
				}
			}
			// Property-type dictionary by pc. mWuYeType becomes the entry matching the saved type,
			// or the first entry when the demand has no type.
			List<SyDictVm> dicts = null;
			if (pc == 1) {
				dicts = CommonDict.getInstance().getCommonDict(
						SyCommonDictVm.KEY_ZHU_ZAI_TYPE);
			} else if (pc == 2) {
				dicts = CommonDict.getInstance().getCommonDict(
						SyCommonDictVm.KEY_SHANG_PU_TYPE);
			} else if (pc == 3) {
				dicts = CommonDict.getInstance().getCommonDict(
						SyCommonDictVm.KEY_XIE_ZI_LOU_TYPE);
			}
			// For type 110, category 0 keeps the unit-price row visible and hides viewing, and
			// category 3 hides viewing and the deposit row.
			if (propertyType != null) {
				if (propertyType == 110) {
					if (category == 0) {
						llDanJia.setVisibility(View.VISIBLE);
						llKanFang.setVisibility(View.GONE);
					}
					if (category == 3) {
						llKanFang.setVisibility(View.GONE);
						ll_yajin.setVisibility(View.GONE);
					}

				}

				mWuYeType = SyDictVm.findDict(dicts, propertyType);
			} else {
				mWuYeType = dicts.get(0);
			}

			// The zhi input shows only for category 3 with a type other than 110; every other case
			// hides it.
			if (category == 3) {
				if (mWuYeType.getKey() != 110) {
					tv_zhi.setVisibility(View.VISIBLE);
					edt_zhi.setVisibility(View.VISIBLE);
				} else {
					tv_zhi.setVisibility(View.GONE);
					edt_zhi.setVisibility(View.GONE);
				}
			} else {
				tv_zhi.setVisibility(View.GONE);
				edt_zhi.setVisibility(View.GONE);
			}
			assignedPermission(tvWuYeType, mWuYeType, demandData.getPt());

			mXiaoQuId = demandData.getHid();
			// Sa 1 or 3 shows the property-address hint text; any other Sa shows the building
			// hint.
			tvWuYeDiZhiHint
					.setText(demandData.getSa() == 1 || demandData.getSa() == 3 ? R.string.wuye_dizhi_hint
							: R.string.dongzuo_hint);
			// The hint row is visible when pc is 1 or when Sa is 1 or 3. For example, pc 2 with Sa
			// 2 hides it, and pc 1 with Sa 2 shows the building hint.
			tvWuYeDiZhiHint
					.setVisibility((pc != 1)
							&& (demandData.getSa() != 1)
							&& (demandData.getSa() != 3) ? View.GONE
							: View.VISIBLE);

			// Complex name; the input itself cannot be typed into, only filled from the building
			// search.
			assignedPermission(edtXiaoQu, demandData.getPn());

			// For housing, the address layout is only adjusted when a floor value was saved.
			if (pc == 1) {
				if (demandData.getFc().getV() != null) {
					if (mWuYeType.getKey() == 110) {
						llHouse.setVisibility(View.GONE);
						llShop.setVisibility(View.GONE);
						ll_jianzumianji.setVisibility(View.VISIBLE);
						llFuKuanFangShi.setVisibility(View.GONE);
						llShuiFeiChengDan.setVisibility(View.GONE);
						lllouling.setVisibility(View.GONE);
						// The road is copied from the demand only while the current address type
						// is still key 0.
						if (mAddressType.getKey() == 0) {
							edt_Road.setText(demandData.getRoad() == null ? "" : demandData.getRoad());
						}
					} else {
						// Address type 0 selects the property-right address and shows the area and
						// building-age rows. Any other saved value selects the new-development
						// address.
						if (demandData.getAddressType() == 0) {
							mAddressType = new SyDictVm(0, "产权地址");
							tv_address_type.setText(mAddressType.getValue());
							ll_jianzumianji.setVisibility(View.VISIBLE);
							lllouling.setVisibility(View.VISIBLE);
							edt_Road.setText(demandData.getRoad());
						} else {
							mAddressType = new SyDictVm(1, "新楼盘地址");
							tv_address_type.setText(mAddressType.getValue());
							lllouling.setVisibility(View.VISIBLE);
						}
					}
				}
			} else if (pc == 3) {
				// Office-type listings switch to the new-development address when a floor was
				// saved and its text is not "0".
				if (demandData.getFc().getV() != null && !demandData.getFc().vToStr().equals("0")) {
					mAddressType = new SyDictVm(1, "新楼盘地址");
					tv_address_type.setText(mAddressType.getValue());
				}
			}

			// Area, unit price and total price load before the price watchers matter; loading the
			// total can still fire its watcher, which only rewrites the unit price while
			// IsZongJiachange is true.
			assignedPermission(edtMianJi, demandData.getAr());
			assignedPermission(edtDanJia, demandData.getPr());
			assignedPermission(edtZongJia, demandData.getTp());
			// Keys 0 to 7 equal their list positions, so get(key) below returns the matching entry.
			if (dc == 1 && YJdicts.size() == 0) {
				YJdicts.add(new SyDictVm(0, "面议"));
				YJdicts.add(new SyDictVm(1, "押一付一"));
				YJdicts.add(new SyDictVm(2, "押一付二"));
				YJdicts.add(new SyDictVm(3, "押一付三"));
				YJdicts.add(new SyDictVm(4, "押二付一"));
				YJdicts.add(new SyDictVm(5, "押三付一"));
				YJdicts.add(new SyDictVm(6, "半年付不押"));
				YJdicts.add(new SyDictVm(7, "年付不押"));
			}
			// For rent, the rent amount shares the Pr permission field that sale uses for the unit
			// price.
			if (dc == 1) {
				assignedPermission(edtZuJin, demandData.getPr());

				// 编辑时取回保存的押金方式。A deposit key beyond the list keeps the current
				// mYajinType. The chosen key is then written back into demandData as the kaution value.
				if (demandData.getKaution() != null)
					mYajinType = new SyDictVm(demandData.getKaution(), "");
				// Example: a saved kaution of 2 is below the eight-entry size, so mYajinType
				// becomes entry 2 with its label. A null kaution keeps the default key 0 (面议).
				if (mYajinType.getKey() < YJdicts.size()) {
					mYajinType = YJdicts.get(mYajinType.getKey());
				}
				// The resolved key is written back so that a demand loaded without a deposit value
				// still submits one.
				demandData.setKaution(mYajinType.getKey());
				tv_yajin_type.setText(mYajinType.getValue());
			}

			// Each optional selector follows one pattern: when the demand holds a value, findDict
			// maps it to the dictionary entry, otherwise the field's default stays.
			// assignedPermission then shows the label and applies the e flag.
			if (demandData.getPa() != null && demandData.getPa().getV() != null) {
				mFuKuanFangShi = SyDictVm.findDict(CommonDict.getInstance()
						.getCommonDict(SyCommonDictVm.KEY_PAYMENT_TERMS),
						demandData.getPa().getV());
			}
			assignedPermission(tvFuKuanFangShi, mFuKuanFangShi,
					demandData.getPa());
			if (demandData.getTa() != null && demandData.getTa().getV() != null) {
				mShuiFeiChengDan = SyDictVm.findDict(CommonDict.getInstance()
						.getCommonDict(SyCommonDictVm.KEY_TAX_PAY_MODE),
						demandData.getTa().getV());
			}
			assignedPermission(tvShuiFeiChengDan, mShuiFeiChengDan,
					demandData.getTa());
			assignedPermission(edtWuGuangFei, demandData.getBm());

			assignedPermission(edtLouLin, demandData.getBt());
			if (demandData.getKf() != null && demandData.getKf().getV() != null) {
				mKanFang = SyDictVm.findDict(CommonDict.getInstance()
						.getCommonDict(SyCommonDictVm.KEY_KAN_FAN), demandData
						.getKf().getV());
			}
			assignedPermission(tvKanFang, mKanFang, demandData.getKf());
			// Status labels come from the sale or rent status list according to dc; other dc
			// values keep the current status.
			switch (dc) {
			case 0:

				if (demandData.getSt() != null
						&& demandData.getSt().getV() != null) {
					mZhuangTai = SyDictVm.findDict(
							SyConstDict.DemandStatusForSale, demandData.getSt()
									.getV());
				}
				break;
			case 1:
				if (demandData.getSt() != null
						&& demandData.getSt().getV() != null) {
					mZhuangTai = SyDictVm.findDict(
							SyConstDict.DemandStatusForRent, demandData.getSt()
									.getV());
				}
				break;
			}
			assignedPermission(tvZhuangTai, mZhuangTai, demandData.getSt());

			// The status row is offered only when editing; a registration always submits status 1
			// in getDemandInfo.
			llZhuangTai.setVisibility((commitTask.isRegist() == true) ? View.GONE
					: View.VISIBLE);

			// When the status row follows, the viewing row gets a bottom border and padding to
			// separate the two.
			if (!commitTask.isRegist()) {
				llKanFang.setBackgroundResource(R.drawable.bottom_border_bg);
				llKanFang.setPadding(0, LocalDisplay.dp2px(12), 0,
						LocalDisplay.dp2px(12));
			}

			// Housing-only section: room counts, orientations, lift, units per floor, owner tax,
			// fitment, furniture, appliances, rent mode and roommate requirements.
			if (pc == 1) {
				assignedPermission(edtFang, demandData.getNor());
				assignedPermission(edtTing, demandData.getNoh());
				assignedPermission(edtWei, demandData.getNot());
				assignedPermission(edtYangTai, demandData.getNob());
				if (demandData.getPo() != null
						&& demandData.getPo().getV() != null) {
					mKeTingChaoXiang = SyDictVm.findDict(CommonDict
							.getInstance().getCommonDict(
									SyCommonDictVm.KEY_ORIENTATIONS),
							demandData.getPo().getV());
				}
				assignedPermission(tvKeTingChaoXiang, mKeTingChaoXiang,
						demandData.getPo());
				if (demandData.getMbo() != null
						&& demandData.getMbo().getV() != null) {
					mWoShiChaoXiang = SyDictVm.findDict(CommonDict
							.getInstance().getCommonDict(
									SyCommonDictVm.KEY_ORIENTATIONS),
							demandData.getMbo().getV());
				}
				assignedPermission(tvWoShiChaoXiang, mWoShiChaoXiang,
						demandData.getMbo());

				if (demandData.getLi() != null
						&& demandData.getLi().getV() != null) {
					mDianTi = SyDictVm
							.findDict(CommonDict.getInstance().getCommonDict(
									SyCommonDictVm.KEY_LIFT), demandData
									.getLi().getV());
				}
				assignedPermission(tvDianTi, mDianTi, demandData.getLi());

				if (demandData.getNf() != null
						&& demandData.getNf().getV() != null) {
					mDanCenHuShu = SyDictVm.findDict(CommonDict.getInstance()
							.getCommonDict(SyCommonDictVm.KEY_FAMILY),
							demandData.getNf().getV());
				}
				assignedPermission(tvDanCenHuShu, mDanCenHuShu,
						demandData.getNf());
				if (demandData.getJo() != null
						&& demandData.getJo().getV() != null) {
					mYeZhuShuiFei = SyDictVm.findDict(CommonDict.getInstance()
							.getCommonDict(SyCommonDictVm.KEY_TAXES),
							demandData.getJo().getV());
				}
				assignedPermission(tvYeZhuShuiFei, mYeZhuShuiFei,
						demandData.getJo());

				if (demandData.getFi() != null
						&& demandData.getFi().getV() != null) {
					mZhuanXiu = SyDictVm.findDict(CommonDict.getInstance()
							.getCommonDict(SyCommonDictVm.KEY_FITMENT),
							demandData.getFi().getV());
				}
				assignedPermission(tvZhuanXiu, mZhuanXiu, demandData.getFi());

				// Furniture keys from the demand. When none are saved, the first dictionary key is
				// preselected so the row never starts empty; appliances and shop trades follow the
				// same rule.
				mJiaJu.clear();
				if (demandData.getFu() != null
						&& demandData.getFu().getV() != null
						&& demandData.getFu().getV().size() > 0) {
					mJiaJu.addAll(demandData.getFu().getV());
				}
				if (mJiaJu.size() == 0) {
					mJiaJu.add(CommonDict.getInstance()
							.getCommonDict(SyCommonDictVm.KEY_FURNITURE)
							.get(0).getKey());
				}
				assignedPermission(tvJiaJu, mJiaJu, demandData.getFu(),
						CommonDict.getInstance().getCommonDict(
								SyCommonDictVm.KEY_FURNITURE));

				mJiaDian.clear();
				if (demandData.getAp() != null
						&& demandData.getAp().getV() != null
						&& demandData.getAp().getV().size() > 0) {
					mJiaDian.addAll(demandData.getAp().getV());
				}
				if (mJiaDian.size() == 0) {
					mJiaDian.add(CommonDict.getInstance()
							.getCommonDict(SyCommonDictVm.KEY_APPLIANCES)
							.get(0).getKey());
				}
				assignedPermission(tvJiaDian, mJiaDian, demandData.getAp(),
						CommonDict.getInstance().getCommonDict(
								SyCommonDictVm.KEY_APPLIANCES));

				// The saved rent mode is applied before updatehezhuxuqiu so the roommate rows
				// match it.
				if (demandData.getSh() != null
						&& demandData.getSh().getV() != null) {
					mChuZuFangShi = demandData.getSh().getV();
				}
				// The roommate requirement rows are loaded even for whole rent; they are only
				// shown, and only submitted, when shared rent is chosen.
				updatehezhuxuqiu();

				if (demandData.getTae() != null
						&& demandData.getTae().getV() != null) {
					// 保存的是字典的key
					mNianling = SyDictVm.findDict(CommonDict.getInstance()
							.getCommonDict(SyCommonDictVm.KEY_AGE_LIMIT), demandData.getTae().getV());
				}
				assignedPermission(tv_nianling, mNianling, demandData.getTae());

				if (demandData.getTs() != null
						&& demandData.getTs().getV() != null) {
					mXingBie = SyDictVm.findDict(SyConstDict.SexDemand, demandData.getTs()
							.getV());
				}
				assignedPermission(tv_xingbie, mXingBie, demandData.getTs());

				if (demandData.getTr() != null
						&& demandData.getTr().getV() != null) {
					mGongZuo = SyDictVm.findDict(SyConstDict.WorkDemand, demandData.getTr()
							.getV());
				}
				assignedPermission(tv_zhiye, mGongZuo, demandData.getTr());

				assignedPermissionChuZu(tvChuZuFangShi, mChuZuFangShi,
						demandData.getSh());

			} else if (pc == 2) {
				// Shop-only section: height, width, depth, floor count, shop position and trades.
				assignedPermission(edtHeight, demandData.getHe());
				assignedPermission(edtWidth, demandData.getWi());
				assignedPermission(edtDepth, demandData.getDe());
				assignedPermission(edtLayers, demandData.getLa());
				if (demandData.getStp() != null
						&& demandData.getStp().getV() != null) {
					mPuWei = SyDictVm.findDict(CommonDict.getInstance()
							.getCommonDict(SyCommonDictVm.KEY_SHOP_TYPE),
							demandData.getStp().getV());
				}
				assignedPermission(tvPuWei, mPuWei, demandData.getStp());

				// Trade keys use the same fill-or-preselect-first rule as furniture.
				mHangYe.clear();
				if (demandData.getDt() != null
						&& demandData.getDt().getV() != null
						&& demandData.getDt().getV().size() > 0) {
					mHangYe.addAll(demandData.getDt().getV());
				}
				if (mHangYe.size() == 0) {
					mHangYe.add(CommonDict.getInstance()
							.getCommonDict(SyCommonDictVm.KEY_DEALTYPE).get(0)
							.getKey());
				}
				assignedPermission(tvHangYe, mHangYe, demandData.getDt(),
						CommonDict.getInstance().getCommonDict(
								SyCommonDictVm.KEY_DEALTYPE));
			}

			assignedPermission(edtGuangGaoYu, demandData.getSl());
			// The listing note has no permission object, so it is always editable and taken as is.
			edtFangYuanNote.setText(demandData.getDn());
			assignedPermission(edtXuQiuMiaoShu, demandData.getPd());
			// The description is stored as HTML (getDemandInfo turns line breaks into <br>), so
			// after assignedPermission sets the raw text it is replaced by the Html.fromHtml
			// rendering.
			if (demandData.getPd() != null && demandData.getPd().getV() != null) {
				edtXuQiuMiaoShu.setText(Html.fromHtml(demandData.getPd().getV()));
			}

		}
		// Each loaded photo is routed to the section of its type.
		List<PhotoOperation> poList = commitTask.getPhotoOperationList();
		if (poList != null && poList.size() > 0) {
			for (PhotoOperation po : poList) {
				addPhotoOperationToView(po);
			}
		}
		// The address config is applied after the demand fields, so showKongJian fills the five
		// address inputs from the same demand data.
		if (mSyAddressConfig != null) {
			tv_address_type.setText(mSyAddressConfig.getN());
			showKongJian(mSyAddressConfig);
		}
		// The demand's key person, if any, is shown by name; getDemandInfo writes keyUserInfor
		// back even when it is still null.
		keyUserInfor = demandData.getKeyUserInfor();
		if (keyUserInfor != null) {
			tv_KeyPersion.setText(keyUserInfor.getName());
		}
		// On conversion the property type, address type and complex are locked so the new demand
		// keeps the source address.
		if (mAction == ACTION_change) {
			tvWuYeType.setEnabled(false);
			tvWuYeType.setEnabled(false);
			tv_address_type.setEnabled(false);
			edtXiaoQu.setEnabled(false);
		}

	}
    
    //更新合租需求组件的显示/隐藏
    private void updatehezhuxuqiu() {
        // Shared rent gives the rent-mode row a bottom border and padding because the three
        // requirement rows follow it.
        if (mChuZuFangShi) {
            llChuZuFangShi.setBackgroundResource( R.drawable.bottom_border_bg);
            llChuZuFangShi.setPadding(0, LocalDisplay.dp2px(12),0,LocalDisplay.dp2px(12));
            ll_xingbieyaoqiu.setVisibility(View.VISIBLE);
            ll_zhiyeyaoqiu.setVisibility(View.VISIBLE);
            ll_nianlingyaoqiu.setVisibility(View.VISIBLE);
        } else {
            llChuZuFangShi.setBackgroundResource( R.color.transparent);
            ll_xingbieyaoqiu.setVisibility(View.GONE);
            ll_zhiyeyaoqiu.setVisibility(View.GONE);
            ll_nianlingyaoqiu.setVisibility(View.GONE);
        }
    }

    /**
     * Joins the labels of the selected keys with single spaces. For example, keys [1, 3] whose
     * entries read "A" and "B" give "A B". Keys with no dictionary entry are skipped, and empty or
     * null input gives "".
     */
    private String multiDictStr(List<Integer> dts, List<SyDictVm> dicts){
        String ret = "";
        if (dts != null && dts.size() > 0 && dicts != null && dicts.size() > 0){
            for (int i = 0; i< dts.size();i++ ) {
                SyDictVm dict = SyDictVm.findDict(dicts, dts.get(i));
                if (dict != null){
                    ret += dict.getValue() + " ";
                }
            }
        }
        // Removes the trailing space left by the last label.
        if (ret.endsWith(" ")) {
            ret = ret.substring(0, ret.length() - 1);
        }
        return ret;
    }

    /**
     * Compares each unboxed key with the given key. Null entries are skipped, so a list holding
     * null never selects anything.
     */
    private boolean dictIsSelected(int adt, List<Integer> dts){
        
        boolean ret = false;
        if (dts != null && dts.size() > 0){
            for (Integer dt : dts){
                if (dt != null && dt == adt){
                    return true;
                }
            }
        }
        return ret;
    }

    // 向view中添加下拍照操作
    private void addPhotoOperationToView(PhotoOperation po){
        
        // Also passes the demand's Ph value to every section visited before the match. Only the
        // first section of the matching type gets the operation; with no match it is dropped.
        for (HousePhotoOperationView hpov : photoViewList) {
            if (commitTask.getDemandData() != null) {
                hpov.setPh(commitTask.getDemandData().getPh());
            }
            if (hpov.getPhotoType() == po.getType()) {
                hpov.addPhotoOperation(po);
                break;
            }
        }
    }

    // 向view中添加拍摄的照片
    private void addTakePhotoToView(int photoType, File photo){

        // A camera shot becomes an add operation whose photo is the file path.
        PhotoOperation po = new PhotoOperation();
        po.setType(photoType);
        po.setOperation(PhotoOperation.OPERATION_ADD);  // 添加
        po.setPhoto(photo.toString());
        addPhotoOperationToView(po);
    }

    /**
     * Label of the rent mode: true gives 合租 (shared), false gives 整租 (whole).
     */
    private String getChuZuFangShiStr(boolean fangshi){
        return fangshi ? "合租" : "整租";
    }
    /**
     * Same permission rule as the other assignedPermission overloads, applied to the rent-mode
     * label.
     */
    private void assignedPermissionChuZu(TextView tv, boolean fangshi, SyPermissionDemand pd){
        tv.setText(getChuZuFangShiStr(fangshi));
        if (pd != null) tv.setEnabled(pd.getE() == 1);
        if (pd != null && pd.getE() == 0) {
            findViewById(R.id.ll_EditHint).setVisibility(View.VISIBLE);
        }
    }
    /**
     * Common rule of the assignedPermission overloads: show the value, enable the input only when
     * e is 1, and reveal ll_EditHint once any field has e 0; nothing here hides that hint again. A
     * null permission leaves the enabled state as it was.
     */
    private void assignedPermission(TextView tv, SyDictVm dict, SyPermissionDemand pd){
        if (dict != null) tv.setText(dict.getValue());
        if (pd != null) tv.setEnabled(pd.getE() == 1);
        if (pd != null && pd.getE() == 0) {
            findViewById(R.id.ll_EditHint).setVisibility(View.VISIBLE);
        }
    }
    /**
     * Multi-choice variant: the label is rebuilt from the selected keys, so it shows "" when none
     * of them match the dictionary.
     */
    private void assignedPermission(TextView tv, List<Integer> dts, SyPermissionDemandListInt pd, List<SyDictVm> dicts){
        tv.setText(multiDictStr(dts, dicts));
        if (pd != null) tv.setEnabled(pd.getE() == 1);
        if (pd != null && pd.getE() == 0) {
            findViewById(R.id.ll_EditHint).setVisibility(View.VISIBLE);
        }
    }    
    /**
     * Text inputs are filled from vToStr only when a permission object exists; with null the input
     * keeps its current text.
     */
    private void assignedPermission(EditText edt, SyPermissionDemand pd){
        if (pd != null) {
            edt.setText(pd.vToStr());
            edt.setEnabled(pd.getE() == 1);
            if (pd != null && pd.getE() == 0) {
                findViewById(R.id.ll_EditHint).setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Same rule for the dropdown-style input.
     */
    private void assignedPermission(CustomSinnper sinnper, SyPermissionDemand pd){
        if (pd != null) {
            sinnper.setText(pd.vToStr());
            sinnper.setEnabled(pd.getE() == 1);
            if (pd != null && pd.getE() == 0) {
                findViewById(R.id.ll_EditHint).setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * The setPermissionValue overloads write a value only into an existing permission object; a
     * null object drops the value, which is why getDemandInfo creates Ts, Tae and Tr before
     * writing them. They also reveal ll_EditHint for read-only fields.
     */
    private void setPermissionValue(SyPermissionDemandString pd, String value){
        if (pd != null) pd.setV(value);
        if (pd != null && pd.getE() == 0) {
            findViewById(R.id.ll_EditHint).setVisibility(View.VISIBLE);
        }
    }

    private void setPermissionValue(SyPermissionDemandInt pd, Integer value){
        if (pd != null) pd.setV(value);
        if (pd != null && pd.getE() == 0) {
            findViewById(R.id.ll_EditHint).setVisibility(View.VISIBLE);
        }
    }
    private void setPermissionValue(SyPermissionDemandDouble pd, Double value){
        if (pd != null) pd.setV(value);
        if (pd != null && pd.getE() == 0) {
            findViewById(R.id.ll_EditHint).setVisibility(View.VISIBLE);
        }
    }
    private void setPermissionValue(SyPermissionDemandDate pd, Date value){
        if (pd != null) pd.setV(value);
        if (pd != null && pd.getE() == 0) {
            findViewById(R.id.ll_EditHint).setVisibility(View.VISIBLE);
        }
    }

    /////////////////////////////////////////////////////////////////////////
    // 界面控制
    /////////////////////////////////////////////////////////////////////////

    @Override
    protected void onPause() {
        super.onPause();
        // The offset is read after super.onPause, while the view still holds its position.
        mScrollY = mSvContent.getScrollY();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a positive offset is restored, so a form left at the top is not scrolled.
        if (mScrollY > 0) mSvContent.smoothScrollTo(0, mScrollY);
    }

    /////////////////////////////////////////////////////////////////////////
    // 事件控制
    /////////////////////////////////////////////////////////////////////////

    // 注册广播接收者
    private void registBroadcast(){
        // The receiver object is built once and reused. unregistBroadcast in onDestroy releases it
        // and clears the field.
        if (mReceiver == null){
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    
                    String act = intent.getAction();
                    // Only commit results are handled; any other action is ignored.
                    if (BrokerBroadcast.ACTION_COMMIT_FANGYUAN.equals(act)){
                        
                        // Any SaleRentCommitTask in a commit broadcast is handled, not only this
                        // screen's own task. Status 1 closes the form, status 2 reports a failure,
                        // and other statuses do nothing.
                        Object obj = intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK);
                        if (obj != null && obj instanceof SaleRentCommitTask){
                            SaleRentCommitTask task = (SaleRentCommitTask)obj;
                            if (task.getStatus() == 1) finish();
                            if (task.getStatus() == 2){

                                // Clearing Ispublish lets the user press submit again after a
                                // failure.
                                Ispublish = false;
                                String msg = "";
                                SyCheckRepeateResult crr = task.getCrr();
                                msg = crr == null ? "" : crr.getC();
                                // Example: a result with empty C and Ct "X" gives
                                // "X房源发布失败,存入草稿箱!..."; a non-empty C gets the draft-box hint
                                // appended on a new line.
                                if (crr != null && StringUtils.isEmpty(msg)) {
                                    if (!StringUtils.isEmpty(crr.getCt()))
                                        msg = crr.getCt() + "房源发布失败,存入草稿箱!稍后可以在草稿箱中进行查看!";
                                    else
                                        msg = "房源发布失败,存入草稿箱!";
                                } else {
                                    msg += "\r\n稍后可以在草稿箱中进行查看!";
                                }

                                // Result code -20 offers to share the house instead. -21 and -22
                                // ask before saving a draft. Any other code saves this screen's
                                // task to the draft box at once and closes after the error dialog.
                                if (crr != null && crr.getRes() == -20){
                                    showShareHouseDlg(crr.getCt(), crr.getC());
                                } else if (crr != null && crr.getRes() == -21) {
                                    showSaveToDraftBox(crr.getCt(), crr.getC());
                                } else if (crr != null && crr.getRes() == -22) {
                                    showSaveToDraftBox(crr.getCt(), crr.getC());
                                }else {
                                    commitTask.saveToDraftBox();
                                    SyDialogHelper.showErrorDlg(FangYuanRegistActivity2.this, "系统提示", msg,"好的", new SyMessageDialog.OnClickListener() {
                                        @Override
                                        public void onClick(SyMessageDialog dialog) {
                                            finish();
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            };
        }
        // Registers for the single commit action through the app's BrokerBroadcast helper.
        BrokerBroadcast.registBroadcastReceiver(new String[]{
                BrokerBroadcast.ACTION_COMMIT_FANGYUAN
        }, mReceiver);
    }

    // 释放广播接收者
    private void unregistBroadcast(){
        // Clearing the field lets registBroadcast build a new receiver if it is called again.
        if (mReceiver != null){
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
            mReceiver = null;
        }
    }

    // 关闭
    @Override
    public void onDestroy(){
        // The receiver is released before the base class tears down, so no commit result reaches a
        // destroyed screen.
        unregistBroadcast(); // 释放广播注册者
        super.onDestroy();
    }


	/**
	 * Fixed customer id meaning that no customer is registered. hasNullCustomer compares against
	 * it case-insensitively, and getCustomerInfo, checkRepeat and shareHouse send the same
	 * literal.
	 */
	private final static String NOT_REGIST_CUSTOMER_ID = "be3b0d18-f385-4c80-a9f6-0bd0c29aac2f";


	/**
	 * Binds every view and wires listeners. updateContent relies on all of these fields being set
	 * before it runs.
	 */
	@Override
	protected void initView() {
		mTvTitle=(TextView) findViewById(R.id.tv_title);
		ll_holder_new_dizhi=(LinearLayout) findViewById(R.id.ll_holder_new_dizhi);
		edt_Road=(EditText) findViewById(R.id.edt_Road);
		edt_NoOfHousing=(EditText) findViewById(R.id.edt_NoOfHousing);
		edt_UnitNoOfHousing=(EditText) findViewById(R.id.edt_UnitNoOfHousing);
		edt_Floor=(EditText) findViewById(R.id.edt_Floor);
		edt_NoOfRoom=(EditText) findViewById(R.id.edt_NoOfRoom);
		tv_Road=(TextView)findViewById(R.id.tv_Road);
		tv_NoOfHousing=(TextView)findViewById(R.id.tv_NoOfHousing);
		tv_UnitNoOfHousing=(TextView)findViewById(R.id.tv_UnitNoOfHousing);
		tv_Floor=(TextView)findViewById(R.id.tv_Floor);
		tv_NoOfRoom=(TextView)findViewById(R.id.tv_NoOfRoom);
		tv_zhi=(TextView)findViewById(R.id.tv_zhi);
		mTvSubTitle=(TextView)findViewById(R.id.tv_sub_title);
		// The subtitle stays empty until updateContent sets it from the demand category.
		mTvSubTitle.setText("");


		/**
		 * 要求人信息
		 */
		ll_xingbieyaoqiu=(LinearLayout) findViewById(R.id.ll_xingbieyaoqiu);
		ll_zhiyeyaoqiu=(LinearLayout) findViewById(R.id.ll_zhiyeyaoqiu);
		ll_nianlingyaoqiu=(LinearLayout) findViewById(R.id.ll_nianlingyaoqiu);
		tv_KeyPersion=(TextView) findViewById(R.id.tv_KeyPersion);
		tv_KeyPersion.setOnClickListener(selectorClick);
		tv_xingbie=(TextView) findViewById(R.id.tv_xingbieyaoqiu);
		tv_xingbie.setOnClickListener(selectorClick);
		tv_zhiye=(TextView) findViewById(R.id.tv_zhiyeyaoqiu);
		tv_zhiye.setOnClickListener(selectorClick);
		tv_nianling=(TextView) findViewById(R.id.tv_nianlingyaoqiu);
		tv_nianling.setOnClickListener(selectorClick);



		
		mSvContent = (ScrollView) findViewById(R.id.sv_content);
		mLlContent = (LinearLayout) findViewById(R.id.ll_content_regist);

		mLlCustomerHolder = (LinearLayout) findViewById(R.id.ll_customer_holder);
		// The photo sections are appended to the end of the content layout here, one header and
		// one section per photo type.
		addPicSelector();
		mTvNoCustomerHint = (TextView) findViewById(R.id.tv_no_customer_hint);
		mTvCustomerTitle = (TextView) findViewById(R.id.tv_customer_title);
		mLlNotRegistCustomerHolder = (LinearLayout) findViewById(R.id.ll_notregist_customerinfo);
		mBtnNotRegistCustomer = (SlidButton) findViewById(R.id.sbtn_notregist_customerinfo);
		

		
		// Turning the switch on hides the customer forms and shows a notice; turning it off shows
		// them again. getCustomerInfo and checkDemandInfo read the switch itself, while isshow
		// only affects publish's phone checks.
		mBtnNotRegistCustomer.SetOnChangedListener(new SlidButton.OnChangedListener() {

			@Override
			public void OnChanged(boolean CheckState) {
				isshow = CheckState;
				if (CheckState) {
					// 去掉相关部分
					hideCustomerInfo();
					showNotice();
				} else {
					// 显示相关部分
					showCustomerInfo();
				}
			}
		});
		// Duplicate check: asks the server whether this address is already registered before
		// submitting.
		mBtnCheck = (Button) findViewById(R.id.btn_check);
		mBtnCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				checkRepeat();
			}

		});

		// 物业类型
		tvWuYeType = (TextView) findViewById(R.id.tv_wuye_type);
		tvWuYeType.setOnClickListener(selectorClick);
		
		//添加物业地址 tv_address_type
		tv_address_type = (TextView) findViewById(R.id.tv_address_type);
		tv_address_type.setOnClickListener(selectorClick);
		
		//添加押金 tv_yajin_type
		tv_yajin_type = (TextView) findViewById(R.id.tv_yajin_type);
		tv_yajin_type.setOnClickListener(selectorClick);

		// 小区名称
		tvWuYeDiZhiHint = (TextView) findViewById(R.id.tv_wuye_dizhi_hint);
		edtXiaoQu = (EditText) findViewById(R.id.edt_xiaoqu);
		lllouling = (LinearLayout) findViewById(R.id.lllouling);
		ll_addressType = (LinearLayout) findViewById(R.id.ll_addressType);

		// 住房
		llHouse = (LinearLayout) findViewById(R.id.ll_holder_house);

		// 店铺
		llShop = (LinearLayout) findViewById(R.id.ll_holder_shop);

		// 住房房型与房间数
		edtFang = (EditText) findViewById(R.id.edt_fang);
		edtTing = (EditText) findViewById(R.id.edt_ting);
		edtWei = (EditText) findViewById(R.id.edt_wei);
		edtYangTai = (EditText) findViewById(R.id.edt_yangtai);

		// 尺寸与面积
		edtHeight = (EditText) findViewById(R.id.edt_height);
		edtWidth = (EditText) findViewById(R.id.edt_width);
		edtDepth = (EditText) findViewById(R.id.edt_depth);
		edtLayers = (EditText) findViewById(R.id.edt_layers);
		edtMianJi = (EditText) findViewById(R.id.edt_mianji);

		edt_zhi = (EditText)findViewById(R.id.edt_zhi);
		
		// 总价与单价
		llZongJia = (LinearLayout) findViewById(R.id.ll_zongjia);
		edtZongJia = (CleanableEditText) findViewById(R.id.edt_zongjia);
		llDanJia = (LinearLayout) findViewById(R.id.ll_danjia);
		edtDanJia = (CleanableEditText) findViewById(R.id.edt_danjia);
		// Blank callbacks choose the price direction: the total field's callback makes total drive
		// the unit price, and the unit field's callback makes unit price drive the total.
		edtZongJia.setOnBlankListener(new CleanableEditText.BlankListener() {

			@Override
			public void Blank() {
				IsZongJiachange = true;
			}
		});

		edtDanJia.setOnBlankListener(new CleanableEditText.BlankListener() {

			@Override
			public void Blank() {
				IsZongJiachange = false;
			}
		});

		// Total to unit price: unit = total × 10000 / area. For example, a total of 150 and an
		// area of 100 give 15000, shown as "15000.00" with the cursor at the end.
		edtZongJia.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String StrMianJi = edtMianJi.getText().toString();
				if (!StringUtils.isEmpty(StrMianJi)) {
					double Dmianji = StringUtils.strToDouble(StrMianJi);
					String StrZongJia = edtZongJia.getText().toString();
					if (!StringUtils.isEmpty(StrZongJia)) {

						// A zero area would divide by zero, so no unit price is computed.
						if (Dmianji != 0) {
							if (IsZongJiachange) {
								preDanjia = StringUtils.doubleformat(StringUtils.strToDouble(StrZongJia)*10000/ Dmianji);
							
								String str=""+String.format("%.2f", preDanjia);
								edtDanJia.setText(str);
								edtDanJia.setSelection(str.length());
							}
						}

					}
				}
			}
		});

		// Unit to total price: total = unit × area / 10000. For example, 15000 and 100 give 150,
		// shown as "150.0".
		edtDanJia.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String StrMianJi = edtMianJi.getText().toString();
				if (!StringUtils.isEmpty(StrMianJi)) {
					double Dmianji = StringUtils.strToDouble(StrMianJi);
					String StrDanJia = edtDanJia.getText().toString();
					if (!StringUtils.isEmpty(StrDanJia)) {
						// When the total watcher writes this field, this watcher also fires, but
						// the flag is true so it writes nothing back. The flag is what stops the
						// two fields from rewriting each other endlessly.
						if (!IsZongJiachange) {
							preZongjia=StringUtils.doubleformat(StringUtils.strToDouble(StrDanJia)*Dmianji/ 10000);
							String Originalmoney=""+String.format("%.1f", preZongjia);
							edtZongJia.setText(Originalmoney);
							edtZongJia.setSelection(Originalmoney
									.length());
						}
					}
				}
			}
		});

		// Area edits keep the total in step when the unit price drives it, and cap the area text
		// at two decimals.
		edtMianJi.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String StrMianJi = edtMianJi.getText().toString();
				if (!StringUtils.isEmpty(StrMianJi)) {
					int indexPoint=StrMianJi.indexOf(".");
					// For "12.345" the point is at index 2 and the last index is 5, so 5 − 2 = 3 >
					// 2 triggers the rewrite. setText fires this watcher again with two decimals,
					// and that pass then recomputes the total.
					if(StrMianJi.contains(".")&& ((StrMianJi.length()-1)-indexPoint)>2){
						// 面积最多保留两位小数
						String newstr=String.format("%.2f", StringUtils.doubleformatFloor( StringUtils.strToDouble(StrMianJi)));
						edtMianJi.setText(newstr);
						edtMianJi.setSelection(newstr.length());
					}else {
						// With the unit price driving, the total follows the new area. For
						// example, unit 15000 and area 120 give 180.0.
						double Dmianji = StringUtils.strToDouble(StrMianJi);
						String StrDanJia = edtDanJia.getText().toString();
						if (!StringUtils.isEmpty(StrDanJia)) {
							if (!IsZongJiachange) {
								preZongjia=StringUtils.doubleformat(StringUtils.strToDouble(StrDanJia)*Dmianji/ 10000);
								String Originalmoney=""+String.format("%.1f", preZongjia);
								edtZongJia.setText(Originalmoney);
								edtZongJia.setSelection(Originalmoney.length());
							}
						}
					}
				}
			}
			
		});
				
		llZuJin = (LinearLayout) findViewById(R.id.ll_zujin);
		ll_yajin = (LinearLayout) findViewById(R.id.ll_yajin);
		ll_jianzumianji = (LinearLayout) findViewById(R.id.ll_jianzumianji);
		edtZuJin = (EditText) findViewById(R.id.edt_zujin);

		tvKeTingChaoXiang = (TextView) findViewById(R.id.tv_ketingchaoxiang);
		tvKeTingChaoXiang.setOnClickListener(selectorClick);
		tvWoShiChaoXiang = (TextView) findViewById(R.id.tv_woshichaoxiang);
		tvWoShiChaoXiang.setOnClickListener(selectorClick);
		tvDianTi = (TextView) findViewById(R.id.tv_dianti);
		tvDianTi.setOnClickListener(selectorClick);
		tvDanCenHuShu = (TextView) findViewById(R.id.tv_dancenhushu);
		tvDanCenHuShu.setOnClickListener(selectorClick);

		edtWuGuangFei = (EditText) findViewById(R.id.edt_wuguangfui);
		edtLouLin = (EditText) findViewById(R.id.edt_louling);

		llYeZhuShuiFei = (LinearLayout) findViewById(R.id.ll_yezhushuifei);
		tvYeZhuShuiFei = (TextView) findViewById(R.id.tv_yezhushuifei);
		tvYeZhuShuiFei.setOnClickListener(selectorClick);
		llShuiFeiChengDan = (LinearLayout) findViewById(R.id.ll_shuifeichengdan);
		tvShuiFeiChengDan = (TextView) findViewById(R.id.tv_shuifeichengdan);
		tvShuiFeiChengDan.setOnClickListener(selectorClick);
		llFuKuanFangShi = (LinearLayout) findViewById(R.id.ll_fukuanfangshi);
		tvFuKuanFangShi = (TextView) findViewById(R.id.tv_fukuanfangshi);
		tvFuKuanFangShi.setOnClickListener(selectorClick);
		llYeZhuanXiu = (LinearLayout) findViewById(R.id.ll_zhuanxiu);
		tvZhuanXiu = (TextView) findViewById(R.id.tv_zhuanxiuzhuankuang);
		tvZhuanXiu.setOnClickListener(selectorClick);

		llJiaJu = (LinearLayout) findViewById(R.id.ll_jiaju);
		tvJiaJu = (TextView) findViewById(R.id.tv_jiaju);
		tvJiaJu.setOnClickListener(selectorClick);
		llJiaDian = (LinearLayout) findViewById(R.id.ll_jiadian);
		tvJiaDian = (TextView) findViewById(R.id.tv_jiadian);
		tvJiaDian.setOnClickListener(selectorClick);
		llChuZuFangShi = (LinearLayout) findViewById(R.id.ll_chuzufangshi);
		tvChuZuFangShi = (TextView) findViewById(R.id.tv_chuzufangshi);
		tvChuZuFangShi.setOnClickListener(selectorClick);
		tvKanFang = (TextView) findViewById(R.id.tv_kanfang);
		tvKanFang.setOnClickListener(selectorClick);
		llKanFang = (LinearLayout) findViewById(R.id.ll_kanfang);
		llZhuangTai = (LinearLayout) findViewById(R.id.ll_zhuangtai);
		tvZhuangTai = (TextView) findViewById(R.id.tv_zhuangtai);
		tvZhuangTai.setOnClickListener(selectorClick);

		tvPuWei = (TextView) findViewById(R.id.tv_shop_weizhi);
		tvPuWei.setOnClickListener(selectorClick);
		tvHangYe = (TextView) findViewById(R.id.tv_shop_hangye);
		tvHangYe.setOnClickListener(selectorClick);

		edtGuangGaoYu = (EditText) findViewById(R.id.edt_guanggaoyu);
		edtFangYuanNote = (EditText) findViewById(R.id.edt_beizhu);
		edtXuQiuMiaoShu = (EditText) findViewById(R.id.edt_xuqiumiaoxu);

		// The complex cannot be typed; tapping opens the building search with request code 0,
		// handled in onActivityResult.
		edtXiaoQu.setKeyListener(null);
		edtXiaoQu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				XiaoQuSearchActivity.searchXiaoQu(FangYuanRegistActivity2.this,0,null);
			}
		});
		
		   /**
         * 在多行文本框中滑动时，让父控件不要拦截该触摸事件，
         * 以免与外层ScrollView的滚动冲突
         */
        View.OnTouchListener l = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        };
        
        // Both multi-line note fields use the same touch listener.
        edtFangYuanNote.setOnTouchListener(l);
        edtXuQiuMiaoShu.setOnTouchListener(l);
		

	}


	/**
	 * 显示客户信息部分
	 */
	private void showCustomerInfo() {
		mTvCustomerTitle.setVisibility(View.VISIBLE);
		mLlCustomerHolder.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏客户信息部分
	 */
	private void hideCustomerInfo() {
		mTvCustomerTitle.setVisibility(View.GONE);
		mLlCustomerHolder.setVisibility(View.GONE);
	}

	/**
	 * 显示不登记客户信息的提示。
	 */
	private void showNotice() {
		SyDialogHelper.showInfoDlg(this, null,
				getString(R.string.notregist_customerinfo_notice), "知道了");
	}

	/**
	 * 当前客户或客户列表中是否含有默认空客户
	 */
	private boolean hasNullCustomer() {
		// True when the task's customer id is the not-register id or, failing that, when any
		// listed customer has it. Used only for edits to decide whether customer data is collected
		// and checked.
		boolean ret = false;
		if (!NOT_REGIST_CUSTOMER_ID
				.equalsIgnoreCase(commitTask.getCustomerId())) {
			List<SyServiceCustomerVm> scList = commitTask.getCustomerList();
			if (scList != null && scList.size() >= 0) {
				for (SyServiceCustomerVm sc : scList) {
					if (NOT_REGIST_CUSTOMER_ID.equalsIgnoreCase(sc.getId())) {
						ret = true;
						break;
					}
				}
			}
		} else {
			ret = true;
		}
		return ret;
	}

    /**
     * A non-regist task hides the not-register switch, since edits take the placeholder from
     * hasNullCustomer instead.
     */
    private void addCustomerView(){
        if(!commitTask.isRegist()){
            mLlNotRegistCustomerHolder.setVisibility(View.GONE);
        }
        customerViewList.clear();
        mLlCustomerHolder.removeAllViews();
        int space = LocalDisplay.dp2px(16);
        List<SyServiceCustomerVm> scList = commitTask.getCustomerList();
        // With no customers, one blank customer is created so a form is always shown. Its Tel2,
        // Tel3 and address get r 0, meaning not required.
        if(scList == null || scList.size() == 0){
            SyServiceCustomerVm sc = new SyServiceCustomerVm();
            sc.setName(new SyPermissionDemandString());
            sc.setGender(new SyPermissionDemandBool());
            sc.setTel1(new SyPermissionDemandString());
            sc.setTel2(new SyPermissionDemandString());
            sc.getTel2().setR(0);
            sc.setTel3(new SyPermissionDemandString());
            sc.getTel3().setR(0);
            sc.setAddress(new SyPermissionDemandString());
            sc.getAddress().setR(0);
            scList = new ArrayList<>();
            scList.add(sc);
            commitTask.setCustomerList(scList);
        }
        // The first form has no top margin; each later one is spaced 16dp below the previous.
        for(int i = 0; i < scList.size(); i++){
            CustomerInfoView civ = new CustomerInfoView(this);
            if(i == 0){
                mLlCustomerHolder.addView(civ.getView());
            }
            else {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, space, 0, 0);
                mLlCustomerHolder.addView(civ.getView(), lp);
            }
            customerViewList.add(civ);
            SyServiceCustomerVm sc = scList.get(i);
            // On conversion every customer field gets e 0, so the bound form is read-only. This
            // expects each permission object to be present, as it is for the blank customer.
            if (mAction == ACTION_change){
                sc.getAddress().setE(0);
                sc.getName().setE(0);
                sc.getGender().setE(0);
                sc.getTel1().setE(0);
                sc.getTel2().setE(0);
                sc.getTel3().setE(0);
            }
            civ.bindCustomer(sc);
        }
    }

    /**
     * Creates one titled HousePhotoOperationView per photo type, registers this activity as its
     * listener and appends it to the content layout.
     */
    private void addPicSelector(){
        int pd = LocalDisplay.dp2px(10);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (SyDictVm hpt : SyConstDict.HousePhotoType) {
            TextView tv = new TextView(this, null, R.style.FangYuanFieldStyle);
            tv.setText(hpt.getValue());
            tv.setPadding(pd, pd, pd, pd);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tv.setTextColor(getResources().getColor(R.color.comment_text_color));
            mLlContent.addView(tv);

            // The section is told whether this is a conversion, and it reports back through
            // onPhotoChangeType and onTakePhoto.
            HousePhotoOperationView hpoView = new HousePhotoOperationView(this, hpt.getKey(), true);
            hpoView.setIsSale2RentOrRent2Sale(mAction == ACTION_change);
            hpoView.setListener(this);
            photoViewList.add(hpoView);
            mLlContent.addView(hpoView.getView(), lp);
        }
    }

    /**
     * The key person comes back through onActivityResult with result code 1.
     */
    protected void showKeyPersionList(){
        KeyPersionSearchActivity.show(this);
    }
    /**
     * 工作性质
     */
    protected void showzhiyeDlg() {
        // Each single-choice popup below follows the same shape: the tapped row's tag is the
        // SyDictVm, which becomes the field and the label before the popup closes. Nothing is
        // written to demandData until getDemandInfo.
        List<SyDictVm> dicts =SyConstDict.WorkDemand;
        showDialog(getString(R.string.zhiyeyaoqiu), dicts, mGongZuo,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mGongZuo = (SyDictVm) v.getTag();
                        tv_zhiye.setText(mGongZuo.getValue());
                        dismissDialog();
                    }
                });
    }
    /**
     * 性别要求
     */
    protected void showxingbieDlg() {
        List<SyDictVm> dicts = SyConstDict.SexDemand;
        showDialog(getString(R.string.xingbieyaoqiu), dicts, mXingBie,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mXingBie = (SyDictVm) v.getTag();
                        tv_xingbie.setText(mXingBie.getValue());
                        dismissDialog();
                    }
                });
    }
    /**
     * 年龄要求
     */
    protected void shownianlingDlg() {
        List<SyDictVm> dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_AGE_LIMIT);
        showDialog(getString(R.string.nianlingyaoqiu), dicts, mNianling,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mNianling = (SyDictVm) v.getTag();
                        tv_nianling.setText(mNianling.getValue());
                        dismissDialog();
                    }
                });
    }
    //押金类型
    private void showYajinTypeDlg() {
        // The deposit list is YJdicts, which is empty outside rent deals, so showDialog returns
        // without showing anything there.
        showDialog(getString(R.string.yajin_type), YJdicts, mYajinType,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mYajinType = (SyDictVm) v.getTag();
                        tv_yajin_type.setText(mYajinType.getValue());
                        dismissDialog();
                    }
                });
    }

    //当选择不同类型时地址
    private void showAddressTypeDlg() {
        // Lists the address types for the current city. Property type 110 under pc 1 or 3 switches
        // to config set 110.
        int pc = ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory());
        list_DiZhi.clear();
        // The previous list is cleared first, so an empty lookup leaves the popup with nothing to
        // show.
        if(mWuYeType.getKey()==110&&(ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory()) == 1 || ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory()) == 3)){
            pc = 110;
        }
        List<SyAddressConfig> list = cad.getAddressConfig(Cid, pc);
        if (list != null && list.size()>0) {
            for (SyAddressConfig syAddressConfig : list) {
                list_DiZhi.add(syAddressConfig);
            }
        }

        showDialog(getString(R.string.address_type), list_DiZhi, mSyAddressConfig,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSyAddressConfig = (SyAddressConfig) v.getTag();
                        if (mSyAddressConfig != null) {
                            tv_address_type.setText(mSyAddressConfig.getN());
                            showKongJian(mSyAddressConfig);
                        }
                        // After a pick, rows are recomputed: type 110 hides the house, shop, area,
                        // payment, tax and building-age rows, while other types under pc 1 or 3
                        // show them.
                        if(mWuYeType.getKey()==110&&(ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory()) == 1 || ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory()) == 3)){
                            llHouse.setVisibility(View.GONE);
                            llShop.setVisibility(View.GONE);
                            ll_jianzumianji.setVisibility(View.GONE);
                            llFuKuanFangShi.setVisibility(View.GONE);
                            llShuiFeiChengDan.setVisibility(View.GONE);
                            lllouling.setVisibility(View.GONE);
                        }else if (ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory()) == 1 || ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory()) == 3) {
                            llHouse.setVisibility(View.VISIBLE);
                            ll_jianzumianji.setVisibility(View.VISIBLE);
                            // Categories 5 and 3 never show the payment and tax rows.
                            if(category==5||category==3){
                                llFuKuanFangShi.setVisibility(View.GONE);
                                llShuiFeiChengDan.setVisibility(View.GONE);
                            }else{
                                llFuKuanFangShi.setVisibility(View.VISIBLE);
                                llShuiFeiChengDan.setVisibility(View.VISIBLE);
                            }
                            lllouling.setVisibility(View.VISIBLE);
                            // Both address types keep the house section visible for pc 1.
                            if (mSyAddressConfig != null) {
                                if (mSyAddressConfig.getAt() == 0) {
                                    llHouse.setVisibility(View.VISIBLE);
                                }
                            }
                            if (mSyAddressConfig != null) {
                                if (mSyAddressConfig.getAt() == 1) {
                                    llHouse.setVisibility(View.VISIBLE);
                                }
                            }
                            // pc 3 never shows the house section.
                            if(ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory()) == 3){
                                llHouse.setVisibility(View.GONE);
                            }
                        }
                        dismissDialog();
                    }
                });
    }
    /**
     * 物业类型
     */
    private void showWuYeTypeDlg() {
        // The type dictionary depends on pc. An unknown pc leaves it null, so the popup is not
        // shown.
        List<SyDictVm> dicts = null;
        switch (ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory())) {
            case 1:
                dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ZHU_ZAI_TYPE);
                break;
            case 2:
                dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_SHANG_PU_TYPE);
                break;
            case 3:
                dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_XIE_ZI_LOU_TYPE);
                break;
            default:
                break;
        }
        showDialog(getString(R.string.wuye_type), dicts, mWuYeType,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mWuYeType = (SyDictVm) v.getTag();
                        // Only pc 1 and 3 have a type-110 layout; for other pcs the pick just
                        // updates the label.
                        if (ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory()) == 1 || ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory()) == 3) {
                            // Choosing 110 loads config set 110, selects its first entry, lays out
                            // the address inputs and hides the rows that do not apply to that
                            // type.
                            if(mWuYeType.getKey()==110){
                                ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory());
                                list_DiZhi.clear();
                                last_pc = 110;
                                List<SyAddressConfig> list = cad.getAddressConfig(Cid, 110);
                                if (list != null && list.size()>0) {
                                    for (SyAddressConfig syAddressConfig : list) {
                                        list_DiZhi.add(syAddressConfig);
                                    }
                                    if(list_DiZhi.size() > 0){
                                        mSyAddressConfig = list_DiZhi.get(0);
                                    }
                                    if (mSyAddressConfig != null) {
                                        tv_address_type.setText(mSyAddressConfig.getN());
                                        showKongJian(mSyAddressConfig);
                                    }
                                }
                                if(category==0){
                                    llKanFang.setVisibility(View.GONE);
                                    llDanJia.setVisibility(View.VISIBLE);
                                }
                                if(category==3){
                                    llKanFang.setVisibility(View.GONE);
                                    ll_yajin.setVisibility(View.GONE);
                                }
                                llHouse.setVisibility(View.GONE);
                                llShop.setVisibility(View.GONE);
                                ll_jianzumianji.setVisibility(View.VISIBLE);
                                llFuKuanFangShi.setVisibility(View.GONE);
                                llShuiFeiChengDan.setVisibility(View.GONE);
                                lllouling.setVisibility(View.GONE);
                                tv_zhi.setVisibility(View.GONE);
                                edt_zhi.setVisibility(View.GONE);
                            }else{
                                // switching back from type 110 reloads the address configs
                                if(last_pc == 110){
                                    int pc = ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory());
                                    list_DiZhi.clear();
                                    List<SyAddressConfig> list = cad.getAddressConfig(Cid, pc);
                                    if (list != null && list.size()>0) {
                                        for (SyAddressConfig syAddressConfig : list) {
                                            list_DiZhi.add(syAddressConfig);
                                        }
                                        if(list_DiZhi.size() > 0){
                                            mSyAddressConfig = list_DiZhi.get(0);
                                        }
                                        if (mSyAddressConfig != null) {
                                            tv_address_type.setText(mSyAddressConfig.getN());
                                            showKongJian(mSyAddressConfig);
                                        }
                                    }
                                }
                                // last_pc returns to the plain property category once type 110 is
                                // left.
                                last_pc = ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory());
                                if(category==0){
                                    llKanFang.setVisibility(View.VISIBLE);
                                    llDanJia.setVisibility(View.VISIBLE);
                                }
                                if(category==3){
                                    llKanFang.setVisibility(View.VISIBLE);
                                    ll_yajin.setVisibility(View.VISIBLE);
                                    tv_zhi.setVisibility(View.VISIBLE);
                                    edt_zhi.setVisibility(View.VISIBLE);
                                }
                                llHouse.setVisibility(View.VISIBLE);
                                ll_jianzumianji.setVisibility(View.VISIBLE);
                                llFuKuanFangShi.setVisibility(View.VISIBLE);
                                llShuiFeiChengDan.setVisibility(View.VISIBLE);
                                lllouling.setVisibility(View.VISIBLE);
                                if(ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory()) == 3){
                                    llHouse.setVisibility(View.GONE);
                                }
                            }
                        }
                        // The label is updated for every pc, even when no layout change applies.
                        tvWuYeType.setText(mWuYeType.getValue());
                        dismissDialog();
                    }
                });
    }

    // Shows or hides the five address inputs according to the address configuration
    private void showKongJian(SyAddressConfig mSyAddressConfig){

        // A null config leaves the inputs as they are.
        if(mSyAddressConfig == null){
            return;
        }

        SyForSaleRentDemandData demandData = commitTask.getDemandData();
        // Af positions are fixed: 0 road, 1 building number, 2 unit number, 3 floor, 4 room
        // number. With fewer than five entries none of the inputs are touched, but the conversion
        // lock below still applies.
        Af = mSyAddressConfig.getAf();
        if(Af!=null && Af.size()>=5){
            SyAddressFieldConfig syRoad = Af.get(0);
            SyAddressFieldConfig syNoOfHousing = Af.get(1);
            SyAddressFieldConfig syUnitNoOfHousing = Af.get(2);
            SyAddressFieldConfig syFloor = Af.get(3);
            SyAddressFieldConfig syNoOfRoom = Af.get(4);

            // A hidden field (isD false) still gets the config's default value Dv, so
            // getDemandInfo, checkRepeat and shareHouse send that default.
            if(!syRoad.isD()){
                edt_Road.setText(syRoad.getDv());
                edt_Road.setVisibility(View.GONE);
                tv_Road.setVisibility(View.GONE);
                tv_Road.setText(syRoad.getU());
            }else{


                // A shown road is filled from the demand's Rd, or left empty.
                if(demandData!=null){
                    edt_Road.setText(demandData.getRd()==null?"":demandData.getRd());
                }else {
                    edt_Road.setText("");
                }


                edt_Road.setVisibility(View.VISIBLE);
                tv_Road.setVisibility(View.VISIBLE);
                tv_Road.setText(syRoad.getU());
            }

            if(!syNoOfHousing.isD()){
                edt_NoOfHousing.setText(syNoOfHousing.getDv());
                edt_NoOfHousing.setVisibility(View.GONE);
                tv_NoOfHousing.setVisibility(View.GONE);
                tv_NoOfHousing.setText(syNoOfHousing.getU());
            }else{

                // The other shown fields go through assignedPermission, so their e flag also
                // applies.
                if(demandData!=null) {
                    assignedPermission(edt_NoOfHousing, demandData.getNh());
                }else{
                    edt_NoOfHousing.setText("");
                }

                edt_NoOfHousing.setVisibility(View.VISIBLE);
                tv_NoOfHousing.setVisibility(View.VISIBLE);
                tv_NoOfHousing.setText(syNoOfHousing.getU());
            }

            if(!syUnitNoOfHousing.isD()){
                edt_UnitNoOfHousing.setText(syUnitNoOfHousing.getDv());
                edt_UnitNoOfHousing.setVisibility(View.GONE);
                tv_UnitNoOfHousing.setVisibility(View.GONE);
                tv_UnitNoOfHousing.setText(syUnitNoOfHousing.getU());
            }else{
                if(demandData!=null) {
                    assignedPermission(edt_UnitNoOfHousing, demandData.getUh());
                }else{
                    edt_UnitNoOfHousing.setText("");
                }

                edt_UnitNoOfHousing.setVisibility(View.VISIBLE);
                tv_UnitNoOfHousing.setVisibility(View.VISIBLE);
                tv_UnitNoOfHousing.setText(syUnitNoOfHousing.getU());
            }

            if(!syFloor.isD()){
                edt_Floor.setText(syFloor.getDv());
                edt_Floor.setVisibility(View.GONE);
                tv_Floor.setVisibility(View.GONE);
                tv_Floor.setText(syFloor.getU());
            }else{
                if(demandData!=null) {
                    assignedPermission(edt_Floor, demandData.getFc());
                }else{
                    edt_Floor.setText("");
                }
                edt_Floor.setVisibility(View.VISIBLE);
                tv_Floor.setVisibility(View.VISIBLE);
                tv_Floor.setText(syFloor.getU());
            }

            if(!syNoOfRoom.isD()){
                edt_NoOfRoom.setText(syNoOfRoom.getDv());
                edt_NoOfRoom.setVisibility(View.GONE);
                tv_NoOfRoom.setVisibility(View.GONE);
                tv_NoOfRoom.setText(syNoOfRoom.getU());
            }else{
                if(demandData!=null) {
                    assignedPermission(edt_NoOfRoom, demandData.getNr());
                }else{
                    edt_NoOfRoom.setText("");
                }
                edt_NoOfRoom.setVisibility(View.VISIBLE);
                tv_NoOfRoom.setVisibility(View.VISIBLE);
                tv_NoOfRoom.setText(syNoOfRoom.getU());
            }

        }

        // On conversion all five address inputs are locked, whether shown or not.
        if(mAction==ACTION_change){
            edt_Road.setEnabled(false);
            edt_NoOfHousing.setEnabled(false);
            edt_UnitNoOfHousing.setEnabled(false);
            edt_Floor.setEnabled(false);
            edt_NoOfRoom.setEnabled(false);

        }

    }
    private void showKeTingChaoXiangDlg() {

        List<SyDictVm> dicts = null;
			// dc 0 and 1 use the plain orientation list, and dc 2 and 3 the to-buy list. Any other
			// dc leaves the list null, so no popup appears.
			switch (ConstDefine.dealCategoryOfDemand(commitTask.getDemandCategory())) {
                case 0:
                case 1:
                    dicts =
                            CommonDict.getInstance()
                                    .getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS);
                    break;
                case 2:
                case 3:
                    dicts =
                            CommonDict.getInstance()
                                    .getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS_TO_BUY);
                    break;
        }
        showDialog(getString(R.string.ketingchaoxiang), dicts, mKeTingChaoXiang, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mKeTingChaoXiang = (SyDictVm) v.getTag();
                tvKeTingChaoXiang.setText(mKeTingChaoXiang.getValue());
                dismissDialog();
            }
        });
    }
    private void showWoShiChaoXiangDlg() {
        List<SyDictVm> dicts = null;
			switch (ConstDefine.dealCategoryOfDemand(commitTask.getDemandCategory())) {
                case 0:
                case 1:
                    dicts =
                            CommonDict.getInstance()
                                    .getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS);
                    break;
                case 2:
                case 3:
                    dicts =
                            CommonDict.getInstance()
                                    .getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS_TO_BUY);
                    break;
        }
        showDialog(getString(R.string.woshichaoxiang), dicts, mWoShiChaoXiang, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWoShiChaoXiang = (SyDictVm) v.getTag();
                tvWoShiChaoXiang.setText(mWoShiChaoXiang.getValue());
                dismissDialog();
            }
        });
    }
    private void showDianTiDlg() {

        List<SyDictVm> dicts =
                CommonDict.getInstance()
                        .getCommonDict(SyCommonDictVm.KEY_LIFT);
        showDialog(getString(R.string.dianti), dicts, mDianTi, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDianTi = (SyDictVm) v.getTag();
                tvDianTi.setText(mDianTi.getValue());
                dismissDialog();
            }
        });
    }
    private void showDanCenHuShuDlg() {
        List<SyDictVm> dicts =
                CommonDict.getInstance()
                        .getCommonDict(SyCommonDictVm.KEY_FAMILY);
        showDialog(getString(R.string.dancenhushu), dicts, mDanCenHuShu, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDanCenHuShu = (SyDictVm) v.getTag();
                tvDanCenHuShu.setText(mDanCenHuShu.getValue());
                dismissDialog();
            }
        });
    }
    private void showYeZhuShuiFeiDlg() {

        List<SyDictVm> dicts =
                CommonDict.getInstance()
                        .getCommonDict(SyCommonDictVm.KEY_TAXES);
        showDialog(getString(R.string.yezhushuifei), dicts, mYeZhuShuiFei, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mYeZhuShuiFei = (SyDictVm) v.getTag();
                tvYeZhuShuiFei.setText(mYeZhuShuiFei.getValue());
                dismissDialog();
            }
        });
    }
    private void showShuiFeiChengDanDlg() {

        List<SyDictVm> dicts =
                CommonDict.getInstance()
                        .getCommonDict(SyCommonDictVm.KEY_TAX_PAY_MODE);
        showDialog(getString(R.string.shuifeichengdan), dicts, mShuiFeiChengDan, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShuiFeiChengDan = (SyDictVm) v.getTag();
                tvShuiFeiChengDan.setText(mShuiFeiChengDan.getValue());
                dismissDialog();
            }
        });
    }
    private void showFuKuanFangShiDlg() {

        List<SyDictVm> dicts =
                CommonDict.getInstance()
                        .getCommonDict(SyCommonDictVm.KEY_PAYMENT_TERMS);
        showDialog(getString(R.string.fukuanfangshi), dicts, mFuKuanFangShi, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFuKuanFangShi = (SyDictVm) v.getTag();
                tvFuKuanFangShi.setText(mFuKuanFangShi.getValue());
                dismissDialog();
            }
        });
    }
    private void showZhuanXiuDlg() {

        List<SyDictVm> dicts =
                CommonDict.getInstance()
                        .getCommonDict(SyCommonDictVm.KEY_FITMENT);
        showDialog(getString(R.string.zhuanxiuzhuankuang), dicts, mZhuanXiu, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mZhuanXiu = (SyDictVm) v.getTag();
                tvZhuanXiu.setText(mZhuanXiu.getValue());
                dismissDialog();
            }
        });
    }
    private void showKanFangDlg() {

        List<SyDictVm> dicts =
                CommonDict.getInstance()
                        .getCommonDict(SyCommonDictVm.KEY_KAN_FAN);
        showDialog(getString(R.string.kanfang), dicts, mKanFang, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mKanFang = (SyDictVm) v.getTag();
                tvKanFang.setText(mKanFang.getValue());
                dismissDialog();
            }
        });
    }
    private void showZhuangTaiDlg() {

        // Status choices are limited to the keys the demand allows (Stv); with none, no popup
        // appears.
        List<Integer> stv = commitTask.getDemandData().getStv();

        if(stv==null||stv.size()==0){
            return;
        }
        List<SyDictVm> dicts = new ArrayList<SyDictVm>();
        for (Integer st : stv) {
            // Null keys and keys missing from the dc's status list are skipped.
            if (st == null){
                continue;
            }

            SyDictVm dict = null;
            switch (ConstDefine.dealCategoryOfDemand(commitTask.getDemandCategory())){
                case 0:
                    dict = SyDictVm.findDict(SyConstDict.DemandStatusForSale, st);
                    break;
                case 1:
                    dict = SyDictVm.findDict(SyConstDict.DemandStatusForRent, st);
                    break;
                case 2:
                    dict = SyDictVm.findDict(SyConstDict.DemandStatusToBuy, st);
                    break;
                case 3:
                    dict = SyDictVm.findDict(SyConstDict.DemandStatusToRent, st);
                    break;
            }
            if (dict != null)
                dicts.add(dict);

        }
        // The popup is only shown when at least one allowed status has a label.
        if(dicts.size()>0){
        showDialog(getString(R.string.zhuangtai), dicts, mZhuangTai, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mZhuangTai = (SyDictVm) v.getTag();
                tvZhuangTai.setText(mZhuangTai.getValue());
                dismissDialog();
            }
        });
        }
    }
    private void showPuWeiDlg() {

        List<SyDictVm> dicts =
                CommonDict.getInstance()
                        .getCommonDict(SyCommonDictVm.KEY_SHOP_TYPE);
        showDialog(getString(R.string.shop_weizhi), dicts, mPuWei, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPuWei = (SyDictVm) v.getTag();
                tvPuWei.setText(mPuWei.getValue());
                dismissDialog();
            }
        });
    }
    private void showJiaJuDlg() {
        List<SyDictVm> dicts =
                CommonDict.getInstance()
                        .getCommonDict(SyCommonDictVm.KEY_FURNITURE);
        showDialog(getString(R.string.jiaju), tvJiaJu, mJiaJu, dicts);

    }
    private void showJiaDianDlg() {

        List<SyDictVm> dicts =
                CommonDict.getInstance()
                        .getCommonDict(SyCommonDictVm.KEY_APPLIANCES);
        showDialog(getString(R.string.jiadian), tvJiaDian, mJiaDian, dicts);
    }
    private void showHangYeDlg() {

        List<SyDictVm> dicts =
                CommonDict.getInstance()
                        .getCommonDict(SyCommonDictVm.KEY_DEALTYPE);
        showDialog(getString(R.string.shiyonghangye), tvHangYe, mHangYe, dicts);
    }
    private void showChuZuFangShiDlg(){
        // Two fixed choices, whole and shared rent. The current one is red with a tick, and
        // picking either updates the flag and the roommate rows.
        View contentView = getLayoutInflater().inflate(R.layout.base_dialog, null);

        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_dialog_title);
        LinearLayout llBody = (LinearLayout) contentView.findViewById(R.id.ll_dialog_body_holder);

        View vBlank = contentView.findViewById(R.id.v_blank);
        vBlank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        tvTitle.setText(R.string.chuzufangshi);

        int px = LocalDisplay.dp2px(12);

        TextView tv = new TextView(this);
        tv.setText("整租");
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
        tv.setPadding(px, px, px, px);

        // The tick marks the current mode; the other row uses the normal text color.
        if(mChuZuFangShi==false){
            tv.setTextColor(this.getResources().getColor(R.color.app_red));
            tv.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getResources().getDrawable(R.drawable.tick), null);
        }else{
            tv.setTextColor(this.getResources().getColor(R.color.content_text_color));
        }

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvChuZuFangShi.setText("整租");
                mChuZuFangShi = false;
                dismissDialog();

                updatehezhuxuqiu();

            }
        });
        llBody.addView(tv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        tv = new TextView(this);
        tv.setText("合租");
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
        tv.setPadding(px, px, px, px);
        if(mChuZuFangShi==true){
            tv.setTextColor(this.getResources().getColor(R.color.app_red));
            tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
        }else{
            tv.setTextColor(this.getResources().getColor(R.color.content_text_color));
        }

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvChuZuFangShi.setText("合租");
                mChuZuFangShi = true;
                dismissDialog();
                updatehezhuxuqiu();
            }
        });

        llBody.addView(tv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        hideSoftInputWindow();

        // A full-screen focusable popup drawn over the content; the base_dialog blank area closes
        // it.
        mPopupWindow = new PopupWindow(contentView,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                true);

        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        mPopupWindow.showAtLocation(mLlContent, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Builds a one-row-per-entry popup. Nothing is shown when the list is null or empty.
     */
    private void showDialog(String title, List<SyDictVm> dicts, SyDictVm selected, View.OnClickListener click) {
        if (dicts == null || dicts.size() == 0)
            return;

        View contentView = getLayoutInflater().inflate(R.layout.base_dialog, null);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_dialog_title);
        LinearLayout llBody = (LinearLayout) contentView.findViewById(R.id.ll_dialog_body_holder);

        View vBlank = contentView.findViewById(R.id.v_blank);
        vBlank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        tvTitle.setText(title);

        int px = LocalDisplay.dp2px(12f);

        for (int i = 0; i < dicts.size(); i++) {
            SyDictVm dict = dicts.get(i);
            TextView tv = new TextView(this);
            // The tag carries the entry, so the caller's click handler reads the choice with
            // getTag.
            tv.setTag(dict);
            tv.setOnClickListener(click);
            tv.setText(dict.getValue());
            if (i == dicts.size() - 1) {
                tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
            } else {
                tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
            }
            tv.setPadding(px, px, px, px);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

            // The current choice is found through SyDictVm.equals and drawn red with a tick.
            if (dict.equals(selected)) {
                tv.setTextColor(getResources().getColor(R.color.app_red));
                tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
            } else {
                tv.setTextColor(getResources().getColor(R.color.content_text_color));
            }
            llBody.addView(tv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        hideSoftInputWindow();
        // Each call builds a new popup and stores it in mPopupWindow, replacing any reference to
        // an older one.
        mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A background drawable is set because PopupWindow needs one on older platform versions to
        // react to outside touches and the back key.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopupWindow.showAtLocation(mLlContent, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Multi-choice variant. selectedList is the field's own list, so each tap edits the selection
     * at once, even if the popup is then closed through the blank area; OK only refreshes the
     * label.
     */
    private void showDialog(String title, TextView tvValue, List<Integer> selectedList, List<SyDictVm> dicts) {
        if (dicts == null || dicts.size() == 0)
            return;

        // Each tap toggles the key and redraws that row: removing it resets the color and tick,
        // adding it shows red with a tick.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView tv = (TextView) v;
                SyDictVm dict = (SyDictVm) v.getTag();

                if (dictIsSelected(dict.getKey(), selectedList)) {
                    // The cast to Integer makes remove drop the key value, not the element at that
                    // index.
                    selectedList.remove((Integer) dict.getKey());
                    tv.setTextColor(getResources().getColor(R.color.content_text_color));
                    tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                } else {
                    selectedList.add(dict.getKey());
                    tv.setTextColor(getResources().getColor(R.color.app_red));
                    tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick),
                            null);
                }
            }
        };

        View contentView = getLayoutInflater().inflate(R.layout.base_dialog, null);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_dialog_title);
        LinearLayout llBody = (LinearLayout) contentView.findViewById(R.id.ll_dialog_body_holder);

        View vBlank = contentView.findViewById(R.id.v_blank);
        vBlank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        // The OK button is hidden in the shared layout and only shown for multi-choice.
        Button btnOk = (Button) contentView.findViewById(R.id.btn_ok);
        btnOk.setVisibility(View.VISIBLE);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label shows the selected labels in selection order, space separated.
                tvValue.setText(multiDictStr(selectedList, dicts));
                dismissDialog();
            }
        });

        tvTitle.setText(title);

        int px = LocalDisplay.dp2px(12f);

        for (int i = 0; i < dicts.size(); i++) {
            SyDictVm dict = dicts.get(i);
            TextView tv = new TextView(this);
            tv.setTag(dict);
            tv.setOnClickListener(click);
            tv.setText(dict.getValue());
            if (i == dicts.size() - 1) {
                tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
            } else {
                tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
            }
            tv.setPadding(px, px, px, px);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

            if (dictIsSelected(dict.getKey(), selectedList)) {
                tv.setTextColor(getResources().getColor(R.color.app_red));
                tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick),
                        null);
            } else {
                tv.setTextColor(getResources().getColor(R.color.content_text_color));
            }
            llBody.addView(tv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        hideSoftInputWindow();
        mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopupWindow.showAtLocation(mLlContent, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Same popup shape for address configurations, labelled by their N name.
     */
    private void showDialog(String title, List<SyAddressConfig> dicts, SyAddressConfig selected, View.OnClickListener click) {
        if (dicts == null || dicts.size() == 0)
            return;

        View contentView = getLayoutInflater().inflate(R.layout.base_dialog, null);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_dialog_title);
        LinearLayout llBody = (LinearLayout) contentView.findViewById(R.id.ll_dialog_body_holder);

        View vBlank = contentView.findViewById(R.id.v_blank);
        vBlank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        tvTitle.setText(title);

        int px = LocalDisplay.dp2px(12f);

        for (int i = 0; i < dicts.size(); i++) {
            SyAddressConfig dict = dicts.get(i);
            TextView tv = new TextView(this);
            tv.setTag(dict);
            tv.setOnClickListener(click);
            tv.setText(dict.getN());
            if (i == dicts.size() - 1) {
                tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
            } else {
                tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
            }
            tv.setPadding(px, px, px, px);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

            if (dict.equals(selected)) {
                tv.setTextColor(getResources().getColor(R.color.app_red));
                tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
            } else {
                tv.setTextColor(getResources().getColor(R.color.content_text_color));
            }
            llBody.addView(tv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        hideSoftInputWindow();
        mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopupWindow.showAtLocation(mLlContent, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Only a showing popup is dismissed; the reference is cleared so the next popup starts fresh.
     */
    private void dismissDialog() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    /**
     * Hides the keyboard of the focused view so it does not cover the popup; without focus nothing
     * is done.
     */
    private void hideSoftInputWindow() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 0 is the building search: it can return a building, a city, or both.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            Object houseObj = data.getExtras().get("Selected");
            Object cityObj = data.getExtras().get("City");
            if (houseObj != null && houseObj instanceof SyAutomaticHouseRepository) { // 楼盘
                SyAutomaticHouseRepository xq = (SyAutomaticHouseRepository) houseObj;
                edtXiaoQu.setText(xq.getPn());
                mXiaoQuId = xq.getId();
                // The building's numbers are put in front of the default choices.
                setDongList(xq.getSub());
            }

            if (cityObj != null && cityObj instanceof SyCityVm) { // 城市
                SyCityVm syCityVm = (SyCityVm) cityObj;
                // Only a different city reloads the address configs, using last_pc, and resets the
                // selection to the first config.
                if (!Cid.equals(syCityVm.getId())) {
                    mCity = syCityVm;
                    Cid = mCity.getId();

                    list_DiZhi.clear();
                    // An empty config list keeps the previous selection and inputs.
                    List<SyAddressConfig> list = cad.getAddressConfig(Cid, last_pc);
                    if (list != null && list.size() > 0) {
                        for (SyAddressConfig syAddressConfig : list) {
                            list_DiZhi.add(syAddressConfig);
                        }

                        if (list_DiZhi.size() > 0) {
                            mSyAddressConfig = list_DiZhi.get(0);
                        }

                        if (mSyAddressConfig != null) {
                            tv_address_type.setText(mSyAddressConfig.getN());
                            showKongJian(mSyAddressConfig);
                        }
                    }
                }
            }
        } else if (requestCode == HousePhotoOperationView.REQUEST_CODE_SELECTED_HOUSE_PHOTO
                && resultCode == Activity.RESULT_OK) {
            // 相册添加
            Object selectedImages = data.getExtras().get(ImageAddActivity.RESULT_SELECTED_IMAGES);
            // The album result names its photo type in EXTRA_CODE, and the files go to the first
            // section of that type.
            int extraCode = data.getIntExtra(ImageAddActivity.EXTRA_CODE, 0); // photo type
            if (selectedImages != null) {
                try {
                    // The extra is cast to a file list; any failure in the cast is swallowed, so
                    // the result is dropped quietly.
                    ArrayList<File> files = (ArrayList<File>) selectedImages;
                    for (HousePhotoOperationView hpoView : photoViewList) {
                        if (hpoView.getPhotoType() == extraCode) {
                            hpoView.setAddPhotoList(files);
                            break;
                        }
                    }
                } catch (Exception e) {
                }
            }
        } else if (requestCode == HousePhotoOperationView.REQUEST_CODE_TAKE_PHOTO
                && resultCode == Activity.RESULT_OK) {
            // 拍照添加
            if (isThumb) {
                // Thumbnail mode first tries the returned URI as a file path. If that file is
                // missing, it falls back to the "data" bitmap, saves it as Sy<milliseconds>.jpg
                // and adds that file.
                Uri uri = data.getData();
                if (uri != null) {
                    File photo = new File(uri.getPath());
                    if (photo.exists()) {
                        addTakePhotoToView(takePhotoType, photo);
                        return;
                    }
                }

                // A missing bitmap or a save error shows a toast and adds nothing.
                Bitmap bmp = null;
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    bmp = (Bitmap) bundle.get("data");
                }

                if (bmp != null) {
                    try {
                        hdFile = ImageUtils.saveImage(this,
                                "Sy" + String.valueOf(System.currentTimeMillis()) + ".jpg", bmp);
                        addTakePhotoToView(takePhotoType, hdFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                        UiHelper.showToast(this, "拍照失败");
                    }
                } else {
                    UiHelper.showToast(this, "拍照失败");
                }
            } else {
                // Full-size mode reads hdFile from onTakePhoto or the restored state, and adds the
                // file to the media store through scanPhoto.
                if (hdFile.exists()) {
                    addTakePhotoToView(takePhotoType, hdFile);
                    ImageUtils.scanPhoto(this, hdFile.toString());
                } else {
                    UiHelper.showToast(this, "拍照失败");
                }
            }
        } else if (resultCode == 1 && data != null) {
            UserAutocompleteVm keyPersion = (UserAutocompleteVm) data.getSerializableExtra("KeyPersion");
            if (keyPersion != null) {
                keyUserInfor = new UserInfor();
                keyUserInfor.setId(keyPersion.getId());
                keyUserInfor.setName(keyPersion.getName());
                tv_KeyPersion.setText(keyPersion.getName());
            }
        }
    }

    @Override
    public void onPhotoChangeType(PhotoOperation po) {
        // Unlike addPhotoOperationToView, the operation goes to every section of its type.
        for (HousePhotoOperationView view : photoViewList) {
            if (view.getPhotoType() == po.getType()) {
                view.addPhotoOperation(po);
            }
        }
    }

    @Override
    public void onTakePhoto(int photoType, boolean isThumb, File hdFile) {
        // Remembered until the camera returns; onSaveInstanceState keeps these values if the
        // activity is recreated meanwhile.
        takePhotoType = photoType;
        this.isThumb = isThumb;
        this.hdFile = hdFile;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera can outlive this activity, so the pending type, mode and target file are
        // saved.
        outState.putInt("takePhotoType", takePhotoType);
        outState.putBoolean("isThumb", isThumb);
        outState.putSerializable("hdFile", hdFile);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the pending camera state before onActivityResult needs it.
        takePhotoType = savedInstanceState.getInt("takePhotoType");
        isThumb = savedInstanceState.getBoolean("isThumb");
        hdFile = (File) savedInstanceState.getSerializable("hdFile");
    }

    @Override
    protected void onLeftButtonClick() {
        // Back closes the form without saving a draft.
        finish();
    }

    @Override
    protected void onRightButtonClick() {
        // Order matters. Validation runs first. A logged-out user or missing network falls back to
        // a draft. Real-house entries only run the change check. Neither starts while one publishes.
        if (!checkDemandInfo())
            return;

        if (!BrokerApplication.isLogined()) {
            // 未登录
            SyMessageDialog dlg = new SyMessageDialog(this, 1);
            dlg.setTitleText("您当前没有登录，将暂存到草稿箱！").setPositiveButton("确定", null);
            dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    saveDraft();
                }
            });
            dlg.show();
        } else if (!BrokerApplication.isNetworkConnected()) {
            // 网络不可用
            SyMessageDialog dlg = new SyMessageDialog(this, 1);
            dlg.setTitleText("当前网络不可用，将暂存到草稿箱！").setPositiveButton("确定", null);
            dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    saveDraft();
                }
            });
            dlg.show();
        } else if (IfRealHourse) {
            if (!Ispublish && !checkDemandChangeInfo())
                return;
        } else if (!Ispublish) {
            publish();
        }
    }

    /**
     * 保存草稿
     */
    private void saveDraft() {
        // A draft keeps its registration or edit nature. For a draft or a conversion, the flag
        // already on the task stays.
        if (mAction == ACTION_NEW) {
            commitTask.setRegist(true);
        } else if (mAction == ACTION_MODIFY) {
            commitTask.setRegist(false);
        }

        // Collects customers before demand fields, as publish does.
        getCustomerInfo();
        getDemandInfo();

        // The last broker's file token and the photo operations of all sections travel with the
        // draft.
        commitTask.setFileToken(BrokerConfig.getInstance().getLastBroker().getFileToken());
        commitTask.setPhotoOperationList(getPhotoOperationList());

        commitTask.saveToDraftBox();
    }

    /**
     * 发布
     */
    private void publish() {
        // Validation runs again here because checkDemandChangeInfo calls publish directly.
        if (!checkDemandInfo())
            return;

        if (mAction == ACTION_NEW) {
            commitTask.setRegist(true);
        } else if (mAction == ACTION_MODIFY) {
            commitTask.setRegist(false);
        }

        getCustomerInfo();
        // Phone checks apply only when customers are registered (switch off) and only to the first
        // form. Tel1 must be valid; Tel2 and Tel3 may be empty but must be valid when given.
        if (!isshow && customerViewList != null && customerViewList.size() > 0) {
            EditText edtTel1 = customerViewList.get(0).getmEdtTel1();
            String phoneNum = edtTel1.getText().toString();
            // An invalid number scrolls to the top, where the customer forms are.
            if (phoneNum != null && !StringUtils.istrueTelPhoneNum(phoneNum)) {
                SyDialogHelper.showWarningDlg(this, "请输入正确客户电话1", null, "知道了");
                mSvContent.smoothScrollTo(0, 0);
                return;
            }

            EditText edtTel2 = customerViewList.get(0).getmEdtTel2();
            String phoneNum2 = edtTel2.getText().toString();
            if (!StringUtils.isEmpty(phoneNum2) && !StringUtils.istrueTelPhoneNum(phoneNum2)) {
                SyDialogHelper.showWarningDlg(this, "请输入正确客户电话2", null, "知道了");
                mSvContent.smoothScrollTo(0, 0);
                return;
            }

            EditText edtTel3 = customerViewList.get(0).getmEdtTel3();
            String phoneNum3 = edtTel3.getText().toString();
            if (!StringUtils.isEmpty(phoneNum3) && !StringUtils.istrueTelPhoneNum(phoneNum3)) {
                SyDialogHelper.showWarningDlg(this, "请输入正确客户电话3", null, "知道了");
                mSvContent.smoothScrollTo(0, 0);
                return;
            }
        }
        getDemandInfo();

        commitTask.setFileToken(BrokerConfig.getInstance().getLastBroker().getFileToken());
        commitTask.setPhotoOperationList(getPhotoOperationList());

        // Set before starting so a second press does nothing until the failure broadcast clears
        // it.
        Ispublish = true;
        SaleRentCommitTask.doBackground(commitTask);
    }

	private boolean testDiZhi(String regex, String number) {

		// String.matches needs the whole text to match, so with regex \d+ the text "12" passes and
		// "12A" fails.
		return number.matches(regex);

	}

		private boolean testDanYuanFangHao(String data) {
			// Built once: "01" to "99" then "A" to "Z", 99 + 26 = 125 entries. "07" and "B" pass;
			// "7" and "100" fail.
			if (null == danYuanFangHao || 0 == danYuanFangHao.length) {
				danYuanFangHao = new String[125];
				int index = 0;
				for (int i = 1; i <= 99; i++) {
					danYuanFangHao[index++] = String.format("%02d", i);
				}
				for (char i = 'A'; i <= 'Z'; i++) {
					danYuanFangHao[index++] = String.valueOf(i);
				}
			}
			// Linear scan for an exact match.
			for (String h : danYuanFangHao) {
				if (h.equals(data)) {
					return true;
				}
			}
			return false;
		}

	// 物业地址校验方法
		private boolean checkWuYeDiZhi() {
			// Only fields the config shows (isD true) are checked, in the order road, building,
			// unit, floor and room, stopping at the first failure. An empty field gives
			// "<label>不能为空". An empty regex checks presence only; otherwise the text must match
			// and a mismatch shows the label with the config's error text.
			if (mSyAddressConfig != null) {
				Af = mSyAddressConfig.getAf();
				if (Af != null && Af.size() >= 5) {
					SyAddressFieldConfig syRoad = Af.get(0);
					SyAddressFieldConfig syNoOfHousing = Af.get(1);
					SyAddressFieldConfig syUnitNoOfHousing = Af.get(2);
					SyAddressFieldConfig syFloor = Af.get(3);
					SyAddressFieldConfig syNoOfRoom = Af.get(4);
					if (syRoad != null && syRoad.isD() == true) {
						String regex = syRoad.getR();
						String Error = syRoad.getError();
						if ("".equals(regex)) {
							if (StringUtils.isEmpty(edt_Road.getText().toString())) {
								showAlertDlg(syRoad.getU() + "不能为空");
								return false;
							}
						} else {
							if(StringUtils.isEmpty(edt_Road.getText().toString())){
								showAlertDlg(syRoad.getU() + "不能为空");
								return false;
							}else if (!testDiZhi(regex, edt_Road.getText().toString())) {
								showAlertDlg(syRoad.getU() + Error);
								return false;
							}
						}

					}
					if (syNoOfHousing != null && syNoOfHousing.isD() == true) {
						String regex = syNoOfHousing.getR();
						String Error = syNoOfHousing.getError();
						if ("".equals(regex)) {
							if (StringUtils.isEmpty(edt_NoOfHousing.getText().toString())) {
								showAlertDlg(syNoOfHousing.getU() + "不能为空");
								return false;
							}
						} else {
							if(StringUtils.isEmpty(edt_NoOfHousing.getText().toString())){
								showAlertDlg(syNoOfHousing.getU() + "不能为空");
								return false;
							}else if (!testDiZhi(regex, edt_NoOfHousing.getText().toString())) {
								showAlertDlg(syNoOfHousing.getU() + Error);
								return false;
							}
						}

					}
					if (syUnitNoOfHousing != null && syUnitNoOfHousing.isD() == true) {
						String regex = syUnitNoOfHousing.getR();
						String Error = syUnitNoOfHousing.getError();
						if ("".equals(regex)) {
							if (StringUtils.isEmpty(edt_UnitNoOfHousing.getText().toString())) {
								showAlertDlg(syUnitNoOfHousing.getU() + "不能为空");
								return false;
							}
						} else {
							if(StringUtils.isEmpty(edt_UnitNoOfHousing.getText().toString())){
								showAlertDlg(syUnitNoOfHousing.getU() + "不能为空");
								return false;
							}
							// Here the regex test follows the empty check as a separate if; it
							// behaves the same as the else-if in the other fields.
							if (!testDiZhi(regex, edt_UnitNoOfHousing.getText().toString())) {
								showAlertDlg(syUnitNoOfHousing.getU() + Error);
								return false;
							}
							
						}

					}
					if (syFloor != null && syFloor.isD() == true) {
						String regex = syFloor.getR();
						String Error = syFloor.getError();
						if ("".equals(regex)) {
							if (StringUtils.isEmpty(edt_Floor.getText().toString())) {
								showAlertDlg(syFloor.getU() + "不能为空");
								return false;
							}
						} else {
							if(StringUtils.isEmpty(edt_Floor.getText().toString())){
								showAlertDlg(syFloor.getU() + "不能为空");
								return false;
							}else if (!testDiZhi(regex, edt_Floor.getText().toString())) {
								showAlertDlg(syFloor.getU() + Error);
								return false;
							}
						}

					}
					if (syNoOfRoom != null && syNoOfRoom.isD() == true) {
						String regex = syNoOfRoom.getR();
						String Error = syNoOfRoom.getError();
						if ("".equals(regex)) {
							if (StringUtils.isEmpty(edt_NoOfRoom.getText().toString())) {
								showAlertDlg(syNoOfRoom.getU() + "不能为空");
								return false;
							}
						} else {
							if(StringUtils.isEmpty(edt_NoOfRoom.getText().toString())){
								showAlertDlg(syNoOfRoom.getU() + "不能为空");
								return false;
							}else if (!testDiZhi(regex, edt_NoOfRoom.getText().toString())) {
								showAlertDlg(syNoOfRoom.getU() + Error);
								return false;
							}
						}

					}
				}
			}
			// No config, or fewer than five fields, passes.
			return true;

		}

		private void getDemandInfo() {
			// Copies the form into the task's demand data; the same object is later submitted or
			// saved as a draft.
			SyForSaleRentDemandData demandData = commitTask.getDemandData();
			demandData.setKeyUserInfor(keyUserInfor);
			// A registration always submits status 1 and STATUS_NEW; an edit submits the chosen
			// status and STATUS_MODIFIED.
			if (commitTask.isRegist()) {
				setPermissionValue(demandData.getSt(), 1);
				demandData.setChangeStatus(SyForSaleRentDemandData.STATUS_NEW);
			} else {
				setPermissionValue(demandData.getSt(), mZhuangTai.getKey());
				demandData.setChangeStatus(SyForSaleRentDemandData.STATUS_MODIFIED);
			}
			int pc = ConstDefine.propertyCategoryOfDemand(commitTask
					.getDemandCategory());
			demandData.setPc(pc);
			setPermissionValue(demandData.getPt(), mWuYeType.getKey());
			demandData.setHid(mXiaoQuId);
			setPermissionValue(demandData.getPn(), edtXiaoQu.getText().toString());
			// 设置地址信息--与物业类型无关
			if (mSyAddressConfig != null) {
				// The address type follows the selected config; with none, the previous value
				// stays.
				demandData.setAddressType(mSyAddressConfig.getAt());
			}
			// All five address texts are written, including hidden ones that carry the config
			// defaults.
			demandData.setRoad(edt_Road.getText().toString());
			setPermissionValue(demandData.getNh(), edt_NoOfHousing.getText().toString());
			setPermissionValue(demandData.getUh(), edt_UnitNoOfHousing.getText().toString());
			// The floor is stored as a number through strToInt; the other address parts stay text.
			setPermissionValue(demandData.getFc(), StringUtils.strToInt(edt_Floor.getText().toString()));
			setPermissionValue(demandData.getNr(), edt_NoOfRoom.getText().toString());
			// zhi is only written for category 3 and only when not empty, so a cleared input keeps
			// the earlier value.
			if (category == 3  && !StringUtils.isEmpty(edt_zhi.getText().toString())) {
				demandData.getPtr().setV(edt_zhi.getText().toString());
			}
			
			// An empty area is stored as 0.
			if (StringUtils.isEmpty(edtMianJi.getText().toString())) {
				setPermissionValue(demandData.getAr(), 0d);
			} else {
				setPermissionValue(demandData.getAr(),
						StringUtils.strToDouble(edtMianJi.getText().toString()));
			}

			int dc = ConstDefine.dealCategoryOfDemand(commitTask
					.getDemandCategory());
			// dc 0 stores total, unit price, payment and tax choice; dc 1 stores rent in Pr and
			// the deposit key as kaution.
			if (dc == 0) {
				setPermissionValue(demandData.getTp(),
						StringUtils.strToDouble(edtZongJia.getText().toString()));
				setPermissionValue(demandData.getPr(),
						StringUtils.strToDouble(edtDanJia.getText().toString()));
				setPermissionValue(demandData.getPa(), mFuKuanFangShi.getKey());
				setPermissionValue(demandData.getTa(), mShuiFeiChengDan.getKey());
			} else if (dc == 1) {
				setPermissionValue(demandData.getPr(),
						StringUtils.strToDouble(edtZuJin.getText().toString()));
				demandData.setKaution(mYajinType.getKey());
			}

			setPermissionValue(demandData.getBm(), StringUtils.strToDouble(edtWuGuangFei.getText().toString()));
			// The building year becomes a date: "2008" is parsed as "2008-01-01", and empty gives
			// null.
			setPermissionValue(demandData.getBt(),dateOfYear(edtLouLin.getText().toString()));
			setPermissionValue(demandData.getKf() ,mKanFang.getKey());

			if (pc == 1) {
				// Type 110 has no room layout, so all four counts are stored as 0.
				if (mWuYeType.getKey() == 110) {
					setPermissionValue(demandData.getNor(), 0);
					setPermissionValue(demandData.getNoh(), 0);
					setPermissionValue(demandData.getNot(), 0);
					setPermissionValue(demandData.getNob(), 0);
				} else {
					setPermissionValue(demandData.getNor(),
							StringUtils.strToInt(edtFang.getText().toString()));
					setPermissionValue(demandData.getNoh(),
							StringUtils.strToInt(edtTing.getText().toString()));
					setPermissionValue(demandData.getNot(),
							StringUtils.strToInt(edtWei.getText().toString()));
					setPermissionValue(demandData.getNob(),
							StringUtils.strToInt(edtYangTai.getText().toString()));
				}

				setPermissionValue(demandData.getPo(), mKeTingChaoXiang.getKey());
				setPermissionValue(demandData.getMbo(), mWoShiChaoXiang.getKey());
				setPermissionValue(demandData.getLi(), mDianTi.getKey());
				setPermissionValue(demandData.getNf(), mDanCenHuShu.getKey());
				setPermissionValue(demandData.getJo(), mYeZhuShuiFei.getKey());
				setPermissionValue(demandData.getFi(), mZhuanXiu.getKey());

				// Furniture, appliances and rent mode are stored only for rent; null permission
				// objects keep their values unset.
				if (dc == 1) {
					if (demandData.getFu() != null) {
						demandData.getFu().setV(mJiaJu);
					}
					if (demandData.getAp() != null) {
						demandData.getAp().setV(mJiaDian);
					}
					if (demandData.getSh() != null) {
						demandData.getSh().setV(mChuZuFangShi);
					}

					// Roommate fields are created when missing and filled only for shared rent;
					// whole rent leaves them as loaded.
					if (mChuZuFangShi) {
						if (demandData.getTs() == null) {
							demandData.setTs(new SyPermissionDemandInt());
						}
						if (demandData.getTae() == null) {
							demandData.setTae(new SyPermissionDemandInt());
						}
						if (demandData.getTr() == null) {
							demandData.setTr(new SyPermissionDemandInt());
						}

						setPermissionValue(demandData.getTs(), mXingBie.getKey());
						setPermissionValue(demandData.getTae(), mNianling.getKey());
						setPermissionValue(demandData.getTr(), mGongZuo.getKey());
					}
				}
			} else if (pc == 2) {
				setPermissionValue(demandData.getHe(), edtHeight.getText().toString());
				setPermissionValue(demandData.getWi(), edtWidth.getText().toString());
				setPermissionValue(demandData.getDe(), edtDepth.getText().toString());
				setPermissionValue(demandData.getLa(), edtLayers.getText().toString());
				setPermissionValue(demandData.getStp(), mPuWei.getKey());
				// The trade selection list itself is handed to the demand.
				if (demandData.getDt() != null) {
					demandData.getDt().setV(mHangYe);
				}
			}

			setPermissionValue(demandData.getSl(), edtGuangGaoYu.getText().toString());
			demandData.setDn(edtFangYuanNote.getText().toString());
			// Line breaks are stored as <br>, which updateContent turns back into text with
			// Html.fromHtml.
			String pd = edtXuQiuMiaoShu.getText().toString();
			pd = pd.replace("\n", "<br>");
			setPermissionValue(demandData.getPd(), pd);

		}

		private Date dateOfYear(String value) {
			// Appends "-01-01" so a year alone parses with the yyyy-MM-dd pattern.
			return StringUtils.isEmpty(value) ? null : StringUtils.strToDate(value+"-01-01", "yyyy-MM-dd");
		}

		private List<PhotoOperation> getPhotoOperationList() {
			// Operations of all photo sections in section order; sections without operations add
			// nothing.
			List<PhotoOperation> list = new ArrayList<PhotoOperation>();
			for (HousePhotoOperationView hpo : photoViewList) {
				List<PhotoOperation> opList = hpo.getPhotoOperationList();
				if (opList != null && opList.size() > 0) {
					list.addAll(opList);
				}
			}
			return list;
		}
		// 检查房源信息
	    private boolean checkDemandChangeInfo() {
	        //真房源的关键信息（物业地址、图片、联系方式）如有修改，就标记关键信息已变更
	        boolean IsAddressChange = false;

	        // The warning text grows with each kind of change found below.
	        String msg = "该房源客服已审核通过为真房源，如果";

	        // Set only when a photo with Sa 2 is deleted.
	        boolean IsPicChange = false;

	        // Customer info is collected first so needSaveCustomerInfo sees the current forms.
	        getCustomerInfo();

	        SyForSaleRentDemandData demandData = commitTask.getDemandData();

	        int pc = ConstDefine.propertyCategoryOfDemand(commitTask
	                .getDemandCategory());

	        // && binds tighter than ||, so the type check applies only when Pt holds a value. Either
	        // of the other two conditions alone also marks the address as changed.
	        if (demandData.getPt() != null && demandData.getPt().getV() != null && mWuYeType.getKey() != demandData.getPt().getV()||
	                !java.util.Objects.equals(mXiaoQuId, demandData.getHid()) ||
	                (demandData.getPn() != null && demandData.getPn().getV() != null && !demandData.getPn().getV().equals(edtXiaoQu.getText().toString()))){
	            IsAddressChange = true;
	        }

	        // Compared fields: address type, road when a road was saved, and building, unit and
	        // room numbers when saved values exist. A saved null never counts as a change, and the
	        // floor is not compared.
	        if(mSyAddressConfig != null && demandData!=null){
	            if((mSyAddressConfig.getAt() != demandData.getAddressType()) ||
	            		(demandData.getRoad() != null && !demandData.getRoad().equals(edt_Road.getText().toString())) ||
	            		 (demandData.getNh()!= null && demandData.getNh().getV() != null && !demandData.getNh().getV().equals(edt_NoOfHousing.getText().toString())) ||
	            		 (demandData.getUh()!= null && demandData.getUh().getV() != null && !demandData.getUh().getV().equals(edt_UnitNoOfHousing.getText().toString())) ||
	            		 (demandData.getNr()!= null && demandData.getNr().getV() != null && !demandData.getNr().getV().equals(edt_NoOfRoom.getText().toString()))
	            		){
	            	IsAddressChange = true;
	            }
	        }

	        // Only deletions of photos with Sa 2 count; added photos never set IsPicChange.
	        List<PhotoOperation> photoOperationList = getPhotoOperationList();
	        if (photoOperationList != null) {
	            for (int i = 0; i < photoOperationList.size(); i++) {
	                PhotoOperation photoOperation = photoOperationList.get(i);
	                if (photoOperation.getOperation() == PhotoOperation.OPERATION_DELETE) {
	                    //删除图片
	                    if (photoOperation.getSa() == 2) {
	                        //原来审核通过的图片被删除
	                        IsPicChange = true;
	                    }
	                }
	            }
	        }

	        // Such a deletion marks the key info changed directly, without appearing in the
	        // confirmation text.
	        if (IsPicChange) {
	            commitTask.getDemandData().setKeyInfoIsChanged(true);
	        }

	        if (IsAddressChange) {
	            msg += "修改房源地址,";
	        }

	        // Customer changes are reported by the task itself.
	        if (commitTask.needSaveCustomerInfo()) {
	            msg += "修改真房源的客人电话的信息,";
	        }

	        // Confirmation is needed only for address or customer changes. For example, a changed
	        // room number adds "修改房源地址," to the message; confirming sets the key-info flag and
	        // publishes.
	        if(IsAddressChange || commitTask.needSaveCustomerInfo()){
	            SyMessageDialog dlg = new SyMessageDialog(FangYuanRegistActivity2.this, 1);
	            dlg.setTitleText(msg + "会扣除对应的盟币，并重新提交审核！请问您是否确认更改？");
	            dlg.setPositiveButton("确定", new SyMessageDialog.OnClickListener() {
	                @Override
	                public void onClick(SyMessageDialog dialog) {
	                    commitTask.getDemandData().setKeyInfoIsChanged(true);
	                    publish();
	                }
	            });
	            // Cancel and dismiss do nothing, so the form stays open and unsubmitted.
	            dlg.setNegativeButton("取消", new SyMessageDialog.OnClickListener() {
	                @Override
	                public void onClick(SyMessageDialog dialog) {
	                }
	            });
	            dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
	                @Override
	                public void onDismiss(DialogInterface dialog) {
	                }
	            });
	            dlg.show();
	        }else{
	            publish();
	        }
	        // Every path returns false, so the caller's guard always returns; publishing happens
	        // here or in the dialog.
	        return false;
	    }
	    // 收集客源信息
		private void getCustomerInfo() {
			// The placeholder id is used when a new listing has the switch on, or when an edit
			// already holds the placeholder customer; otherwise the forms are read back.
			if ((commitTask.isRegist() && mBtnNotRegistCustomer.isChecked()) ||
					(!commitTask.isRegist() && hasNullCustomer())) {
				commitTask.setCustomerId("be3b0d18-f385-4c80-a9f6-0bd0c29aac2f");
			} else {
				List<SyServiceCustomerVm> scList = commitTask.getCustomerList();
				if (scList == null) {
					scList = new ArrayList<SyServiceCustomerVm>();
					commitTask.setCustomerList(scList);
				}
				// The task's list is refilled in place from the forms, in view order.
				scList.clear();
				if (customerViewList != null && customerViewList.size() > 0) {
					for (CustomerInfoView civ : customerViewList) {
						scList.add(civ.getCustomerInfo());
					}
				}
			}
		}

    /**
     * 检查提交信息是否正确
     */
    private boolean checkDemandInfo() {
        // Order of checks: address config exists for the city and last_pc, customer forms,
        // property type, complex, address fields, area, prices, then the pc-specific rows. The
        // first failure shows an alert and returns false.
        List<SyAddressConfig> list = cad.getAddressConfig(Cid, last_pc);
        if (list == null || list.size() == 0) {
            showAlertDlg("当前城市没有进行物业地址的配置，请在后台进行配置!");
            return false;
        }
        // && binds tighter than ||, so forms are checked for a new listing with the switch off, or
        // for an edit without the placeholder customer.
        if (commitTask.isRegist() && !mBtnNotRegistCustomer.isChecked() || !commitTask.isRegist()
                && !hasNullCustomer()) {
            if (customerViewList != null && customerViewList.size() > 0) {
                for (CustomerInfoView civ : customerViewList) {
                    if (!civ.checkContent()) {
                        return false;
                    }
                }
            }
        }
        // Requiredness comes from each field's r flag. A selection blocks submission only when it
        // is null, which can happen when findDict found no entry for a saved key, and its r is 1.
        if (mWuYeType == null && commitTask.getDemandData().getPt().getR() == 1) {
            showAlertDlg("请选择物业类型");
            return false;
        }

        if (StringUtils.isEmpty(edtXiaoQu.getText().toString()) && commitTask.getDemandData().getPn().getR() == 1) {
            showAlertDlg("请输入小区");
            return false;
        }

        int pc = ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory());

        // Shown address fields must be present and match their config patterns.
        if (!checkWuYeDiZhi()) {
            return false;
        }

        if (StringUtils.isEmpty(edtMianJi.getText().toString())) {
            showAlertDlg("请输入建筑面积");
            return false;
        }
        // An area that parses to 0, such as "0.00", is rejected as well as an empty one.
        if(StringUtils.strToDouble(edtMianJi.getText().toString()) == 0) {
            showAlertDlg("建筑面积不能为0");
            return false;
        }
        int dc = ConstDefine.dealCategoryOfDemand(commitTask.getDemandCategory());
        // For sales the total is always required and must not be 0, whatever its r flag says.
        if (dc == 0) {
            if (StringUtils.isEmpty(edtZongJia.getText().toString())) {
                showAlertDlg("请输入总价");
                return false;
            }else if(StringUtils.strToDouble(edtZongJia.getText().toString()) == 0) {
                showAlertDlg("总价不能为0");
                return false;
            }
            if (mFuKuanFangShi == null && commitTask.getDemandData().getPa().getR() == 1) {
                showAlertDlg("请选择付款方式");
                return false;
            }
            if (mShuiFeiChengDan == null && commitTask.getDemandData().getTa().getR() == 1) {
                showAlertDlg("请选择税费承担方式");
                return false;
            }
        } else if (dc == 1) {
            // Rent is required only when its r flag is 1.
            if (StringUtils.isEmpty(edtZuJin.getText().toString()) && commitTask.getDemandData().getPr().getR() == 1) {
                showAlertDlg("请输入租金");
                return false;
            }
        }

        if (pc == 1) {
            // Type 110 has none of the housing details, so the remaining housing checks are
            // skipped and validation passes.
            if (mWuYeType.getKey() == 110) {// 跳过住宅属性里各项检查
                return true;
            }

            if (StringUtils.isEmpty(edtFang.getText().toString()) && commitTask.getDemandData().getNor().getR() == 1) {
                showAlertDlg("请输入户型-房");
                return false;
            }
            if (StringUtils.isEmpty(edtTing.getText().toString()) && commitTask.getDemandData().getNoh().getR() == 1) {
                showAlertDlg("请输入户型-厅");
                return false;
            }
            if (StringUtils.isEmpty(edtWei.getText().toString()) && commitTask.getDemandData().getNot().getR() == 1) {
                showAlertDlg("请输入户型-卫");
                return false;
            }
            if (StringUtils.isEmpty(edtYangTai.getText().toString()) && commitTask.getDemandData().getNob().getR() == 1) {
                showAlertDlg("请输入户型-阳台");
                return false;
            }
            if (mKeTingChaoXiang == null && commitTask.getDemandData().getPo().getR() == 1) {
                showAlertDlg("请选择客厅朝向");
                return false;
            }
            if (mWoShiChaoXiang == null && commitTask.getDemandData().getMbo().getR() == 1) {
                showAlertDlg("请选择卧室朝向");
                return false;
            }
            if (mDianTi == null && commitTask.getDemandData().getLi().getR() == 1) {
                showAlertDlg("请选择电梯");
                return false;
            }
            if (mDanCenHuShu == null && commitTask.getDemandData().getNf().getR() == 1) {
                showAlertDlg("请选择单层户数");
                return false;
            }
            // Owner tax is checked for sales only.
            if (dc == 0 && mYeZhuShuiFei == null && commitTask.getDemandData().getJo().getR() == 1) {
                showAlertDlg("请选择业主税费");
                return false;
            }
            if (mZhuanXiu == null && commitTask.getDemandData().getFi().getR() == 1) {
                showAlertDlg("请选择装修状况");
                return false;
            }
            if (dc == 1) {
                if ((mJiaJu == null || mJiaJu.size() == 0) && commitTask.getDemandData().getFu().getR() == 1) {
                    showAlertDlg("请选择家具");
                    return false;
                }
                if ((mJiaDian == null || mJiaDian.size() == 0) && commitTask.getDemandData().getAp().getR() == 1) {
                    showAlertDlg("请选择家电");
                    return false;
                }
            }

        } else if (pc == 2) {
            // Shops: the management fee is checked for rent, and the dimensions and floor count
            // for sale.
            if (dc == 1 && StringUtils.isEmpty(edtWuGuangFei.getText().toString())
                    && commitTask.getDemandData().getBm().getR() == 1) {
                showAlertDlg("请输入物管费");
                return false;
            }

            // Each dimension is checked only when its r flag is 1.
            if (dc == 0) {
                if (StringUtils.isEmpty(edtHeight.getText().toString())
                        && commitTask.getDemandData().getHe().getR() == 1) {
                    showAlertDlg("请输入铺位-高度");
                    return false;
                }
                if (StringUtils.isEmpty(edtWidth.getText().toString())
                        && commitTask.getDemandData().getWi().getR() == 1) {
                    showAlertDlg("请输入铺位-宽度");
                    return false;
                }
                if (StringUtils.isEmpty(edtDepth.getText().toString())
                        && commitTask.getDemandData().getDe().getR() == 1) {
                    showAlertDlg("请输入铺位-深度");
                    return false;
                }
                if (StringUtils.isEmpty(edtLayers.getText().toString())
                        && commitTask.getDemandData().getLa().getR() == 1) {
                    showAlertDlg("请输入铺位-层");
                    return false;
                }
            }
            if (mPuWei == null && commitTask.getDemandData().getStp().getR() == 1) {
                showAlertDlg("请选择商铺位置");
                return false;
            }
            if ((mHangYe == null || mHangYe.size() == 0) && commitTask.getDemandData().getDt().getR() == 1) {
                showAlertDlg("请选择商铺适用行业");
                return false;
            }
        }

        return true;
    }

    private void checkRepeat() {
        // Needs login and network, as the API call does.
        if (!BrokerApplication.checkLoginAndNetwork(true))
            return;
        int dc = ConstDefine.dealCategoryOfDemand(commitTask.getDemandCategory());
        int pc = ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory());
        // Parameters start with the property category; customer, complex and address fields are
        // added below.
        ApiInputParams params = new ApiInputParams("Pc", pc);
        // A new listing sends either the placeholder customer or each customer's Tel1. A name
        // without a valid Tel1, or a missing name, stops the check with an alert.
        if (commitTask.isRegist()) {
            if (mBtnNotRegistCustomer.isChecked()) {
                // 不登记客户时使用固定的客户ID
                params.put("Cid", "be3b0d18-f385-4c80-a9f6-0bd0c29aac2f");

            } else {
                for (CustomerInfoView civ : customerViewList) {
                    SyServiceCustomerVm sc = civ.getCustomerInfo();
                    if (!StringUtils.isEmpty(sc.getName().getV())) {
                        String tel = sc.getTel1().getV();
                        if (StringUtils.istruePhoneNum(null, tel)) {
                            // With several customers each one puts its number under the same Tel
                            // key.
                            params.put(new String("Tel"), tel);
                        } else {
                            showAlertDlg("请输入客户电话");
                            return;
                        }

                    } else {
                        showAlertDlg("请输入客户姓名");
                        return;
                    }
                }
            }
        } else {
            // An edit sends the existing customer ids under Cid.
            for (CustomerInfoView civ : customerViewList) {
                SyServiceCustomerVm sc = civ.getCustomerInfo();
                params.put( new String("Cid"),sc.getId());
            }
        }

        // The complex must come from the building search; the check needs its id.
        if (StringUtils.isEmpty(mXiaoQuId)) {
            showAlertDlg("请输入物业地址-小区");
            return;
        }
        if (mSyAddressConfig != null) {
            mSyAddressConfig.getAt();

        }
        // The address is validated before the loading dialog, so a bad field shows its alert
        // without a request.
        if (!checkWuYeDiZhi()) {
            return;
        } else {
            // Sends all five address texts, even empty ones, plus the complex, the sale flag and
            // the property type.
            final SyMessageDialog dlg = SyDialogHelper.showLoadingDlg(this, "正在检查,请稍候...");
            params.put("Hid", mXiaoQuId);
            params.put("Sale", dc == 0 ? true : false);
            params.put("Nh", edt_NoOfHousing.getText().toString());
            params.put("Uh", edt_UnitNoOfHousing.getText().toString());
            params.put("Fc", edt_Floor.getText().toString());
            params.put("Nr", edt_NoOfRoom.getText().toString());
            params.put("Road", edt_Road.getText().toString());
            params.put("Pt", mWuYeType.getKey());

            // The loading dialog is closed first in every outcome.
            OpenApi.checkHouseRepeat(params, new ApiResponseBase() {
                @Override
                public void onResponse(boolean completed, ApiBaseReturn ret) {

                    dlg.dismiss();
                    String msg = "查重失败";
                    if (ret != null) {
                        if (ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {

                            SyCheckRepeateResult result = ret.fromExtend(SyCheckRepeateResult.class);
                            if (result != null) {

                                // K 0: not registered yet. K 1: already registered, shown as an
                                // alert. K 100: already registered, with an offer to share. Any
                                // other K shows nothing.
                                if (result.getK() == 0) {
                                    //// 未重复
                                    SyDialogHelper.showSuccessDlg(FangYuanRegistActivity2.this, "该房源还没有人登记!", null, "确定");
                                    return;
                                } else if (result.getK() == 1) {
                                    //// 重复，提示
                                    showAlertDlg(result.getCt(), result.getC());
                                    return;
                                } else if (result.getK() == 100) {
                                    //// 重复，提示点击共享
                                    showShareHouseDlg(result.getCt(), result.getC());
                                    return;
                                }
                                // A successful call whose result cannot be decoded falls through
                                // to the generic error below.
                                return;
                            }
                        } else {
                            // 提示不成功
                            if (!StringUtils.isEmpty(ret.getTitle())) {
                                msg = ret.getTitle();
                            }
                        }

                    }
                    // Failures show the server's title when given, otherwise 查重失败.
                    SyDialogHelper.showErrorDlg(FangYuanRegistActivity2.this, msg, null, "确定");
                }
            });

        }
    }

    private void shareHouse() {

        // Shares the house with the same customer and address data as checkRepeat. A new listing
        // also sends name, phones, gender and address, while an edit sends the customer ids.
        int pc = ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory());
        int dc = ConstDefine.dealCategoryOfDemand(commitTask.getDemandCategory());
        ApiInputParams params = new ApiInputParams("Pc", pc);
        params.put("Pt", mWuYeType.getKey());

        // The placeholder customer is used when the not-register switch is on.
        if (commitTask.isRegist()) {
            if (mBtnNotRegistCustomer.isChecked()) {
                // 不登记客户时使用固定的客户ID
                params.put("Cid", "be3b0d18-f385-4c80-a9f6-0bd0c29aac2f");
            } else {
                for (CustomerInfoView civ : customerViewList) {
                    SyServiceCustomerVm sc = civ.getCustomerInfo();
                    params.put("Name", sc.getName().getV());
                    params.put("Tel1", sc.getTel1().getV());
                    params.put("Tel2", sc.getTel2().getV());
                    params.put("Tel3", sc.getTel3().getV());
                    params.put("Gender", sc.getGender().getV());
                    params.put("Address", sc.getAddress().getV());
                }
            }
        } else {
            for (CustomerInfoView civ : customerViewList) {
                SyServiceCustomerVm sc = civ.getCustomerInfo();
                params.put( new String("Cid"),sc.getId());
            }
        }

        params.put("Hid", mXiaoQuId);

        // Unlike checkRepeat, address parts are sent only when not empty.
        String nh = edt_NoOfHousing.getText().toString();
        String uh = edt_UnitNoOfHousing.getText().toString();
        String fc = edt_Floor.getText().toString();
        String nr = edt_NoOfRoom.getText().toString();
        String Road = edt_Road.getText().toString();

        final SyMessageDialog dlg = SyDialogHelper.showLoadingDlg(this, "正在共享房源...");
        params.put("Hid", mXiaoQuId);
        params.put("Sale", dc == 0 ? true : false);
        // Empty address parts are left out of the request.
        if (!StringUtils.isEmpty(nh)) {
            params.put("Nh", nh);
        }
        if (!StringUtils.isEmpty(uh)) {
            params.put("Uh", uh);
        }
        if (!StringUtils.isEmpty(fc)) {
            params.put("Fc", fc);
        }
        if (!StringUtils.isEmpty(nr)) {
            params.put("Nr", nr);
        }
        if (!StringUtils.isEmpty(Road)) {
            params.put("Road", Road);
        }

        // K 0 reports success and closes the form from the dialog's button; K 1 shows the server's
        // alert; other K values show nothing.
        OpenApi.setShareHouse(params, new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {

                dlg.dismiss();
                String msg = "共享房源失败";
                if (ret != null) {
                    if (ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {

                        SyCheckRepeateResult result = ret.fromExtend(SyCheckRepeateResult.class);
                        if (result != null) {

                            // The success dialog's own positive button is replaced so that
                            // confirming finishes the activity.
                            if (result.getK() == 0) {
                                //// 未重复
                                SyDialogHelper.showSuccessDlg(FangYuanRegistActivity2.this, "共享房源成功!", null, "确定")
                                        .setPositiveButton("确定", new SyMessageDialog.OnClickListener() {
                                            @Override
                                            public void onClick(SyMessageDialog dialog) {
                                                finish();
                                            }
                                        });
                                return;
                            } else if (result.getK() == 1) {
                                //// 重复，提示
                                showAlertDlg(result.getCt(), result.getC());
                                return;
                            }
                            return;
                        }
                    } else {
                        if (!StringUtils.isEmpty(ret.getTitle())) {
                            msg = ret.getTitle();
                        }

                    }
                }

                SyDialogHelper.showErrorDlg(FangYuanRegistActivity2.this, msg, null, "确定");
            }
        });
    }

    /**
     * Alert with the message as its title and no body.
     */
    private void showAlertDlg(String msg) {
        showAlertDlg(msg, null);
    }

    /**
     * Warning dialog with a single 知道了 button.
     */
    private void showAlertDlg(String title, String msg) {
        SyDialogHelper.showWarningDlg(this, title, msg, "知道了");
    }

    private void showShareHouseDlg(String title, String msg) {
        // An empty title falls back to 系统提示. Choosing 共享 calls shareHouse; 取消 only closes the
        // dialog.
        if (StringUtils.isEmpty(title))
            title = "系统提示";
        new SyMessageDialog(this, 2).setTitleText(title).setMessageText(msg)
                .setPositiveButton("共享", new SyMessageDialog.OnClickListener() {
                    @Override
                    public void onClick(SyMessageDialog dialog) {
                        shareHouse();
                    }
                }).setNegativeButton("取消", null).show();
    }

    private void showSaveToDraftBox(String title, String msg) {
        // Same title fallback. Saving stores the task as it stood when it was submitted, then
        // closes the form.
        if (StringUtils.isEmpty(title))
            title = "系统提示";

        new SyMessageDialog(this, 4).setTitleText(title).setMessageText(msg)
                .setPositiveButton("保存草稿", new SyMessageDialog.OnClickListener() {
                    @Override
                    public void onClick(SyMessageDialog dialog) {
                        // The task already holds the submitted data, so it is saved without
                        // collecting the form again.
                        commitTask.saveToDraftBox();
                        finish();
                    }
                }).setNegativeButton("取消", null).show();
    }

}
