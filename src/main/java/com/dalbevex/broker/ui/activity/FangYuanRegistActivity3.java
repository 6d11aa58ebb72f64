package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAddressConfig;
import com.dalbevex.api.bean.SyAddressFieldConfig;
import com.dalbevex.api.bean.SyAutomaticHouseRepository;
import com.dalbevex.api.bean.SyCheckRepeateResult;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.api.bean.SyCommonDictVm;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDemandPhotoRelatedList;
import com.dalbevex.api.bean.SyDemandPhotoRelatedVm;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyForSaleRentDemandData;
import com.dalbevex.api.bean.SyPermissionDemand;
import com.dalbevex.api.bean.SyPermissionDemandBool;
import com.dalbevex.api.bean.SyPermissionDemandDate;
import com.dalbevex.api.bean.SyPermissionDemandDouble;
import com.dalbevex.api.bean.SyPermissionDemandInt;
import com.dalbevex.api.bean.SyPermissionDemandListInt;
import com.dalbevex.api.bean.SyPermissionDemandString;
import com.dalbevex.api.bean.SyServiceCustomerList;
import com.dalbevex.api.bean.SyServiceCustomerVm;
import com.dalbevex.api.bean.UserAutocompleteVm;
import com.dalbevex.api.bean.UserInfor;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.RoleFunction;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.DelegateForSaleRentVm;
import com.dalbevex.broker.bean.PhotoOperation;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.config.CityAddressDict;
import com.dalbevex.broker.config.CityArea;
import com.dalbevex.broker.config.CommonDict;
import com.dalbevex.broker.draft.DraftItem;
import com.dalbevex.broker.task.SaleRentCommitTask;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.view.CleanableEditText;
import com.dalbevex.broker.ui.view.CustomerInfoView;
import com.dalbevex.broker.ui.view.HousePhotoOperationView;
import com.dalbevex.broker.ui.view.HouseRowItemInput;
import com.dalbevex.broker.ui.view.HouseRowItemSelect;
import com.dalbevex.broker.ui.widget.SlidButton;
import com.dalbevex.broker.util.ConstDefine;
import com.dalbevex.broker.util.ImageUtils;
import com.dalbevex.broker.util.StringUtils;
import com.dalbevex.ui.dialog.SyDialogHelper;
import com.dalbevex.ui.dialog.SyMessageDialog;
import com.shengyiyun.broker.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 房源登记3
 * 房源登记
 * <p>
 * Third step of listing registration. For a new listing (ACTION_NEW) it loads the demand and fills
 * the page. For re-listing (ACTION_change) it also loads customers and photos before filling. It
 * checks the address for duplicates and can share an existing listing.
 * <p>
 * Third step of the property registration form: it wires the inputs, keeps total price, unit price
 * and area in step, and publishes the listing or saves it as a draft.
 * <p>
 * Third screen of the FangYuanRegist flow. It shows the sale or rent demand held by
 * SaleRentCommitTask and chooses its rows from the deal category (dc) and property category (pc)
 * derived from the demand category. It also receives photo operations from
 * HousePhotoOperationView.
 * <p>
 * Adds optional form rows to ll_more_type. Each select row's view carries an Integer tag, and
 * rowClick passes that tag to showSelectorDialog to choose which picker opens.
 * <p>
 * Collects the listing form into the demand data held by commitTask and saves it to the draft box.
 * Photo changes come from each HousePhotoOperationView in photoViewList.
 */
