/*
 * Runs a sign-up screen with three modes picked by radio buttons: register a new company, join an
 * existing company, or register as a personal broker. Each mode has its own form, and switching
 * modes shows that form and wipes all input through ClearConditions. The forms share state: one
 * picture code in checkNum, shown by all three CheckViews; the chosen cities from
 * SelectCityActivity; the company from the company search; and one countdown counter driving all
 * three SMS buttons. An SMS button runs checkPictureCode, which checks the phone and picture code,
 * sends the SMS request and starts a 60 second countdown. The register button runs register, which
 * validates the visible form in a fixed order and, on server success, returns to the login screen.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.CompanyVm;
import com.dalbevex.broker.config.CityArea;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.util.StringUtils;
import com.dalbevex.ui.dialog.SyDialogHelper;
import com.shengyiyun.broker.R;

import org.incoding.check.CheckGetUtil;
import org.incoding.check.CheckView;

/**
 * Every clickable view shares the single onClick below, which tells them apart by comparing view
 * references.
 */
public class NewRegisterActivity extends BaseBackActivity implements View.OnClickListener {

	private RadioButton btnRegisterCompany;
	private RadioButton btnJoinCompany;
	/**
	 * Read from the launching intent; initView uses it to pick the starting mode.
	 */
	private boolean mJoinCompany;
	private RadioButton btnRegisterPersonal;
	private View mConRegisterCompany;
	private View mConJoinCompany;
	private View mConRegisterPersonal;

	private CheckView chRegisterCompanyPhotoCheck; // 企业注册图片验证码
	private EditText edtRegisterCompanyConfirmPwd; // 再次输入密码
	private EditText edtRegisterCompanyName; // 公司名称
	private EditText edtRegisterCompanyPwd;// 密码
	private Button btnRegisterCompanySmsCheck; // 获取短信验证码
	private EditText edtRegisterCompanySmsCode;// 短信验证码
	private TextView tvRegisterCompanyCity; // 选择的城市
	private EditText edtRegisterCompanyPhone; // 联系方式
	private EditText edtRegisterCompanyUserName; // 联系人姓名
	private EditText edtRegisterCompanyPhontCode; // 图片验证码

	private CheckView chJoinCompanyPhotoCheck; // 加入企业图片验证码
	private EditText edtJoinCompanyUserName; // 姓名
	private EditText edtJoinCompanyPwd; // 加入企业密码
	private EditText edtJoinCompanyPhone; // 联系方式
	private EditText edtJoinCompanyConfirmPwd; // 再次输入密码
	private Button btnJoinCompanySmsCheck; // 获取短信验证码
	private EditText edtJoinCompanySmsCode;// 短信验证码
	private EditText edtJoinCompanyPhontCode; // 图片验证码
	private TextView tvJoinCompanyCompanyCode; // 选择的公司名称

	private CheckView chRegisterPersonalPhotoCheck; // 个人经纪人注册图片验证码
	private EditText edtRegisterPersonalConfirmPwd; // 再次输入密码
	private EditText edtRegisterPersonalPwd;// 密码
	private Button btnRegisterPersonalSmsCheck; // 获取短信验证码
	private EditText edtRegisterPersonalSmsCode;// 短信验证码
	private TextView tvRegisterPersonalCity; // 选择的城市
	private EditText edtRegisterPersonalUserName; // 联系人姓名
	private EditText edtRegisterPersonalPhone; // 联系方式
	private EditText edtRegisterPersonalPhontCode; // 图片验证码

	private Button btnRegister;// 注册/加入按钮
	/**
	 * Set only from a company search result in onActivityResult, and nulled on every mode switch;
	 * joinCompany refuses to submit while it is null.
	 */
	private CompanyVm company;
	/**
	 * City ids from SelectCityActivity, shared by the company and personal forms; null until a
	 * city is picked and after a mode switch, and the first id is sent as the default city.
	 */
	private int[] mCompanyCitys; // 选择的城市Id数组
	/**
	 * Display names of the chosen cities; registerCompany splits it on "、" and keeps the first
	 * name.
	 */
	private String citys; // 选择的城市名称

