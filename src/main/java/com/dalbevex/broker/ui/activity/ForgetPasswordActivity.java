/*
 * Handles the first step of password recovery by taking a phone number and an SMS code. The
 * get-code button sends the code request and disables itself for a countdown driven by a Handler.
 * The next button forwards the phone and code to ResetPasswordActivity, and a result code of 2
 * from it closes this screen too.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.view.CleanableEditText;
import com.dalbevex.broker.util.StringUtils;
import com.dalbevex.ui.dialog.SyDialogHelper;
import com.shengyiyun.broker.R;

public class ForgetPasswordActivity extends BaseBackActivity {

	/**
	 * Countdown length in seconds for re-enabling the get-code button.
	 */
	private static final int time = 60;

	private CleanableEditText mEdtAccountphone;
	private CleanableEditText edt_checkCode;
	private Button btn_Getcheck;
	int num = time;
	Handler handler = new Handler();

	@Override
	protected int getTitleResId() {
		return R.string.forgetpassword;
	};

	@Override
	protected int getContentResId() {
		return R.layout.content_forgetpassword;
	}

	@Override
	protected void initView() {
		mEdtAccountphone = (CleanableEditText) findViewById(R.id.edt_phone);
		edt_checkCode = (CleanableEditText) findViewById(R.id.edt_checkCode);
		btn_Getcheck = (Button) findViewById(R.id.btn_Getcheck);
		findViewById(R.id.btn_next).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String phone = mEdtAccountphone.getText().toString();
				String SmsValid = edt_checkCode.getText().toString();

				// The phone check runs first; the code check and its toast are reached only for a
				// valid phone number.
				if (StringUtils.istruePhoneNum(getApplicationContext(), phone)) {
					if (StringUtils.isEmpty(SmsValid)) {
						UiHelper.showToast(getApplicationContext(), "请输入短信验证码！");
					}else {

						Intent intent = new Intent(ForgetPasswordActivity.this, ResetPasswordActivity.class);
						intent.putExtra("phone", phone);
						intent.putExtra("SmsValid", SmsValid);
						// Started for a result so that onActivityResult can close this screen when
						// the reset finishes.
						startActivityForResult(intent, 0);
					}
				}

			}
		});
		btn_Getcheck.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String pnoneNum = mEdtAccountphone.getText().toString();
				if (StringUtils.istruePhoneNum(getApplicationContext(), pnoneNum)) {// 如果不是手机号就终止，如果是就发送网络请求
					// 设置按钮不能点击
					btn_Getcheck.setClickable(false);
					btn_Getcheck.setEnabled(false);
					getphonecheckNum(pnoneNum);
					// Reset here as well as at zero, so each new countdown always starts from 60.
					num = time;
					// Ticks once per second: the first tick shows 60, then 59 and so on down to 1,
					// and the 61st tick finds num at 0 and restores the button, about 61 s after
					// the tap.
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
	}

	private void getphonecheckNum(String mobilePhone) {

		ApiInputParams params = new ApiInputParams();
		params.put("phone", mobilePhone);

		OpenApi.getSendSmsVerfiyCode(params, new ApiResponseBase(false) {

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {

				if (ret != null) {
					if (ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
						UiHelper.showToast(getApplicationContext(), "获取验证码成功");

					} else {
						String msg = null;
						// On failure the reply's title is preferred over its content, and the
						// dialog appears only when one of them is non-empty.
						if (ret.getTitle() != null) {
							msg = ret.getTitle();
						} else if (ret.getContent() != null) {
							msg = ret.getContent();
						}

						if (msg != null && msg.length() > 0) {
							SyDialogHelper.showWarningDlg(ForgetPasswordActivity.this, "", msg, "知道了");
						}
					}
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Drops any pending countdown tick so that no tick updates the button after the activity
		// is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 2 from ResetPasswordActivity closes this screen as well; other results leave
		// it open.
		if (resultCode == 2) {
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
