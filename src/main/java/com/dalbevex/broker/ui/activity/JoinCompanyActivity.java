/*
 * Lets a user join a company by filling in a form with a company number, a name, a phone number,
 * an SMS code, a password and a drawn check code. The send-code button checks the phone number and
 * requests an SMS code through OpenApi. It also starts a countdown on the shared handler that
 * keeps the button disabled. The register button first compares the typed check code with
 * checkNum, the code the check view was last given, and then DoJoin validates the fields and
 * submits them. onDestroy clears the same handler the countdown runs on.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.view.CleanableEditText;
import com.dalbevex.broker.util.StringUtils;
import com.dalbevex.ui.dialog.SyDialogHelper;
import com.shengyiyun.broker.R;

import org.incoding.check.CheckAction;
import org.incoding.check.CheckGetUtil;
import org.incoding.check.CheckView;

public class JoinCompanyActivity extends BaseBackActivity implements View.OnClickListener{
	private EditText mEdtPwd, edt_Confirmpwd;
	private Button btn_Getcheck;
	private ScrollView mSvContent;
	private int mScrollY;
	private CleanableEditText mEdtCompanyid, mEdtAccountName, mEdtAccountphone,
			mEdtCheckCode;
	private EditText checkCode;
	/**
	 * Length of the resend countdown in one-second ticks; num counts down from it and is set back
	 * to it when the countdown ends.
	 */
	private static final int time = 60;
	int num = time;
	CheckAction mCheckView;
	EditText mEditPass;
	Handler handler = new Handler();

	/**
	 * Starting value only: initView ends by calling initCheckNum, which replaces it with a random
	 * code before the register button can be pressed.
	 */
	String [] checkNum = {"a","b","c","9"};

	@Override
	protected int getTitleResId() {
		return R.string.Join_company;
	}

	public static void show(Context context) {
		Intent intent = new Intent(context, JoinCompanyActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected int getTitlebarResId() {
		return R.layout.titlebar_default1;
	}

	@Override
	protected int getContentResId() {
		return R.layout.activity_join_company;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The scroll offset is saved on pause so onResume can restore the position; 0 means there
		// is nothing to restore.
		mScrollY = mSvContent.getScrollY();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mScrollY > 0) {
			mSvContent.smoothScrollTo(0, mScrollY);
		}
	}

	@Override
	protected void onDestroy() {
		// Drops the pending countdown runnable so it doesn't update the button after the activity
		// is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void initView() {
		setTitle(R.string.Join_company);
		mSvContent = ((ScrollView) findViewById(R.id.scrollView1));
		mEdtCompanyid = ((CleanableEditText) findViewById(R.id.edt_company_name));
		mEdtAccountName = ((CleanableEditText) findViewById(R.id.edt_username));
		mEdtAccountphone = ((CleanableEditText) findViewById(R.id.edt_phone));
		mEdtCheckCode = ((CleanableEditText) findViewById(R.id.edt_checkCode));
		mEdtPwd = ((EditText) findViewById(R.id.edt_pwd));
		findViewById(R.id.tv_fangmengxieyi).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						FangmengXieyiActivity.show(JoinCompanyActivity.this);
					}
				});
		checkCode=(EditText) findViewById(R.id.checkCode);
		btn_Getcheck = (Button) findViewById(R.id.btn_Getcheck);
		btn_Getcheck.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String s=mEdtAccountphone.getText().toString();
				// For an invalid number nothing happens: no code is requested and no countdown
				// starts.
				if (StringUtils.istruePhoneNum(JoinCompanyActivity.this.getApplicationContext(), s)) {
					btn_Getcheck.setClickable(false);
					btn_Getcheck.setEnabled(false);
					getphonecheckNum(s);
					// Ticks once a second and reposts itself. The first tick shows 60 and leaves
					// num at 59, and the sixtieth shows 1 and leaves 0. The sixty-first tick,
					// about 61 seconds after the click, resets num and re-enables the button.
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							if (num == 0) {
								num = time;
								btn_Getcheck.setClickable(true);
								btn_Getcheck.setEnabled(true);
								btn_Getcheck.setText("获取验证码");
							} else {
								handler.postDelayed(this, 1000);
								btn_Getcheck.setText(num + "秒后重试");
								num--;
							}
						}
					}, 1000);
				}
			}

		});
		findViewById(R.id.btn_register).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String t=checkCode.getText().toString();
						// The typed check code must match checkNum before any field is validated;
						// a wrong entry gets a fresh code, so the same one can't be tried again.
						if(CheckGetUtil.checkNum(t, checkNum)){
							DoJoin();
						}else{
							UiHelper.showToast(JoinCompanyActivity.this.getApplicationContext(), "验证码错误");
							initCheckNum();
						}
						
					}
				});

		// The view is cast to CheckView, kept as a CheckAction, and cast back to View to register
		// this activity's onClick for its taps.
		mCheckView=(CheckView) findViewById(R.id.checkView);
		((View) mCheckView).setOnClickListener(this);
		initCheckNum();

	}

	/**
	 * Makes a new four-part code and gives it to the check view before calling invaliChenkNum, so
	 * the view and checkNum stay in step.
	 */
	private void initCheckNum(){
		checkNum = CheckGetUtil.getRandomString(4);
		mCheckView.setCheckNum(checkNum);
		mCheckView.invaliChenkNum();
	}



	private void getphonecheckNum(String s) {
		ApiInputParams params = new ApiInputParams();
		params.put("phone", s);
		OpenApi.getSendSmsVerfiyCode(params, new ApiResponseBase(false) {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null) {
					if (ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
						UiHelper.showToast(JoinCompanyActivity.this.getApplicationContext(), "获取验证码成功");
					} else {
						// The title is preferred over the content as the error text; if both are
						// null or the chosen one is empty, no dialog is shown.
						String msg = null;
						if (ret.getTitle() != null)
							msg = ret.getTitle();
						else if (ret.getContent() != null)
							msg = ret.getContent();

						if (msg != null && msg.length() > 0)
							SyDialogHelper.showWarningDlg(JoinCompanyActivity.this, "", msg, "知道了");
					}
				}
			}
		});
	}

	private void DoJoin() {
		String companyid = mEdtCompanyid.getText().toString();
		String accountName = mEdtAccountName.getText().toString();
		String accountPhone = mEdtAccountphone.getText().toString();
		String checkCode = mEdtCheckCode.getText().toString();

		String pwd = mEdtPwd.getText().toString();


		// Checks run in order and only the first failure is reported; for example, an empty name
		// with a bad phone shows only the name message. The password must be non-empty and also
		// pass istruePwd.
		if (StringUtils.isEmpty(companyid)) {
			UiHelper.showToast(getApplicationContext(), "请输入公司编号！");
		} else if (StringUtils.isEmpty(accountName)) {
			UiHelper.showToast(getApplicationContext(), "请输入姓名！");
		} else if (!StringUtils.istruePhoneNum(null, accountPhone)) {
			UiHelper.showToast(getApplicationContext(), "请输入正确的手机号码！");
		} else if (StringUtils.isEmpty(checkCode)) {
			UiHelper.showToast(getApplicationContext(), "请输入短信验证码！");
		} else if (StringUtils.isEmpty(pwd)) {
			UiHelper.showToast(getApplicationContext(), "请输入密码!");
		} else if (!StringUtils.istruePwd(pwd)) {
			SyDialogHelper.showWarningDlg(this, null, "密码不能为纯数字,最少输入6个字符", "知道了");
		} else {
			ApiInputParams params = new ApiInputParams();
			params.put("companyCode", companyid);
			params.put("name", accountName);
			params.put("phone", accountPhone);
			params.put("SmsValid", checkCode);
			params.put("password", pwd);
			// The same password is sent as both password and passwordVe.
			params.put("passwordVe", pwd);

			OpenApi.Join(params, new ApiResponseBase() {
				@Override
				public void onResponse(boolean completed, ApiBaseReturn ret) {
					 // Only a success reply has an effect: its title is toasted and the activity
					 // closes. Any other reply leaves the form as it was.
					 if(ret!=null)
						 if(ret!=null && ret.getStatusCode()==ApiBaseReturn.SC_SUCCESS){
							 UiHelper.showToast(JoinCompanyActivity.this.getApplicationContext(), ret.getTitle());
							 JoinCompanyActivity.this.finish();
						 }
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Tapping the check view draws a new code.
		case R.id.checkView : initCheckNum();break;
		}
		
	}   
}