	/**
	 * Scroll offset saved in onPause so onResume can return the form to where the user left it.
	 */
	private int mScrollY;
	private ScrollView mSvContent;

	// 验证码
	private String[] checkNum = { "a", "b", "c", "9" };
	/**
	 * Created with the activity, so it runs the countdown runnable on the thread that built the
	 * activity; onDestroy drops anything still queued.
	 */
	private Handler handler = new Handler();
	/**
	 * The static constant is initialized at class load, so this starts at 60; one counter serves
	 * all three SMS buttons.
	 */
	private int num = time;
	private static final int time = 60;

	/**
	 * Pass true to open directly in join-company mode, false for company registration.
	 */
	public static void show(Context context, boolean joinCompany) {
		Intent it = new Intent(context, NewRegisterActivity.class);
		it.putExtra("JoinCompany", joinCompany);
		context.startActivity(it);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate so the flag is already set before any base-class setup that
		// may lead to initView.
		mJoinCompany = getIntent().getBooleanExtra("JoinCompany", false);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getTitlebarResId() {
		return R.layout.titlebar_newregister;
	}

	@Override
	protected int getContentResId() {
		return R.layout.activity_newregister;
	}

	@Override
	protected void onPause() {
		super.onPause();
		mScrollY = mSvContent.getScrollY();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restores only a positive offset, so a fresh screen stays at the top.
		if (mScrollY > 0) {
			mSvContent.smoothScrollTo(0, mScrollY);
		}
	}

	@Override
	protected void onDestroy() {
		// Removes a pending countdown tick so it cannot update buttons after the screen is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void initView() {
		btnRegisterCompany = (RadioButton) findViewById(R.id.btn_register_company);
		btnJoinCompany = (RadioButton) findViewById(R.id.btn_join_company);
		btnRegisterPersonal = (RadioButton) findViewById(R.id.btn_persion_register);
		mSvContent = (ScrollView) findViewById(R.id.scrollView1);
		mConRegisterCompany = findViewById(R.id.content_register_company);
		mConJoinCompany = findViewById(R.id.content_join_company);
		mConRegisterPersonal = findViewById(R.id.content_register_personal);
		// One listener for all three radio buttons; it fires on any checked-state change and tests
		// the buttons in a fixed order, showing only the checked mode's form. It then calls
		// ClearConditions, so switching modes discards typed text, the chosen cities, the chosen
		// company and a running countdown.
		CompoundButton.OnCheckedChangeListener check = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (btnRegisterCompany.isChecked()) {
					mConRegisterCompany.setVisibility(View.VISIBLE);
					mConJoinCompany.setVisibility(View.GONE);
					mConRegisterPersonal.setVisibility(View.GONE);
				} else if (btnJoinCompany.isChecked()) {
					mConRegisterCompany.setVisibility(View.GONE);
					mConJoinCompany.setVisibility(View.VISIBLE);
					mConRegisterPersonal.setVisibility(View.GONE);
				} else if (btnRegisterPersonal.isChecked()) {
					mConRegisterCompany.setVisibility(View.GONE);
					mConJoinCompany.setVisibility(View.GONE);
					mConRegisterPersonal.setVisibility(View.VISIBLE);
				}
				ClearConditions();
			}
		};
		btnRegisterCompany.setOnCheckedChangeListener(check);
		btnJoinCompany.setOnCheckedChangeListener(check);
		btnRegisterPersonal.setOnCheckedChangeListener(check);

		tvRegisterCompanyCity = (TextView) findViewById(R.id.tv_registercompany_Cycs);
		tvRegisterCompanyCity.setOnClickListener(this);

