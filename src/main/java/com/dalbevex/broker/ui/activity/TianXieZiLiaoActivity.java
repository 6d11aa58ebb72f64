/*
 * Collects personal details for one party of a finance case (a buyer, seller, guarantor or
 * mortgage applicant) in one scrolling form and hands the edited record back to the launching
 * activity. Callers start it through show for a new record or Edit for an existing one. initView
 * reads the Type, Edit and financeType extras, relabels and hides sections for the party type, and
 * in edit mode copies the passed record into the inputs. Sex and marital status are picked from
 * full-screen popup lists built by showDialog, and the marital choice decides whether the spouse
 * section shows. submit validates per party type, sets IschangeBSG when an edited value differs
 * from the stored one, writes the inputs into the record and returns it through setResult; the
 * title-bar right button returns a Delete flag instead.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.broker.bean.FmFinanceBuyerOrSeller;
import com.dalbevex.broker.bean.FmFinanceDict;
import com.dalbevex.broker.util.StringUtils;
import com.dalbevex.ui.dialog.SyDialogHelper;
import com.shengyiyun.broker.R;

import java.util.List;

public class TianXieZiLiaoActivity extends BaseBackActivity implements
		OnClickListener {
	/**
	 *新增买方
	 */
	public static final int Add_buyer = 1;
	/**
	 * 新增卖方
	 */
	public static final int Add_seller = 2;
	/**
	 * 新增担保人/反担保人
	 */
	public static final int Add_guarantor = 3;
	/**
	 * 抵押贷款信息
	 */
	public static final int Add_DI_YA_DAI_KUAN = 5;
	/**
	 * Party type, one of the Add_ constants. It picks the labels, the visible rows and the
	 * validation branch, and submit and the delete button also pass it to setResult as the result
	 * code, so the caller learns the party type from the result code.
	 */
	private int Type;
	private TextView tv_CustomerInfo;
	private EditText edt_applicant; // 姓名
	private EditText edt_customerID;// 身份证
	private EditText edt_phone;// 电话
	private EditText edt_customerCompany;// 公司
	private EditText edt_CustomerShouru;// 收入
	private EditText edt_customerJob;// 客户职务
	private EditText spouse_name;// 配偶姓名
	private EditText edt_spouseID;// 配偶身份证
	private EditText edt_spousephone;// 联系电话
	private EditText edt_spouseCompany;// 公司
	private EditText edt_spouseShouru;// 收入
	private EditText edt_spouseJob;// 配偶职务
	private EditText edt_RelateBorrower;// 关系
	private EditText edt_RelateBorrower2;// 关系
    private EditText edt_address;//客户地址
	private EditText edt_spouseaddress;//配偶地址
	private CheckBox chk_IsApplicant;
	private Button btn_submit;

	/**
	 * Defaults to the first entry of the sex list, so a new record already has a sex selected
	 * before the user opens the picker; edit mode may replace it with the stored value.
	 */
	private SyDictVm mXingBie = FmFinanceDict.sex.get(0);// 性别
	/**
	 * Stays null until the user picks a status or an edited record supplies one; submit refuses
	 * buyer, seller and mortgage forms while it is null.
	 */
	private SyDictVm mhunyin;// 婚姻状况
	private LinearLayout ll_hunyin;
	private TextView tv_RelateBorrower;// 与主申请人关系
	private TextView tv_RelateBorrower2;// 与主申请人关系
	private TextView tv_hunyin;// 婚姻状况
	private TextView tv_IsApplicant;// 是否主申请人
	private TextView tv_sex;// 性别
	/**
	 * Popup currently shown by showDialog, or null once dismissDialog has closed it.
	 */
	private PopupWindow mPopupWindow;
	/**
	 * True when launched through Edit; it turns on the delete button, the prefill and the change
	 * tracking.
	 */
	private boolean IsEdit ;
	/**
	 * Only ever set to true, inside submit, by comparing inputs against the record passed in, and
	 * returned to the caller under the IschangeBSG extra.
	 */
	private boolean IschangeBSG = false;// 编辑时资料是否有改动
	/**
	 * This default instance is replaced in initView by the record from the launching intent, which
	 * is null when opened through show; submit then creates a fresh record.
	 */
	FmFinanceBuyerOrSeller buyerOrSeller = new FmFinanceBuyerOrSeller();
	private ScrollView mSvContent;
	protected boolean mDuiJieRenItemSelected;
	protected String mStrDuiJieRen;
	/**
	 * Extra passed by the launcher: 20 switches the guarantor texts to counter-guarantor wording,
	 * and 0, 12 and 13 set the applicant relation labels.
	 */
	private int financeType;
	private int mScrollY;// 记录屏幕滚动上去的值

	@Override
	protected int getTitleResId() {
		return R.string.tianxieziliao;
	}

	/**
	 * Opens an empty form for the given party type. No record extra is added, so buyerOrSeller
	 * becomes null in initView and submit builds a new one. Both launchers use request code 0.
	 */
	public static void show(Activity activity, int Type, int financeType) {
		Intent intent = new Intent(activity, TianXieZiLiaoActivity.class);
		intent.putExtra("Type", Type); // 买方、卖方、担保人、抵押贷款
		intent.putExtra("financeType", financeType);
		activity.startActivityForResult(intent, 0);
	}
	/**
	 * Opens the form prefilled from an existing record. The position extra is not read in this
	 * class, but submit and the delete button return this same intent, so the caller gets position
	 * back with the result.
	 */
	public static void Edit(Activity activity, int Type, int position,
			FmFinanceBuyerOrSeller buyerOrSeller,int financeType) {
		Intent intent = new Intent(activity, TianXieZiLiaoActivity.class);
		intent.putExtra("Type", Type);
		intent.putExtra("Edit", true);
		intent.putExtra("position", position);
		intent.putExtra("financeType", financeType);
		intent.putExtra("FmFinanceBuyerOrSeller", buyerOrSeller);
		activity.startActivityForResult(intent, 0);
	}
	@Override
	protected int getContentResId() {
		return R.layout.content_tianxieziliao;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saves the scroll offset so onResume can bring the form back to where the user was after
		// the activity returns to the foreground.
		mScrollY = mSvContent.getScrollY();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A zero offset means the form was at the top, so no scroll is started.
		if (mScrollY > 0)
			mSvContent.smoothScrollTo(0, mScrollY);
	}
	
	@Override
	protected void onRightButtonClick() {
		// Deletion is only offered when editing; for a new record the right button does nothing
		// here. The launching intent is reused, so its Edit and position extras go back together
		// with the Delete flag.
		if (IsEdit){
			Intent data = getIntent();
	
			data.putExtra("Delete", true);
			this.setResult(Type, data);
			finish();
		}
	}
	
	@Override
	protected void initView() {
		mSvContent = (ScrollView) findViewById(R.id.scrollView1);
		Intent intent = getIntent();
		// Missing extras fall back to a new buyer form with financeType 0.
		Type = intent.getIntExtra("Type",Add_buyer);
		IsEdit = intent.getBooleanExtra("Edit",false);
		financeType = intent.getIntExtra("financeType",0);
		// The inherited right title-bar button gets a delete caption only in edit mode, matching
		// onRightButtonClick.
		if (IsEdit){
			((TextView)mBtnRight).setText("删除");
		}
		// Null when opened through show, because that launcher adds no record; the prefill below
		// only runs in edit mode, where Edit supplies one.
		buyerOrSeller = (FmFinanceBuyerOrSeller) intent.getSerializableExtra("FmFinanceBuyerOrSeller");
		ll_hunyin = (LinearLayout) findViewById(R.id.ll_hunyin);
		tv_RelateBorrower = (TextView) findViewById(R.id.tv_RelateBorrower);
		tv_RelateBorrower2 = (TextView) findViewById(R.id.tv_RelateBorrower2);
		tv_hunyin = (TextView) findViewById(R.id.tv_hunyin);
		tv_IsApplicant = (TextView) findViewById(R.id.tv_IsApplicant);
		tv_CustomerInfo = (TextView) findViewById(R.id.tv_CustomerInfo);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		edt_applicant = (EditText) findViewById(R.id.edt_applicant);
		edt_customerID = (EditText) findViewById(R.id.edt_customerID);
		edt_phone = (EditText) findViewById(R.id.edt_phone);
		edt_customerCompany = (EditText) findViewById(R.id.edt_customerCompany);
		edt_CustomerShouru = (EditText) findViewById(R.id.edt_CustomerShouru);
		spouse_name = (EditText) findViewById(R.id.spouse_name);
		edt_spouseID = (EditText) findViewById(R.id.edt_spouseID);
		edt_spousephone = (EditText) findViewById(R.id.edt_spousephone);
		edt_spouseCompany = (EditText) findViewById(R.id.edt_spouseCompany);
		edt_spouseShouru = (EditText) findViewById(R.id.edt_spouseShouru);
		edt_customerJob = (EditText) findViewById(R.id.edt_customerJob);
		edt_spouseJob = (EditText) findViewById(R.id.edt_spouseJob);
		edt_RelateBorrower  = (EditText) findViewById(R.id.edt_RelateBorrower);
		edt_RelateBorrower2  = (EditText) findViewById(R.id.edt_RelateBorrower2);
		edt_address = (EditText) findViewById(R.id.edt_address);
		edt_spouseaddress =(EditText) findViewById(R.id.edt_spouseaddress);
		chk_IsApplicant = (CheckBox) findViewById(R.id.chk_IsApplicant);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		

		// The listener is an instance field initialised at construction, so it already exists when
		// initView wires it here.
		chk_IsApplicant.setOnCheckedChangeListener(listener);
		ll_hunyin.setOnClickListener(this);
		tv_sex.setOnClickListener(this);
		btn_submit.setOnClickListener(this);

		// The four Type checks are independent ifs, and each sets the title and section header.
		// Buyer, seller and mortgage forms show the address rows. The guarantor form hides the
		// main-applicant row and the marital row, so no marital choice can reveal the spouse
		// section there.
		if (Type == Add_buyer) {
			mTvTitle.setText(R.string.add_buyer);
			tv_CustomerInfo.setText("买方个人信息");
            if (IsEdit)
                mTvTitle.setText("编辑买方");
			findViewById(R.id.ll_address).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_spouseaddress).setVisibility(View.VISIBLE);
		}
		if (Type == Add_seller) {
			mTvTitle.setText(R.string.add_seller);
			tv_CustomerInfo.setText("卖方个人信息");
            if (IsEdit)
                mTvTitle.setText("编辑卖方");
			findViewById(R.id.ll_address).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_spouseaddress).setVisibility(View.VISIBLE);
		}
		if (Type == Add_guarantor) {
			findViewById(R.id.ll_IsApplicant).setVisibility(View.GONE);
			ll_hunyin.setVisibility(View.GONE);
			// financeType 20 selects the counter-guarantor wording; any other value uses the
			// ordinary guarantor wording.
			if (financeType == 20){
				tv_CustomerInfo.setText("反担保人信息");
				mTvTitle.setText("新增反担保人");
				if (IsEdit){
					mTvTitle.setText("编辑反担保人");
				}
			}else{
				tv_CustomerInfo.setText("担保人信息");
				mTvTitle.setText(R.string.XinZengDanBaoRen);
				if (IsEdit)
					mTvTitle.setText("编辑担保人");
			}
		}
		if (Type == Add_DI_YA_DAI_KUAN) {
			mTvTitle.setText("申请人个人信息");
			ll_hunyin.setVisibility(View.VISIBLE);
			tv_CustomerInfo.setText("申请人个人信息");
            if (IsEdit)
                mTvTitle.setText("编辑客户个人信息");
			findViewById(R.id.ll_address).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_spouseaddress).setVisibility(View.VISIBLE);
		}
		// Guarantor records keep their data in the plain Name/Card/Phone fields and other parties
		// in Applicant* and Mate* fields, so prefill reads a different set of getters for each.
		// Values that StringUtils.isEmpty reports as empty leave the input as it was.
		if (IsEdit) {
			if (Type == Add_guarantor) {
				if (!StringUtils.isEmpty(buyerOrSeller.getName()))
					edt_applicant.setText(buyerOrSeller.getName());
				if (!StringUtils.isEmpty(buyerOrSeller.getCard()))
					edt_customerID.setText(buyerOrSeller.getCard());
				if (!StringUtils.isEmpty(buyerOrSeller.getPhone()))
					edt_phone.setText(buyerOrSeller.getPhone());
				if (!StringUtils.isEmpty(buyerOrSeller.getWorkdr()))
					edt_customerCompany.setText(buyerOrSeller.getWorkdr());
				if (!StringUtils.isEmpty(buyerOrSeller.getRevenue()))
					edt_CustomerShouru.setText(buyerOrSeller.getRevenue());
				if (!StringUtils.isEmpty(buyerOrSeller.getJobPosition()))
					edt_customerJob.setText(buyerOrSeller.getJobPosition());
				// The stored sex key is looked up in the sex dictionary; tv_sex is only updated
				// when mXingBie ends up non-null.
				if (buyerOrSeller.getSex() != null)
					mXingBie = SyDictVm.findDict(FmFinanceDict.sex,
							buyerOrSeller.getSex());
				
				if (mXingBie != null)
					tv_sex.setText(mXingBie.getValue());
			} else {

				if (!StringUtils.isEmpty(buyerOrSeller.getApplicantName()))
					edt_applicant.setText(buyerOrSeller.getApplicantName());
				if (!StringUtils.isEmpty(buyerOrSeller.getApplicantCard()))
					edt_customerID.setText(buyerOrSeller.getApplicantCard());
				if (!StringUtils.isEmpty(buyerOrSeller.getApplicantPhone()))
					edt_phone.setText(buyerOrSeller.getApplicantPhone());
				if (!StringUtils.isEmpty(buyerOrSeller.getApplicantWorkdr()))
					edt_customerCompany.setText(buyerOrSeller.getApplicantWorkdr());
				if (!StringUtils.isEmpty(buyerOrSeller.getApplicantRevenue()))
					edt_CustomerShouru.setText(buyerOrSeller.getApplicantRevenue());
				if (!StringUtils.isEmpty(buyerOrSeller.getApplicantJobPosition()))
					edt_customerJob.setText(buyerOrSeller.getApplicantJobPosition());
				if (!StringUtils.isEmpty(buyerOrSeller.getRelationshipPrincipalBorrower()))
					edt_RelateBorrower.setText(buyerOrSeller.getRelationshipPrincipalBorrower());

				if (!StringUtils.isEmpty(buyerOrSeller.getMateName()))
					spouse_name.setText(buyerOrSeller.getMateName());
				if (!StringUtils.isEmpty(buyerOrSeller.getMateCard()))
					edt_spouseID.setText(buyerOrSeller.getMateCard());
				if (!StringUtils.isEmpty(buyerOrSeller.getMatePhone()))
					edt_spousephone.setText(buyerOrSeller.getMatePhone());
				if (!StringUtils.isEmpty(buyerOrSeller.getMateWorkdr()))
					edt_spouseCompany.setText(buyerOrSeller.getMateWorkdr());
				if (!StringUtils.isEmpty(buyerOrSeller.getMateRevenue()))
					edt_spouseShouru.setText(buyerOrSeller.getMateRevenue());
				if (!StringUtils.isEmpty(buyerOrSeller.getMateJobPosition()))
					edt_spouseJob.setText(buyerOrSeller.getMateJobPosition());
				if (!StringUtils.isEmpty(buyerOrSeller.getMateRelationshipPrincipalBorrower()))
					edt_RelateBorrower2.setText(buyerOrSeller.getMateRelationshipPrincipalBorrower());
				if (!StringUtils.isEmpty(buyerOrSeller.getApplicantAddress()))
					edt_address.setText(buyerOrSeller.getApplicantAddress());
				if (!StringUtils.isEmpty(buyerOrSeller.getMateAddress()))
					edt_spouseaddress.setText(buyerOrSeller.getMateAddress());
				// Marital status is restored before updatehunyin runs, because that method needs a
				// non-null choice; a record with key 1 therefore opens with the spouse section
				// visible.
				if (buyerOrSeller.getMarriageType() != null)
					mhunyin = SyDictVm.findDict(FmFinanceDict.MarriageType,
							buyerOrSeller.getMarriageType());
				if(buyerOrSeller.getApplicantSex() !=null)
					mXingBie = SyDictVm.findDict(FmFinanceDict.sex,
							buyerOrSeller.getApplicantSex());
				if (mhunyin != null)
					updatehunyin();
				if (mXingBie != null)
					tv_sex.setText(mXingBie.getValue());
				// A stored IsApplicant of 0 shows as checked. updateReLate is also called
				// directly, because setChecked only notifies the listener when the state actually
				// changes, and an unchanged box would otherwise leave the relation rows as the
				// layout set them.
				chk_IsApplicant.setChecked(buyerOrSeller.getIsApplicant() == 0);
				updateReLate();
			}
		}
		// Applies to every party type whenever financeType is 0, 12 or 13; other values keep the
		// layout's label texts.
		if(financeType == 0 || financeType == 12 ||financeType == 13){
			tv_IsApplicant.setText("是否主申请人");
			tv_RelateBorrower2.setText("与主申请人关系");
			tv_RelateBorrower.setText("与主申请人关系");
		}
	}
	/**
	 * Shows the two relation-to-main-applicant rows and their dividers while the main-applicant
	 * box is unchecked; checking the box hides all four views.
	 */
	private void updateReLate(){
		if (!chk_IsApplicant.isChecked()) {
			findViewById(R.id.ll_RelateBorrower).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_RelateBorrower2).setVisibility(View.VISIBLE);
			findViewById(R.id.div1).setVisibility(View.VISIBLE);
			findViewById(R.id.div2).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.ll_RelateBorrower).setVisibility(View.GONE);
			findViewById(R.id.ll_RelateBorrower2).setVisibility(View.GONE);
			findViewById(R.id.div1).setVisibility(View.GONE);
			findViewById(R.id.div2).setVisibility(View.GONE);
		}
	}
	/**
	 * Keeps the relation rows in step with the main-applicant box, for both user taps and
	 * setChecked calls.
	 */
	private OnCheckedChangeListener listener = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			updateReLate();
		}
	};

	/**
	 * Shared handler for the sex label, the marital row and the submit button registered in
	 * initView. Rows inside the popups report to their own listeners, not to this one.
	 */
	@Override
	public void onClick(View v) {
		if (v == tv_sex)
			ShowSelectSex();
		else if (v == ll_hunyin)
			ShowSelectHunyin();
		else if (v == btn_submit)
			submit();
	}

	/**
	 * Validation runs in order. Each failure shows one alert and returns without setting a result,
	 * so the user stays on the form. Every input is read up front because the branches below share
	 * them.
	 */
	private void submit() {
		if (buyerOrSeller == null)
			buyerOrSeller = new FmFinanceBuyerOrSeller();
		String ApplicantName = edt_applicant.getText().toString();
		String ApplicantCard = edt_customerID.getText().toString();
		String ApplicantPhone = edt_phone.getText().toString();
		String ApplicantWorkdr = edt_customerCompany.getText().toString();
		String ApplicantRevenue = edt_CustomerShouru.getText().toString();
		String applicantJobPosition = edt_customerJob.getText().toString();

		String MateName = spouse_name.getText().toString();
		String MateCard = edt_spouseID.getText().toString();
		String MatePhone = edt_spousephone.getText().toString();
		String MateWorkdr = edt_spouseCompany.getText().toString();
		String MateRevenue = edt_spouseShouru.getText().toString();
		String mateJobPosition = edt_spouseJob.getText().toString();
		String RelateBorrower = edt_RelateBorrower.getText().toString();
		String RelateBorrower2 = edt_RelateBorrower2.getText().toString();
		String mateaddress = edt_spouseaddress.getText().toString();
		String ApplicantAddress = edt_address.getText().toString();
		// Buyer and mortgage forms share this branch; only the name and phone alert texts differ
		// between them.
		if (Type == Add_buyer || Type == Add_DI_YA_DAI_KUAN) {
			if (mhunyin == null) {
				SyDialogHelper.showAlertDlg(TianXieZiLiaoActivity.this,
						"请选择婚姻状况");
				return;
			}
			if (Type == Add_buyer) {
				if (StringUtils.isEmpty(ApplicantName)) {
					SyDialogHelper
							.showAlertDlg(TianXieZiLiaoActivity.this, "请输入买方姓名");
					return;
				}
				if (!StringUtils.istruePhoneNum(null, ApplicantPhone)) {
					SyDialogHelper.showAlertDlg(TianXieZiLiaoActivity.this,
							"请输入买方的正确电话号码");
					return;
				}
			}
			if (Type == Add_DI_YA_DAI_KUAN) {
				if (StringUtils.isEmpty(ApplicantName)) {
					SyDialogHelper
							.showAlertDlg(TianXieZiLiaoActivity.this, "请输入客户姓名");
					return;
				}
				if (!StringUtils.istruePhoneNum(null, ApplicantPhone)) {
					SyDialogHelper.showAlertDlg(TianXieZiLiaoActivity.this,
							"请输入客户的正确电话号码");
					return;
				}
			}
			
			// Compares the chosen marital key with the stored one, so switching from key 1 to
			// another key flags a change even if no text field was edited.
			if (IsEdit) {		
				if (mhunyin!=null&&mhunyin.getKey() != buyerOrSeller.getMarriageType())
					IschangeBSG = true;				
			}
			// Marital key 1 is the case that shows the spouse section, so only then are the spouse
			// name and phone required and the spouse fields compared and written. For any other
			// key, the spouse values already in the record are left as they were.
			if (mhunyin!=null&&mhunyin.getKey() == 1) {
				if (StringUtils.isEmpty(MateName)) {
					SyDialogHelper.showAlertDlg(TianXieZiLiaoActivity.this,
							"请输入配偶姓名");
					return;
				}
				if (!StringUtils.istruePhoneNum(null, MatePhone)) {
					SyDialogHelper.showAlertDlg(TianXieZiLiaoActivity.this,
							"请输入配偶的正确电话号码");
					return;
				}
				// Each comparison treats empty input and an empty stored value as equal and
				// otherwise uses equals, so typing B over a stored A, or clearing a stored A, sets
				// IschangeBSG. The comparisons run before the setters below, which overwrite the
				// stored values they read.
				if (IsEdit) {
					if (StringUtils.isEmpty(MateCard)) {
						if (!StringUtils.isEmpty(buyerOrSeller.getMateCard()))
							IschangeBSG = true;
					} else {
						if (!MateCard.equals(buyerOrSeller.getMateCard()))
							IschangeBSG = true;
					}
					if (StringUtils.isEmpty(MateName)) {
						if (!StringUtils.isEmpty(buyerOrSeller.getMateName()))
							IschangeBSG = true;
					} else {
						if (!MateName.equals(buyerOrSeller.getMateName()))
							IschangeBSG = true;
					}
					if (StringUtils.isEmpty(MatePhone)) {
						if (!StringUtils.isEmpty(buyerOrSeller.getMatePhone()))
							IschangeBSG = true;
					} else {
						if (!MatePhone.equals(buyerOrSeller.getMatePhone()))
							IschangeBSG = true;
					}
					if (StringUtils.isEmpty(MateRevenue)) {
						if (!StringUtils.isEmpty(buyerOrSeller
								.getMateRevenue()))
							IschangeBSG = true;
					} else {
						if (!MateRevenue.equals(buyerOrSeller
								.getMateRevenue()))
							IschangeBSG = true;
					}
					if (StringUtils.isEmpty(MateWorkdr)) {
						if (!StringUtils.isEmpty(buyerOrSeller
								.getMateWorkdr()))
							IschangeBSG = true;
					} else {
						if (!MateWorkdr.equals(buyerOrSeller
								.getMateWorkdr()))
							IschangeBSG = true;
					}
					if (StringUtils.isEmpty(mateJobPosition)) {
						if (!StringUtils.isEmpty(buyerOrSeller
								.getMateJobPosition()))
							IschangeBSG = true;
					} else {
						if (!mateJobPosition.equals(buyerOrSeller
								.getMateJobPosition()))
							IschangeBSG = true;
					}
				}
				buyerOrSeller.setMateCard(MateCard);
				buyerOrSeller.setMateName(MateName);
				buyerOrSeller.setMatePhone(MatePhone);
				buyerOrSeller.setMateRevenue(MateRevenue);
				// Spouse sex is derived as 1 minus the applicant's sex key, so key 0 gives 1 and
				// key 1 gives 0.
				if (mXingBie != null)
					buyerOrSeller.setMateSex(1 - mXingBie.getKey());
				buyerOrSeller.setMateWorkdr(MateWorkdr);
				buyerOrSeller.setMateJobPosition(mateJobPosition);
				// The spouse relation and address are written but are not among the compared
				// fields, so changing only them leaves IschangeBSG false.
				buyerOrSeller.setMateRelationshipPrincipalBorrower(RelateBorrower2);
				buyerOrSeller.setMateAddress(mateaddress);

		}
			

			// Applicant fields get the same empty-or-equals comparison. Sex is compared only when
			// both the current choice and the stored value are non-null. Address and relation are
			// not compared.
			if (IsEdit) {
				if (StringUtils.isEmpty(ApplicantCard)) {
					if (!StringUtils.isEmpty(buyerOrSeller.getApplicantCard()))
						IschangeBSG = true;
				} else {
					if (!ApplicantCard.equals(buyerOrSeller.getApplicantCard()))
						IschangeBSG = true;
				}
				if (StringUtils.isEmpty(ApplicantName)) {
					if (!StringUtils.isEmpty(buyerOrSeller.getApplicantName()))
						IschangeBSG = true;
				} else {
					if (!ApplicantName.equals(buyerOrSeller.getApplicantName()))
						IschangeBSG = true;
				}
				if (StringUtils.isEmpty(ApplicantPhone)) {
					if (!StringUtils.isEmpty(buyerOrSeller
							.getApplicantPhone()))
						IschangeBSG = true;
				} else {
					if (!ApplicantPhone.equals(buyerOrSeller
							.getApplicantPhone()))
						IschangeBSG = true;
				}

				if (StringUtils.isEmpty(ApplicantRevenue)) {
					if (!StringUtils.isEmpty(buyerOrSeller
							.getApplicantRevenue()))
						IschangeBSG = true;
				} else {
					if (!ApplicantRevenue.equals(buyerOrSeller
							.getApplicantRevenue()))
						IschangeBSG = true;
				}
				if (StringUtils.isEmpty(ApplicantWorkdr)) {
					if (!StringUtils.isEmpty(buyerOrSeller
							.getApplicantWorkdr()))
						IschangeBSG = true;
				} else {
					if (!ApplicantWorkdr.equals(buyerOrSeller
							.getApplicantWorkdr()))
						IschangeBSG = true;
				}
				if (StringUtils.isEmpty(applicantJobPosition)) {
					if (!StringUtils.isEmpty(buyerOrSeller
							.getApplicantJobPosition()))
						IschangeBSG = true;
				} else {
					if (!applicantJobPosition.equals(buyerOrSeller
							.getApplicantJobPosition()))
						IschangeBSG = true;
				}
				if(mXingBie!=null&&buyerOrSeller.getApplicantSex() !=null){
					if(buyerOrSeller.getApplicantSex()!= mXingBie.getKey()){
						IschangeBSG = true;
					}
				}
				
			}
			buyerOrSeller.setApplicantCard(ApplicantCard);
			// The flag is stored inversely to the box: checked gives 0 and unchecked gives 1.
			buyerOrSeller
					.setApplicantFlag(chk_IsApplicant.isChecked() ? 0 : 1);
			buyerOrSeller.setApplicantName(ApplicantName);
			buyerOrSeller.setApplicantPhone(ApplicantPhone);
			buyerOrSeller.setApplicantRevenue(ApplicantRevenue);
			buyerOrSeller.setApplicantWorkdr(ApplicantWorkdr);
			buyerOrSeller.setApplicantJobPosition(applicantJobPosition);
			buyerOrSeller.setRelationshipPrincipalBorrower(RelateBorrower);
			buyerOrSeller.setApplicantAddress(ApplicantAddress);
			if(mXingBie!=null){
				buyerOrSeller.setApplicantSex(mXingBie.getKey());
			}
			if(mhunyin!=null){
				buyerOrSeller.setMarriageType(mhunyin.getKey());
			}

		}

		// The seller path repeats the buyer checks with seller wording.
		if (Type == Add_seller) {
			if (mhunyin == null) {
				SyDialogHelper.showAlertDlg(TianXieZiLiaoActivity.this,
						"请选择婚姻状况");
				return;
			}
			if (StringUtils.isEmpty(ApplicantName)) {
				SyDialogHelper.showAlertDlg(TianXieZiLiaoActivity.this, "请输入卖方姓名");
				return;
			}
			if (!StringUtils.istruePhoneNum(null, ApplicantPhone)) {
				SyDialogHelper.showAlertDlg(TianXieZiLiaoActivity.this,
						"请输入卖方的正确电话号码");
				return;
			}
			// mhunyin is known non-null here because of the return at the top of this branch.
			// Unlike the shared buyer branch, this branch does not compare the marital key, so
			// changing only the marital status leaves IschangeBSG as it was.
			if (mhunyin.getKey() == 1) {
				if (StringUtils.isEmpty(MateName)) {
					SyDialogHelper.showAlertDlg(TianXieZiLiaoActivity.this,
							"请输入配偶姓名");
					return;
				}
				if (!StringUtils.istruePhoneNum(null, MatePhone)) {
					SyDialogHelper.showAlertDlg(TianXieZiLiaoActivity.this,
							"请输入配偶的正确电话号码");
					return;
				}
				if (IsEdit) {
					if (StringUtils.isEmpty(MateCard)) {
						if (!StringUtils.isEmpty(buyerOrSeller.getMateCard()))
							IschangeBSG = true;
					} else {
						if (!MateCard.equals(buyerOrSeller.getMateCard()))
							IschangeBSG = true;
					}
					if (StringUtils.isEmpty(MateName)) {
						if (!StringUtils.isEmpty(buyerOrSeller.getMateName()))
							IschangeBSG = true;
					} else {
						if (!MateName.equals(buyerOrSeller.getMateName()))
							IschangeBSG = true;
					}
					if (StringUtils.isEmpty(MatePhone)) {
						if (!StringUtils.isEmpty(buyerOrSeller.getMatePhone()))
							IschangeBSG = true;
					} else {
						if (!MatePhone.equals(buyerOrSeller.getMatePhone()))
							IschangeBSG = true;
					}
					if (StringUtils.isEmpty(MateRevenue)) {
						if (!StringUtils.isEmpty(buyerOrSeller
								.getMateRevenue()))
							IschangeBSG = true;
					} else {
						if (!MateRevenue.equals(buyerOrSeller
								.getMateRevenue()))
							IschangeBSG = true;
					}
					if (StringUtils.isEmpty(MateWorkdr)) {
						if (!StringUtils.isEmpty(buyerOrSeller
								.getMateWorkdr()))
							IschangeBSG = true;
					} else {
						if (!MateWorkdr.equals(buyerOrSeller
								.getMateWorkdr()))
							IschangeBSG = true;
					}
					if (StringUtils.isEmpty(mateJobPosition)) {
						if (!StringUtils.isEmpty(buyerOrSeller
								.getMateJobPosition()))
							IschangeBSG = true;
					} else {
						if (!mateJobPosition.equals(buyerOrSeller
								.getMateJobPosition()))
							IschangeBSG = true;
					}
				}
				buyerOrSeller.setMateCard(MateCard);
				buyerOrSeller.setMateName(MateName);
				buyerOrSeller.setMatePhone(MatePhone);
				buyerOrSeller.setMateRevenue(MateRevenue);
				if (mXingBie != null)
					buyerOrSeller.setMateSex(1 - mXingBie.getKey());
				buyerOrSeller.setMateWorkdr(MateWorkdr);
				buyerOrSeller.setMateJobPosition(mateJobPosition);
				buyerOrSeller.setMateRelationshipPrincipalBorrower(RelateBorrower2);
				buyerOrSeller.setMateAddress(mateaddress);

			}

			if (IsEdit) {
				if (StringUtils.isEmpty(ApplicantCard)) {
					if (!StringUtils.isEmpty(buyerOrSeller.getApplicantCard()))
						IschangeBSG = true;
				} else {
					if (!ApplicantCard.equals(buyerOrSeller.getApplicantCard()))
						IschangeBSG = true;
				}
				if (StringUtils.isEmpty(ApplicantName)) {
					if (!StringUtils.isEmpty(buyerOrSeller.getApplicantName()))
						IschangeBSG = true;
				} else {
					if (!ApplicantName.equals(buyerOrSeller.getApplicantName()))
						IschangeBSG = true;
				}
				if (StringUtils.isEmpty(ApplicantPhone)) {
					if (!StringUtils.isEmpty(buyerOrSeller
							.getApplicantPhone()))
						IschangeBSG = true;
				} else {
					if (!ApplicantPhone.equals(buyerOrSeller
							.getApplicantPhone()))
						IschangeBSG = true;
				}

				if (StringUtils.isEmpty(ApplicantRevenue)) {
					if (!StringUtils.isEmpty(buyerOrSeller
							.getApplicantRevenue()))
						IschangeBSG = true;
				} else {
					if (!ApplicantRevenue.equals(buyerOrSeller
							.getApplicantRevenue()))
						IschangeBSG = true;
				}
				if (StringUtils.isEmpty(ApplicantWorkdr)) {
					if (!StringUtils.isEmpty(buyerOrSeller
							.getApplicantWorkdr()))
						IschangeBSG = true;
				} else {
					if (!ApplicantWorkdr.equals(buyerOrSeller
							.getApplicantWorkdr()))
						IschangeBSG = true;
				}
				if (StringUtils.isEmpty(applicantJobPosition)) {
					if (!StringUtils.isEmpty(buyerOrSeller
							.getApplicantJobPosition()))
						IschangeBSG = true;
				} else {
					if (!applicantJobPosition.equals(buyerOrSeller
							.getApplicantJobPosition()))
						IschangeBSG = true;
				}
				if (mXingBie != null && buyerOrSeller.getApplicantSex() != null && buyerOrSeller.getApplicantSex() !=mXingBie.getKey()) 
						IschangeBSG = true;
				
			}
			buyerOrSeller.setApplicantCard(ApplicantCard);
			buyerOrSeller
					.setApplicantFlag(chk_IsApplicant.isChecked() ? 0 : 1);
			buyerOrSeller.setApplicantName(ApplicantName);
			buyerOrSeller.setApplicantPhone(ApplicantPhone);
			buyerOrSeller.setApplicantRevenue(ApplicantRevenue);
			if (mXingBie != null)
				buyerOrSeller.setApplicantSex(mXingBie.getKey());
			buyerOrSeller.setApplicantWorkdr(ApplicantWorkdr);
			buyerOrSeller.setApplicantJobPosition(applicantJobPosition);
			buyerOrSeller.setRelationshipPrincipalBorrower(RelateBorrower);
			// Written unconditionally, because the null case already returned at the top of this
			// branch.
			buyerOrSeller.setMarriageType(mhunyin.getKey());
			buyerOrSeller.setApplicantAddress(ApplicantAddress);

		}

		// Guarantors have no marital or spouse data. Their values go into the plain
		// Name/Card/Phone/Revenue/Workdr/JobPosition fields that initView prefills from, and the
		// address input is not saved for them.
		if (Type == Add_guarantor) {
			if (StringUtils.isEmpty(ApplicantName)) {
                String msg = "请输入担保人姓名";
                if (financeType == 20){
                    msg = "请输入反担保人姓名";
                }
				SyDialogHelper.showAlertDlg(TianXieZiLiaoActivity.this,msg);
				return;
			}
			if (!StringUtils.istruePhoneNum(null, ApplicantPhone)) {
                String msg = "请输入担保人的正确电话号码";
                if (financeType == 20){
                    msg = "请输入反担保人的正确电话号码";
                }
				SyDialogHelper.showAlertDlg(TianXieZiLiaoActivity.this,
                        msg);
				return;
			}

			// Change detection compares against the same plain fields that the setters below
			// overwrite, so it has to run first.
			if (IsEdit) {
				if (StringUtils.isEmpty(ApplicantCard)) {
					if (!StringUtils.isEmpty(buyerOrSeller.getCard())) {
						IschangeBSG = true;
					}
				} else {
					if (!ApplicantCard.equals(buyerOrSeller.getCard())) {
						IschangeBSG = true;

					}

				}

				if (StringUtils.isEmpty(ApplicantName)) {
					if (!StringUtils.isEmpty(buyerOrSeller.getName())) {
						IschangeBSG = true;
					}

				} else {
					if (!ApplicantName.equals(buyerOrSeller.getName())) {
						IschangeBSG = true;
					}

				}
				if (StringUtils.isEmpty(ApplicantPhone)) {
					if (!StringUtils.isEmpty(buyerOrSeller.getPhone())) {
						IschangeBSG = true;
					}

				} else {
					if (!ApplicantPhone.equals(buyerOrSeller.getPhone())) {
						IschangeBSG = true;

					}

				}

				if (StringUtils.isEmpty(ApplicantRevenue)) {
					if (!StringUtils.isEmpty(buyerOrSeller.getRevenue())) {
						IschangeBSG = true;
					}

				} else {
					if (!ApplicantRevenue.equals(buyerOrSeller.getRevenue())) {
						IschangeBSG = true;
					}

				}
				if (StringUtils.isEmpty(ApplicantWorkdr)) {
					if (!StringUtils.isEmpty(buyerOrSeller.getWorkdr())) {
						IschangeBSG = true;

					}

				} else {
					if (!ApplicantWorkdr.equals(buyerOrSeller.getWorkdr())) {
						IschangeBSG = true;
					}

				}
				if (StringUtils.isEmpty(applicantJobPosition)) {
					if (!StringUtils.isEmpty(buyerOrSeller.getJobPosition())) {
						IschangeBSG = true;
					}
				} else {
					if (!applicantJobPosition.equals(buyerOrSeller
							.getJobPosition())) {
						IschangeBSG = true;
					}

				}
				if(mXingBie != null && buyerOrSeller.getSex() != null && buyerOrSeller.getSex() != mXingBie.getKey()){
					IschangeBSG = true;
				}

			}

			buyerOrSeller.setCard(ApplicantCard);
			buyerOrSeller.setName(ApplicantName);
			buyerOrSeller.setPhone(ApplicantPhone);
			buyerOrSeller.setRevenue(ApplicantRevenue);
			if (mXingBie != null)
				buyerOrSeller.setSex(mXingBie.getKey());
			buyerOrSeller.setWorkdr(ApplicantWorkdr);
			buyerOrSeller.setJobPosition(applicantJobPosition);
		}
		
			// The launching intent is reused as the result, so the caller also receives its
			// original extras such as Edit and position. The result code is Type rather than a
			// standard OK code.
			Intent data = getIntent();

		data.putExtra("FmFinanceBuyerOrSeller", buyerOrSeller);
		data.putExtra("IschangeBSG", IschangeBSG);
		this.setResult(Type, data);
		finish();
	}

	/**
	 * Opens the marital list with the current choice ticked. Tapping a row stores the entry kept
	 * in that row's tag, refreshes the spouse section and closes the popup.
	 */
	private void ShowSelectHunyin() {
		showDialog("婚姻状况", FmFinanceDict.MarriageType, mhunyin,
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						mhunyin = (SyDictVm) v.getTag();
						updatehunyin();
						dismissDialog();
					}
				});
	}

	/**
	 * Callers must make sure mhunyin is non-null. Key 1 shows the spouse section and any other key
	 * hides it without clearing the spouse inputs; the hidden text stays, but submit writes it
	 * only for key 1.
	 */
	private void updatehunyin() {
		if (mhunyin.getKey() == 1) {
			findViewById(R.id.ll_spouse).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.ll_spouse).setVisibility(View.GONE);
		}
		tv_hunyin.setText(mhunyin.getValue());
	}

	/**
	 * Same popup flow for sex. The choice only updates the label here and reaches the record in
	 * submit.
	 */
	private void ShowSelectSex() {
		showDialog("性别", FmFinanceDict.sex, mXingBie, new OnClickListener() {

			@Override
			public void onClick(View v) {
				mXingBie = (SyDictVm) v.getTag();
				tv_sex.setText(mXingBie.getValue());
				dismissDialog();
			}
		});
	}

	/**
	 * Does nothing when no popup is open. After dismissal the field is cleared, so the next
	 * showDialog builds a new popup.
	 */
	private void dismissDialog() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
	}

	/**
	 * Builds a full-screen popup with one TextView per dictionary entry. Each row is tagged with
	 * its entry so the click listener can read the choice back from v.getTag(). A null or empty
	 * list shows nothing. The entry matching selected by equals is drawn in red with a tick.
	 */
	private void showDialog(String title, List<SyDictVm> dicts,
			SyDictVm selected, OnClickListener click) {
		if (dicts == null || dicts.size() == 0)
			return;
		View contentView = getLayoutInflater().inflate(R.layout.base_dialog,
				null);
		TextView tvTitle = (TextView) contentView
				.findViewById(R.id.tv_dialog_title);
		LinearLayout llBody = (LinearLayout) contentView
				.findViewById(R.id.ll_dialog_body_holder);

		// v_blank is the area outside the list; tapping it closes the popup without changing the
		// choice.
		View vBlank = contentView.findViewById(R.id.v_blank);
		vBlank.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});
		tvTitle.setText(title);
		// 12 dp of padding is converted to pixels once, then applied to all four sides of each
		// row.
		int px12 = LocalDisplay.dp2px(12);
		for (int i = 0; i < dicts.size(); i++) {
			SyDictVm dict = dicts.get(i);
			TextView tv = new TextView(this);
			tv.setTag(dict);
			tv.setOnClickListener(click);
			tv.setText(dict.getValue());
			// The last row gets the plain row background and all others a bottom-border
			// background, so a divider appears only between rows.
			if (i == (dicts.size() - 1)) {
				tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
			} else {
				tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
			}
			tv.setPadding(px12, px12, px12, px12);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

			if (dict.equals(selected)) {
				tv.setTextColor(getResources().getColor(R.color.app_red));
				tv.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getResources().getDrawable(R.drawable.tick), null);
			} else {
				tv.setTextColor(getResources()
						.getColor(R.color.content_text_color));
			}
			llBody.addView(tv, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		}
		// The keyboard is hidden first so it does not cover the list.
		hideSoftInputWindow();
		// The popup fills the window and is focusable, so it takes touches and key events until it
		// is dismissed.
		mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
				(Bitmap) null));
		// mTvTitle only supplies the window to attach to; the popup is placed at that window's
		// top-left corner.
		mPopupWindow.showAtLocation(mTvTitle, Gravity.NO_GRAVITY, 0, 0);
	}

	/**
	 * Acts only when some view holds focus, because the window token is taken from that view.
	 */
	private void hideSoftInputWindow() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
	}

}
