/*
 * Second step of password recovery: checks the two entered passwords and, when they pass, sends
 * them with the phone number and SMS code from the launching intent to the reset API. On success
 * it shows a toast, broadcasts the reset and finishes with result code 2; this callback does
 * nothing on any other response, so the screen stays open.
 */
package com.dalbevex.broker.ui.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.util.StringUtils;
import com.dalbevex.ui.dialog.SyDialogHelper;
import com.shengyiyun.broker.R;

/**
 * 忘记密码第二步：设置新密码。由 ForgetPasswordActivity 带 "phone"、"SmsValid" 打开，
 * 重置成功后以结果码 2 返回。
 */
public class ResetPasswordActivity extends BaseBackActivity {

	private EditText mEdtPwd;
	private EditText mEdtConfirmPwd;

	@Override
	protected int getTitleResId() {
		return R.string.reset_password;
	}

	@Override
	protected int getContentResId() {
		return R.layout.content_resetpassword;
	}

	@Override
	protected void initView() {
		mEdtPwd = (EditText) findViewById(R.id.edt_pwd);
		mEdtConfirmPwd = (EditText) findViewById(R.id.edt_Confirmpwd);
		findViewById(R.id.btn_commit).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				commit();
			}
		});
	}

	private void commit() {
		String pwd = mEdtPwd.getText().toString();
		String comPwd = mEdtConfirmPwd.getText().toString();
		// Checks run in this order and stop at the first failure: empty password, password rule
		// from istruePwd, empty confirmation, mismatch; the rule and the mismatch use a dialog,
		// the two empty cases a toast.
		if (StringUtils.isEmpty(pwd)) {
			UiHelper.showToast(getApplicationContext(), "请输入新密码!");
		} else if (!StringUtils.istruePwd(pwd)) {
			SyDialogHelper.showWarningDlg(this, null, "密码不能为纯数字,最少输入6个字符", "知道了");
		} else if (StringUtils.isEmpty(comPwd)) {
			UiHelper.showToast(getApplicationContext(), "请输入确认密码!");
		} else if (!pwd.equals(comPwd)) {
			SyDialogHelper.showWarningDlg(this, null, "2次密码输入不一样", "知道了");
		} else {
			ApiInputParams params = new ApiInputParams("phone", getIntent().getStringExtra("phone"));
			params.put("SmsValid", getIntent().getStringExtra("SmsValid"));
			params.put("password", pwd);
			// The same value goes into both fields because equality with the confirmation was
			// already checked above.
			params.put("passwordVe", pwd);
			OpenApi.resetPassword(params, new ApiResponseBase() {
				@Override
				public void onResponse(boolean completed, ApiBaseReturn ret) {
					if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
						UiHelper.showToast(getApplicationContext(), "密码重置成功，请重新登录");
						BrokerBroadcast.broadcastResetPasswordSccess();
						setResult(2);
						finish();
					}
				}
			});
		}
	}
}