		edtRegisterCompanyName = (EditText) findViewById(R.id.edt_registercompany_name);
		edtRegisterCompanyUserName = (EditText) findViewById(R.id.edt_registercompany_username);

		edtRegisterCompanyPhone = (EditText) findViewById(R.id.edt_registercompany_phone);

		edtRegisterCompanyPhontCode = (EditText) findViewById(R.id.edt_registercompany__checkCode);

		chRegisterCompanyPhotoCheck = (CheckView) findViewById(R.id.registercompany_checkView);
		chRegisterCompanyPhotoCheck.setOnClickListener(this);

		edtRegisterCompanySmsCode = (EditText) findViewById(R.id.edt_registercompany_checkCode);

		btnRegisterCompanySmsCheck = (Button) findViewById(R.id.btn_registercompany_Getcheck);
		btnRegisterCompanySmsCheck.setOnClickListener(this);

		edtRegisterCompanyPwd = (EditText) findViewById(R.id.edt_registercompany_pwd);
		edtRegisterCompanyConfirmPwd = (EditText) findViewById(R.id.edt_registercompany_Confirmpwd);

		edtJoinCompanyPhone = (EditText) findViewById(R.id.edt_join_phone);

		edtJoinCompanyPhontCode = (EditText) findViewById(R.id.edt_join__checkCode);

		chJoinCompanyPhotoCheck = (CheckView) findViewById(R.id.join_checkView);
		chJoinCompanyPhotoCheck.setOnClickListener(this);

		edtJoinCompanySmsCode = (EditText) findViewById(R.id.edt_join_checkCode);

		btnJoinCompanySmsCheck = (Button) findViewById(R.id.btn_join_Getcheck);
		btnJoinCompanySmsCheck.setOnClickListener(this);

		tvJoinCompanyCompanyCode = (TextView) findViewById(R.id.edt_join_company_name);
		tvJoinCompanyCompanyCode.setOnClickListener(this);

		edtJoinCompanyUserName = (EditText) findViewById(R.id.edt_join_username);

		edtJoinCompanyPwd = (EditText) findViewById(R.id.edt_join_pwd);
		edtJoinCompanyConfirmPwd = (EditText) findViewById(R.id.edt_join_Confirmpwd);

		tvRegisterPersonalCity = (TextView) findViewById(R.id.tv_registerpersonal_Cycs);
		tvRegisterPersonalCity.setOnClickListener(this);

		edtRegisterPersonalUserName = (EditText) findViewById(R.id.edt_registerpersonal_username);

		edtRegisterPersonalPhone = (EditText) findViewById(R.id.edt_registerpersonal_phone);

		edtRegisterPersonalPhontCode = (EditText) findViewById(R.id.edt_registerpersonal__checkCode);

		chRegisterPersonalPhotoCheck = (CheckView) findViewById(R.id.registerpersonal_checkView);
		chRegisterPersonalPhotoCheck.setOnClickListener(this);

		edtRegisterPersonalSmsCode = (EditText) findViewById(R.id.edt_registerpersonal_checkCode);

		btnRegisterPersonalSmsCheck = (Button) findViewById(R.id.btn_registerpersonal_Getcheck);
		btnRegisterPersonalSmsCheck.setOnClickListener(this);

		edtRegisterPersonalPwd = (EditText) findViewById(R.id.edt_registerpersonal_pwd);
		edtRegisterPersonalConfirmPwd = (EditText) findViewById(R.id.edt_registerpersonal_Confirmpwd);

		// Must run after all three CheckViews are found, because it writes the code into each of
		// them.
		initCheckNum();