public class FangYuanRegistActivity3 extends BaseBackActivity
		implements HousePhotoOperationView.HousePhotoOperationListener {

	// new:发布新的房源信息,change:重新发布房源信息
	private static int ACTION_NEW = 0;
	/**
	 * ACTION_MODIFY fetches the saved demand from the server and sends it back with regist false;
	 * ACTION_DRAFT rebuilds the form from a serialized SaleRentCommitTask without any request;
	 * ACTION_change (3) fetches an existing demand and registers it again under the opposite deal
	 * category. onCreate falls back to ACTION_NEW when the intent has no "Action" extra.
	 */
	private static int ACTION_MODIFY = 1;
	private static int ACTION_DRAFT = 2;
	private static int ACTION_change = 3;// 租售转换

	/**
	 * These values match the Integer tags that the add methods put on the optional rows and the
	 * branches of showSelectorDialog; for example 16 opens the deposit picker and 19 opens the key
	 * person search.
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

	// 操作标识
	private int mAction;
	// 发布房源Task
	private SaleRentCommitTask commitTask;
	// 客户信息view
	private List<CustomerInfoView> customerViewList = new ArrayList<CustomerInfoView>();
	// 照片操作view
	// 房源拍摄及上传
	private List<HousePhotoOperationView> photoViewList = new ArrayList<HousePhotoOperationView>();

	// 地址字段配置
	private List<SyAddressFieldConfig> Af;
	/**
	 * City whose address configuration drives the address rows; onCreate takes it from CityArea,
	 * and onActivityResult replaces it when the community search returns a different city.
	 */
	private SyCityVm mCity;
	// 城市id
	private String Cid; // 城市ID
	/**
	 * Passed only by ChangeFangYuan; in the re-listing path it is written into the fetched demand
	 * as its customer house id right after the old demand id is cleared.
	 */
	private String CHid;
	/**
	 * Set together with forSaleRentVm by the delegate overload of newFangYuan; initDemandData
	 * copies it into the demand so the new listing stays linked to that delegate.
	 */
	private String DelegateId;
	/**
	 * When non-null in ACTION_NEW, initDemandData pre-fills the address parts, area, layout
	 * counts, price and one customer from it before updateContent draws the page.
	 */
	private DelegateForSaleRentVm forSaleRentVm;
	/**
	 * Server id of the listing: sent as "Id" for the demand and photo requests and as "Did" for
	 * the customer request. It is null for new listings and drafts, which never make these
	 * requests.
	 */
	private String mDemandId;
	/**
	 * Community id, filled from demand Hid in updateContent or from the search result in
	 * onActivityResult. checkRepeat refuses to run while it is empty, and getDemandInfo writes it
	 * back as Hid.
	 */
	private String mXiaoQuId;
	// 地址配置字典
	private CityAddressDict cad;
	// 划分出来房源的类型
	/** 需求类型 （写字楼、商铺、住宅）*/
	private int category;
	/**
	 * 租赁方式：false-整租，true-合租
	 */
	private boolean mChuZuFangShi = false;
	/**
	 * Read only on the modify path; when true the right button goes through checkDemandChangeInfo,
	 * which asks for confirmation before key address or customer phone changes are published.
	 */
	private boolean IfRealHourse;
	/**
	 * Decides which price follows the other. True means total-price edits recompute the unit
	 * price. False means unit-price and area edits recompute the total. Only the two Blank
	 * listeners below set it.
	 */
	// 哪个跟着面积变
	private boolean IsZongJiachange;
	//是否发布成功
	private boolean Ispublish;
	// 物业类型
	/**
	 * These defaults are evaluated when the activity object is constructed, so CommonDict must
	 * already be loaded at that point. Fields read with get(1) need their dictionaries to hold at
	 * least two entries. All of these values stay in place whenever the demand data carries no
	 * value for the field.
	 */
	// 物业类型Dict,税费承担Dict,商铺位置Dict，性别Dict,工作Dict,年龄Dict
	private SyDictVm mWuYeType = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ZHU_ZAI_TYPE).get(0);
	// 状态
	// 住宅状态
	private SyDictVm mZhuangTai = SyConstDict.DemandStatusForSale.get(1);
	/**
	 * Like the other dictionary defaults, this value is also what getDemandInfo saves when the
	 * user never opens the picker, so a new listing stores the first fitment entry unless changed.
	 */
	private SyDictVm mZhuanXiu = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_FITMENT).get(0); // 装修状况
	/**
	 * 看房类型
	 */
	private SyDictVm mKanFang = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_KAN_FAN).get(0); // 看房
	private SyDictVm mDianTi = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_LIFT).get(1); // 电梯
	private SyDictVm mDanCenHuShu = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_FAMILY).get(1); // 单层户数
	private SyDictVm mChaoXiang = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS).get(1); // 朝向
	private SyDictVm mWoShiChaoXiang = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS).get(1);// 卧室朝向
	private SyDictVm mYeZhuShuiFei = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_TAXES).get(1); // 业主税费
	private SyDictVm mFuKuanFangShi = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_PAYMENT_TERMS).get(1); // 付款方式
	private SyDictVm mShuiFeiChengDan = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_TAX_PAY_MODE).get(1); // 税费承担
	private SyDictVm mPuWei = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_SHOP_TYPE).get(0); // 铺位
	/**
	 * Default sex requirement: the first SexDemand entry, kept when the demand stores none.
	 */
	// 性别
	private SyDictVm mXingBie = SyConstDict.SexDemand.get(0); // 性别要求
	// 职业
	private SyDictVm mGongZuo = SyConstDict.WorkDemand.get(0); // 工作要求
	// 年龄
	private SyDictVm mNianling = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_AGE_LIMIT).get(0); // 年龄要求
	// row item
	//定义押金类型
	protected SyDictVm mYajin = SyConstDict.YJdicts.get(0);// 押金
	/**
	 * Keys chosen for the industry row. The multi-select showDialog receives this very list and
	 * adds or removes keys in place, and getDemandInfo stores the same list object into demand Dt.
	 */
	private List<Integer> mHangYe = new ArrayList<Integer>(); // 使用行业
	/**
	 * Furniture keys; updateContent refills the list from demand Fu or, when the demand has none,
	 * preselects the first KEY_FURNITURE key so the row never starts empty.
	 */
	private List<Integer> mJiaJu = new ArrayList<Integer>(); // 家居
	private List<Integer> mJiaDian = new ArrayList<Integer>(); // 家电

	/**
	 * takePhotoType, isThumb and hdFile are set by onTakePhoto before the camera starts and are
	 * kept in onSaveInstanceState, so the camera result can still be routed to the right photo
	 * view if the activity is recreated meanwhile.
	 */
	private int takePhotoType;
	private File hdFile;
	/**
	 * Mirrors the no-register-customer switch through its change listener; publish skips the three
	 * phone format checks of the first customer while it is true.
	 */
	private boolean isshow;
	private boolean isThumb;

	/*********** widget ************/
	// 标题
	// 不需要登记客户
	private TextView mTvSubTitle;
	// check
	private Button mBtnCheck;
	// 是否注册客户
	// 暂时不录入客户
	private SlidButton mBtnNotRegistCustomer;
	// 客户信息是否暂不登记
	// 5:非注册客户
	private LinearLayout mLlNotRegistCustomerHolder;
	//客户信息holder
	// 4:客户信息
	private LinearLayout mLlCustomerHolder;
	//暂不登记客户信息title
	private TextView mTvCustomerTitle;

	/**
	 * Currently chosen address type. Its field list Af decides which of the road, building, unit,
	 * floor and room inputs are shown and how checkWuYeDiZhi validates them. It stays null until
	 * an address list for the city loads, and checkDemandInfo then rejects the form unless pc is
	 * 2.
	 */
	private SyAddressConfig mSyAddressConfig;

	/**
	 * Scroll position stored in onPause and restored with a smooth scroll in onResume; 0 means
	 * there is nothing to restore.
	 */
	private int mScrollY = 0;
	/**
	 * Key holder for the listing: read from the demand in updateContent, replaced by the pick from
	 * KeyPersionSearchActivity in onActivityResult, and written back by getDemandInfo.
	 */
	private UserInfor keyUserInfor;

	/**
	 * Each picker method assigns its new popup here, and dismissDialog dismisses and clears it;
	 * the row click listeners call dismissDialog after storing the picked value.
	 */
	private PopupWindow mPopupWindow;
	private ScrollView mSvContent;
	private LinearLayout mLlContent;
	private LinearLayout mLiFangYu;

	// 房源地址类型
	private List<SyAddressConfig> list_DiZhi = new ArrayList<SyAddressConfig>();
	/**
	 * Created once by registBroadcast in onCreate and unregistered and cleared again in onDestroy.
	 */
	private BroadcastReceiver mReceiver;

	/**
	 * preDanjia and preZongjia hold the last values the price watchers computed, already rounded
	 * by doubleformat, before they are formatted into the other price field.
	 */
	private double preDanjia;
	private double preZongjia;
	// 房源照片选择
	// 2:照片
	private LinearLayout ll_pictor;
	// 更多
	private LinearLayout ll_open_close;
	/**
	 * Display-only toggle: initView turns off its focus and clicks, so taps land on the
	 * surrounding ll_open_close row, which sets the checked state, text and colours itself.
	 */
	private CheckBox ch_open_close;
	private LinearLayout ll_puwei;
	// 租金
	private LinearLayout ll_zujin;
	/**
	 * Optional details section; updateContent collapses it through a delayed post, and the toggle
	 * row opens and closes it.
	 */
	private LinearLayout ll_more;
	// 3:更多信息
	/** 添加更多类型 */
	private LinearLayout ll_more_type;

	/**
	 * Starts at 1 and later holds either pc or 110, depending on which key the address list was
	 * last loaded with.
	 */
	//标记当前地块类型
	/**
	 * Starts at category 1; only the value 110 changes what showWuYeTypeDlg does.
	 */
	// 默认值1
	private int last_pc = 1;
	// 户型
	// 各区域的View
	// 1:户型
	private LinearLayout ll_huxing;
	// 建筑面积
	private LinearLayout ll_jianzumianji;
	// 编辑新的地址
	private LinearLayout ll_holder_new_dizhi;

	private LinearLayout llWuYeLeiXing;
	// wuyetype
	private TextView tvWuYeLeiXing;
	// 地址类别
	private LinearLayout llDiZhiLeiXing;
	// address type
	private TextView tvDiZhiLeiXing;
	// 装修状态
	private LinearLayout llZhuangTai;
	private TextView tvZhuangTai;
	// 编辑新的地址的额外tv
	//small tip
	private TextView tvWuYeDiZhiHint;
	// 总价
	private LinearLayout llZongJia;
	// 价格
	private CleanableEditText edtZongJia;
	// 单价
	private LinearLayout llDanJia;
	/**
	 * Unit price field. The watchers keep total = unit price × area / 10000, so a total of 150
	 * over an area of 100 gives a unit price of 15000.00, and the reverse gives 150.0.
	 */
	private CleanableEditText edtDanJia;

	// 小区
	// 小区名称
	private EditText edtXiaoQu;
	// 路name
	private TextView tv_Road;
	// 路road
	// 路
	// 道路
	private EditText edt_Road;
	// 楼幢号no of housing
	private TextView tv_NoOfHousing;
	// 编辑框
	// 楼号no of housing
	// 栋号
	// 弄(号)
	private EditText edt_NoOfHousing;
	// 单元号no of housing
	private TextView tv_UnitNoOfHousing;
	// 单元no of housing
	// 单元
	private EditText edt_UnitNoOfHousing;
	// 楼层floor
	private TextView tv_Floor;
	//edt_Floor
	private EditText edt_Floor;
	// 房号no of room
	private TextView tv_NoOfRoom;
	//no of room
	// 房源信息
	// 房号
	private EditText edt_NoOfRoom;
	// 栋
	private TextView tv_zhi;
	/**
	 * Extra field shown only for category 3 when the property type key is not 110; getDemandInfo
	 * saves it into demand Ptr when it is not empty, and re-listing disables it.
	 */
	private EditText edt_zhi;
	/**
	 * Rent amount, shown only for deal category 1; it is loaded from and saved to demand Pr, the
	 * same slot the sale path uses for the unit price.
	 */
	private EditText edt_zujin;

	/** 需求描述 */
	private EditText edtXuQiuMiaoShu;
	// 面积
	private EditText edtMianJi;
	// 户型-房
	private EditText edtFang;
	// 户型-厅
	private EditText edtTing;
	// 户型-卫
	private EditText edtWei;
	// 户型-阳台
	private EditText edtYangTai;
	// 楼层
	// 铺位-层
	private EditText edtLayers;
	// 面宽
	// 铺位-宽度
	private EditText edtWidth;
	// 面深
	// 铺位-深度
	private EditText edtDepth;
	// 高度
	// 铺位-高度
	private EditText edtHeight;
	// 广告语
	private EditText edtGuangGaoYu;
	// 房源备注
	private EditText edtFangYuanNote;

	// 使用面积(室内)
	// 使用面积
	private HouseRowItemInput mShiYongMainJiView;
	/**
	 * Created only for category 5 by addDanJia, where it holds demand Opr; every use checks it for
	 * null because other categories never create it.
	 */
	private HouseRowItemInput mDanJiaView;
	// 楼龄
	private HouseRowItemInput mLouLingView;
	// 物管费
	private HouseRowItemInput mWuGuanFeiView;
	/**
	 * Select rows are created per category in addMoreTypeRow, so a field stays null, or keeps a
	 * view from an earlier build, when the current category has no such row. updateCheWeiCheKuView
	 * only touches them in the residential sale and rent cases, whose categories create the rows
	 * it uses.
	 */
	private HouseRowItemSelect mZhuangXiuZhuangKuangView;
	private HouseRowItemSelect mKanFangView;
	private HouseRowItemSelect mDianTiView;
	private HouseRowItemSelect mDanCengHuShuView;
	private HouseRowItemSelect mChaoXiangView;
	private HouseRowItemSelect mWoShiChaoXiangView;
	private HouseRowItemSelect mYeZhuShuiFeiView;
	private HouseRowItemSelect mFuKuanFangShiView;
	private HouseRowItemSelect mShuiFeiChengDanView;
	// 商铺位置
	private HouseRowItemSelect mShangPuWeiZhiView;
	private HouseRowItemSelect mShiYongHangYeView;
	// 出租方式
	private HouseRowItemSelect mChuZuFangShiView;
	private HouseRowItemSelect mXingBieYaoQiuView;
	// 职业要求
	private HouseRowItemSelect mZhiYeYaoQiuView;
	private HouseRowItemSelect mNianLingYaoQiuView;
	//需要更新的view
	private HouseRowItemSelect mYaJinView;
	// 家具
	private HouseRowItemSelect mJiaJuView;
	private HouseRowItemSelect mJiaDianView;
	// 钥匙人
	private HouseRowItemSelect mYaoShiRenView;

	/**
	 * Shared by the three fixed selectors from the layout; the click view is compared by identity
	 * with the stored TextViews, so only those exact views open a picker.
	 */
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

	// 行点击时按行的tag弹出对应的选择框
	// Every row that gets this listener has an Integer tag set first in its add method, so
	// this cast holds. Tags run from 9 to 18, one per row, and must stay unique so each
	// tag picks one selector dialog.
	/**
	 * Reads the row view's tag, not the HouseRowItemSelect tag. A clickable view with no Integer
	 * tag would throw here when the null is unboxed or the cast fails.
	 */
	// 行的tag为对话框类型
	private View.OnClickListener rowClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Integer type = (Integer) v.getTag();
			// Tags 1 to 19 set by the add methods each select one picker in showSelectorDialog.
			showSelectorDialog(type);
		}
	};

	/**
	 * Starts re-listing with request code 90 so the caller can receive a result. demandCategory is
	 * the existing listing's category; it is flipped with ConstDefine.getNewDemandCategory only
	 * after the old demand has loaded.
	 */
	public static void ChangeFangYuan(Activity context, int demandCategory, String demandId, String CHid) {
		Intent intent = new Intent(context, FangYuanRegistActivity3.class);
		intent.putExtra("Action", ACTION_change);
		intent.putExtra("DemandCategory", demandCategory);
		intent.putExtra("DemandId", demandId);
		intent.putExtra("CHid", CHid);
		context.startActivityForResult(intent, 90);
	}

	/**
	 * Plain new registration: no demand id is passed, so onCreate builds a default demand and
	 * draws the empty form at once.
	 */
	public static void newFangYuan(Context context, int demandCategory) {
		Intent intent = new Intent(context, FangYuanRegistActivity3.class);
		intent.putExtra("Action", ACTION_NEW);
		intent.putExtra("DemandCategory", demandCategory);
		context.startActivity(intent);
	}

	/**
	 * New registration pre-filled from a delegate; forSaleRentVm travels as an extra and onCreate
	 * reads it back with getSerializableExtra.
	 */
	public static void newFangYuan(Context context, int demandCategory, DelegateForSaleRentVm forSaleRentVm, String DelegateId) {
		Intent intent = new Intent(context, FangYuanRegistActivity3.class);
		intent.putExtra("Action", ACTION_NEW);
		intent.putExtra("DemandCategory", demandCategory);
		intent.putExtra("DelegateId", DelegateId);
		intent.putExtra("ForSaleRentVm", forSaleRentVm);
		context.startActivity(intent);
	}

	/**
	 * Refuses to open when offline, because the modify path always fetches the latest demand from
	 * the server before anything can be edited; IfRealHourse is passed on so publishing can ask
	 * about key changes.
	 */
	public static void modifyFangYuan(Context context, String demandId, int demandCategory, boolean IfRealHourse) {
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
	 * Drafts of another type and drafts whose task cannot be rebuilt do nothing. The whole task is
	 * passed on, so its regist flag later picks the title and its data fills the form.
	 */
	public static void openDraft(Context context, DraftItem draft) {
		if (draft.getType() == DraftItem.DRAFT_FANGYUAN) {
			SaleRentCommitTask task = (SaleRentCommitTask) draft.taskFromObj();
			if (task != null) {
				Intent intent = new Intent(context, FangYuanRegistActivity3.class);
				intent.putExtra("Action", ACTION_DRAFT);
				intent.putExtra("Task", task);
				intent.putExtra("DemandCategory", task.getDemandCategory());
				context.startActivity(intent);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The city, address dictionary and intent extras are assigned before super.onCreate, so
		// they are already set if the base class calls initView or other hooks during its own
		// onCreate.
		mCity = CityArea.getInstance().getCurrentCityArea();
		Cid = mCity.getId();
		cad = CityAddressDict.getInstance();

		Intent intent = getIntent();
		mAction = intent.getIntExtra("Action", ACTION_NEW);
		category = intent.getIntExtra("DemandCategory", 0);
		mDemandId = intent.getStringExtra("DemandId");
		CHid = intent.getStringExtra("CHid");
		forSaleRentVm = (DelegateForSaleRentVm) intent.getSerializableExtra("ForSaleRentVm");
		DelegateId = intent.getStringExtra("DelegateId");
		super.onCreate(savedInstanceState);
		registBroadcast();
		// New listings and re-listings both start as registrations with a default demand; in
		// re-listing this default is replaced when the remote demand arrives.
		if (mAction == ACTION_NEW || mAction == ACTION_change) {
			mTvTitle.setText(R.string.regist_fangyuan);
			commitTask = new SaleRentCommitTask();
			commitTask.setRegist(true);
			commitTask.setDemandCategory(intent.getIntExtra("DemandCategory", 0));
			commitTask.setDemandData(SyForSaleRentDemandData.getDefault());
			if (mAction == ACTION_NEW) {
				// 传进来租售,否则为null
				if (forSaleRentVm != null) {
					initDemandData();
				}
				updateContent();
			} else if (mAction == ACTION_change) {
				// Marks the task as a conversion between sale and rent, then starts the remote
				// chain that loads demand, customers and photos before updateContent runs.
				commitTask.setIsSale2RentOrRent2Sale(true);
				getRemoteDemandInfo();
			}

		} else if (mAction == ACTION_MODIFY) {
			mTvTitle.setText(R.string.modify_fangyuan);
			// Only the modify path reads this flag; every other action keeps it false, so the
			// right button publishes directly.
			IfRealHourse = intent.getBooleanExtra("IfRealHourse", false);
			RoleFunction.init(mDemandId);
			commitTask = new SaleRentCommitTask();
			commitTask.setRegist(false);
			commitTask.setDemandCategory(intent.getIntExtra("DemandCategory", 0));
			getRemoteDemandInfo();
		} else if (mAction == ACTION_DRAFT) {
			// The draft task already carries demand, customers and photo operations, so the page
			// is drawn straight from it without any request.
			commitTask = (SaleRentCommitTask) intent.getSerializableExtra("Task");
			mTvTitle.setText(commitTask.isRegist() ? R.string.regist_fangyuan : R.string.modify_fangyuan);
			updateContent();
		}
	}

	// 用委托信息初始化SaleRentCommitTask的房源数据和客户信息
	private void initDemandData() {
		// Writes into the default demand created in onCreate; it runs only when forSaleRentVm is
		// non-null, before updateContent reads the demand.
		SyForSaleRentDemandData syForSaleRentDemandData = commitTask.getDemandData();
		syForSaleRentDemandData.setAddressType(forSaleRentVm.getAddressType());
		syForSaleRentDemandData.setDelegateId(DelegateId);
		// Community id and name are copied only as a pair, so a delegate with just one of them
		// leaves Hid and Pn at their defaults.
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
		// Builds one new customer from the delegate name and phone; tel2, tel3 and address get R
		// 0, and STATUS_NEW marks the customer as an addition when the task is sent.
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
		syServiceCustomerVm.setChangeStatus(SyServiceCustomerVm.STATUS_NEW);
		customerList.add(syServiceCustomerVm);
		commitTask.setCustomerList(customerList);
		// The delegate property type is stored as demand Pc here, though getDemandInfo later
		// overwrites Pc with the pc derived from the demand category.
		syForSaleRentDemandData.setPc(forSaleRentVm.getPropertyType());
		// Categories 0 and 1 take a total price: the delegate price becomes Tp and, when an area
		// is given, unit price Pr = price × 10000 / area; for example price 200 and area 80 give
		// Pr 25000. Category 0 passes Tp through doubleformat, category 1 stores the parsed value
		// unchanged.
		if (category == 0 && !StringUtils.isEmpty(forSaleRentVm.getPrice())) {
			syForSaleRentDemandData.getTp().setV(StringUtils.doubleformat(StringUtils.strToDouble(forSaleRentVm.getPrice())));
			if (!StringUtils.isEmpty(forSaleRentVm.getArea()))
				syForSaleRentDemandData.getPr().setV(
						StringUtils.doubleformat(StringUtils.strToDouble(forSaleRentVm.getPrice()) * 10000
								/ StringUtils.strToDouble(forSaleRentVm.getArea())));
		}
		if (category == 1 && !StringUtils.isEmpty(forSaleRentVm.getPrice())) {
			syForSaleRentDemandData.getTp().setV(StringUtils.strToDouble(forSaleRentVm.getPrice()));
			if (!StringUtils.isEmpty(forSaleRentVm.getArea()))
				syForSaleRentDemandData.getPr().setV(
						StringUtils.doubleformat(StringUtils.strToDouble(forSaleRentVm.getPrice()) * 10000
								/ StringUtils.strToDouble(forSaleRentVm.getArea())));
		}
		// Categories 3 and 4 treat the delegate price as the rent and store it straight into Pr;
		// categories 2 and 5 take no price here.
		if (category == 3 && !StringUtils.isEmpty(forSaleRentVm.getPrice())) {
			syForSaleRentDemandData.getPr().setV(StringUtils.strToDouble(forSaleRentVm.getPrice()));
		}
		if (category == 4 && !StringUtils.isEmpty(forSaleRentVm.getPrice())) {
			syForSaleRentDemandData.getPr().setV(StringUtils.strToDouble(forSaleRentVm.getPrice()));
		}
	}

	// 从远程获取需求信息
	private void getRemoteDemandInfo()
	{
		// Id is added only when mDemandId is set. The request goes to the sale or rent endpoint
		// chosen by the deal category of the task's current category, which in re-listing is still
		// the original one.
		ApiInputParams params = new ApiInputParams();
		if (!StringUtils.isEmpty(mDemandId))
			params.put("Id", mDemandId);

		ApiResponseBase cb = new ApiResponseBase()
		{

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret)
			{
				// A null response, or an extend that does not parse into demand data, falls
				// through to getRemoteDemandFail, which closes the activity.
				if (ret != null)
				{
					SyForSaleRentDemandData demandData = ret.fromExtend(SyForSaleRentDemandData.class);
					if (demandData != null)
					{
						// 如果是把出租的房源划分到出售，或者把出售的房源划分到出租，
						// 切换下划分的类型,清空报价权限
						if (mAction == ACTION_change)
						{
							// The category is flipped only after the old demand was fetched from
							// its original endpoint. Clearing the id and setting CHid makes the
							// later publish create a new demand tied to the same customer house.
							category = ConstDefine.getNewDemandCategory(category);
							commitTask.setDemandCategory(category);
							demandData.setId(null);
							demandData.setCustomerHouseId(CHid);
							// Each target category gets fresh permission holders for its price and
							// rent fields, so values and permissions of the old listing's price
							// terms are not carried over to the other deal type.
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
								demandData.setPa(new SyPermissionDemandInt());
								demandData.setTa(new SyPermissionDemandInt());
							} else if (category == 2)
							{
								demandData.setTp(new SyPermissionDemandDouble());
								demandData.setPa(new SyPermissionDemandInt());
								demandData.setPr(new SyPermissionDemandDouble());
								demandData.setTa(new SyPermissionDemandInt());
								demandData.setPr(new SyPermissionDemandDouble());
							} else if (category == 1)
							{
								demandData.setTp(new SyPermissionDemandDouble());
								demandData.setPa(new SyPermissionDemandInt());
								demandData.setTa(new SyPermissionDemandInt());
								demandData.setPr(new SyPermissionDemandDouble());
							}

						}

						// The demand is stored even for an incomplete response, but only a
						// completed one moves on: new listings draw the page, modify and
						// re-listing request the customers next.
						commitTask.setDemandData(demandData);
						if (completed)
							if (mAction == ACTION_NEW)
								// 填充页面
								updateContent();
							else
								// 房源请求客户信息
								getRemoteCustomerList();
						return;
					}
				}

				getRemoteDemandFail();

			}
		};

		// 发起请求
		int dc = ConstDefine.dealCategoryOfDemand(commitTask.getDemandCategory());
		// Deal categories other than 0 and 1 send no request, so the form is never filled for
		// them.
		if (dc == 0)
			OpenApi.getSaleDemandInfo(params, cb);
		else if (dc == 1)
			OpenApi.getRentDemandInfo(params, cb);
	}

	// 从远程获取客户信息
	private void getRemoteCustomerList()
	{
		// Second step of the remote chain for modify and re-listing; the demand id is sent as
		// "Did".
		ApiInputParams params = new ApiInputParams();
		params.put("Did", mDemandId);
		OpenApi.getCustomerInfo(params, new ApiResponseBase()
		{

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret)
			{
				// Unlike the demand step, this one also requires SC_SUCCESS; any other status
				// aborts the whole load through getRemoteDemandFail.
				if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS)
				{
					// The parsed list, possibly null, replaces the task's customers, and
					// addCustomerView later turns a null or empty list into one blank customer. In
					// re-listing the first customer's id also becomes the task customer id.
					SyServiceCustomerList remoteCustomerList = ret.fromExtend(SyServiceCustomerList.class);
					// 设置房源详情接口返回的客户列表
					commitTask.setCustomerList(remoteCustomerList);
					// 把客户ID注入
					if (mAction == ACTION_change)
						if (remoteCustomerList != null && remoteCustomerList.size() > 0)
							commitTask.setCustomerId(remoteCustomerList.get(0).getId());

					// Photos are requested only after a completed customer response, which keeps
					// the three loads strictly in order before updateContent.
					if (completed)
						// 向远程获取照片列表
						getRemoteDemandPhotoList();
				} else
					getRemoteDemandFail();

			}
		});
	}

	// 从远程获取房源照片信息
	private void getRemoteDemandPhotoList()
	{
		// Last step of the chain. Each remote photo becomes a PhotoOperation carrying id, picture,
		// type and Sa; unlike addTakePhotoToView, no operation is set on it.
		ApiInputParams params = new ApiInputParams();
		params.put("Id", mDemandId);
		OpenApi.getDemandImages(params, new ApiResponseBase()
		{

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret)
			{
				if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS)
				{
					SyDemandPhotoRelatedList remoteDemandPhotoList = ret.fromExtend(SyDemandPhotoRelatedList.class);

					List<PhotoOperation> poList = new ArrayList<PhotoOperation>();
					if (remoteDemandPhotoList != null && remoteDemandPhotoList.size() > 0)
					{
						for (SyDemandPhotoRelatedVm dpr : remoteDemandPhotoList)
						{
							PhotoOperation po = new PhotoOperation();
							po.setId(dpr.getId());
							po.setPhoto(dpr.getPic());
							po.setType(dpr.getTy());
							po.setSa(dpr.getSa());
							poList.add(po);
						}
					}
					// An empty list is stored when the server returns no photos, so updateContent
					// then adds nothing to the photo views.
					commitTask.setPhotoOperationList(poList);

					if (completed)
						updateContent();
				} else
					getRemoteDemandFail();

			}
		});
	}

	// 加载失败
	private void getRemoteDemandFail()
	{
		// Every failure in the chain ends here; the only button closes the activity, since the
		// form is not drawn without the fetched data.
		new SyMessageDialog(this, 4).setTitleText("从服务获取最新需求信息失败，请稍后重试!")
				.setPositiveButton("知道了", new SyMessageDialog.OnClickListener()
				{

					@Override
					public void onClick(SyMessageDialog dialog)
					{
						finish();

					}
				}).show();
	}

	/**
	 * Checks whether the address typed so far is already registered; it does nothing unless
	 * checkLoginAndNetwork(true) passes.
	 */
	private void checkRepeat()
	{
		if (BrokerApplication.checkLoginAndNetwork(true))
		{

			// 交易类型
			int dc = ConstDefine.dealCategoryOfDemand(commitTask.getDemandCategory());

			// 物业分类
			int pc = ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory());

			// 输入参数
			ApiInputParams params = new ApiInputParams("Pc", pc);

			// 如果是注册
			if (commitTask.isRegist())
			{
				// 登记客户时需先校验客户姓名和电话
				if (!mBtnNotRegistCustomer.isChecked())
				{
					// With customer entry on, every customer needs a name and a phone that
					// istruePhoneNum accepts; the first failure alerts and stops. Each phone is
					// added to the parameters under the key "Tel".
					for (CustomerInfoView civ : customerViewList)
					{
						SyServiceCustomerVm sc = civ.getCustomerInfo();

						if (StringUtils.isEmpty(sc.getName().getV()))
						{
							showAlertDlg("请输入客户姓名");
							return;
						}

						String tel = sc.getTel1().getV();

						if (!StringUtils.istruePhoneNum(null, tel))
						{
							showAlertDlg("请输入客户电话");
							return;
						}
						params.put(new String("Tel"), tel);
					}

				} else
				{
					// 不登记客户时使用的空客户ID
					params.put("Cid", "be3b0d18-f385-4c80-a9f6-0bd0c29aac2f");
				}
			} else
			{
				// For a modification, each customer's id from the form is added as "Cid".
				for (CustomerInfoView civ : customerViewList)
				{
					SyServiceCustomerVm sc = civ.getCustomerInfo();
					params.put(new String("Cid"), sc.getId());
				}
			}

			// 没填小区名称
			if (StringUtils.isEmpty(mXiaoQuId))
			{
				// The check needs a community picked from search, which sets the id; text alone in
				// the community field is not enough.
				showAlertDlg("请输入物业地址-小区");
				return;
			}

			else if (mSyAddressConfig != null)
			{
				mSyAddressConfig.getAt();
			}

			// 如果房源信息没有输入好，不能检测查重
			if (!checkWuYeDiZhi())
				return;

			// The loading dialog is dismissed first in the callback, whatever the outcome.
			final SyMessageDialog dlg = SyDialogHelper.showLoadingDlg(this, "正在检查,请稍候...");

			// 输入参数
			params.put("Hid", mXiaoQuId);
			// Address parts are sent as typed, even when empty; shareHouse instead leaves empty
			// parts out.
			params.put("Sale", (dc == 0));
			params.put("Nh", edt_NoOfHousing.getText().toString());
			params.put("Uh", edt_UnitNoOfHousing.getText().toString());
			params.put("Fc", edt_Floor.getText().toString());
			params.put("Nr", edt_NoOfRoom.getText().toString());
			params.put("Road", edt_Road.getText().toString());
			params.put("Pt", mWuYeType.getKey());

			OpenApi.checkHouseRepeat(params, new ApiResponseBase()
			{

				@Override
				public void onResponse(boolean completed, ApiBaseReturn ret)
				{
					dlg.dismiss();

					String msg = "查重失败";

					if (ret != null)
					{
						if (ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS)
						{
							SyCheckRepeateResult result = ret.fromExtend(SyCheckRepeateResult.class);
							if (result != null)
							{
								// K decides the outcome: 0 shows that no one has registered the
								// address, 1 shows the server title and text as a warning, 100
								// offers to share the existing listing. Any other K returns
								// without a dialog.
								if (result.getK() == 0)
									SyDialogHelper.showSuccessDlg(FangYuanRegistActivity3.this, "该房源还没有人登记!", null,
											"确定");
								else if (result.getK() == 1)
									showAlertDlg(result.getCt(), result.getC());
								else if (result.getK() == 100)
									showShareHouseDlg(result.getCt(), result.getC());

								return;
							}

						}
						else if (!StringUtils.isEmpty(ret.getTitle()))
							msg = ret.getTitle();

					}
					// Reached for a null response, a non-success status (showing the server title
					// when it has one), or a success whose result does not parse.
					SyDialogHelper.showErrorDlg(FangYuanRegistActivity3.this, msg, null, "确定");

				}
			});
		}

	}

	// 共享房源
	private void shareHouse()
	{
		// 物业分类
		int pc = ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory());

		// Called only from the share dialog. It sends the same address as checkRepeat, leaving out
		// empty parts, plus either the fixed empty customer id or the first-form customer details,
		// so the existing listing can be shared.
		int dc = ConstDefine.dealCategoryOfDemand(commitTask.getDemandCategory());

		ApiInputParams params = new ApiInputParams("Pc", pc);

		// 物业类型
		params.put("Pt", mWuYeType.getKey());

		// 如果是注册
		if (commitTask.isRegist())
		{
			// A registration without customer uses the fixed customer id; with customers, each
			// customer's name, phones, gender and address are added under fixed keys.
			if (mBtnNotRegistCustomer.isChecked())
				// 不登记客户时使用的空客户ID
				params.put("Cid", "be3b0d18-f385-4c80-a9f6-0bd0c29aac2f");
			else
			{
				for (CustomerInfoView civ : customerViewList)
				{
					SyServiceCustomerVm sc = civ.getCustomerInfo();
					params.put("Name", sc.getName().getV());
					params.put("Tel1", sc.getTel1().getV());
					params.put("Tel2", sc.getTel2().getV());
					params.put("Tel3", sc.getTel3().getV());
					params.put("Gender", sc.getGender().getV());
					params.put("Address", sc.getAddress().getV());
				}

			}

		} else
		{
			for (CustomerInfoView civ : customerViewList)
			{
				SyServiceCustomerVm sc = civ.getCustomerInfo();
				params.put(new String("Cid"), sc.getId());
			}
		}

		// 小区ID
		params.put("Hid", mXiaoQuId);

		// 楼栋号
		String nh = edt_NoOfHousing.getText().toString();

		// 单元号
		String uh = edt_UnitNoOfHousing.getText().toString();

		// 楼层
		String fc = edt_Floor.getText().toString();

		// 房号
		String nr = edt_NoOfRoom.getText().toString();

		// 现房 详细地址
		String Road = edt_Road.getText().toString();

		// The loading dialog stays until the share callback dismisses it.
		final SyMessageDialog dlg = SyDialogHelper.showLoadingDlg(this, "正在共享房源...");

		params.put("Hid", mXiaoQuId);
		params.put("Sale", (dc == 0));
		if (!StringUtils.isEmpty(nh))
			params.put("Nh", nh);
		if (!StringUtils.isEmpty(uh))
			params.put("Uh", uh);
		if (!StringUtils.isEmpty(fc))
			params.put("Fc", fc);
		if (!StringUtils.isEmpty(nr))
			params.put("Nr", nr);
		if (!StringUtils.isEmpty(Road))
			params.put("Road", Road);

		OpenApi.setShareHouse(params, new ApiResponseBase()
		{

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret)
			{
				dlg.dismiss();

				String msg = "共享房源失败";

				if (ret != null)
				{
					if (ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS)
					{
						SyCheckRepeateResult result = ret.fromExtend(SyCheckRepeateResult.class);
						if (result != null)
						{
							// K 0 shows success and its button closes the activity; K 1 shows the
							// server warning and leaves the form open; other K values show
							// nothing.
							if (result.getK() == 0)
								SyDialogHelper.showSuccessDlg(FangYuanRegistActivity3.this, "共享房源成功!", null, "确定")
										.setPositiveButton("确定", new SyMessageDialog.OnClickListener()
										{

											@Override
											public void onClick(SyMessageDialog dialog)
											{
												finish();

											}
										});
							else if (result.getK() == 1)
								showAlertDlg(result.getCt(), result.getC());

							return;
						}
					} else if (!StringUtils.isEmpty(ret.getTitle()))
						msg = ret.getTitle();

				}
				SyDialogHelper.showErrorDlg(FangYuanRegistActivity3.this, msg, null, "确定");

			}
		});
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// mSvContent is read here, so initView must have bound it before the first pause.
		mScrollY = mSvContent.getScrollY();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (mScrollY > 0)
			mSvContent.smoothScrollTo(0, mScrollY);
	}

	@Override
	protected void onDestroy()
	{
		// Unregistering first stops publish results from reaching this activity while it is torn
		// down.
		unregistBroadcast();
		super.onDestroy();
	}

	@Override
	protected int getTitlebarResId()
	{
		return R.layout.titlebar_fangyuan_regist;
	}

	@Override
	protected int getContentResId()
	{
		return R.layout.content_fangyuan_regist3;
	}

	/**
	 * Binds the fixed layout views and their listeners. The category rows are added later by
	 * updateContent, which needs these views, so this must have run before updateContent.
	 */
	@Override
	protected void initView() {
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvSubTitle=(TextView) findViewById(R.id.tv_sub_title);
		// The subtitle stays blank until updateContent sets it from the demand category.
		mTvSubTitle.setText("");
		
		mSvContent=(ScrollView) findViewById(R.id.sv_content);
		mLlContent=(LinearLayout)findViewById(R.id.ll_content_regist);
		
		//登记客户信息..
		mLlNotRegistCustomerHolder=(LinearLayout)findViewById(R.id.ll_notregist_customerinfo);
		mBtnNotRegistCustomer=(SlidButton)findViewById(R.id.sbtn_notregist_customerinfo);
		// Turning the switch on hides the customer block and shows a notice; its checked state is
		// also read by checkRepeat, shareHouse, checkDemandInfo and getCustomerInfo.
		mBtnNotRegistCustomer.SetOnChangedListener(new SlidButton.OnChangedListener() {
			
			@Override
			public void OnChanged(boolean CheckState) {
				isshow=CheckState;
				if(isshow)
				{
					hideCustomerInfo();
					showNotice();
				}else{
					showCustomerInfo();
				}
			}
		});
		
		mTvCustomerTitle=(TextView)findViewById(R.id.tv_customer_title);
		mLlCustomerHolder=(LinearLayout)findViewById(R.id.ll_customer_holder);
		
		// 物业类型
		mLiFangYu=(LinearLayout)findViewById(R.id.ll_fangyu);
		llWuYeLeiXing = (LinearLayout) findViewById(R.id.ll_wuye_type);
		tvWuYeLeiXing = (TextView) findViewById(R.id.tv_wuye_type);
		tvWuYeLeiXing.setOnClickListener(selectorClick);
		// 地址类别
		llDiZhiLeiXing = (LinearLayout) findViewById(R.id.ll_addressType);
		tvDiZhiLeiXing = (TextView) findViewById(R.id.tv_address_type);
		tvDiZhiLeiXing.setOnClickListener(selectorClick);
		// 小区
		edtXiaoQu = (EditText) findViewById(R.id.edt_xiaoqu);
		// The community field takes no typing: focus and key input are off, and a tap opens
		// XiaoQuSearchActivity with request code 0, whose result sets the name, the id and
		// possibly a new city.
		edtXiaoQu.setFocusable(false);
		edtXiaoQu.setKeyListener(null);
		edtXiaoQu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			 XiaoQuSearchActivity.searchXiaoQu(FangYuanRegistActivity3.this, 0, null);
			}
		});
		// 编辑新的地址
		ll_holder_new_dizhi = (LinearLayout) findViewById(R.id.ll_holder_new_dizhi);
		edt_Road  = (EditText) findViewById(R.id.edt_Road);
		edt_NoOfHousing = (EditText) findViewById(R.id.edt_NoOfHousing);
		edt_UnitNoOfHousing = (EditText) findViewById(R.id.edt_UnitNoOfHousing);
		edt_Floor  = (EditText) findViewById(R.id.edt_Floor);
		edt_NoOfRoom  = (EditText) findViewById(R.id.edt_NoOfRoom);
		tv_Road = (TextView) findViewById(R.id.tv_Road);
		tv_NoOfHousing = (TextView) findViewById(R.id.tv_NoOfHousing);
		tv_UnitNoOfHousing = (TextView) findViewById(R.id.tv_UnitNoOfHousing);
		tv_Floor = (TextView) findViewById(R.id.tv_Floor);
		tv_NoOfRoom = (TextView) findViewById(R.id.tv_NoOfRoom);
		
		tvWuYeDiZhiHint = (TextView) findViewById(R.id.tv_wuye_dizhi_hint);

		mBtnCheck  = (Button) findViewById(R.id.btn_check);
		mBtnCheck.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				checkRepeat();
			}
		});
		// dongshu
		tv_zhi = (TextView) findViewById(R.id.tv_zhi);
		edt_zhi = (EditText) findViewById(R.id.edt_zhi);

		// 建筑面积
		ll_jianzumianji = (LinearLayout) findViewById(R.id.ll_jianzumianji);
		edtMianJi = (EditText) findViewById(R.id.edt_mianji);

		llZongJia = (LinearLayout) findViewById(R.id.ll_zongjia);
		edtZongJia = (CleanableEditText) findViewById(R.id.edt_zongjia);
		llDanJia = (LinearLayout) findViewById(R.id.ll_danjia);
		edtDanJia = (CleanableEditText) findViewById(R.id.edt_danjia);
		// Until either field is cleared with its clear action, IsZongJiachange is false, so area
		// and unit-price edits update the total while total edits change nothing else.
		edtZongJia.setOnBlankListener(new CleanableEditText.BlankListener() {//清空时触发
			public void Blank() {
				
				IsZongJiachange=true;

			}
		});
		edtDanJia.setOnBlankListener(new CleanableEditText.BlankListener() {//清空时触发
			public void Blank() {
				IsZongJiachange=false;
			
			}
		});

				// 总价变化时按面积重算单价
				edtZongJia.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						
					}
					
					@Override
					public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
							int arg3) {
						
					}
					
					@Override
					public void afterTextChanged(Editable arg0) {
					
						// A leading dot is wiped at once. Otherwise, with a non-zero area and the
						// total leading, unit price = total × 10000 / area shown with two
						// decimals; for example total 150 over area 100 gives 15000.00. The
						// unit-price watcher then does nothing because the total leads, so the two
						// watchers do not loop.
						if(!StringUtils.isEmpty(edtZongJia.getText().toString())&&edtZongJia.getText().toString().startsWith(".",0))
						{
							edtZongJia.setText("");
						}else{
							String mianji=edtMianJi.getText().toString();
							if(!StringUtils.isEmpty(mianji))
							{
								double mj=StringUtils.strToDouble(mianji);
								if(!StringUtils.isEmpty(edtZongJia.getText().toString())&&mj!=0&&IsZongJiachange)
								{
									preDanjia=StringUtils.doubleformat(StringUtils.strToDouble(edtZongJia.getText().toString())*10000/mj);
									String danjiaStr=String.format("%.2f", preDanjia);
									// setSelection moves the cursor to the end of the rewritten
									// text.
									edtDanJia.setText(danjiaStr);
									edtDanJia.setSelection(danjiaStr.length());	
								}
							
							}
						}
					}
				});
			
				// 单价变化时按面积重算总价
				edtDanJia.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						
					}
					
					@Override
					public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
							int arg3) {
						
					}
					
					@Override
					public void afterTextChanged(Editable arg0) {
						
						// With the unit price leading, total = unit price × area / 10000 shown
						// with one decimal; for example 15000 × 100 / 10000 gives 150.0, and area
						// 0 gives 0.0. The total watcher ignores this change because
						// IsZongJiachange is false.
						if(!StringUtils.isEmpty(edtDanJia.getText().toString())&&edtDanJia.getText().toString().startsWith(".",0))
						{
							edtDanJia.setText("");
						}else{
							String mianji=edtMianJi.getText().toString();
							if(!StringUtils.isEmpty(mianji))
							{
								double mj=StringUtils.strToDouble(mianji);
								if(!StringUtils.isEmpty(edtDanJia.getText().toString())&&!IsZongJiachange)
								{
									preZongjia=StringUtils.doubleformat(StringUtils.strToDouble(edtDanJia.getText().toString())*mj/10000);
									String ZongjiaStr=String.format("%.1f", preZongjia);
									edtZongJia.setText(ZongjiaStr);
									edtZongJia.setSelection(ZongjiaStr.length());	
								}	
							}
						}
						
					}
				});
			
			
			edtMianJi.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						
					}
					
					@Override
					public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
							int arg3) {
						
					}
					
					@Override
					public void afterTextChanged(Editable arg0) {
						// A leading dot is wiped. Input with more than two decimals is floored and
						// rewritten, e.g. 88.456 becomes 88.45; the return relies on that setText
						// firing this watcher again, and the second pass does the price update.
						if(!StringUtils.isEmpty(edtMianJi.getText().toString())&&edtMianJi.getText().toString().startsWith(".",0))
						{
							edtMianJi.setText("");
						}else{
							String mianji=edtMianJi.getText().toString();
							if(!StringUtils.isEmpty(mianji))
							{
								// 面积最多保留两位小数
								if(mianji.contains(".")&&(mianji.length()-1-mianji.indexOf("."))>2)
								{
									mianji=String.format("%.2f", StringUtils.doubleformatFloor(StringUtils.strToDouble(mianji)));
									edtMianJi.setText(mianji);
									edtMianJi.setSelection(mianji.length());
									
									return;
								}
								
								
								double mj=StringUtils.strToDouble(mianji);
								// Unit price leads, so the new area gives a new total.
								if(!StringUtils.isEmpty(edtDanJia.getText().toString())&&!IsZongJiachange)
								{
									preZongjia=StringUtils.doubleformat(StringUtils.strToDouble(edtDanJia.getText().toString())*mj/10000);
									String ZongjiaStr=String.format("%.1f", preZongjia);
									edtZongJia.setText(ZongjiaStr);
									edtZongJia.setSelection(ZongjiaStr.length());
								}
							
								
							}
						// Recomputes the unit price from the total only while the user is typing
						// in the area field and the total leads.
						if(IsZongJiachange&&edtMianJi.hasFocus()&&(!edtZongJia.hasFocus())&&(!edtDanJia.hasFocus())){
							String strMainJi = edtMianJi.getText().toString();
							String strZongJia = edtZongJia.getText().toString();
							if (StringUtils.isEmpty(strZongJia)
									|| StringUtils.isEmpty(strMainJi)) {
								return;
							}
							double douMainJi = StringUtils.strToDouble(mianji);
							double douZongJia = StringUtils.strToDouble(strZongJia);

							// An area of 0 would divide by zero, so the unit price is shown as
							// 0.00 instead.
							if (douMainJi == 0) {//当面积为0
								edtDanJia.setText("0.00");
								
							} else {

								preDanjia=StringUtils.doubleformat(StringUtils.strToDouble(edtZongJia.getText().toString())*10000/douMainJi);
								String danjiaStr=String.format("%.2f", preDanjia);
								edtDanJia.setText(danjiaStr);
								edtDanJia.setSelection(danjiaStr.length());
								
							}
						}
						}
						
					}
				});
			// 租金
			ll_zujin = (LinearLayout) findViewById(R.id.ll_zujin);
			edt_zujin = (EditText) findViewById(R.id.edt_zujin);

			// 户型
			ll_huxing = (LinearLayout) findViewById(R.id.ll_huxing);

			edtFang = (EditText) findViewById(R.id.edt_fang);
			edtTing = (EditText) findViewById(R.id.edt_ting);
			edtWei = (EditText) findViewById(R.id.edt_wei);
			edtYangTai = (EditText) findViewById(R.id.edt_yangtai);

			// 铺位
			ll_puwei = (LinearLayout) findViewById(R.id.ll_puwei);
			edtHeight  = (EditText) findViewById(R.id.edt_height);
			edtWidth = (EditText) findViewById(R.id.edt_width);
			edtDepth  = (EditText) findViewById(R.id.edt_depth);
			edtLayers  = (EditText) findViewById(R.id.edt_layers);
			

			// 装修状态
			llZhuangTai = (LinearLayout) findViewById(R.id.ll_zhuangtai);
			tvZhuangTai = (TextView) findViewById(R.id.tv_zhuangtai);
			tvZhuangTai.setOnClickListener(selectorClick);

			// 更多

			ll_open_close = (LinearLayout) findViewById(R.id.ll_open_close);
			ch_open_close = (CheckBox) findViewById(R.id.ch_open_close);
			ch_open_close.setFocusable(false);
			ch_open_close.setClickable(false);

			ll_more = (LinearLayout) findViewById(R.id.ll_more);
			// The checkbox state records whether ll_more is open. Opening waits 300 ms so the
			// section is laid out, then scrolls past the customer block, its title and the
			// property section, which puts the opened details near the top.
			ll_open_close.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (ch_open_close.isChecked()) {
						// 关闭
						ch_open_close.setChecked(false);
						ch_open_close.setText(getString(R.string.close));
						ll_more.setVisibility(View.GONE);
						ch_open_close.setBackgroundColor(getResources().getColor(R.color.blue_208dff));
						ll_open_close.setBackgroundColor(getResources().getColor(R.color.blue_208dff));
		
					} else {

						// 打开
						ch_open_close.setChecked(true);
						ch_open_close.setText(getString(R.string.open));
						ll_more.setVisibility(View.VISIBLE);

						ch_open_close.setBackgroundColor(getResources().getColor(R.color.blackb3b3b3));
						ll_open_close.setBackgroundColor(getResources().getColor(R.color.blackb3b3b3));
						mSvContent.postDelayed(new Runnable() {
							@Override
							public void run() {
								int y1=mLlCustomerHolder.getHeight();
								int y2=mTvCustomerTitle.getHeight();
								int y3=mLiFangYu.getHeight();
								mSvContent.smoothScrollTo(0, y1+y2+y3);
							}
						}, 300);
			
					}
				}
			});

			ll_more_type = (LinearLayout) findViewById(R.id.ll_more_type);
			// 备注 广告语
			edtGuangGaoYu = (EditText) findViewById(R.id.edt_guanggaoyu);
			edtFangYuanNote  = (EditText) findViewById(R.id.edt_beizhu);
			edtXuQiuMiaoShu = (EditText) findViewById(R.id.edt_xuqiumiaoxu);
			
			// 多行输入框内滑动时不让外层ScrollView拦截
			View.OnTouchListener touchListener=new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					 // Returning false lets the EditText still handle the touch after its parent
					 // is told not to intercept it.
					 v.getParent().requestDisallowInterceptTouchEvent(true);
					return false;
				}
			};
			edtFangYuanNote.setOnTouchListener(touchListener);
			edtXuQiuMiaoShu.setOnTouchListener(touchListener);

			ll_pictor = (LinearLayout) findViewById(R.id.ll_pictor);
			// Called once here, so photoViewList is complete before updateContent routes any saved
			// photos into it.
			addPicSelector();

			}

	@Override
	protected void onLeftButtonClick() {
		// Leaves without saving; edits not saved as a draft are lost.
		finish();
	}

	@Override
	protected void onRightButtonClick() {
		// Validation comes first. When logged out or offline the form is saved as a draft once the
		// notice closes, however it is dismissed, and the screen stays open.
		if (checkDemandInfo()) {
			if(!BrokerApplication.isLogined()){
				//用户未登录，提示后自动存到草稿箱
				SyMessageDialog dlg=new SyMessageDialog(this, 1);
				dlg.setTitleText("您当前没有登录，将暂存到草稿箱！")
				.setPositiveButton("确定", null);
				dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface arg0) {
						saveDraft();
					}
				});
				dlg.show();
				return;
			}
			
			if(!BrokerApplication.isNetworkConnected()){
				//用户网络不可用，提示后自动存到草稿箱
				SyMessageDialog dlg=new SyMessageDialog(this, 1);
				dlg.setTitleText("当前网络不可用，将暂存到草稿箱！")
				.setPositiveButton("确定", null);
				dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface arg0) {
						saveDraft();
					}
				});
				dlg.show();
				return;
			}
			
			// When IfRealHourse is set, changes are checked instead of publishing. Either way
			// nothing starts while Ispublish is true.
			if(IfRealHourse){
				if(!Ispublish){
					checkDemandChangeInfo();
				}
			}else{
				if(!Ispublish){
					publish();
				};
			};
		
		};
	}

    /**
     * Draws the whole form from commitTask: customer cards, subtitle, category rows, visibility by
     * pc and dc, address configuration, every field with its edit permission, photos, and the
     * collapsed details section. Rows are rebuilt on each call, so the row fields end up pointing
     * at the newest views.
     */
    private void updateContent() {
        addCustomerView();
        int[] strType = {R.string.sale_house, R.string.sale_shop, R.string.sale_office,
                R.string.rent_house,
                R.string.rent_shop,R.string.rent_office};
        // The demand category indexes the array directly: 0 to 5 give sale house, sale shop, sale
        // office, rent house, rent shop and rent office; any other value throws
        // ArrayIndexOutOfBoundsException.
        mTvSubTitle.setText(strType[commitTask.getDemandCategory() + 0]);
        addMoreTypeRow();
        int dc = ConstDefine.dealCategoryOfDemand(commitTask.getDemandCategory());
        int pc = ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory());

        // pc 1 shows the address type and layout rows, pc 2 shows the shop size row instead, pc 3
        // shows only the address type.
        if (pc == 1) {
            llDiZhiLeiXing.setVisibility(View.VISIBLE);
            ll_huxing.setVisibility(View.VISIBLE);
            ll_puwei.setVisibility(View.GONE);
        } else if (pc == 2) {
            llDiZhiLeiXing.setVisibility(View.GONE);
            ll_huxing.setVisibility(View.GONE);
            ll_puwei.setVisibility(View.VISIBLE);
        } else if (pc == 3) {
            llDiZhiLeiXing.setVisibility(View.VISIBLE);
            ll_huxing.setVisibility(View.GONE);
            ll_puwei.setVisibility(View.GONE);
        }

        if (dc == 0) {
            llZongJia.setVisibility(View.VISIBLE);
            llDanJia.setVisibility(View.VISIBLE);
            ll_zujin.setVisibility(View.GONE);
        } else if (dc == 1) {
            llZongJia.setVisibility(View.GONE);
            llDanJia.setVisibility(View.GONE);
            ll_zujin.setVisibility(View.VISIBLE);
        }
        // Status can be picked only when modifying; registrations get status key 1 from
        // getDemandInfo.
        llZhuangTai.setVisibility(commitTask.isRegist()?View.GONE:View.VISIBLE);

        SyForSaleRentDemandData demandData = commitTask.getDemandData();
        if (category == 3) {
            assignedPermission(edt_zhi, demandData.getPtr());
        }
        // The address list is loaded for pc first, and last_pc records which key was used so
        // checkDemandInfo checks the same list.
        last_pc=pc;
        List<SyAddressConfig> list = cad.getAddressConfig(Cid, pc);
        // A missing or empty list leaves list_DiZhi and mSyAddressConfig as they were.
        if (list != null && list.size() > 0) {
            list_DiZhi.clear();
            for (SyAddressConfig syAddressConfig : list) {
                list_DiZhi.add(syAddressConfig);
            }
            if (list_DiZhi.size() > 0) {
                mSyAddressConfig = list_DiZhi.get(0);
            }
        }
        if (demandData != null) {
            keyUserInfor = demandData.getKeyUserInfor();
            if(mYaoShiRenView!=null&&keyUserInfor!=null){
                mYaoShiRenView.setValue(keyUserInfor.getName());
            }

            int addressType = demandData.getAddressType();
            // For a saved type other than 110, the saved address type picks the matching entry,
            // keeping the first entry when none matches. Type 110 swaps in the list configured
            // under key 110 and sets last_pc to 110; if that list is empty, list_DiZhi ends empty
            // while mSyAddressConfig keeps the pc entry.
            Integer propertyType = demandData.getPt().getV();
            if (propertyType != null ) {
                if (list_DiZhi.size() > 0) {
                    if (propertyType != 110) {
                        for (SyAddressConfig syAddressConfig : list_DiZhi) {
                            if (syAddressConfig.getAt() == addressType) {
                                mSyAddressConfig = syAddressConfig;
                            }
                        }
                    } else if (propertyType == 110) {
                        last_pc=110;
                        List<SyAddressConfig> list2 = cad
                                .getAddressConfig(Cid, 110);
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
            }

            // The property type dictionary follows pc; a saved type is looked up in it, otherwise
            // its first entry becomes the type.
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
            if (propertyType != null) {
                mWuYeType = SyDictVm.findDict(dicts, propertyType);
            }else{
                mWuYeType=dicts.get(0);
            }

            if (category == 3&&mWuYeType.getKey() != 110) {
                tv_zhi.setVisibility(View.VISIBLE);
                edt_zhi.setVisibility(View.VISIBLE);
            } else {
                tv_zhi.setVisibility(View.GONE);
                edt_zhi.setVisibility(View.GONE);
            }
            // Runs after mWuYeType is settled for this pass, since its row visibility depends on
            // key 110.
            updateCheWeiCheKuView();
            assignedPermission(tvWuYeLeiXing, mWuYeType, demandData.getPt());

            mXiaoQuId = demandData.getHid();
            // Sa 1 or 3 picks the wuye_dizhi_hint text, any other value the dongzuo_hint text; the
            // hint is shown for pc 1 or for those Sa values.
            int sa = demandData.getSa();
            tvWuYeDiZhiHint.setText((sa == 1 || sa == 3) ? R.string.wuye_dizhi_hint : R.string.dongzuo_hint);
            tvWuYeDiZhiHint.setVisibility((Integer.valueOf(pc) == 1 || sa == 1 || sa == 3) ? View.VISIBLE : View.GONE);
            assignedPermission(edtXiaoQu, demandData.getPn());
            if (mSyAddressConfig != null) {
                tvDiZhiLeiXing.setText(mSyAddressConfig.getN());
                showKongJian(mSyAddressConfig);
            }

            assignedPermission(edtMianJi, demandData.getAr());

            if (dc == 0) {
                // The same getPr() value fills the unit-price field when selling (dc 0) and the
                // rent field when renting (dc 1).
                // 单价在前：单价的监听会按面积改写总价，随后填入保存的总价
                assignedPermission(edtDanJia, demandData.getPr());
                assignedPermission(edtZongJia, demandData.getTp());
            } else if (dc == 1) {
                assignedPermission(edt_zujin, demandData.getPr());
            }

            if (pc == 1) {
                assignedPermission(edtFang, demandData.getNor());
                assignedPermission(edtTing, demandData.getNoh());
                assignedPermission(edtWei, demandData.getNot());
                assignedPermission(edtYangTai, demandData.getNob());
            } else if (pc == 2) {//商铺
                assignedPermission(edtHeight, demandData.getHe());
                assignedPermission(edtWidth, demandData.getWi());
                assignedPermission(edtDepth, demandData.getDe());
                assignedPermission(edtLayers, demandData.getLa());
            }
            // A saved status is looked up in the sale or rent status list; without one, mZhuangTai
            // keeps its default, the second DemandStatusForSale entry, for rent as well.
            switch (dc) {
                case 0:
                    if (demandData.getSt() != null && demandData.getSt().getV() != null) {
                        mZhuangTai = SyDictVm.findDict(SyConstDict.DemandStatusForSale, demandData.getSt().getV());
                    }
                    break;
                case 1:
                    if (demandData.getSt() != null && demandData.getSt().getV() != null) {
                        mZhuangTai = SyDictVm.findDict(SyConstDict.DemandStatusForRent, demandData.getSt().getV());
                    }
                    break;
            }
            assignedPermission(tvZhuangTai, mZhuangTai, demandData.getSt());

            // Each branch fills only the rows its category created in addMoreTypeRow. For
            // single-value rows a saved key replaces the field default first, then
            // assignedPermission shows the value and applies the edit permission.
            if (dc == 0) {
                if (pc == 1) {//住宅出售
                    if (demandData.getFi() != null && demandData.getFi().getV() != null) {
                        mZhuanXiu = SyDictVm.findDict(
                                CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_FITMENT),
                                demandData.getFi().getV());
                    }
                    assignedPermission(mZhuangXiuZhuangKuangView, mZhuanXiu,
                            demandData.getFi());
                    assignedPermission(mShiYongMainJiView, demandData.getUar());
                    assignedPermission(mLouLingView, demandData.getBt());

                    if (demandData.getKf() != null && demandData.getKf().getV() != null) {
                        mKanFang = SyDictVm.findDict(
                                CommonDict.getInstance()
                                        .getCommonDict(SyCommonDictVm.KEY_KAN_FAN),
                                demandData.getKf().getV());
                    }
                    assignedPermission(mKanFangView, mKanFang, demandData.getKf());
                    assignedPermission(mWuGuanFeiView, demandData.getBm());
                    if (demandData.getLi() != null && demandData.getLi().getV() != null) {
                        mDianTi = SyDictVm.findDict(
                                CommonDict.getInstance()
                                        .getCommonDict(SyCommonDictVm.KEY_LIFT),
                                demandData.getLi().getV());
                    }
                    assignedPermission(mDianTiView, mDianTi, demandData.getLi());

                    if (demandData.getNf() != null && demandData.getNf().getV() != null) {
                        mDanCenHuShu = SyDictVm.findDict(
                                CommonDict.getInstance()
                                        .getCommonDict(SyCommonDictVm.KEY_FAMILY),
                                demandData.getNf().getV());
                    }
                    assignedPermission(mDanCengHuShuView, mDanCenHuShu, demandData.getNf());

                    if (demandData.getPo() != null && demandData.getPo().getV() != null) {
                        mChaoXiang = SyDictVm.findDict(
                                CommonDict.getInstance()
                                        .getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS),
                                demandData.getPo().getV());
                    }
                    assignedPermission(mChaoXiangView, mChaoXiang, demandData.getPo());

                    if (demandData.getMbo() != null && demandData.getMbo().getV() != null) {
                        mWoShiChaoXiang = SyDictVm.findDict(
                                CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS),
                                demandData.getMbo().getV());
                    }
                    assignedPermission(mWoShiChaoXiangView, mWoShiChaoXiang,
                            demandData.getMbo());

                    if (demandData.getJo() != null && demandData.getJo().getV() != null) {
                        mYeZhuShuiFei = SyDictVm.findDict(
                                CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_TAXES),
                                demandData.getJo().getV());
                    }
                    assignedPermission(mYeZhuShuiFeiView, mYeZhuShuiFei, demandData.getJo());

                    if (demandData.getPa() != null && demandData.getPa().getV() != null) {
                        mFuKuanFangShi = SyDictVm.findDict(
                                CommonDict.getInstance()
                                        .getCommonDict(SyCommonDictVm.KEY_PAYMENT_TERMS),
                                demandData.getPa().getV());
                    }
                    assignedPermission(mFuKuanFangShiView, mFuKuanFangShi, demandData.getPa());
                    if (demandData.getTa() != null && demandData.getTa().getV() != null) {
                        mShuiFeiChengDan = SyDictVm.findDict(
                                CommonDict.getInstance()
                                        .getCommonDict(SyCommonDictVm.KEY_TAX_PAY_MODE),
                                demandData.getTa().getV());
                    }
                    assignedPermission(mShuiFeiChengDanView, mShuiFeiChengDan, demandData.getTa());
                } else if (pc == 2) {//商铺出售
                    assignedPermission(mLouLingView, demandData.getBt());
                    if (demandData.getKf() != null && demandData.getKf().getV() != null) {
                        mKanFang = SyDictVm.findDict(
                                CommonDict.getInstance()
                                        .getCommonDict(SyCommonDictVm.KEY_KAN_FAN),
                                demandData.getKf().getV());
                    }
                    assignedPermission(mKanFangView, mKanFang, demandData.getKf());
                    assignedPermission(mShiYongMainJiView, demandData.getUar());
                    assignedPermission(mWuGuanFeiView, demandData.getBm());
                    if (demandData.getPa() != null && demandData.getPa().getV() != null) {
                        mFuKuanFangShi = SyDictVm.findDict(
                                CommonDict.getInstance()
                                        .getCommonDict(SyCommonDictVm.KEY_PAYMENT_TERMS),
                                demandData.getPa().getV());
                    }
                    assignedPermission(mFuKuanFangShiView, mFuKuanFangShi, demandData.getPa());
                    if (demandData.getTa() != null && demandData.getTa().getV() != null) {
                        mShuiFeiChengDan = SyDictVm.findDict(
                                CommonDict.getInstance()
                                        .getCommonDict(SyCommonDictVm.KEY_TAX_PAY_MODE),
                                demandData.getTa().getV());
                    }
                    assignedPermission(mShuiFeiChengDanView, mShuiFeiChengDan, demandData.getTa());

                    if (demandData.getStp() != null && demandData.getStp().getV() != null) {
                        mPuWei = SyDictVm.findDict(
                                CommonDict.getInstance()
                                        .getCommonDict(SyCommonDictVm.KEY_SHOP_TYPE),
                                demandData.getStp().getV());
                    }
                    assignedPermission(mShangPuWeiZhiView, mPuWei, demandData.getStp());

                    // The industry keys are rebuilt on each call; with none saved, the first
                    // KEY_DEALTYPE key is preselected, so getDemandInfo saves at least that key.
                    mHangYe.clear();
                    if (demandData.getDt() != null && demandData.getDt().getV() != null
                            && demandData.getDt().getV().size() > 0) {
                        mHangYe.addAll(demandData.getDt().getV());
                    }

                    if (mHangYe.size() == 0) {
                        mHangYe.add(CommonDict.getInstance()
                                .getCommonDict(SyCommonDictVm.KEY_DEALTYPE)
                                .get(0).getKey());
                    }
                    assignedPermission(mShiYongHangYeView, mHangYe, demandData.getDt(),
                            CommonDict.getInstance()
                                    .getCommonDict(SyCommonDictVm.KEY_DEALTYPE));
                } else if (pc == 3) {//写字楼
                    if (demandData.getKf() != null && demandData.getKf().getV() != null) {
                        mKanFang = SyDictVm.findDict(
                                CommonDict.getInstance()
                                        .getCommonDict(SyCommonDictVm.KEY_KAN_FAN),
                                demandData.getKf().getV());
                    }
                    assignedPermission(mKanFangView, mKanFang, demandData.getKf());
                    assignedPermission(mShiYongMainJiView, demandData.getUar());
                    assignedPermission(mWuGuanFeiView, demandData.getBm());
                    assignedPermission(mLouLingView, demandData.getBt());
                    if (demandData.getPa() != null && demandData.getPa().getV() != null) {
                        mFuKuanFangShi = SyDictVm.findDict(
                                CommonDict.getInstance()
                                        .getCommonDict(SyCommonDictVm.KEY_PAYMENT_TERMS),
                                demandData.getPa().getV());
                    }
                    assignedPermission(mFuKuanFangShiView, mFuKuanFangShi, demandData.getPa());
                    if (demandData.getTa() != null && demandData.getTa().getV() != null) {
                        mShuiFeiChengDan = SyDictVm.findDict(
                                CommonDict.getInstance()
                                        .getCommonDict(SyCommonDictVm.KEY_TAX_PAY_MODE),
                                demandData.getTa().getV());
                    }
                    assignedPermission(mShuiFeiChengDanView, mShuiFeiChengDan, demandData.getTa());
                }
            } else if (dc == 1) {
                if (pc == 1) {
                    if (demandData.getSh() != null && demandData.getSh().getV() != null) {
                        // A saved Sh value decides shared or whole renting before updatehezhuxuqiu
                        // shows or hides the sex, work and age rows.
                        mChuZuFangShi = demandData.getSh().getV();
                    }
                    updatehezhuxuqiu();
                    assignedPermissionChuZu(mChuZuFangShiView, mChuZuFangShi, demandData.getSh());
                    if (demandData.getTs() != null && demandData.getTs().getV() != null) {
                        mXingBie = SyDictVm.findDict(SyConstDict.SexDemand, demandData.getTs().getV());
                    }
                    assignedPermission(mXingBieYaoQiuView, mXingBie, demandData.getTs());
                    if (demandData.getTr() != null && demandData.getTr().getV() != null) {
                        mGongZuo = SyDictVm.findDict(SyConstDict.WorkDemand, demandData.getTr().getV());
                    }
                    assignedPermission(mZhiYeYaoQiuView, mGongZuo, demandData.getTr());

                    if (demandData.getTae() != null && demandData.getTae().getV() != null) {
                        // 保存的是字典的key
                        mNianling = SyDictVm.findDict(CommonDict.getInstance()
                                .getCommonDict(SyCommonDictVm.KEY_AGE_LIMIT), demandData.getTae().getV());
                    }
                    assignedPermission(mNianLingYaoQiuView, mNianling, demandData.getTae());
                    if (demandData.getKa() != null && demandData.getKa().getV() != null) {
                        mYajin = SyDictVm.findDict(SyConstDict.YJdicts, demandData
                                .getKa().getV());
                        // A deposit key not found in YJdicts falls back to the first entry, so the
                        // deposit row never ends without a value.
                        if (mYajin == null) {
                            mYajin = SyConstDict.YJdicts.get(0);
                        }
                    }
                    assignedPermission(mYaJinView, mYajin, demandData.getKa());
                    if (demandData.getFi() != null && demandData.getFi().getV() != null) {
                        mZhuanXiu = SyDictVm.findDict(
                                CommonDict.getInstance()
                                        .getCommonDict(SyCommonDictVm.KEY_FITMENT),
                                demandData.getFi().getV());
                    }
                    assignedPermission(mZhuangXiuZhuangKuangView, mZhuanXiu,
                            demandData.getFi());
                    if (demandData.getKf() != null && demandData.getKf().getV() != null) {
                        mKanFang = SyDictVm.findDict(
                                CommonDict.getInstance()
                                        .getCommonDict(SyCommonDictVm.KEY_KAN_FAN),
                                demandData.getKf().getV());
                    }
                    assignedPermission(mKanFangView, mKanFang, demandData.getKf());
                    mJiaJu.clear();
                    if (demandData.getFu() != null && demandData.getFu().getV() != null
                            && demandData.getFu().getV().size() > 0) {
                        mJiaJu.addAll(demandData.getFu().getV());
                    }

                    if (mJiaJu.size() == 0) {
                        mJiaJu.add(CommonDict.getInstance()
                                .getCommonDict(SyCommonDictVm.KEY_FURNITURE)
                                .get(0).getKey());
                    }
                    assignedPermission(mJiaJuView, mJiaJu, demandData.getFu(),
                            CommonDict.getInstance()
                                    .getCommonDict(SyCommonDictVm.KEY_FURNITURE));
                    mJiaDian.clear();
                    if (demandData.getAp() != null && demandData.getAp().getV() != null
                            && demandData.getAp().getV().size() > 0) {
                        mJiaDian.addAll(demandData.getAp().getV());
                    }

                    if (mJiaDian.size() == 0) {
                        mJiaDian.add(CommonDict.getInstance()
                                .getCommonDict(SyCommonDictVm.KEY_APPLIANCES)
                                .get(0).getKey());
                    }
                    assignedPermission(mJiaDianView, mJiaDian, demandData.getAp(),
                            CommonDict.getInstance()
                                    .getCommonDict(SyCommonDictVm.KEY_APPLIANCES));
                    assignedPermission(mShiYongMainJiView, demandData.getUar());
                    if (demandData.getLi() != null && demandData.getLi().getV() != null) {
                        mDianTi = SyDictVm.findDict(
                                CommonDict.getInstance()
                                        .getCommonDict(SyCommonDictVm.KEY_LIFT),
                                demandData.getLi().getV());
                    }
                    assignedPermission(mDianTiView, mDianTi, demandData.getLi());
                    if (demandData.getNf() != null && demandData.getNf().getV() != null) {
                        mDanCenHuShu = SyDictVm.findDict(
                                CommonDict.getInstance()
                                        .getCommonDict(SyCommonDictVm.KEY_FAMILY),
                                demandData.getNf().getV());
                    }
                    assignedPermission(mDanCengHuShuView, mDanCenHuShu, demandData.getNf());
                    assignedPermission(mLouLingView, demandData.getBt());
                    assignedPermission(mWuGuanFeiView, demandData.getBm());

                    if (demandData.getPo() != null && demandData.getPo().getV() != null) {
                        mChaoXiang = SyDictVm.findDict(
                                CommonDict.getInstance()
                                        .getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS),
                                demandData.getPo().getV());
                    }
                    assignedPermission(mChaoXiangView, mChaoXiang, demandData.getPo());

                    if (demandData.getMbo() != null && demandData.getMbo().getV() != null) {
                        mWoShiChaoXiang = SyDictVm.findDict(
                                CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS),
                                demandData.getMbo().getV());
                    }
                    assignedPermission(mWoShiChaoXiangView, mWoShiChaoXiang,
                            demandData.getMbo());

                } else if (pc == 2) {//商铺出租
                    assignedPermission(mLouLingView, demandData.getBt());
                    if (demandData.getKf() != null && demandData.getKf().getV() != null) {
                        mKanFang = SyDictVm.findDict(
                                CommonDict.getInstance()
                                        .getCommonDict(SyCommonDictVm.KEY_KAN_FAN),
                                demandData.getKf().getV());
                    }
                    assignedPermission(mKanFangView, mKanFang, demandData.getKf());
                    assignedPermission(mWuGuanFeiView, demandData.getBm());
                    if (demandData.getKa() != null && demandData.getKa().getV() != null) {
                        mYajin = SyDictVm.findDict(SyConstDict.YJdicts, demandData
                                .getKa().getV());
                        if (mYajin == null) {
                            mYajin = SyConstDict.YJdicts.get(0);
                        }
                    }
                    assignedPermission(mYaJinView, mYajin, demandData.getKa());
                    assignedPermission(mShiYongMainJiView, demandData.getUar());
                    if (demandData.getStp() != null && demandData.getStp().getV() != null) {
                        mPuWei = SyDictVm.findDict(
                                CommonDict.getInstance()
                                        .getCommonDict(SyCommonDictVm.KEY_SHOP_TYPE),
                                demandData.getStp().getV());
                    }
                    assignedPermission(mShangPuWeiZhiView, mPuWei, demandData.getStp());

                    mHangYe.clear();
                    if (demandData.getDt() != null && demandData.getDt().getV() != null
                            && demandData.getDt().getV().size() > 0) {
                        mHangYe.addAll(demandData.getDt().getV());
                    }

                    if (mHangYe.size() == 0) {
                        mHangYe.add(CommonDict.getInstance()
                                .getCommonDict(SyCommonDictVm.KEY_DEALTYPE)
                                .get(0).getKey());
                    }
                    assignedPermission(mShiYongHangYeView, mHangYe, demandData.getDt(),
                            CommonDict.getInstance()
                                    .getCommonDict(SyCommonDictVm.KEY_DEALTYPE));

                } else if (pc == 3) {//写字楼出租
                    if (demandData.getKa() != null && demandData.getKa().getV() != null) {
                        mYajin = SyDictVm.findDict(SyConstDict.YJdicts, demandData
                                .getKa().getV());
                        if (mYajin == null) {
                            mYajin = SyConstDict.YJdicts.get(0);
                        }
                    }
                    assignedPermission(mYaJinView, mYajin, demandData.getKa());
                    if (demandData.getKf() != null && demandData.getKf().getV() != null) {
                        mKanFang = SyDictVm.findDict(
                                CommonDict.getInstance()
                                        .getCommonDict(SyCommonDictVm.KEY_KAN_FAN),
                                demandData.getKf().getV());
                    }
                    assignedPermission(mKanFangView, mKanFang, demandData.getKf());
                    // Only category 5 has this unit price row, holding demand Opr.
                    assignedPermission(mDanJiaView, demandData.getOpr());
                    assignedPermission(mShiYongMainJiView, demandData.getUar());
                    assignedPermission(mWuGuanFeiView, demandData.getBm());
                    assignedPermission(mLouLingView, demandData.getBt());
                }
            }

            assignedPermission(edtGuangGaoYu, demandData.getSl());
            // The note is set without permission handling. The description goes through
            // assignedPermission and is then overwritten with its HTML rendering, turning the
            // saved <br> tags back into line breaks that getDemandInfo converts again on save.
            edtFangYuanNote.setText(demandData.getDn());
            assignedPermission(edtXuQiuMiaoShu, demandData.getPd());
            if (demandData.getPd() != null && demandData.getPd().getV() != null)
                edtXuQiuMiaoShu.setText(Html.fromHtml(demandData.getPd().getV()));

            // Saved photo operations are routed to the view of matching type in photoViewList.
            List<PhotoOperation> poList = commitTask.getPhotoOperationList();
            if (poList != null && poList.size() > 0)
                for (PhotoOperation po : poList) {
                    addPhotoOperationToView(po);
                }

            // After 200 ms the details section is collapsed and the toggle gets its closed text
            // and colour; visibility was just set to GONE, so the first branch is the one taken.
            ll_more.postDelayed(new Runnable() {

                @Override
                public void run() {
                    ll_more.setVisibility(View.GONE);
                    if(ll_more.getVisibility() == View.GONE){
                        ll_open_close.setBackgroundColor(getResources().getColor(R.color.blue_208dff));
                        ch_open_close.setBackgroundColor(getResources().getColor(R.color.blue_208dff));
                        ch_open_close.setText(getString(R.string.close));
                    }else if(ll_more.getVisibility() == View.VISIBLE){
                        ll_open_close.setBackgroundColor(getResources().getColor(R.color.blackb3b3b3));
                        ch_open_close.setBackgroundColor(getResources().getColor(R.color.blackb3b3b3));
                        ch_open_close.setText(getString(R.string.open));
                    }

                }

            }, 200);

            // Re-listing locks the extra field, property type, address type and community, so the
            // new listing keeps the old address.
            if(mAction==ACTION_change){
                edt_zhi.setEnabled(false);
                tvWuYeLeiXing.setEnabled(false);
                tvDiZhiLeiXing.setEnabled(false);
                edtXiaoQu.setEnabled(false);
            }
        }
    }

    /**
     * 根据物业类型(车位车库)和交易类型显示或隐藏各行
     */
    private void updateCheWeiCheKuView() {
        // Only property type 110 and residential cases change anything: type 110 hides the extra
        // field and layout row for every pc, then the residential sale or rent branch hides or
        // shows its rows. Non-110 types with pc 2 or 3 leave all rows untouched.
        int dc = ConstDefine.dealCategoryOfDemand(commitTask.getDemandCategory());
        int pc = ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory());
        if (mWuYeType.getKey() == 110) {
            tv_zhi.setVisibility(View.GONE);
            edt_zhi.setVisibility(View.GONE);
            ll_huxing.setVisibility(View.GONE);
            if (dc == 0 && pc == 1) {
                mZhuangXiuZhuangKuangView.setVisibility(View.GONE);
                mYaoShiRenView.setVisibility(View.VISIBLE);
                mShiYongMainJiView.setVisibility(View.GONE);
                mLouLingView.setVisibility(View.GONE);
                mDianTiView.setVisibility(View.GONE);
                mDanCengHuShuView.setVisibility(View.GONE);
                mChaoXiangView.setVisibility(View.GONE);
                mWoShiChaoXiangView.setVisibility(View.GONE);
                mYeZhuShuiFeiView.setVisibility(View.GONE);
                mFuKuanFangShiView.setVisibility(View.GONE);
                mShuiFeiChengDanView.setVisibility(View.GONE);
            } else if (dc == 1 && pc == 1) {
                // The shared-rent requirement rows are re-evaluated from mChuZuFangShi, so with
                // type 110 they still show when shared renting is set.
                mChuZuFangShiView.setVisibility(View.GONE);
                updatehezhuxuqiu();
                mZhuangXiuZhuangKuangView.setVisibility(View.GONE);
                mYaoShiRenView.setVisibility(View.VISIBLE);
                mJiaJuView.setVisibility(View.GONE);
                mShiYongMainJiView.setVisibility(View.GONE);
                mDianTiView.setVisibility(View.GONE);
                mDanCengHuShuView.setVisibility(View.GONE);
                mLouLingView.setVisibility(View.GONE);
                mChaoXiangView.setVisibility(View.GONE);
                mWoShiChaoXiangView.setVisibility(View.GONE);
            }
        } else if (dc == 0 && pc == 1) {
            tv_zhi.setVisibility(View.GONE);
            edt_zhi.setVisibility(View.GONE);
            ll_huxing.setVisibility(View.VISIBLE);
            mZhuangXiuZhuangKuangView.setVisibility(View.VISIBLE);
            mYaoShiRenView.setVisibility(View.VISIBLE);
            mShiYongMainJiView.setVisibility(View.VISIBLE);
            mLouLingView.setVisibility(View.VISIBLE);
            mDianTiView.setVisibility(View.VISIBLE);
            mDanCengHuShuView.setVisibility(View.VISIBLE);
            mChaoXiangView.setVisibility(View.VISIBLE);
            mWoShiChaoXiangView.setVisibility(View.VISIBLE);
            mYeZhuShuiFeiView.setVisibility(View.VISIBLE);
            mFuKuanFangShiView.setVisibility(View.VISIBLE);
            mShuiFeiChengDanView.setVisibility(View.VISIBLE);
        } else if (dc == 1 && pc == 1) {
            // A residential rental that is not type 110 shows the extra field and layout row
            // again.
            tv_zhi.setVisibility(View.VISIBLE);
            edt_zhi.setVisibility(View.VISIBLE);
            ll_huxing.setVisibility(View.VISIBLE);
            mChuZuFangShiView.setVisibility(View.VISIBLE);
            updatehezhuxuqiu();
            mZhuangXiuZhuangKuangView.setVisibility(View.VISIBLE);
            mYaoShiRenView.setVisibility(View.VISIBLE);
            mJiaJuView.setVisibility(View.VISIBLE);
            mJiaDianView.setVisibility(View.VISIBLE);
            mShiYongMainJiView.setVisibility(View.VISIBLE);
            mDianTiView.setVisibility(View.VISIBLE);
            mDanCengHuShuView.setVisibility(View.VISIBLE);
            mLouLingView.setVisibility(View.VISIBLE);
            mChaoXiangView.setVisibility(View.VISIBLE);
            mWoShiChaoXiangView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 根据出租方式显示或隐藏性别、职业、年龄要求
     */
    private void updatehezhuxuqiu() {
        // Called only in residential renting, where addMoreTypeRow has created these three rows.
        if (mChuZuFangShi) {
            mXingBieYaoQiuView.setVisibility(View.VISIBLE);
            mZhiYeYaoQiuView.setVisibility(View.VISIBLE);
            mNianLingYaoQiuView.setVisibility(View.VISIBLE);
        } else {
            mXingBieYaoQiuView.setVisibility(View.GONE);
            mZhiYeYaoQiuView.setVisibility(View.GONE);
            mNianLingYaoQiuView.setVisibility(View.GONE);
        }
    }

    /**
     * 根据地址配置显示房号、楼层、栋号、单元号、路
     *
     * @param mSyAddressConfig 地址配置
     */
    private void showKongJian(SyAddressConfig mSyAddressConfig) {
        // Applies an address configuration to the five address rows, reading Af as road, building,
        // unit, floor and room in that order. A configuration with fewer than five fields changes
        // nothing but the re-listing locks at the end.
        if (mSyAddressConfig != null) {
            SyForSaleRentDemandData demandData = commitTask.getDemandData();
            Af = mSyAddressConfig.getAf();

            if (Af != null && Af.size() >= 5) {
                SyAddressFieldConfig syRoad = Af.get(0);// 路
                SyAddressFieldConfig syNoOfHousing = Af.get(1);// 栋号
                SyAddressFieldConfig syUnitNoOfHousing = Af.get(2);// 单元号
                SyAddressFieldConfig syFloor = Af.get(3);// 楼层
                SyAddressFieldConfig syNoOfRoom = Af.get(4);// 房号
                // 路
                if (!syRoad.isD()) {
                    edt_Road.setText(syRoad.getDv());
                    edt_Road.setVisibility(View.GONE);
                    tv_Road.setVisibility(View.GONE);
                    tv_Road.setText(syRoad.getU());
                } else {
                    if (demandData != null) {
                        // The road comes from demand Rd as plain text, without permission
                        // handling.
                        edt_Road.setText(demandData.getRd() == null ? "" : demandData.getRd());
                    } else {
                        edt_Road.setText("");
                    }
                    edt_Road.setVisibility(View.VISIBLE);
                    tv_Road.setVisibility(View.VISIBLE);
                    tv_Road.setText(syRoad.getU());

                }

                // 栋号
                if (!syNoOfHousing.isD()) {
                    edt_NoOfHousing.setText(syNoOfHousing.getDv());
                    edt_NoOfHousing.setVisibility(View.GONE);
                    tv_NoOfHousing.setVisibility(View.GONE);
                    tv_NoOfHousing.setText(syNoOfHousing.getU());
                } else {
                    if (demandData != null) {
                        assignedPermission(edt_NoOfHousing, demandData.getNh());
                    } else {
                        edt_NoOfHousing.setText("");
                    }
                    edt_NoOfHousing.setVisibility(View.VISIBLE);
                    tv_NoOfHousing.setVisibility(View.VISIBLE);
                    tv_NoOfHousing.setText(syNoOfHousing.getU());
                }

                // 单元号
                if (!syUnitNoOfHousing.isD()) {
                    edt_UnitNoOfHousing.setText(syUnitNoOfHousing.getDv());
                    edt_UnitNoOfHousing.setVisibility(View.GONE);
                    tv_UnitNoOfHousing.setVisibility(View.GONE);
                    tv_UnitNoOfHousing.setText(syUnitNoOfHousing.getU());
                } else {
                    if (demandData != null) {
                        assignedPermission(edt_UnitNoOfHousing, demandData.getUh());
                    } else {
                        edt_UnitNoOfHousing.setText("");
                    }
                    edt_UnitNoOfHousing.setVisibility(View.VISIBLE);
                    tv_UnitNoOfHousing.setVisibility(View.VISIBLE);
                    tv_UnitNoOfHousing.setText(syUnitNoOfHousing.getU());
                }

                // 楼层
                if (!syFloor.isD()) {
                    edt_Floor.setText(syFloor.getDv());
                    edt_Floor.setVisibility(View.GONE);
                    tv_Floor.setVisibility(View.GONE);
                    tv_Floor.setText(syFloor.getU());
                } else {
                    if (demandData != null) {
                        assignedPermission(edt_Floor, demandData.getFc());
                    } else {
                        edt_Floor.setText("");
                    }
                    edt_Floor.setVisibility(View.VISIBLE);
                    tv_Floor.setVisibility(View.VISIBLE);
                    tv_Floor.setText(syFloor.getU());
                }

                // 房号
                if (!syNoOfRoom.isD()) {
                    edt_NoOfRoom.setText(syNoOfRoom.getDv());
                    edt_NoOfRoom.setVisibility(View.GONE);
                    tv_NoOfRoom.setVisibility(View.GONE);
                    tv_NoOfRoom.setText(syNoOfRoom.getU());
                } else {
                    if (demandData != null) {
                        assignedPermission(edt_NoOfRoom, demandData.getNr());
                    } else {
                        edt_NoOfRoom.setText("");
                    }
                    edt_NoOfRoom.setVisibility(View.VISIBLE);
                    tv_NoOfRoom.setVisibility(View.VISIBLE);
                    tv_NoOfRoom.setText(syNoOfRoom.getU());
                }
            }

            // Re-listing locks every address part, including ones hidden by the configuration.
            if (mAction == ACTION_change) {
                edt_Road.setEnabled(false);
                edt_NoOfHousing.setEnabled(false);
                edt_UnitNoOfHousing.setEnabled(false);
                edt_Floor.setEnabled(false);
                edt_NoOfRoom.setEnabled(false);
            }
        }
    }

    /**
     * 动态加载客户信息
     */
    private void addCustomerView() {
        // Rebuilds the customer block from the task; a modification hides the no-register switch.
        if (!commitTask.isRegist()) {
            mLlNotRegistCustomerHolder.setVisibility(View.GONE);
        }
        customerViewList.clear();
        mLlCustomerHolder.removeAllViews();

        int space = LocalDisplay.dp2px(16f);

        List<SyServiceCustomerVm> scList = commitTask.getCustomerList();
        // With no customers, one blank customer is created with marital status 4 and secondary
        // fields set to R 0, and it is stored back into the task so getCustomerInfo sees the same
        // list.
        if (scList == null || scList.size() == 0) {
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
            sc.setMaritalStatus(new SyPermissionDemandInt());
            sc.getMaritalStatus().setR(0);
            sc.getMaritalStatus().setV(4);
            scList = new ArrayList<SyServiceCustomerVm>();
            scList.add(sc);
            commitTask.setCustomerList(scList);
        }

        for (int i = 0; i < scList.size(); i++) {
            CustomerInfoView civ = new CustomerInfoView(this);
            if (i == 0) {// 第一个, 不需要设置间隔
                mLlCustomerHolder.addView(civ.getView());
            } else {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Every card after the first gets a 16 dp top margin.
                lp.setMargins(0, space, 0, 0);
                mLlCustomerHolder.addView(civ.getView(), lp);
            }
            customerViewList.add(civ);

            SyServiceCustomerVm sc = scList.get(i);
            // In re-listing every customer field gets E 0, the value the permission helpers in
            // this class turn into a disabled control.
            if (mAction == ACTION_change) {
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
     * 按类别动态加载更多信息行
     */
    private void addMoreTypeRow() {
        // Clears and re-adds the optional rows for categories 0 to 5 in on-screen order. Rows a
        // category does not add keep their old field values, possibly null, which is why later
        // code checks the rows for null.
        ll_more_type.removeAllViews();
        if (category == 0) {
            addZhuangXiuZhuangKuang();// 装修状况
            addYaoShiRenView();// 钥匙人
            addShiYongMainJi();// 使用面积(室内)
            addLouLing();// 楼龄
            addKanFang();
            addWuGuangFei();
            addDianTi();// 电梯
            addDanCengHuShu();// 单层户数
            addChaoXiang();//朝向
            addWoShiChaoXiang();//卧室朝向

            addYeZhuShuiFei();
            addFuKuanFangShi();// 付款方式
            addShuiFeiChengDan();// 税费承担

        } else if (category == 1) {

            addYaoShiRenView();// 钥匙人
            addLouLing();// 楼龄
            addKanFang();
            addShiYongMainJi();// 使用面积(室内)
            addWuGuangFei();
            addFuKuanFangShi();// 付款方式
            addShuiFeiChengDan();// 税费承担
            addShangPuWeiZhi();// 商铺位置
            addShiYongHangYe();// 使用行业

        } else if (category == 2) {

            addYaoShiRenView();// 钥匙人
            addKanFang();
            addShiYongMainJi();// 使用面积(室内)
            addWuGuangFei();
            addLouLing();// 楼龄
            addFuKuanFangShi();// 付款方式
            addShuiFeiChengDan();// 税费承担

        } else if (category == 3) {
            addChuZuFangShi();//出租方式
            addXingBieYaoQiu();//性别要求
            addZhiYeYaoQiu();//职业要求
            addNianLingYaoQiu();//年龄要求
            addYaJin();//押金
            addZhuangXiuZhuangKuang();// 装修状况
            addYaoShiRenView();// 钥匙人
            addKanFang();
            addJiaJu();// 家具
            addJiaDian();// 家电
            addShiYongMainJi();// 使用面积(室内)
            addDianTi();// 电梯
            addDanCengHuShu();// 单层户数
            addLouLing();// 楼龄

            addWuGuangFei();

            addChaoXiang();//朝向
            addWoShiChaoXiang();//卧室朝向

        } else if (category == 4) {

            addYaoShiRenView();// 钥匙人
            addLouLing();// 楼龄
            addKanFang();
            addWuGuangFei();
            addYaJin();//押金
            addShiYongMainJi();// 使用面积(室内)
            addShangPuWeiZhi();// 商铺位置
            addShiYongHangYe();// 使用行业

        } else if (category == 5) {

            addYaoShiRenView();// 钥匙人
            addYaJin();//押金
            addKanFang();
            addDanJia();// 单价
            addShiYongMainJi();// 使用面积(室内)
            addWuGuangFei();
            addLouLing();// 楼龄
        }
    }

    /**
     * 动态加载图像选择<br/>
     * 每种图片类型一行
     */
    private void addPicSelector() {
        // One label and one HousePhotoOperationView per HousePhotoType entry; each view carries
        // its dictionary key as photo type, which later routes photos to it.
        int pd = LocalDisplay.dp2px(10f);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        for (SyDictVm hpt : SyConstDict.HousePhotoType) {
            TextView tv = new TextView(this, null, R.style.FangYuanFieldStyle);
            tv.setText(hpt.getValue());
            tv.setPadding(pd, pd, pd, pd);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tv.setTextColor(getResources().getColor(R.color.comment_text_color));
            ll_pictor.addView(tv);

            HousePhotoOperationView hpoView = new HousePhotoOperationView(this, hpt.getKey(), true);
            // Every photo view learns whether this screen is a re-listing.
            hpoView.setIsSale2RentOrRent2Sale(mAction == ACTION_change);
            hpoView.setListener(this);
            photoViewList.add(hpoView);
            ll_pictor.addView(hpoView.getView(), lp);
        }
    }

    /**
     * 把照片操作添加到对应类型的照片View<br/>
     *
     * @param po 照片操作
     */
    private void addPhotoOperationToView(PhotoOperation po) {
        // Hands demand Ph to each view it passes until the type matches, then stops at the first
        // matching view; an operation whose type has no view is dropped.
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

    /**
     * 添加已拍照片到视图
     *
     * @param photoType 照片类型
     * @param photo     照片
     */
    private void addTakePhotoToView(int photoType, File photo) {
        // Wraps a captured file as an OPERATION_ADD operation of the given type.
        PhotoOperation po = new PhotoOperation();
        po.setType(photoType);
        po.setOperation(PhotoOperation.OPERATION_ADD);
        po.setPhoto(photo.toString());
        addPhotoOperationToView(po);
    }

    /**
     * Created only for category 5, in the optional section.
     */
    private void addDanJia() {
        mDanJiaView = new HouseRowItemInput(this, getString(R.string.danjia), "", getString(R.string.yuan_pingfangmi_tian));
        mDanJiaView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        ll_more_type.addView(mDanJiaView.getView());

    }

    private void addJiaDian() {
        mJiaDianView = new HouseRowItemSelect(this, getString(R.string.jiadian), "");
        // Both the row object and its view get tag 18; rowClick reads only the view's tag, which
        // showSelectorDialog maps to the appliance picker.
        mJiaDianView.setTag(18);
        mJiaDianView.getView().setTag(18);
        mJiaDianView.getView().setOnClickListener(rowClick);
        ll_more_type.addView(mJiaDianView.getView());
    }

    private void addJiaJu() {
        mJiaJuView = new HouseRowItemSelect(this, getString(R.string.jiaju), "");
        mJiaJuView.setTag(17);
        mJiaJuView.getView().setTag(17);
        mJiaJuView.getView().setOnClickListener(rowClick);
        ll_more_type.addView(mJiaJuView.getView());
    }

    private void addYaJin() {
        // Starts with the current deposit value; updateContent may replace it with the saved one.
        mYaJinView = new HouseRowItemSelect(this, getString(R.string.yajin), mYajin == null ? "" : mYajin.getValue());
        mYaJinView.setTag(16);
        mYaJinView.getView().setTag(16);
        mYaJinView.getView().setOnClickListener(rowClick);
        ll_more_type.addView(mYaJinView.getView());

    }

    /**
     * 增加年龄要求
     */
    private void addNianLingYaoQiu() {
        mNianLingYaoQiuView = new HouseRowItemSelect(this, getString(R.string.nianlingyaoqiu), mNianling == null ? "" : mNianling.getValue());
        mNianLingYaoQiuView.setTag(15);
        mNianLingYaoQiuView.getView().setTag(15);
        mNianLingYaoQiuView.getView().setOnClickListener(rowClick);
        ll_more_type.addView(mNianLingYaoQiuView.getView());
    }

    /**
     * 增加职业要求
     */
    private void addZhiYeYaoQiu() {
        mZhiYeYaoQiuView = new HouseRowItemSelect(this, getString(R.string.zhiyeyaoqiu), mGongZuo == null ? "" : mGongZuo.getValue());
        mZhiYeYaoQiuView.setTag(14);
        mZhiYeYaoQiuView.getView().setTag(14);
        mZhiYeYaoQiuView.getView().setOnClickListener(rowClick);
        ll_more_type.addView(mZhiYeYaoQiuView.getView());
    }

    /**
     * 性别要求
     */
    private void addXingBieYaoQiu() {
        mXingBieYaoQiuView = new HouseRowItemSelect(this, getString(R.string.xingbieyaoqiu), mXingBie == null ? "" : mXingBie.getValue());
        mXingBieYaoQiuView.setTag(13);
        mXingBieYaoQiuView.getView().setTag(13);
        mXingBieYaoQiuView.getView().setOnClickListener(rowClick);
        ll_more_type.addView(mXingBieYaoQiuView.getView());
    }

    /**
     * 出租方式
     */
    private void addChuZuFangShi() {
        // Starts blank; updateContent writes the text for mChuZuFangShi through
        // assignedPermissionChuZu.
        mChuZuFangShiView = new HouseRowItemSelect(this, getString(R.string.search_rent_fangshi), "");
        mChuZuFangShiView.setTag(12);
        mChuZuFangShiView.getView().setTag(12);
        mChuZuFangShiView.getView().setOnClickListener(rowClick);
        ll_more_type.addView(mChuZuFangShiView.getView());
    }

    /**
     * 使用行业
     */
    private void addShiYongHangYe() {

        // Starts blank; updateContent writes the joined industry names from mHangYe.
        mShiYongHangYeView = new HouseRowItemSelect(this, getString(R.string.shiyonghangye), "");
        mShiYongHangYeView.setTag(11);
        mShiYongHangYeView.getView().setTag(11);
        mShiYongHangYeView.getView().setOnClickListener(rowClick);
        ll_more_type.addView(mShiYongHangYeView.getView());
    }

    private void addShangPuWeiZhi() {

        mShangPuWeiZhiView = new HouseRowItemSelect(this, getString(R.string.puwei), mPuWei == null ? "" : mPuWei.getValue());
        mShangPuWeiZhiView.setTag(10);
        mShangPuWeiZhiView.getView().setTag(10);
        mShangPuWeiZhiView.getView().setOnClickListener(rowClick);
        ll_more_type.addView(mShangPuWeiZhiView.getView());
    }

    private void addShuiFeiChengDan() {
        mShuiFeiChengDanView = new HouseRowItemSelect(this, getString(R.string.shuifeichengdan), mShuiFeiChengDan == null ? "" : mShuiFeiChengDan.getValue());
        mShuiFeiChengDanView.setTag(9);
        mShuiFeiChengDanView.getView().setTag(9);
        mShuiFeiChengDanView.getView().setOnClickListener(rowClick);
        ll_more_type.addView(mShuiFeiChengDanView.getView());
    }
	
	private void addFuKuanFangShi() {
		mFuKuanFangShiView = new HouseRowItemSelect(this, getString(R.string.fukuanfangshi),
				mFuKuanFangShi==null?"":mFuKuanFangShi.getValue());
		mFuKuanFangShiView.setTag(8);
		mFuKuanFangShiView.getView().setTag(8);
		mFuKuanFangShiView.getView().setOnClickListener(rowClick);
		
		ll_more_type.addView(mFuKuanFangShiView.getView());
	}
	
	private void addYeZhuShuiFei() {
		mYeZhuShuiFeiView = new HouseRowItemSelect(this, getString(R.string.yezhushuifei),
				mYeZhuShuiFei==null?"":mYeZhuShuiFei.getValue());
		mYeZhuShuiFeiView.setTag(7);
		mYeZhuShuiFeiView.getView().setTag(7);
		mYeZhuShuiFeiView.getView().setOnClickListener(rowClick);
		
		ll_more_type.addView(mYeZhuShuiFeiView.getView());
	}
	private void addWoShiChaoXiang() {
		mWoShiChaoXiangView = new HouseRowItemSelect(this, getString(R.string.woshichaoxiang),
				mWoShiChaoXiang==null?"":mWoShiChaoXiang.getValue());
		mWoShiChaoXiangView.setTag(6);
		mWoShiChaoXiangView.getView().setTag(6);
		mWoShiChaoXiangView.getView().setOnClickListener(rowClick);
		
		ll_more_type.addView(mWoShiChaoXiangView.getView());
	}
	private void addChaoXiang() {
		mChaoXiangView = new HouseRowItemSelect(this, getString(R.string.ketingchaoxiang),
				mChaoXiang==null?"":mChaoXiang.getValue());
		mChaoXiangView.setTag(5);
		mChaoXiangView.getView().setTag(5);
		mChaoXiangView.getView().setOnClickListener(rowClick);
		
		ll_more_type.addView(mChaoXiangView.getView());
	}
	private void addDanCengHuShu() {
		mDanCengHuShuView = new HouseRowItemSelect(this, getString(R.string.dancenhushu),
				mDanCenHuShu==null?"":mDanCenHuShu.getValue());
		mDanCengHuShuView.setTag(4);
		mDanCengHuShuView.getView().setTag(4);
		mDanCengHuShuView.getView().setOnClickListener(rowClick);
		
		ll_more_type.addView(mDanCengHuShuView.getView());
	}
	private void addDianTi() {
		mDianTiView = new HouseRowItemSelect(this, getString(R.string.dianti),
				mDianTi==null?"":mDianTi.getValue());
		mDianTiView.setTag(3);
		mDianTiView.getView().setTag(3);
		mDianTiView.getView().setOnClickListener(rowClick);
		
		ll_more_type.addView(mDianTiView.getView());
	}
	private void addWuGuangFei() {
		// Free numeric input; checkDemandInfo only rejects a leading dot, and getDemandInfo parses
		// it with strToDouble.
		mWuGuanFeiView = new HouseRowItemInput(this, getString(R.string.wuguangfui),
				"", getString(R.string.yuanmeipingmi));
		mWuGuanFeiView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		
		ll_more_type.addView(mWuGuanFeiView.getView());
	}
	
	private void addKanFang() {
		mKanFangView = new HouseRowItemSelect(this, getString(R.string.kanfang),
				mKanFang==null?"":mKanFang.getValue());
		mKanFangView.setTag(2);
		mKanFangView.getView().setTag(2);
		mKanFangView.getView().setOnClickListener(rowClick);
		
		ll_more_type.addView(mKanFangView.getView());
	}

	private void addLouLing() {
		// Entered as a year; getDemandInfo stores it through dateOfYear as 1 January of that year.
		mLouLingView = new HouseRowItemInput(this, getString(R.string.louling),
				"", getString(R.string.nianjian));
		mLouLingView.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		ll_more_type.addView(mLouLingView.getView());
	}

	private void addShiYongMainJi() {
		mShiYongMainJiView = new HouseRowItemInput(this, getString(R.string.shiyongmianji),
				"", getString(R.string.pingfangmi));
		mShiYongMainJiView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		
		ll_more_type.addView(mShiYongMainJiView.getView());
	}
	private void addZhuangXiuZhuangKuang() {
		mZhuangXiuZhuangKuangView = new HouseRowItemSelect(this, getString(R.string.zhuanxiuzhuankuang),
				mZhuanXiu==null?"":mZhuanXiu.getValue());
		mZhuangXiuZhuangKuangView.setTag(1);
		mZhuangXiuZhuangKuangView.getView().setTag(1);
		mZhuangXiuZhuangKuangView.getView().setOnClickListener(rowClick);
		
		ll_more_type.addView(mZhuangXiuZhuangKuangView.getView());
	}
	
	/**
	 * Tag 19 opens the key person search; the row text comes from keyUserInfor in updateContent or
	 * from the pick in onActivityResult.
	 */
	private void addYaoShiRenView() {
		mYaoShiRenView = new HouseRowItemSelect(this, getString(R.string.key), "");
		mYaoShiRenView.setTag(19);
		mYaoShiRenView.getView().setTag(19);
		mYaoShiRenView.getView().setOnClickListener(rowClick);
		
		ll_more_type.addView(mYaoShiRenView.getView());
	}
	
	/**
	 * Maps each selected key to its dictionary text, skipping keys not in the dictionary, and
	 * joins them with single spaces; for example keys [2, 5] with texts A and B give "A B". Null
	 * or empty inputs give an empty string.
	 */
	private String multiDictStr(List<Integer> dts, List<SyDictVm> dicts) {
		String ret = "";
		
		if (dts != null && dts.size() > 0 && dicts != null && dicts.size() > 0) {
			for (int i = 0; i < dts.size(); i++) {
				SyDictVm dict = SyDictVm.findDict(dicts, dts.get(i));
				if (dict != null) {
					ret += dict.getValue() + " ";
				}
			}
		}
		
		if (ret.endsWith(" ")) {
			ret = ret.substring(0, ret.length()-1);
		}
		
		return ret;
	}
	
	private void showCustomerInfo() {
		mTvCustomerTitle.setVisibility(View.VISIBLE);
		mLlCustomerHolder.setVisibility(View.VISIBLE);
	}
	
	private void hideCustomerInfo() {
		mTvCustomerTitle.setVisibility(View.GONE);
		mLlCustomerHolder.setVisibility(View.GONE);
	}
	
	private void showNotice() {
		// Shown each time the switch is turned on.
		SyDialogHelper.showInfoDlg(this, null, getString(R.string.notregist_customerinfo_notice), "知道了");
	}

	// 根据行的标签打开对应的选择框
	private void showSelectorDialog(int dlgType) {
		// Types outside 1 to 19 open nothing.
		if (dlgType == 1) {
			showZhuanXiuDlg();
		} else if (dlgType == 2) {
			showKanFangDlg();
		} else if (dlgType == 3) {
			showDianTiDlg();
		} else if (dlgType == 4) {
			showDanCenHuShuDlg();
		} else if (dlgType == 5) {
			showKeTingChaoXiangDlg();
		} else if (dlgType == 6) {
			showWoShiChaoXiangDlg();
		} else if (dlgType == 7) {
			showYeZhuShuiFeiDlg();
		} else if (dlgType == 8) {
			showFuKuanFangShiDlg();
		} else if (dlgType == 9) {
			showShuiFeiChengDanDlg();
		} else if (dlgType == 10) {
			showPuWeiDlg();
		} else if (dlgType == 11) {
			showHangYeDlg();
		} else if (dlgType == 12) {
			showChuZuFangShiDlg();
		}else if (dlgType == 13) {
			showxingbieDlg();
		}else if (dlgType == 14) {
			showzhiyeDlg();
		}else if (dlgType == 15) {
			shownianlingDlg();
		}else if (dlgType == 16) {
			showYajinTypeDlg();
		}else if (dlgType == 17) {
			showJiaJuDlg();
		}else if (dlgType == 18) {
			showJiaDianDlg();
		} else if(dlgType == 19) {
			showKeyPersionList();
		}
	}
	
	protected void showKeyPersionList() {
		String key ="";
		if(keyUserInfor != null){
			key = keyUserInfor.getName();
		}
		// Opens the key person search with the current name; the pick comes back in the
		// onActivityResult branch for request code 0 with result code 1.
		KeyPersionSearchActivity.show(this,key);
	}
	
	private void showZhuanXiuDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance()
				.getCommonDict(SyCommonDictVm.KEY_FITMENT);
		
		showDialog(getString(R.string.zhuanxiuzhuankuang), dicts, mZhuanXiu, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tapped row's tag is the SyDictVm showDialog put on it; storing it updates
				// what getDemandInfo saves, and the row text follows.
				mZhuanXiu = (SyDictVm) v.getTag();
				mZhuangXiuZhuangKuangView.setValue(mZhuanXiu.getValue());
				dismissDialog();
			}
		});
	}
	
	private void showKanFangDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance()
				.getCommonDict(SyCommonDictVm.KEY_KAN_FAN);
		
		showDialog(getString(R.string.kanfang), dicts, mKanFang, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mKanFang = (SyDictVm) v.getTag();
				mKanFangView.setValue(mKanFang.getValue());

				dismissDialog();
			}
		});
	}
	
	private void showDianTiDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance()
				.getCommonDict(SyCommonDictVm.KEY_LIFT);
		showDialog(getString(R.string.dianti), dicts, mDianTi, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDianTi = (SyDictVm) v.getTag();
				mDianTiView.setValue(mDianTi.getValue());
				dismissDialog();
			}
		});
	}
	
	private void showDanCenHuShuDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance()
				.getCommonDict(SyCommonDictVm.KEY_FAMILY);
		showDialog(getString(R.string.dancenhushu), dicts, mDanCenHuShu, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDanCenHuShu = (SyDictVm) v.getTag();
				mDanCengHuShuView.setValue(mDanCenHuShu.getValue());
				dismissDialog();
			}
		});
	}
	
	private void showKeTingChaoXiangDlg() {
		List<SyDictVm> dicts = null;
		// The orientation dictionary follows the deal category: 0 and 1 use KEY_ORIENTATIONS, 2
		// and 3 use KEY_ORIENTATIONS_TO_BUY; any other value leaves dicts null, and showDialog
		// then shows nothing.
		switch (ConstDefine.dealCategoryOfDemand(commitTask.getDemandCategory())) {
		case 0:
		case 1:
			dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS);
			break;
		case 2:
		case 3:
			dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS_TO_BUY);
			break;
		}
		
		showDialog(getString(R.string.ketingchaoxiang), dicts, mChaoXiang, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mChaoXiang = (SyDictVm) v.getTag();
				mChaoXiangView.setValue(mChaoXiang.getValue());
				dismissDialog();
			}
		});
	}
	
	private void showWoShiChaoXiangDlg() {
		List<SyDictVm> dicts = null;
		switch (ConstDefine.dealCategoryOfDemand(commitTask.getDemandCategory())) {
		case 0:
		case 1:
			dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS);
			break;
		case 2:
		case 3:
			dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS_TO_BUY);
			break;
		}
		

		showDialog(getString(R.string.woshichaoxiang), dicts, mWoShiChaoXiang, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mWoShiChaoXiang = (SyDictVm) v.getTag();
				mWoShiChaoXiangView.setValue(mWoShiChaoXiang.getValue());
				dismissDialog();
			}
		});
	}
	
	/**
	 * 业主税费
	 */
	private void showYeZhuShuiFeiDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance()
				.getCommonDict(SyCommonDictVm.KEY_TAXES);
		showDialog(getString(R.string.yezhushuifei), dicts, mYeZhuShuiFei, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mYeZhuShuiFei = (SyDictVm) v.getTag();
				mYeZhuShuiFeiView.setValue(mYeZhuShuiFei.getValue());
				dismissDialog();
			}
		});
	}
	
	/**
	 * 付款方式
	 */
	private void showFuKuanFangShiDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance()
				.getCommonDict(SyCommonDictVm.KEY_PAYMENT_TERMS);
		showDialog(getString(R.string.fukuanfangshi), dicts, mFuKuanFangShi, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mFuKuanFangShi = (SyDictVm) v.getTag();
				mFuKuanFangShiView.setValue(mFuKuanFangShi.getValue());
				dismissDialog();
			}
		});
	}
	
	/**
	 * 税费承担
	 */
	private void showShuiFeiChengDanDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance()
				.getCommonDict(SyCommonDictVm.KEY_TAX_PAY_MODE);
		showDialog(getString(R.string.shuifeichengdan), dicts, mShuiFeiChengDan, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mShuiFeiChengDan = (SyDictVm) v.getTag();
				mShuiFeiChengDanView.setValue(mShuiFeiChengDan.getValue());
				dismissDialog();
			}
		});
	}
	
	private void showPuWeiDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance()
				.getCommonDict(SyCommonDictVm.KEY_SHOP_TYPE);
		showDialog(getString(R.string.shop_weizhi), dicts, mPuWei, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPuWei = (SyDictVm) v.getTag();
				mShangPuWeiZhiView.setValue(mPuWei.getValue());
				dismissDialog();
			}
		});
	}
	
	private void showHangYeDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance()
				.getCommonDict(SyCommonDictVm.KEY_DEALTYPE);
		
		// Multi-select: mHangYe changes in place while the popup is open and the row text updates
		// only on OK, so closing through the blank area keeps the toggled keys but leaves the old
		// text.
		showDialog(getString(R.string.shiyonghangye), mShiYongHangYeView, mHangYe, dicts);
	}
	
	/**
	 * 出租方式：整租或合租
	 */
	private void showChuZuFangShiDlg() {
		
		// Built by hand because the choice is a boolean rather than a dictionary entry; the
		// current choice is shown in red with a tick.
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
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
		tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
		tv.setPadding(px, px, px, px);
		if (!mChuZuFangShi) {
			tv.setTextColor(getResources().getColor(R.color.app_red));
			tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
		} else {
			tv.setTextColor(getResources().getColor(R.color.content_text_color));
		}
		tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mChuZuFangShiView.setValue("整租");
				// Picking an option stores the flag, closes the popup and re-shows or hides the
				// requirement rows.
				mChuZuFangShi = false;
				dismissDialog();
				updatehezhuxuqiu();
			}
		});
		llBody.addView(tv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		tv = new TextView(this);
		tv.setText("合租");
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
		tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
		tv.setPadding(px, px, px, px);
		if (mChuZuFangShi) {
			tv.setTextColor(getResources().getColor(R.color.app_red));
			tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
		} else {
			tv.setTextColor(getResources().getColor(R.color.content_text_color));
		}
		tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mChuZuFangShiView.setValue("合租");
				mChuZuFangShi = true;
				dismissDialog();
				
				updatehezhuxuqiu();
			}
		});
		llBody.addView(tv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		hideSoftInputWindow();
		// Full-screen focusable popup; a background drawable is set so the outside-touch setting
		// takes effect, and the blank view inside also closes it.
		mPopupWindow = new PopupWindow(contentView, 
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		
		mPopupWindow.showAtLocation(mLlContent, Gravity.NO_GRAVITY, 0, 0);
	}
	
	
	protected void showxingbieDlg() {
		List<SyDictVm> dicts = SyConstDict.SexDemand;
		showDialog(getString(R.string.xingbieyaoqiu), dicts, mXingBie, new View.OnClickListener() {

			public void onClick(View v) {
				mXingBie = (SyDictVm) v.getTag();
				mXingBieYaoQiuView.setValue(mXingBie.getValue());
				dismissDialog();
			}
		});
	}
	protected void showzhiyeDlg() {
		List<SyDictVm> dicts = SyConstDict.WorkDemand;
		showDialog(getString(R.string.zhiyeyaoqiu), dicts, mGongZuo, new View.OnClickListener() {

			public void onClick(View v) {
				mGongZuo = (SyDictVm) v.getTag();
				mZhiYeYaoQiuView.setValue(mGongZuo.getValue());
				dismissDialog();
			}
		});
	}
	protected void shownianlingDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_AGE_LIMIT);
		showDialog(getString(R.string.nianlingyaoqiu), dicts, mNianling, new View.OnClickListener() {

			public void onClick(View v) {
				mNianling = (SyDictVm) v.getTag();
				mNianLingYaoQiuView.setValue(mNianling.getValue());
				dismissDialog();
			}
		});
	}
	//押金类型
	private void showYajinTypeDlg() {
		showDialog(getString(R.string.yajin_type), SyConstDict.YJdicts, mYajin, new View.OnClickListener() {

			public void onClick(View v) {
				mYajin = (SyDictVm) v.getTag();
				mYaJinView.setValue(mYajin.getValue());
				dismissDialog();
			}
		});
	}

	private void showJiaJuDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_FURNITURE);

		showDialog(getString(R.string.jiaju), mJiaJuView, mJiaJu, dicts);
	}

	private void showJiaDianDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_APPLIANCES);

		showDialog(getString(R.string.jiadian), mJiaDianView, mJiaDian, dicts);
	}

	private void showZhuangTaiDlg() {
		// Lists only the statuses in demand Stv that exist in the status list for the deal
		// category; nothing opens when Stv is empty or none of its keys match.
		List<Integer> stv = commitTask.getDemandData().getStv();
		if(stv == null || stv.size() == 0){
			return;
		}
		List<SyDictVm> dicts = new ArrayList<SyDictVm>();
		for(Integer st : stv){
			if(st == null){
				continue;
			}
			SyDictVm dict = null;
			switch (ConstDefine.dealCategoryOfDemand(commitTask.getDemandCategory())) {
			case 0:
				dict = SyDictVm.findDict(SyConstDict.DemandStatusForSale,st);
				break;
			case 1:
				dict = SyDictVm.findDict(SyConstDict.DemandStatusForRent,st);
				break;
			case 2:
				dict = SyDictVm.findDict(SyConstDict.DemandStatusToBuy,st);
				break;
			case 3:
				dict = SyDictVm.findDict(SyConstDict.DemandStatusToRent,st);
				break;

			}
			if(dict != null){
				dicts.add(dict);
			}
		}
		if(dicts.size() > 0){
			showDialog(getString(R.string.zhuangtai), dicts, mZhuangTai, new View.OnClickListener() {

				public void onClick(View v) {
					mZhuangTai = (SyDictVm) v.getTag();
					tvZhuangTai.setText(mZhuangTai.getValue());
					dismissDialog();
				}
			});
		}
	}

	private void showAddressTypeDlg() {
		// Reloads list_DiZhi on every open, using key 110 instead of pc when the property type is
		// 110 in pc 1 or 3, so the offered address types follow the current property type.
		int pc = ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory());
		list_DiZhi.clear();
		if(mWuYeType.getKey() == 110&&(ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory()) == 1 ||ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory()) == 3)){
			pc = 110;
		}
		List<SyAddressConfig> list = cad.getAddressConfig(Cid, pc);
		if(list != null && list.size() > 0){
			for (SyAddressConfig syAddressConfig : list) {
				list_DiZhi.add(syAddressConfig);
			}
		}

		showDialog(getString(R.string.address_type), list_DiZhi, mSyAddressConfig, new View.OnClickListener() {

			public void onClick(View v) {
				// Applying a new entry runs showKongJian, which refills the visible address inputs
				// from the saved demand and replaces what was typed.
				mSyAddressConfig = (SyAddressConfig) v.getTag();
				if(mSyAddressConfig!=null){
					tvDiZhiLeiXing.setText(mSyAddressConfig.getN());	
					//设置空间值
					 showKongJian(mSyAddressConfig);					
				}
				updateCheWeiCheKuView();
				dismissDialog();
			}
		});
	}
	/**
	 * In pc 1 or 3, switching to type 110 loads the 110 address list and selects its first entry,
	 * and switching away from 110 (tracked by last_pc) reloads the pc list; other changes keep the
	 * current address type. For pc 2 only the type and label change.
	 */
	private void showWuYeTypeDlg() {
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
		}
		showDialog(getString(R.string.wuye_type), dicts, mWuYeType, new View.OnClickListener() {
			public void onClick(View v) {
				mWuYeType = (SyDictVm) v.getTag();
				if(ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory()) == 1 ||ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory()) == 3){
					if(mWuYeType.getKey()== 110){
						int pc = ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory());
						list_DiZhi.clear();				
						// last_pc follows the loaded list so checkDemandInfo validates against it.
						last_pc = 110;
						List<SyAddressConfig> list = cad.getAddressConfig(Cid, 110);
						if(list!=null&&list.size()>0){
							for (SyAddressConfig syAddressConfig : list) {
								list_DiZhi.add(syAddressConfig);
							}
							if(list_DiZhi.size()>0){
								mSyAddressConfig=list_DiZhi.get(0);
							}
							if(mSyAddressConfig!=null){
								tvDiZhiLeiXing.setText(mSyAddressConfig.getN());
								//设置空间值
								 showKongJian(mSyAddressConfig);					
							}
						}
						updateCheWeiCheKuView();
						tv_zhi.setVisibility(View.GONE);
						edt_zhi.setVisibility(View.GONE);
					}else {
						// last_pc is 110 only after the 110 list was loaded, so the pc list is
						// reloaded once per switch back.
						if(last_pc == 110){
							int pc = ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory());
							list_DiZhi.clear();				
							List<SyAddressConfig> list = cad.getAddressConfig(Cid, pc);
							if(list!=null&&list.size()>0){
								for (SyAddressConfig syAddressConfig : list) {
									list_DiZhi.add(syAddressConfig);
								}
								if(list_DiZhi.size()>0){
									mSyAddressConfig=list_DiZhi.get(0);
								}
								if(mSyAddressConfig!=null){
									tvDiZhiLeiXing.setText(mSyAddressConfig.getN());
									//设置空间值
									 showKongJian(mSyAddressConfig);					
								}
							}
							
						}
						last_pc = ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory());
						// Category 3 shows the extra field again once the type is not 110.
						if(category == 3){
							tv_zhi.setVisibility(View.VISIBLE);
							edt_zhi.setVisibility(View.VISIBLE);
						}
						updateCheWeiCheKuView();
					}
					
				}
				tvWuYeLeiXing.setText(mWuYeType.getValue());
				dismissDialog();
			}
		});
	}

	/**
	 * Single-choice popup: each row is tagged with its SyDictVm and shares the caller's listener,
	 * which must dismiss the popup itself. The tick comes from SyDictVm.equals against selected. A
	 * null or empty list shows nothing.
	 */
	private void showDialog(String title, List<SyDictVm> dicts,final SyDictVm selected, final View.OnClickListener click){
		if(dicts == null || dicts.size() == 0){
			return;
		}
		View contentView = getLayoutInflater().inflate(R.layout.base_dialog, null);

		TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_dialog_title);
		LinearLayout llBody = (LinearLayout) contentView.findViewById(R.id.ll_dialog_body_holder);
		View vBlank = contentView.findViewById(R.id.v_blank);
		vBlank.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismissDialog();
			}
		});
		tvTitle.setText(title);
		int px = LocalDisplay.dp2px(12);

		for (int i = 0; i < dicts.size(); i++) {
			SyDictVm dict = dicts.get(i);
			TextView tv = new TextView(this);
			tv.setTag(dict);
			tv.setOnClickListener(click);
			tv.setText(dict.getValue());
			// The last row gets a background without the bottom border used by the others.
			if(i == dicts.size() - 1){
				tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
			}else{
				tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
			}
			tv.setPadding(px, px, px, px);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
			if(dict.equals(selected)){
				tv.setTextColor(getResources().getColor(R.color.app_red));
				tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
			}else{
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
	 * Multi-choice popup: taps toggle keys directly in selectedList and recolour the row, and only
	 * OK writes the joined text to the row view.
	 */
	private void showDialog(String title,final HouseRowItemSelect tvValue, final List<Integer> selectedList, final List<SyDictVm> dicts){
		if(dicts == null || dicts.size() == 0){
			return;
		}
		View.OnClickListener click = new View.OnClickListener() {
			public void onClick(View v) {
				TextView tv = (TextView) v;
				SyDictVm dict = (SyDictVm) v.getTag();
				if(dictIsSelected(dict.getKey(), selectedList)){
					// The Integer cast makes remove drop the value rather than treat it as a
					// position; for example removing key 3 from [5, 3] leaves [5].
					selectedList.remove((Integer)(dict.getKey()));
					tv.setTextColor(getResources().getColor(R.color.content_text_color));
					tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				}else{
					selectedList.add(dict.getKey());
					tv.setTextColor(getResources().getColor(R.color.app_red));
					tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
				}
			}
		};
		View contentView = getLayoutInflater().inflate(R.layout.base_dialog, null);

		TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_dialog_title);
		LinearLayout llBody = (LinearLayout) contentView.findViewById(R.id.ll_dialog_body_holder);
		View vBlank = contentView.findViewById(R.id.v_blank);
		vBlank.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismissDialog();
			}
		});

		Button btnOk = (Button) contentView.findViewById(R.id.btn_ok);
		btnOk.setVisibility(View.VISIBLE);
		btnOk.setOnClickListener(new  View.OnClickListener (){

			@Override
			public void onClick(View v) {
				tvValue.setValue(multiDictStr(selectedList, dicts));
				dismissDialog();
			}});

		tvTitle.setText(title);
		int px = LocalDisplay.dp2px(12);

		for (int i = 0; i < dicts.size(); i++) {
			SyDictVm dict = dicts.get(i);
			TextView tv = new TextView(this);
			tv.setTag(dict);
			tv.setOnClickListener(click);
			tv.setText(dict.getValue());
			if(i == dicts.size() - 1){
				tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
			}else{
				tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
			}
			tv.setPadding(px, px, px, px);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
			if(dictIsSelected(dict.getKey(), selectedList)){
				tv.setTextColor(getResources().getColor(R.color.app_red));
				tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
			}else{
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
	 * Same as the dictionary version, for address configurations shown by name N.
	 */
	private void showDialog(String title, List<SyAddressConfig> dicts,final SyAddressConfig selected, final View.OnClickListener click){
		if(dicts == null || dicts.size() == 0){
			return;
		}
		View contentView = getLayoutInflater().inflate(R.layout.base_dialog, null);

		TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_dialog_title);
		LinearLayout llBody = (LinearLayout) contentView.findViewById(R.id.ll_dialog_body_holder);
		View vBlank = contentView.findViewById(R.id.v_blank);
		vBlank.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismissDialog();
			}
		});
		tvTitle.setText(title);
		int px = LocalDisplay.dp2px(12);

		for (int i = 0; i < dicts.size(); i++) {
			SyAddressConfig dict = dicts.get(i);
			TextView tv = new TextView(this);
			tv.setTag(dict);
			tv.setOnClickListener(click);
			tv.setText(dict.getN());
			if(i == dicts.size() - 1){
				tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
			}else{
				tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
			}
			tv.setPadding(px, px, px, px);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
			if(dict.equals(selected)){
				tv.setTextColor(getResources().getColor(R.color.app_red));
				tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
			}else{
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
	 * Does nothing when no popup is showing; clearing the field leaves room for the next popup.
	 */
	private void dismissDialog(){
		if(mPopupWindow != null && mPopupWindow.isShowing()){
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
	}

	private void hideSoftInputWindow(){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Linear scan that skips null entries; dt == adt unboxes, so values are compared, e.g. key 3
	 * is found in [null, 3].
	 */
	private boolean dictIsSelected(int adt, List<Integer> dts){
		if(dts == null || dts.size() <= 0){
			return false;
		}
		for(Integer dt : dts){
			if(dt == null){
				continue;
			}
			if(dt == adt){
				return true;
			}
		}
		return false;
	}
	/**
	 * Shows the text for the boolean and enables the row only when E is 1; E 0 also reveals
	 * ll_EditHint, the same rule every assignedPermission and setPermissionValue overload applies.
	 */
	private void assignedPermissionChuZu(final HouseRowItemSelect tv, final boolean fangshi, SyPermissionDemand pd) {
		if (tv != null && pd != null) {
			tv.setValue(getChuZuFangShiStr(fangshi));
			if (pd != null) {
				tv.setEnabled(pd.getE() == 1);
			}
			if (pd != null && pd.getE() == 0) {
				findViewById(R.id.ll_EditHint).setVisibility(View.VISIBLE);
			}
		}
	}

	
	/**
	 * true maps to the 合租 text and false to 整租, matching the two popup options.
	 */
	private String getChuZuFangShiStr(boolean fangshi) {
		return fangshi ? "合租" : "整租";
	}

	/**
	 * Shows the joined names of the selected keys and applies the list field's edit permission.
	 */
	private void assignedPermission(HouseRowItemSelect tv,
			List<Integer> dts, SyPermissionDemandListInt pd, List<SyDictVm> dicts) {
		if (tv != null) {
			tv.setValue(multiDictStr(dts,dicts));
			if (pd != null) {
				tv.setEnabled(pd.getE() == 1);
			}
			if (pd != null && pd.getE() == 0) {
				findViewById(R.id.ll_EditHint).setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Writes the value as vToStr text; a null holder leaves the row as it was.
	 */
	private void assignedPermission(HouseRowItemInput edt,
			SyPermissionDemand pd) {
		if (pd != null && edt != null) {
			edt.setValue(pd.vToStr());
			edt.setEnabled(pd.getE() == 1);
			if (pd != null && pd.getE() == 0) {
				findViewById(R.id.ll_EditHint).setVisibility(View.VISIBLE);
			}
		}
	}

	private void assignedPermission(HouseRowItemInput tv, SyDictVm dict,
			SyPermissionDemand pd) {
		if (pd != null && tv != null) {
			if (dict != null) {
				tv.setValue(dict.getValue());
			}
			if (pd != null) {
				tv.setEnabled(pd.getE() == 1);
			}
			if (pd != null && pd.getE() == 0) {
				findViewById(R.id.ll_EditHint).setVisibility(View.VISIBLE);
			}
		}
	}

	private void assignedPermission(HouseRowItemSelect tv, SyDictVm dict,
			SyPermissionDemand pd) {
		if (pd != null && tv != null) {
			if (dict != null) {
				tv.setValue(dict.getValue());
			}
			if (pd != null) {
				tv.setEnabled(pd.getE() == 1);
			}
			if (pd != null && pd.getE() == 0) {
				findViewById(R.id.ll_EditHint).setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Unlike the row variants, tv is not null-checked, so it must be one of the fixed layout
	 * views.
	 */
	private void assignedPermission(TextView tv, SyDictVm dict,
			SyPermissionDemand pd) {
		if (pd != null) {
			if (dict != null) {
				tv.setText(dict.getValue());
			}
			if (pd != null) {
				tv.setEnabled(pd.getE() == 1);
			}
			if (pd != null && pd.getE() == 0) {
				findViewById(R.id.ll_EditHint).setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * 为权限输入控件赋值并判断权限
	 * @param edt
	 * @param pd
	 */
	private void assignedPermission(EditText edt, SyPermissionDemand pd) {
		// setText also fires any TextWatcher, so filling the area and price fields runs the price
		// sync.
		if (pd != null) {
			edt.setText(pd.vToStr());
			edt.setEnabled(pd.getE() == 1);
			if (pd != null && pd.getE() == 0) {
				findViewById(R.id.ll_EditHint).setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Writes a form value into a demand field; a null holder means the demand has no such field,
	 * and the value is dropped.
	 */
	private void setPermissionValue(SyPermissionDemandString pd, String value) {
		if (pd != null) {
			pd.setV(value);
		}
		if (pd != null && pd.getE() == 0) {
			findViewById(R.id.ll_EditHint).setVisibility(View.VISIBLE);
		}
	}

	private void setPermissionValue(SyPermissionDemandInt pd, Integer value) {
		if (pd != null) {
			pd.setV(value);
		}
		if (pd != null && pd.getE() == 0) {
			findViewById(R.id.ll_EditHint).setVisibility(View.VISIBLE);
		}
	}

	private void setPermissionValue(SyPermissionDemandDouble pd, Double value) {
		if (pd != null) {
			pd.setV(value);
		}
		if (pd != null && pd.getE() == 0) {
			findViewById(R.id.ll_EditHint).setVisibility(View.VISIBLE);
		}
	}

	private void setPermissionValue(SyPermissionDemandDate pd, Date value) {
		if (pd != null) {
			pd.setV(value);
		}
		if (pd != null && pd.getE() == 0) {
			findViewById(R.id.ll_EditHint).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Turns a year into 1 January of that year, e.g. "2008" becomes 2008-01-01; empty text gives
	 * null.
	 */
	private Date dateOfYear(String value) {
		return StringUtils.isEmpty(value) ? null : StringUtils.strToDate(
				value + "-01-01", "yyyy-MM-dd");
	}

	private void showAlertDlg(String msg) {
		showAlertDlg(msg, null);
	}

	/**
	 * Warning dialog with one acknowledge button; the title may be a message of its own when msg
	 * is null.
	 */
	private void showAlertDlg(String title, String msg) {
		SyDialogHelper.showWarningDlg(this, title, msg, "知道了");
	}

	/**
	 * Falls back to 系统提示 as title, indents a non-empty message with four tabs, and starts
	 * shareHouse from the positive button.
	 */
	private void showShareHouseDlg(String title, String msg) {
		String s1 = StringUtils.isEmpty(title) ? "系统提示" : title;
		String s2 = StringUtils.isEmpty(msg) ? msg : "\t\t\t\t" + msg;
		new SyMessageDialog(this, 2)
				.setTitleText(s1)
				.setMessageText(s2)
				.setPositiveButton("共享", new SyMessageDialog.OnClickListener() {
					@Override
					public void onClick(SyMessageDialog dialog) {
						shareHouse();
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * Saves the task as it stands and closes; the task still holds what the failed publish
	 * gathered.
	 */
	private void showSaveToDraftBox(String title, String msg) {
		String s1 = StringUtils.isEmpty(title) ? "系统提示" : title;
		new SyMessageDialog(this, 4)
				.setTitleText(s1)
				.setMessageText(msg)
				.setPositiveButton("保存草稿", new SyMessageDialog.OnClickListener() {
					@Override
					public void onClick(SyMessageDialog dialog) {
						commitTask.saveToDraftBox();
						finish();
					}
				}).setNegativeButton("取消", null).show();

	}

	/**
	 * String.matches requires the whole text to match the configured rule, so \\d+ accepts 12 but
	 * not 12A; a malformed rule throws PatternSyntaxException.
	 */
	private boolean testDiZhi(String regex, String tel) {
		return tel.matches(regex);
	}

	// ------------------------------------------------------------------------------------------------------//

	// 判断是否使用了匿名客户
	private boolean hasNullCustomer() {
		// True when the task customer id or any listed customer id equals the fixed empty customer
		// id, ignoring case; size() >= 0 holds for any list, so only a null list skips the scan.
		if ("be3b0d18-f385-4c80-a9f6-0bd0c29aac2f".equalsIgnoreCase(commitTask
				.getCustomerId())) {
			return true;
		}
		List<SyServiceCustomerVm> scList = commitTask.getCustomerList();
		if (scList != null && scList.size() >= 0) {
			Iterator<SyServiceCustomerVm> iterator = scList.iterator();
			while (iterator.hasNext()) {
				if ("be3b0d18-f385-4c80-a9f6-0bd0c29aac2f".equalsIgnoreCase(iterator.next().getId())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Collects the pending operations of every photo view, in photoViewList order, into a new
	 * list.
	 */
	private List<PhotoOperation> getPhotoOperationList() {
		List<PhotoOperation> list = new ArrayList<PhotoOperation>();
		for (HousePhotoOperationView hpo : photoViewList) {
			List<PhotoOperation> opList = hpo.getPhotoOperationList();
			if (opList != null && opList.size() > 0) {
				list.addAll(opList);
			}
		}
		return list;
	}

	/**
	 * Copies the whole form back into the task's demand; setPermissionValue drops values for
	 * fields the demand lacks. publish and saveDraft call it after getCustomerInfo.
	 */
	private void getDemandInfo() {
		SyForSaleRentDemandData demandData = commitTask.getDemandData();
		demandData.setKeyUserInfor(keyUserInfor);
		if (commitTask.isRegist()) {
			// Registrations save status key 1, modifications the picked status.
			setPermissionValue(demandData.getSt(), 1);
			demandData.setChangeStatus(SyForSaleRentDemandData.STATUS_NEW);
		} else {
			setPermissionValue(demandData.getSt(), mZhuangTai.getKey());
			demandData.setChangeStatus(SyForSaleRentDemandData.STATUS_MODIFIED);
		}
		int pc = ConstDefine.propertyCategoryOfDemand(commitTask
				.getDemandCategory());
		int dc = ConstDefine.dealCategoryOfDemand(commitTask.getDemandCategory());

		demandData.setPc(pc);
		setPermissionValue(demandData.getPt(), mWuYeType.getKey());
		demandData.setHid(mXiaoQuId);
		setPermissionValue(demandData.getPn(), edtXiaoQu.getText().toString());
		if (mSyAddressConfig != null) {
			demandData.setAddressType(mSyAddressConfig.getAt());
		}
		demandData.setRoad(edt_Road.getText().toString());
		setPermissionValue(demandData.getNh(), edt_NoOfHousing.getText().toString());
		setPermissionValue(demandData.getUh(), edt_UnitNoOfHousing.getText().toString());
		setPermissionValue(demandData.getFc(), StringUtils.strToInt(edt_Floor
				.getText().toString()));
		setPermissionValue(demandData.getNr(), edt_NoOfRoom.getText().toString());
		if (category == 3) {
			if (!StringUtils.isEmpty(edt_zhi.getText().toString())){
				demandData.getPtr().setV(edt_zhi.getText().toString());
			}
		}
		// An empty area is saved as 0.0 rather than left unset.
		if (StringUtils.isEmpty(edtMianJi.getText().toString())) {
			setPermissionValue(demandData.getAr(), 0.0);
		} else {
			setPermissionValue(demandData.getAr(), StringUtils
					.strToDouble(edtMianJi.getText().toString()));
		}
		if (mShiYongMainJiView != null) {
			setPermissionValue(demandData.getUar(), StringUtils.strToDouble(mShiYongMainJiView.getValue()));
		}
		if (mLouLingView != null) {
			setPermissionValue(demandData.getBt(), dateOfYear(mLouLingView.getValue()));
		}
		// The viewing choice is saved for every category, using its default when the row was never
		// touched.
		setPermissionValue(demandData.getKf(), mKanFang.getKey());
		if (mWuGuanFeiView != null) {
			setPermissionValue(demandData.getBm(), StringUtils.strToDouble(mWuGuanFeiView.getValue()));
		}
		// Sale saves total, unit price, payment and tax split; rent saves the rent into the same
		// Pr slot and the deposit key.
		if (dc == 0) {
			setPermissionValue(demandData.getTp(), StringUtils.strToDouble(edtZongJia.getText().toString()));
			setPermissionValue(demandData.getPr(), StringUtils.strToDouble(edtDanJia.getText().toString()));
			setPermissionValue(demandData.getPa(), mFuKuanFangShi.getKey());
			setPermissionValue(demandData.getTa(), mShuiFeiChengDan.getKey());
		} else if (dc == 1) {
			setPermissionValue(demandData.getPr(), StringUtils.strToDouble(edt_zujin.getText().toString()));
			setPermissionValue(demandData.getKa(), mYajin.getKey());
		}

		if (pc == 1) {
			// Type 110 hides the layout row, so its four counts are saved as 0.
			if (mWuYeType.getKey() == 110) {
				setPermissionValue(demandData.getNor(), 0);
				setPermissionValue(demandData.getNoh(), 0);
				setPermissionValue(demandData.getNot(), 0);
				setPermissionValue(demandData.getNob(), 0);
			} else {
				setPermissionValue(demandData.getNor(), StringUtils.strToInt(edtFang.getText()
						.toString()));
				setPermissionValue(demandData.getNoh(), StringUtils.strToInt(edtTing.getText()
						.toString()));
				setPermissionValue(demandData.getNot(), StringUtils.strToInt(edtWei.getText()
						.toString()));
				setPermissionValue(demandData.getNob(), StringUtils.strToInt(edtYangTai.getText()
						.toString()));
			}
			setPermissionValue(demandData.getFi(), mZhuanXiu.getKey());
			setPermissionValue(demandData.getLi(), mDianTi.getKey());
			setPermissionValue(demandData.getNf(), mDanCenHuShu.getKey());
			setPermissionValue(demandData.getPo(), mChaoXiang.getKey());
			setPermissionValue(demandData.getMbo(), mWoShiChaoXiang.getKey());
			if (dc == 0) {
				setPermissionValue(demandData.getJo(), mYeZhuShuiFei.getKey());
			} else if (dc == 1) {
				if (demandData.getSh() != null) {
					demandData.getSh().setV(mChuZuFangShi);
				}
				// Shared-rent requirements are saved only for shared renting; missing holders are
				// created first so the values are kept.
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
				// The furniture and appliance lists are stored by reference, so later picker
				// toggles also change the stored lists.
				if (demandData.getFu() != null) {
					demandData.getFu().setV(mJiaJu);
				}
				if (demandData.getAp() != null) {
					demandData.getAp().setV(mJiaDian);
				}
			}
		} else if (pc == 2) {
			setPermissionValue(demandData.getHe(), edtHeight.getText().toString());
			setPermissionValue(demandData.getWi(), edtWidth.getText().toString());
			setPermissionValue(demandData.getDe(), edtDepth.getText().toString());
			setPermissionValue(demandData.getLa(), edtLayers.getText().toString());
			setPermissionValue(demandData.getStp(), mPuWei.getKey());
			setPermissionValue(demandData.getStp(), mPuWei.getKey());
			if (demandData.getDt() != null) {
				demandData.getDt().setV(mHangYe);
			}
		} else if (pc == 3) {
			// Rent office stores the category 5 unit price row into Opr.
			if (dc == 1) {
				if (mDanJiaView != null) {
					setPermissionValue(demandData.getOpr(), StringUtils.strToDouble(mDanJiaView.getValue()));
				}
			}
		}

		setPermissionValue(demandData.getSl(), edtGuangGaoYu.getText().toString());
		demandData.setDn(edtFangYuanNote.getText().toString());
		// 将换行替换为相应的html行换行符
		String pd = edtXuQiuMiaoShu.getText().toString().replace("\n", "<br>");
		// Line breaks become <br>, which updateContent renders back through Html.fromHtml.
		setPermissionValue(demandData.getPd(), pd);
	}

	/**
	 * Either sets the fixed empty customer id (registration with the switch on, or a modification
	 * already using that id) or refills the task's customer list with each CustomerInfoView's
	 * current data.
	 */
	private void getCustomerInfo() {
		if (commitTask.isRegist() && mBtnNotRegistCustomer.isChecked()
				|| (!commitTask.isRegist() && hasNullCustomer())) {
			commitTask.setCustomerId("be3b0d18-f385-4c80-a9f6-0bd0c29aac2f");
		} else {
			List<SyServiceCustomerVm> scList = commitTask.getCustomerList();
			if (scList == null) {
				scList = new ArrayList<SyServiceCustomerVm>();
				commitTask.setCustomerList(scList);
			}
			// The list is cleared in place, so the object the task holds is refilled rather than
			// replaced.
			scList.clear();

			if (customerViewList != null && customerViewList.size() > 0) {
				for (CustomerInfoView civ : customerViewList) {
					scList.add(civ.getCustomerInfo());
				}
			}
		}

	}

	/**
	 * Saves without validation of its own; re-listing keeps the regist flag set in onCreate, and
	 * drafts keep theirs.
	 */
	private void saveDraft() {

		if (mAction == ACTION_NEW) {
			// 标识为新建登记
			commitTask.setRegist(true);
		} else if (mAction == ACTION_MODIFY) {
			// 标识为编辑信息
			commitTask.setRegist(false);
		}
		getCustomerInfo();
		getDemandInfo();
		// The last broker's file token is stored with the task together with the pending photo
		// operations.
		commitTask.setFileToken(BrokerConfig.getInstance().getLastBroker()
				.getFileToken());
		// 保存图片操作
		commitTask.setPhotoOperationList(getPhotoOperationList());
		// 保存房源信息草稿箱
		commitTask.saveToDraftBox();
	}
	/**
	 * Validates, gathers customers, checks the first customer's phones, then gathers demand and
	 * photos and hands the task to SaleRentCommitTask.doBackground; the result arrives through the
	 * ACTION_COMMIT_FANGYUAN broadcast.
	 */
	private void publish() {
		if (checkDemandInfo()) {
			if (mAction == ACTION_NEW) {
				commitTask.setRegist(true);
			} else if (mAction == ACTION_MODIFY) {
				commitTask.setRegist(false);
			}

			getCustomerInfo(); // 获取客户信息
			if (!isshow) {
				if (customerViewList != null && customerViewList.size() > 0) {
					// Only the first customer's phones are format-checked: tel 1 always, tel 2 and
					// 3 only when filled. A failure scrolls to the top, where the customer block
					// sits.
					EditText edtTel1 = customerViewList.get(0).getmEdtTel1();
					String linkPhone = edtTel1.getText().toString();
					if (linkPhone != null) {
						if (!StringUtils.istrueTelPhoneNum(linkPhone)) {
							SyDialogHelper.showWarningDlg(this,
									"请输入正确客户电话1", null, "知道了");
							mSvContent.smoothScrollTo(0, 0);
							return;
						}
					}
					EditText edtTel2 = customerViewList.get(0).getmEdtTel2();
					String linkPhone2 = edtTel2.getText().toString();
					if (!StringUtils.isEmpty(linkPhone2)) {
						if (!StringUtils.istrueTelPhoneNum(linkPhone2)) {
							SyDialogHelper.showWarningDlg(this,
									"请输入正确客户电话2", null, "知道了");
							mSvContent.smoothScrollTo(0, 0);
							return;
						}
					}
					EditText edtTel3 = customerViewList.get(0).getmEdtTel3();
					String linkPhone3 = edtTel3.getText().toString();
					if (!StringUtils.isEmpty(linkPhone3)) {
						if (!StringUtils.istrueTelPhoneNum(linkPhone3)) {
							SyDialogHelper.showWarningDlg(this,
									"请输入正确客户电话3", null, "知道了");
							mSvContent.smoothScrollTo(0, 0);
							return;
						}
					}
				}
			}
			getDemandInfo();// 保存需求信息
			commitTask.setFileToken(BrokerConfig.getInstance().getLastBroker()
					.getFileToken());
			commitTask.setPhotoOperationList(getPhotoOperationList());

			// Ispublish blocks further publishing until the broadcast reports status 2, which
			// clears it; status 1 closes the screen instead.
			Ispublish = true;
			SaleRentCommitTask.doBackground(commitTask);
		}
	}

	/*
	 * 地址或客户电话等关键信息修改时，先弹框确认再发布
	 */
	private boolean checkDemandChangeInfo() {
		// Compares the form with the loaded demand for property type, community id and name,
		// address type, road, building, unit and room; deleting a photo with Sa 2 also marks key
		// info as changed. Address or customer changes ask for confirmation before publish,
		// otherwise it publishes at once.
		String showStr = "该房源客服已审核通过为真房源，如果";
		getCustomerInfo();
		boolean IsAddressChange = false;// 地址是否改变
		boolean IsPicChange = false;// 图片是否改变

		SyForSaleRentDemandData editDemandData = commitTask.getDemandData();

		ConstDefine.propertyCategoryOfDemand(commitTask
				.getDemandCategory());
		if (editDemandData.getPt() != null && editDemandData.getPt().getV() != null) {
			if (mWuYeType.getKey() != editDemandData.getPt().getV().intValue()) {
				IsAddressChange = true;
			}
		}
		// Objects.equals treats two nulls as equal, so a listing with no community id and no new
		// pick counts as unchanged.
		if (!java.util.Objects.equals(mXiaoQuId, editDemandData.getHid())) { // hid
			IsAddressChange = true;
		}
		if (editDemandData.getPn() != null) {// PN
			if (editDemandData.getPn().getV() != null) {
				if (!editDemandData.getPn().getV()
						.equals(edtXiaoQu.getText().toString())) {
					IsAddressChange = true;
				}
			}
		}
		if (mSyAddressConfig != null && editDemandData != null) {
			if (mSyAddressConfig.getAt() != editDemandData.getAddressType()
					.intValue()) {
				IsAddressChange = true;
			}// at
			if (editDemandData.getRoad() != null) {// Road
				if (!editDemandData.getRoad().equals(
						edt_Road.getText().toString())) {
					IsAddressChange = true;
				}
			}
			if (editDemandData.getNh() != null) {// NH
				if (editDemandData.getNh().getV() != null) {
					if (!editDemandData.getNh().getV()
							.equals(edt_NoOfHousing.getText().toString())) {
						IsAddressChange = true;
					}
				}
			}
			if (editDemandData.getUh() != null) {// UH
				if (editDemandData.getUh().getV() != null) {
					if (!editDemandData.getUh().getV()
							.equals(edt_UnitNoOfHousing.getText().toString())) {
						IsAddressChange = true;
					}
				}
			}
			if (editDemandData.getNr() != null) {// NR
				if (editDemandData.getNr().getV() != null) {
					if (!editDemandData.getNr().getV()
							.equals(edt_NoOfRoom.getText().toString())) {
						IsAddressChange = true;
					}
				}
			}

		}
		// ------------以上是物业地址部分

		List<PhotoOperation> photoOperationList = getPhotoOperationList();
		if (photoOperationList != null) {
			for (int i = 0; i < photoOperationList.size(); i++) {
				PhotoOperation editPhotoOperation = photoOperationList.get(i);
				if (editPhotoOperation.getOperation() == PhotoOperation.OPERATION_DELETE) {
					if(editPhotoOperation.getSa()==2)
					{
					IsPicChange = true;
					}
				}
			}
		}
		if (IsPicChange) {
			// Photo deletion alone sets the key-info flag without asking.
			commitTask.getDemandData().setKeyInfoIsChanged(true);
		}
		if (IsAddressChange) {
			showStr += "修改房源地址,";
		}
		if (commitTask.needSaveCustomerInfo()) {
			showStr += "修改真房源的客人电话的信息,";
		}
		if (IsAddressChange || commitTask.needSaveCustomerInfo()) {
			SyMessageDialog dlg = new SyMessageDialog(FangYuanRegistActivity3.this, 1);
			dlg.setTitleText(showStr+"会扣除对应的盟币，并重新提交审核！请问您是否确认更改？")
			.setPositiveButton("确定", new SyMessageDialog.OnClickListener() {

				@Override
				public void onClick(SyMessageDialog dialog) {
					// Confirming sets the key-info flag before publish; cancel leaves the form
					// open and unchanged.
					commitTask.getDemandData().setKeyInfoIsChanged(true);
					publish();
				}
			});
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
		} else {
			publish();
		}
		return false;

	}

	/**
	 * Checks in order and stops at the first failure with an alert: address configuration,
	 * customer cards, property type, community, address fields, area, price or rent, layout or
	 * shop sizes, then the optional numeric rows. Returns true only when everything passes.
	 */
	private boolean checkDemandInfo() {
		// 1.根据租售类型，  物业类型来    判断

		boolean result = false;

		// last_pc is the key (pc or 110) the address list was last loaded with, so the same
		// configuration is checked.
		List<SyAddressConfig> addressList = cad.getAddressConfig(
				Cid, last_pc);
		if (addressList == null || addressList.size() == 0) {
			showAlertDlg("当前城市没有进行物业地址的配置，请在后台进行配置!");
			result = false;
		} else {
			// Customer cards are checked for registrations with customer entry and for
			// modifications whose customer is not the fixed empty one.
			if (commitTask.isRegist() && !mBtnNotRegistCustomer.isChecked()
					|| !commitTask.isRegist() && !hasNullCustomer()) {
				if (customerViewList != null && customerViewList.size() > 0) {
					for (CustomerInfoView civ : customerViewList) {
						if (!civ.checkContent()) {
							return false;
						}
					}
				}
			}

			int pc = ConstDefine.propertyCategoryOfDemand(commitTask
					.getDemandCategory());
			int dc = ConstDefine.dealCategoryOfDemand(commitTask
					.getDemandCategory());

			// R 1 makes the property type required here, as it does for the community name below.
			if (mWuYeType == null
					&& commitTask.getDemandData().getPt().getR() == 1) {
				showAlertDlg("请选择物业类型");
				return false;
			}
			// Shops (pc 2) pass without an address configuration.
			if (pc != 2) {
				if (mSyAddressConfig == null) {
					showAlertDlg("当前城市没有进行物业地址的配置，请在后台进行配置!");
					return false;
				}
			}
			// 验证小区
			if (StringUtils.isEmpty(edtXiaoQu.getText().toString())
					&& commitTask.getDemandData().getPn().getR() == 1) {
				showAlertDlg("请输入小区");
				return false;
			}

			// 验证物业地址
			if (!checkWuYeDiZhi()) {
				return false;
			}

			// 验证建筑面积
			if (StringUtils.isEmpty(edtMianJi.getText().toString())) {
				showAlertDlg("请输入建筑面积");
				return false;
			} else {
				// Area text that parses to zero, such as "0.00", is rejected.
				if (StringUtils
						.strToDouble(edtMianJi.getText().toString()) == 0.0) {
					showAlertDlg("建筑面积不能为0");
					return false;
				}
			}

			// 验证价格

			if (dc == 0) {
				String strZongJia = edtZongJia.getText().toString();
				if (StringUtils.isEmpty(strZongJia)) {
					showAlertDlg("请输入总价");
					return false;
				} else {
					if (!StringUtils.isEmpty(strZongJia)) {
						if (strZongJia.startsWith(".", 0)) {
							showAlertDlg("请输入正确总价格式");
							return false;
						}
					}
					if (StringUtils.strToDouble(strZongJia) == 0.0) {
						showAlertDlg("总价不能为0");
						return false;
					}
				}
			} else if (dc == 1) {
				String strZuJin = edt_zujin.getText().toString();
				if (StringUtils.isEmpty(strZuJin)) {
					showAlertDlg("请输入租金");
					return false;
				} else {
					if (!StringUtils.isEmpty(strZuJin)) {
						if (strZuJin.startsWith(".", 0)) {
							showAlertDlg("请输入正确租金格式");
							return false;
						}

					}
					if (StringUtils.strToDouble(strZuJin) == 0.0) {
						showAlertDlg("租金不能为0");
						return false;
					}
				}
			}

			// 验证户型

			if (pc == 1) {
				// Layout counts are required unless the type is 110, which hides the layout row.
				if (mWuYeType.getKey() != 110) {
					String strFang = edtFang.getText().toString();
					String strTing = edtTing.getText().toString();
					String strWei = edtWei.getText().toString();
					String strYangTai = edtYangTai.getText().toString();
					if (StringUtils.isEmpty(strFang)) {
						showAlertDlg("请输入户型-房");
						return false;
					} else {
						if (strFang.startsWith(".", 0)) {
							showAlertDlg("请输入正确格式户型-房");
							return false;
						}
					}
					if (StringUtils.isEmpty(strTing)) {
						showAlertDlg("请输入户型-厅");
						return false;
					} else {
						if (strTing.startsWith(".", 0)) {
							showAlertDlg("请输入正确格式户型-厅");
							return false;
						}
					}
					if (StringUtils.isEmpty(strWei)) {
						showAlertDlg("请输入户型-卫");
						return false;
					} else {
						if (strWei.startsWith(".", 0)) {
							showAlertDlg("请输入正确格式户型-卫");
							return false;
						}
					}
					if (StringUtils.isEmpty(strYangTai)) {
						showAlertDlg("请输入户型-阳台");
						return false;
					} else {
						if (strYangTai.startsWith(".", 0)) {
							showAlertDlg("请输入正确格式户型-阳台");
							return false;
						}
					}
				}

			} else if (pc == 2) {// 铺位
				String strHeight = edtHeight.getText().toString();
				String strWidth = edtWidth.getText().toString();
				String strDepth = edtDepth.getText().toString();
				String strLayers = edtLayers.getText().toString();
				if (StringUtils.isEmpty(strHeight)) {
					showAlertDlg("请输入铺位-高度");
					return false;
				} else {
					if (strHeight.startsWith(".", 0)) {
						showAlertDlg("请输入正确格式铺位-高度");
						return false;
					}
				}
				if (StringUtils.isEmpty(strWidth)) {
					showAlertDlg("请输入铺位-宽度");
					return false;
				} else {
					if (strWidth.startsWith(".", 0)) {
						showAlertDlg("请输入正确格式铺位-宽度");
						return false;
					}
				}
				if (StringUtils.isEmpty(strDepth)) {
					showAlertDlg("请输入铺位-深度");
					return false;
				} else {
					if (strDepth.startsWith(".", 0)) {
						showAlertDlg("请输入正确格式铺位-深度");
						return false;
					}
				}
				if (StringUtils.isEmpty(strLayers)) {
					showAlertDlg("请输入铺位-层");
					return false;
				} else {
					if (strLayers.startsWith(".", 0)) {
						showAlertDlg("请输入正确格式铺位-层");
						return false;
					}
				}
			}
			if (mWuGuanFeiView != null) {
				String strWuFuanFei = mWuGuanFeiView.getValue();
				if (!StringUtils.isEmpty(strWuFuanFei)) {
					if (strWuFuanFei.startsWith(".", 0)) {
						showAlertDlg("请输入正确格式-物管费");
						return false;
					}
				}
			}

			// For types other than 110 the usable area may not exceed the building area; for
			// example 90 usable over 85 building is rejected.
			if (mWuYeType.getKey() != 110) {
				if (mShiYongMainJiView != null) {
					String strShiYongMain = mShiYongMainJiView.getValue();

					if (!StringUtils.isEmpty(strShiYongMain)) {
						if (strShiYongMain.startsWith(".", 0)) {
							showAlertDlg("请输入正确格式-使用面积");
							return false;
						}
					}
					String strJianZhuMainJi = edtMianJi.getText().toString();
					String strShiYongMainJi = mShiYongMainJiView.getValue();

					if (!StringUtils.isEmpty(strJianZhuMainJi)
							&& !StringUtils.isEmpty(strShiYongMainJi)) {
						Double douJianZhu = StringUtils
								.strToDouble(strJianZhuMainJi);
						Double douShiYong = StringUtils
								.strToDouble(strShiYongMainJi);
						if (douShiYong > douJianZhu) {
							showAlertDlg("使用面积不能大于建筑面积");
							return false;
						}

					}
				}


				if (mLouLingView != null) {
					String strLouLing = mLouLingView.getValue();
					if (!StringUtils.isEmpty(strLouLing)) {
						if (strLouLing.startsWith(".", 0)) {
							showAlertDlg("请输入正确格式-楼龄");
							return false;
						}
					}
				}

			}
			// Only rent office has the extra unit price row to check.
			if (dc == 1 && pc == 3) {
				if (mDanJiaView != null) {
					String strDanJia = mDanJiaView.getValue();
					if (!StringUtils.isEmpty(strDanJia)) {
						if (strDanJia.startsWith(".", 0)) {
							showAlertDlg("请输入正确格式-单价");
							return false;
						}
					}
				}
			}

			// 验证通过
			result = true;
		}

		return result;
	}

	/**
	 * 校验物业地址
	 * 
	 * @return 校验通过返回true
	 */
	private boolean checkWuYeDiZhi() {
		// Each shown address field (isD true) must be non-empty and, when its rule R is not empty,
		// must match it fully; alerts combine the label U with "不能为空" or the configured error
		// text. A null configuration or one with fewer than five fields passes.
		if (mSyAddressConfig == null)
			return true;
		Af = mSyAddressConfig.getAf();
		if (Af == null || Af.size() < 5)
			return true;
		SyAddressFieldConfig syRoad = Af.get(0);// 道路
		SyAddressFieldConfig syNoOfHousing = Af.get(1);// 栋号
		SyAddressFieldConfig syUnitNoOfHousing = Af.get(2);// 单元号
		SyAddressFieldConfig syFloor = Af.get(3);// 楼层
		SyAddressFieldConfig syNoOfRoom = Af.get(4);// 房号
		String rule = "";
		String errorMsg = "";
		if (syRoad != null && syRoad.isD()) {
			rule = syRoad.getR();
			errorMsg = syRoad.getError();
			if ("".equals(rule)) {
				if (StringUtils.isEmpty(edt_Road.getText().toString())) {
					showAlertDlg(syRoad.getU() + "不能为空");
					return false;
				}
			} else {
				if (StringUtils.isEmpty(edt_Road.getText().toString())) {
					showAlertDlg(syRoad.getU() + "不能为空");
					return false;
				}
				if (!testDiZhi(rule, edt_Road.getText().toString())) {
					showAlertDlg(syRoad.getU() + errorMsg);
					return false;
				}
			}
		}
		if (syNoOfHousing != null && syNoOfHousing.isD()) {
			rule = syNoOfHousing.getR();
			errorMsg = syNoOfHousing.getError();
			if ("".equals(rule)) {
				if (StringUtils.isEmpty(edt_NoOfHousing.getText().toString())) {
					showAlertDlg(syNoOfHousing.getU() + "不能为空");
					return false;
				}
			} else {
				if (StringUtils.isEmpty(edt_NoOfHousing.getText().toString())) {
					showAlertDlg(syNoOfHousing.getU() + "不能为空");
					return false;
				}
				if (!testDiZhi(rule, edt_NoOfHousing.getText().toString())) {
					showAlertDlg(syNoOfHousing.getU() + errorMsg);
					return false;
				}
			}
		}
		if (syUnitNoOfHousing != null && syUnitNoOfHousing.isD()) {
			rule = syUnitNoOfHousing.getR();
			errorMsg = syUnitNoOfHousing.getError();
			if ("".equals(rule)) {
				if (StringUtils
						.isEmpty(edt_UnitNoOfHousing.getText().toString())) {
					showAlertDlg(syUnitNoOfHousing.getU() + "不能为空");
					return false;
				}
			} else {
				if (StringUtils
						.isEmpty(edt_UnitNoOfHousing.getText().toString())) {
					showAlertDlg(syUnitNoOfHousing.getU() + "不能为空");
					return false;
				}
				if (!testDiZhi(rule, edt_UnitNoOfHousing.getText().toString())) {
					showAlertDlg(syUnitNoOfHousing.getU() + errorMsg);
					return false;
				}
			}
		}
		if (syFloor != null && syFloor.isD()) {
			rule = syFloor.getR();
			errorMsg = syFloor.getError();
			if ("".equals(rule)) {
				if (StringUtils.isEmpty(edt_Floor.getText().toString())) {
					showAlertDlg(syFloor.getU() + "不能为空");
					return false;
				}
			} else {
				if (StringUtils.isEmpty(edt_Floor.getText().toString())) {
					showAlertDlg(syFloor.getU() + "不能为空");
					return false;
				}
				if (!testDiZhi(rule, edt_Floor.getText().toString())) {
					showAlertDlg(syFloor.getU() + errorMsg);
					return false;
				}
			}
		}
		if (syNoOfRoom != null && syNoOfRoom.isD()) {
			rule = syNoOfRoom.getR();
			errorMsg = syNoOfRoom.getError();
			if ("".equals(rule)) {
				if (StringUtils.isEmpty(edt_NoOfRoom.getText().toString())) {
					showAlertDlg(syNoOfRoom.getU() + "不能为空");
					return false;
				}
			} else {
				if (StringUtils.isEmpty(edt_NoOfRoom.getText().toString())) {
					showAlertDlg(syNoOfRoom.getU() + "不能为空");
					return false;
				}
				if (!testDiZhi(rule, edt_NoOfRoom.getText().toString())) {
					showAlertDlg(syNoOfRoom.getU() + errorMsg);
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 注册广播
	 */
	private void registBroadcast() {
		// Handles the publish result of any SaleRentCommitTask broadcast: status 1 closes the
		// screen, status 2 re-enables publishing and explains the failure.
		if (mReceiver == null) {
			mReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String act = intent.getAction();
					if (BrokerBroadcast.ACTION_COMMIT_FANGYUAN.equals(act)) {
						Object obj = intent.getExtras().get(
								BrokerBroadcast.BUNDLE_TASK);
						if (obj != null && obj instanceof SaleRentCommitTask) {
							SaleRentCommitTask task = (SaleRentCommitTask) obj;
							if (task.getStatus() == 1) {
								FangYuanRegistActivity3.this.finish();
							}
							// The message prefers server text C; when C is empty it is built from
							// title Ct. Res -20 offers sharing, -21 and -22 offer saving a draft,
							// and any other failure saves the draft at once and closes after the
							// dialog.
							if (task.getStatus() == 2) {
								Ispublish = false;
								SyCheckRepeateResult crr = task.getCrr();
								String msg = crr == null ? "" : crr.getC();
								if (crr != null && StringUtils.isEmpty(msg)) {
									if (!StringUtils.isEmpty(crr.getCt())) {
										msg = "\t\t\t\t" + crr.getCt()
												+ "房源发布失败,存入草稿箱!"
												+ "稍后可以在草稿箱中进行查看!";
									} else {
										msg = "\t\t\t\t房源发布失败,存入草稿箱!";
									}
								} else {
									msg = "\t\t\t\t" + msg + "\r\n"
											+ "\t\t\t\t稍后可以在草稿箱中进行查看!";
								}
								if (crr != null && crr.getRes() == -20) {
									showShareHouseDlg(crr.getCt(), crr.getC());
								} else if (crr != null && crr.getRes() == -21) {
									showSaveToDraftBox(crr.getCt(), crr.getC());
								} else if (crr != null && crr.getRes() == -22) {
									showSaveToDraftBox(crr.getCt(), crr.getC());
								} else {
									// Saves this screen's commitTask, not the task carried by the
									// broadcast.
									commitTask.saveToDraftBox();
									SyDialogHelper.showErrorDlg(
											FangYuanRegistActivity3.this,
											"系统提示", msg, "好的",
											new SyMessageDialog.OnClickListener() {
												@Override
												public void onClick(
														SyMessageDialog dialog) {
													FangYuanRegistActivity3.this
															.finish();
												}
											});
								}
							}
						}
					}
				}
			};
		}
		// Registered only for ACTION_COMMIT_FANGYUAN.
		BrokerBroadcast.registBroadcastReceiver(
				new String[] { BrokerBroadcast.ACTION_COMMIT_FANGYUAN },
				mReceiver);
	}

	/**
	 * 解除广播
	 */
	private void unregistBroadcast() {
		if (mReceiver != null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
			mReceiver = null;
		}
	}

	@Override
	public void onPhotoChangeType(PhotoOperation po) {
		for (HousePhotoOperationView view : photoViewList) {
			if (view.getPhotoType() == po.getType()) {
				view.addPhotoOperation(po);
			}
		}
	}

	@Override
	public void onTakePhoto(int photoType, boolean isThumb, File hdFile) {
		// Remembers the target type and output mode before the camera starts, since the camera
		// result carries only the image.
		this.takePhotoType = photoType;
		this.isThumb = isThumb;
		this.hdFile = hdFile;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("takePhotoType", takePhotoType);
		outState.putBoolean("isThumb", isThumb);
		outState.putSerializable("hdFile", hdFile);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		takePhotoType = savedInstanceState.getInt("takePhotoType");
		isThumb = savedInstanceState.getBoolean("isThumb");
		hdFile = (File) savedInstanceState.getSerializable("hdFile");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 with RESULT_OK is the community search and request code 0 with result
		// code 1 the key person search; the photo request codes come from HousePhotoOperationView.
		if (requestCode == 0
				&& resultCode == RESULT_OK) {
			Object selected = data.getExtras().get("Selected");
			Object city = data.getExtras().get("City");

			if (selected != null && selected instanceof SyAutomaticHouseRepository) {
				SyAutomaticHouseRepository xq = (SyAutomaticHouseRepository) selected;
				edtXiaoQu.setText(xq.getPn());
				mXiaoQuId = xq.getId();
			}
			if (city != null && city instanceof SyCityVm) {
				SyCityVm mCity = (SyCityVm) city;
				// A different city reloads the address list for last_pc and selects its first
				// entry; the same city changes only the community.
				if (!Cid.equals(mCity.getId())) {
					this.mCity = mCity;
					Cid = this.mCity.getId();
					list_DiZhi.clear();
					// 物业地址类型
					List<SyAddressConfig> list = cad
							.getAddressConfig(Cid, last_pc);
					if (list != null && list.size() > 0) {
						for (SyAddressConfig syAddressConfig : list) {
							list_DiZhi.add(syAddressConfig);
						}
						if (list_DiZhi.size() > 0)
							mSyAddressConfig = list_DiZhi.get(0);
						if (mSyAddressConfig != null) {
							tvDiZhiLeiXing.setText(mSyAddressConfig.getN());
							showKongJian(mSyAddressConfig);
						}

					}

				}
			}

		} else if (requestCode == HousePhotoOperationView.REQUEST_CODE_SELECTED_HOUSE_PHOTO
				&& resultCode == RESULT_OK) {
			// Selected images go to the photo view whose type equals EXTRA_CODE; a payload of the
			// wrong type is ignored by the catch.
			Object obj = data.getExtras().get(
					ImageAddActivity.RESULT_SELECTED_IMAGES);
			int extraCode = data.getIntExtra(ImageAddActivity.EXTRA_CODE, 0);
			if (obj != null) {
				try {
					@SuppressWarnings("unchecked")
					ArrayList<File> files = (ArrayList<File>) obj;
					HousePhotoOperationView hpoView = null;
					for (HousePhotoOperationView view : photoViewList) {
						if (view.getPhotoType() == extraCode) {
							hpoView = view;
							break;
						}
					}
					if (hpoView != null) {
						hpoView.setAddPhotoList(files);
					}
				} catch (Exception e) {
				}
			}
		} else if (requestCode == HousePhotoOperationView.REQUEST_CODE_TAKE_PHOTO
				&& resultCode == RESULT_OK) {
			// Thumbnail mode tries the returned Uri path as a file first, then falls back to the
			// bitmap in the "data" extra, saved as Sy plus the current millis; full-size mode
			// expects the camera to have written hdFile and then has it scanned with scanPhoto.
			if (isThumb) {
				Uri uri = data.getData();
				if (uri != null) {
					File photo = new File(uri.getPath());
					if (photo.exists()) {
						addTakePhotoToView(takePhotoType, photo);
						return;
					}
				}
				Bitmap bmp = null;
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					bmp = (Bitmap) bundle.get("data");
				}
				if (bmp != null) {
					try {
						hdFile = ImageUtils.saveImage(
								FangYuanRegistActivity3.this, "Sy"
										+ System.currentTimeMillis() + ".jpg",
								bmp);
						addTakePhotoToView(takePhotoType, hdFile);
					} catch (IOException e) {
						e.printStackTrace();
						UiHelper.showToast(FangYuanRegistActivity3.this, "拍照失败");
					}
				} else {
					UiHelper.showToast(FangYuanRegistActivity3.this, "拍照失败");
				}
			} else if (hdFile.exists()) {
				addTakePhotoToView(takePhotoType, hdFile);
				ImageUtils.scanPhoto(this, hdFile.toString());
			} else {
				UiHelper.showToast(FangYuanRegistActivity3.this, "拍照失败");
			}

		} else if (requestCode == 0
				&& resultCode == 1) {
			// 钥匙人
			if (data != null) {
				// Builds a fresh UserInfor holding only the picked person's id and name.
				UserAutocompleteVm keyPersion = (UserAutocompleteVm) data
						.getSerializableExtra("KeyPersion");
				if (keyPersion != null) {
					keyUserInfor = new UserInfor();
					keyUserInfor.setId(keyPersion.getId());
					keyUserInfor.setName(keyPersion.getName());
					if (mYaoShiRenView != null) {
						mYaoShiRenView.setValue(keyPersion.getName());
					}
				}
			}
		}
	}
}