		// setChecked here can fire the listener above, which calls ClearConditions on every form
		// field, so this block has to stay after all the findViewById calls. Visibility is also
		// set directly, so the right form shows even if the listener does not fire.
		if (mJoinCompany) {
			btnRegisterCompany.setChecked(false);
			btnJoinCompany.setChecked(true);
			btnRegisterPersonal.setChecked(false);
			mConRegisterCompany.setVisibility(View.GONE);
			mConJoinCompany.setVisibility(View.VISIBLE);
			mConRegisterPersonal.setVisibility(View.GONE);
		} else {
			btnRegisterCompany.setChecked(true);
			btnJoinCompany.setChecked(false);
			btnRegisterPersonal.setChecked(false);
			mConRegisterCompany.setVisibility(View.VISIBLE);
			mConJoinCompany.setVisibility(View.GONE);
			mConRegisterPersonal.setVisibility(View.GONE);
		}

		// Opens the agreement screen on top, leaving the form as it is.
		findViewById(R.id.tv_fangmengxieyi).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						FangmengXieyiActivity.show(NewRegisterActivity.this);
					}
				});

		btnRegister = (Button) findViewById(R.id.btn_register);
		btnRegister.setOnClickListener(this);

	}

	@Override
	protected void onLeftButtonClick() {
		// The title bar back button goes to the login screen, the same as the hardware back key.
		finishActivity();
	}

	/**
	 * Opens the login screen and then closes this one; used for back navigation and after every
	 * successful submit.
	 */
	public void finishActivity() {
		LoginActivity.showLoginActivity(this);
		finish();
	}

	/**
	 * 清空条件
	 */
	private void ClearConditions() {
		// Regenerates the picture code, forgets the cities and the company, and blanks every field
		// of all three forms. It then sets num to 0, so a running countdown re-enables the SMS
		// buttons on its next tick instead of counting on.
		initCheckNum();
		mCompanyCitys = null;
		citys = "";
		company = null;

		tvRegisterCompanyCity.setText("");
		edtRegisterCompanyName.setText("");
		edtRegisterCompanyUserName.setText("");
		edtRegisterCompanyPhone.setText("");
		edtRegisterCompanyPhontCode.setText("");
		edtRegisterCompanySmsCode.setText("");
		edtRegisterCompanyPwd.setText("");
		edtRegisterCompanyConfirmPwd.setText("");

		edtJoinCompanyPhone.setText("");
		edtJoinCompanyPhontCode.setText("");
		edtJoinCompanySmsCode.setText("");
		tvJoinCompanyCompanyCode.setText("");
		edtJoinCompanyUserName.setText("");
		edtJoinCompanyPwd.setText("");
		edtJoinCompanyConfirmPwd.setText("");

		tvRegisterPersonalCity.setText("");
		edtRegisterPersonalPhone.setText("");
		edtRegisterPersonalUserName.setText("");
		edtRegisterPersonalPhontCode.setText("");
		edtRegisterPersonalSmsCode.setText("");
		edtRegisterPersonalPwd.setText("");
		edtRegisterPersonalConfirmPwd.setText("");

		// 验证码倒计时
		num = 0;
	}

	/**
	 * 随机生成验证码
	 */
	private void initCheckNum() {
		// One random 4-character code goes to all three CheckViews, and each then gets
		// invaliChenkNum. Whichever form is visible is therefore checked against the same
		// checkNum.
		checkNum = CheckGetUtil.getRandomString(4);
		chRegisterCompanyPhotoCheck.setCheckNum(checkNum);
		chRegisterCompanyPhotoCheck.invaliChenkNum();
		chJoinCompanyPhotoCheck.setCheckNum(checkNum);
		chJoinCompanyPhotoCheck.invaliChenkNum();
		chRegisterPersonalPhotoCheck.setCheckNum(checkNum);
		chRegisterPersonalPhotoCheck.invaliChenkNum();
	}

	/**
	 * @Description 获取短信验证码
	 * @param phoneNum
	 */
	private void getphonecheckNum(final String phoneNum) {
		// Sends only the phone number. On success it shows a toast; on failure it shows the title,
		// or else the content, in a warning dialog, and only when that text is non-empty. A null
		// result shows nothing.
		ApiInputParams params = new ApiInputParams();
		params.put("phone", phoneNum);
		OpenApi.getSendSmsVerfiyCode(params, new ApiResponseBase(false) {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null) {
					if (ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
						UiHelper.showToast(getApplicationContext(), "获取短信验证码成功");
					} else {
						String msg = null;
						if (ret.getTitle() != null) {
							msg = ret.getTitle();
						} else if (ret.getContent() != null) {
							msg = ret.getContent();
						}
						if (msg != null && msg.length() > 0)
							SyDialogHelper.showWarningDlg(
									NewRegisterActivity.this, "", msg, "知道了");
					}
				}
			}
		});
	}

	/**
	 * 公司用户
	 */
	private void registerCompany() {
		// The picture code is not checked here; it was checked when the SMS was requested. A
		// missing city returns at once; after that, the first failing check in the chain shows its
		// message and nothing is sent.
		String companyname = edtRegisterCompanyName.getText().toString();
		String accountName = edtRegisterCompanyUserName.getText().toString();
		String accountPhone = edtRegisterCompanyPhone.getText().toString();
		String smsCode = edtRegisterCompanySmsCode.getText().toString();
		String pwd = edtRegisterCompanyPwd.getText().toString();
		String comPwd = edtRegisterCompanyConfirmPwd.getText().toString();

		if (mCompanyCitys == null || mCompanyCitys.length == 0) {
			UiHelper.showToast(getApplicationContext(), "请选择常用城市！");
			return;
		}
		if (StringUtils.isEmpty(companyname)) {
			UiHelper.showToast(getApplicationContext(), "请输入公司名称！");
		} else if (StringUtils.isEmpty(accountName)) {
			UiHelper.showToast(getApplicationContext(), "请输入联系人姓名！");
		} else if (StringUtils.isEmpty(smsCode)) {
			UiHelper.showToast(getApplicationContext(), "请输入短信验证码！");
		} else if (!StringUtils.istrueTelPhoneNum(accountPhone)) {
			UiHelper.showToast(getApplicationContext(), "请输入正确的电话号码！");
		} else if (StringUtils.isEmpty(pwd)) {
			UiHelper.showToast(getApplicationContext(), "请输入密码!");
		} else if (!StringUtils.istruePwd(pwd)) {
			SyDialogHelper.showWarningDlg(NewRegisterActivity.this, null,
					"密码不能为纯数字,最少输入6个字符", "知道了");
		} else if (StringUtils.isEmpty(comPwd)) {
			UiHelper.showToast(getApplicationContext(), "请输入确认密码!");
		} else if (!pwd.equals(comPwd)) {
			SyDialogHelper.showWarningDlg(NewRegisterActivity.this, null,
					"2次密码输入不一样", "知道了");
		} else {
			ApiInputParams params = new ApiInputParams();
			// Every selected id is put under the key MC, and the first id is also sent as DC; for
			// ids {3, 7}, MC gets 3 then 7, and DC gets 3.
			for (int i = 0; i < mCompanyCitys.length; i++) {
				params.put("MC", mCompanyCitys[i]);
			}
			params.put("DC", mCompanyCitys[0]);
			params.put("company", companyname);
			params.put("name", accountName);
			params.put("phone", accountPhone);
			// The phone number doubles as the account name. The password goes as both password and
			// passwordVe, since the two entries were already matched locally.
			params.put("Account", accountPhone);
			params.put("password", pwd);
			params.put("passwordVe", pwd);
			params.put("SmsValid", smsCode);

			OpenApi.Register(params, new ApiResponseBase() {

				@Override
				public void onResponse(boolean completed, ApiBaseReturn ret) {
					if (ret != null) {
						if (ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
							UiHelper.showToast(getApplicationContext(), ret
									.getTitle()
									+ "");

							// Keeps the first city name as both the default and the current city
							// and persists it; for citys "A、B", split[0] is "A". Only the company
							// path updates CityArea.
							String[] split = citys.split("、");
							CityArea.getInstance().setDefaultCity(split[0]);
							CityArea.getInstance().setCurrentCity(split[0]);
							CityArea.getInstance().save();
							// 注册成功以跳到登陆界面
							finishActivity();
						}
					}
				}
			});
		}
	}

	/**
	 * 加入公司
	 */
	private void joinCompany() {
		// Validation order is name, SMS code, mobile number, password rules, password match, and
		// only then a chosen company, so field errors appear before the missing-company message.
		String accountName = edtJoinCompanyUserName.getText().toString();
		String accountPhone = edtJoinCompanyPhone.getText().toString();
		String smsCode = edtJoinCompanySmsCode.getText().toString();
		String pwd = edtJoinCompanyPwd.getText().toString();
		String comPwd = edtJoinCompanyConfirmPwd.getText().toString();

		if (StringUtils.isEmpty(accountName)) {
			UiHelper.showToast(getApplicationContext(), "请输入姓名！");
		} else if (StringUtils.isEmpty(smsCode)) {
			UiHelper.showToast(getApplicationContext(), "请输入短信验证码！");
		} else if (!StringUtils.istruePhoneNum(null, accountPhone)) {
			UiHelper.showToast(getApplicationContext(), "请输入正确的手机号码！");
		} else if (StringUtils.isEmpty(pwd)) {
			UiHelper.showToast(getApplicationContext(), "请输入密码!");
		} else if (!StringUtils.istruePwd(pwd)) {
			SyDialogHelper.showWarningDlg(NewRegisterActivity.this, null,
					"密码不能为纯数字,最少输入6个字符", "知道了");
		} else if (StringUtils.isEmpty(comPwd)) {
			UiHelper.showToast(getApplicationContext(), "请输入确认密码!");
		} else if (!pwd.equals(comPwd)) {
			SyDialogHelper.showWarningDlg(NewRegisterActivity.this, null,
					"2次密码输入不一样", "知道了");
		} else if (company == null) {
			UiHelper.showToast(getApplicationContext(), "请选择需要加入的公司");
		} else {
			ApiInputParams params = new ApiInputParams();
			// The server gets the invite code of the chosen company, not its display name.
			params.put("companyCode", company.getInviteCode());
			params.put("name", accountName);
			params.put("phone", accountPhone);
			params.put("SmsValid", smsCode);
			params.put("password", pwd);
			params.put("passwordVe", pwd);
			OpenApi.Join(params, new ApiResponseBase() {

				@Override
				public void onResponse(boolean completed, ApiBaseReturn ret) {
					if (ret != null) {
						if (ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
							UiHelper.showToast(getApplicationContext(), ret
									.getTitle());
							// 注册成功以跳到登陆界面
							finishActivity();
						}
					}
				}
			});
		}
	}

	/**
	 * 个人经营
	 */
	private void registerPersonal() {
		// Unlike registerCompany, the city check is part of the same else-if chain, and the phone
		// is checked before the SMS code.
		String accountName = edtRegisterPersonalUserName.getText().toString();
		String accountPhone = edtRegisterPersonalPhone.getText().toString();
		String smsCode = edtRegisterPersonalSmsCode.getText().toString();
		String pwd = edtRegisterPersonalPwd.getText().toString();
		String comPwd = edtRegisterPersonalConfirmPwd.getText().toString();

		if (mCompanyCitys == null || mCompanyCitys.length == 0) {
			UiHelper.showToast(getApplicationContext(), "请选择常用城市！");
		} else if (StringUtils.isEmpty(accountName)) {
			UiHelper.showToast(getApplicationContext(), "请输入联系人姓名！");
		} else if (!StringUtils.istruePhoneNum(null, accountPhone)) {
			UiHelper.showToast(getApplicationContext(), "请输入正确的手机号码！");
		} else if (StringUtils.isEmpty(smsCode)) {
			UiHelper.showToast(getApplicationContext(), "请输入短信验证码！");
		} else if (StringUtils.isEmpty(pwd)) {
			UiHelper.showToast(getApplicationContext(), "请输入密码!");
		} else if (!StringUtils.istruePwd(pwd)) {
			SyDialogHelper.showWarningDlg(NewRegisterActivity.this, null,
					"密码不能为纯数字,最少输入6个字符", "知道了");
		} else if (StringUtils.isEmpty(comPwd)) {
			UiHelper.showToast(getApplicationContext(), "请输入确认密码!");
		} else if (!pwd.equals(comPwd)) {
			SyDialogHelper.showWarningDlg(NewRegisterActivity.this, null,
					"2次密码输入不一样", "知道了");
		} else {
			ApiInputParams params = new ApiInputParams();
			// Cities are sent the same way as in registerCompany, but no company name or account
			// field is added.
			for (int i = 0; i < mCompanyCitys.length; i++) {
				params.put("MC", mCompanyCitys[i]);
			}
			params.put("DC", mCompanyCitys[0]);
			params.put("name", accountName);
			params.put("phone", accountPhone);
			params.put("SmsValid", smsCode);
			params.put("password", pwd);
			params.put("passwordVe", pwd);
			OpenApi.getRegisterPersonal(params, new ApiResponseBase() {

				@Override
				public void onResponse(boolean completed, ApiBaseReturn ret) {
					if (ret != null) {
						if (ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
							UiHelper.showToast(getApplicationContext(), ret
									.getTitle());
							// 注册成功以跳到登陆界面
							finishActivity();
						}
					}
				}
			});
		}
	}

	/**
	 * 根据不同情况调用不同的注册接口
	 */
	private void register() {
		// Submits only the form whose radio button is checked; if none is checked, nothing
		// happens.
		if (btnRegisterCompany.isChecked()) {
			registerCompany();
		} else if (btnJoinCompany.isChecked()) {
			joinCompany();
		} else if (btnRegisterPersonal.isChecked()) {
			registerPersonal();
		}
	}

	/**
	 * 点击获取验证码，判断图片验证码和电话号码是否正确
	 */
	private void checkPictureCode() {
		// Both values default to empty, so with no mode checked the empty-phone message is shown.
		String pictureCode = "";
		String phone = "";
		if (btnRegisterCompany.isChecked()) {
			pictureCode = edtRegisterCompanyPhontCode.getText().toString();
			phone = edtRegisterCompanyPhone.getText().toString();
		} else if (btnJoinCompany.isChecked()) {
			pictureCode = edtJoinCompanyPhontCode.getText().toString();
			phone = edtJoinCompanyPhone.getText().toString();
		} else if (btnRegisterPersonal.isChecked()) {
			pictureCode = edtRegisterPersonalPhontCode.getText().toString();
			phone = edtRegisterPersonalPhone.getText().toString();
		}
		if (StringUtils.isEmpty(phone)) {
			UiHelper.showToast(getApplicationContext(), "请输入电话号码！");
		} else if (!StringUtils.istrueTelPhoneNum(phone)) {
			UiHelper.showToast(getApplicationContext(), "请输入正确的电话号码！");
		} else if (!CheckGetUtil.checkNum(pictureCode, checkNum)) {
			// A wrong picture code replaces the shown code, so the user must read and type the new
			// one.
			UiHelper.showToast(getApplicationContext(), "图片验证码错误");
			initCheckNum();
			return;
		} else {
			// 发送短信验证码
			if (StringUtils.istruePhoneNum(getApplicationContext(), phone)) {
				// 倒计时的开始
				btnRegisterCompanySmsCheck.setClickable(false);
				// All three SMS buttons are disabled together because they share num and the
				// countdown, so no button can start a second countdown while one is running.
				btnRegisterCompanySmsCheck.setEnabled(false);
				btnJoinCompanySmsCheck.setClickable(false);
				btnJoinCompanySmsCheck.setEnabled(false);
				btnRegisterPersonalSmsCheck.setClickable(false);
				btnRegisterPersonalSmsCheck.setEnabled(false);
				// The request goes out before the countdown starts, and the countdown runs
				// whatever the server answers.
				getphonecheckNum(phone);

				// The first tick runs after 1 s and shows 60, then num drops to 59. The 60th tick
				// shows 1 and leaves num at 0. The 61st tick, about 61 s in, takes the branch
				// below: it resets num to 60, does not repost, and re-enables the buttons.
				num = time;
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (num <= 0) {
							num = time;
							// 倒计时结束
							btnRegisterCompanySmsCheck.setClickable(true);
							btnRegisterCompanySmsCheck.setEnabled(true);
							btnRegisterCompanySmsCheck.setText("获取验证码");
							btnJoinCompanySmsCheck.setClickable(true);
							btnJoinCompanySmsCheck.setEnabled(true);
							btnJoinCompanySmsCheck.setText("获取验证码");
							btnRegisterPersonalSmsCheck.setClickable(true);
							btnRegisterPersonalSmsCheck.setEnabled(true);
							btnRegisterPersonalSmsCheck.setText("获取验证码");
						} else {
							// Reposts itself every second while num > 0. The loop stops when num
							// reaches 0, here or through ClearConditions, or when the screen is
							// destroyed.
							handler.postDelayed(this, 1000);
							btnRegisterCompanySmsCheck.setText(num + "秒后重试");
							btnJoinCompanySmsCheck.setText(num + "秒后重试");
							btnRegisterPersonalSmsCheck.setText(num + "秒后重试");
							num--;
						}
					}
				}, 1000);
			}
			// Runs whether or not the mobile check above passed, so every attempt that gets past
			// the picture-code check uses up the current code.
			initCheckNum();
		}
	}

	@Override
	public void onClick(View view) {
		// All three SMS buttons lead to checkPictureCode, which reads whichever form is checked
		// rather than the button that was clicked.
		if (view == btnRegister) {
			register();
		} else if (view == chRegisterCompanyPhotoCheck) {
			initCheckNum();
		} else if (view == tvRegisterCompanyCity) {
			// 获得城市
			Intent intent = new Intent(this, SelectCityActivity.class);
			intent.putExtra("IsRegitster", true);
			// Both city fields open the same picker with request code 0; the result fills both
			// forms.
			startActivityForResult(intent, 0);
		} else if (view == btnRegisterCompanySmsCheck) {
			checkPictureCode();
		} else if (view == chJoinCompanyPhotoCheck) {
			initCheckNum();
		} else if (view == btnJoinCompanySmsCheck) {
			checkPictureCode();
		} else if (view == tvJoinCompanyCompanyCode) {
			// The picked company comes back through onActivityResult.
			CompanyCodeSearchActivity.show(this);
		} else if (view == tvRegisterPersonalCity) {
			// 获得城市
			Intent intent = new Intent(this, SelectCityActivity.class);
			intent.putExtra("IsRegitster", true);
			startActivityForResult(intent, 0);
		} else if (view == chRegisterPersonalPhotoCheck) {
			initCheckNum();
		} else if (view == btnRegisterPersonalSmsCheck) {
			checkPictureCode();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A city result is recognized by resultCode 2 alone. The same names and ids go to both the
		// company and personal city labels.
		if (resultCode == 2) {
			citys = data.getStringExtra("citys");
			mCompanyCitys = data.getIntArrayExtra("Ids");
			tvRegisterCompanyCity.setText(citys);
			tvRegisterPersonalCity.setText(citys);
		} else if (requestCode == 0 && resultCode == 5) {
			company = (CompanyVm) data.getSerializableExtra("CompanyVm");
			if (company != null) {
				tvJoinCompanyCompanyCode.setText(company.getCompanyName());
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key press, returning true, and goes to the login screen instead of
		// just closing; other keys use the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			finishActivity();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

}
