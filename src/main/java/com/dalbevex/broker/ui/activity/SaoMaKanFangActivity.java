/*
 * Lets the user enter or pick a phone number, checks its format, scans a code, and posts the
 * number with the scanned text to the server. Tapping the read-only field opens a search screen
 * whose chosen user's phone fills the field. The Next button validates the number, keeps it in the
 * phone field, and starts the scanner. Both screens report back through onActivityResult, keyed by
 * request code, and the scanner's result triggers the API call and a success or failure dialog.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyUserInfo;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.view.CleanableEditText;
import com.dalbevex.broker.ui.view.PtrScrollContent;
import com.dalbevex.ui.dialog.SyDialogHelper;
import com.shengyiyun.broker.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SaoMaKanFangActivity extends BaseActivity {

	/**
	 * Starts this screen from any context with a plain intent that carries no extras.
	 */
	public static void show(Context context) {
		Intent intent = new Intent(context, SaoMaKanFangActivity.class);
		context.startActivity(intent);
	}

	private View mView;
	private PtrScrollContent mPtrScroll;
	/** 扫描跳转Activity RequestCode **/
	private static final int SCANNIN_GREQUEST_CODE = 1;
	/** 手机号码 **/
	private CleanableEditText etPhone;
	private Button btnNext;
	/**
	 * Set only when Next is clicked, and later sent as Tel once the scan returns.
	 */
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Pan mode shifts the window above the keyboard instead of resizing the layout.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		super.onCreate(savedInstanceState);

	}

	@Override
	protected int getContentResId() {
		return R.layout.sao_ma_kan_fang_activity;
	}

	@Override
	protected void initView() {
		setTitle(R.string.saomakanfang);
		mBtnLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		etPhone = (CleanableEditText) findViewById(R.id.edt_search);
		// Typing is blocked, so a tap opens the search screen with request code 2, and case 2
		// fills the field from its result.
		etPhone.setFocusable(false);
		btnNext = (Button) findViewById(R.id.btn_ok);
		etPhone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SaoMaKanFangSearchActivity.search(SaoMaKanFangActivity.this, 2);
			}
		});

		btnNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				phone = etPhone.getText().toString();
				Log.i("TAG", phone);
				if (phone.equals("")) {
					UiHelper.showToast(SaoMaKanFangActivity.this, "请输入电话号码");
				} else {
					// 首先校验手机号码格式是否正确

					String regTelephone = "^(0[0-9]{2,3}\\-)?([2-9][0-9]{6,7})+(\\-[0-9]{1,4})?$";
					// The landline pattern takes an optional area code and dash, a 7 or 8 digit
					// number starting 2 to 9, and an optional extension, so "010-23456789" passes.
					Pattern pTelephone = Pattern.compile(regTelephone);
					Matcher matcher1 = pTelephone.matcher(phone);
					String regMobilephone = "(^[1][34578][0-9]{9}$)";
					Pattern fanghao = Pattern.compile(regMobilephone);
					Matcher matcher2 = fanghao.matcher(phone);
					// The mobile pattern accepts 11 digits starting 1 then 3, 4, 5, 7 or 8, such
					// as "13812345678".
					if (matcher1.find() || matcher2.find()) {
						Intent intent = new Intent();
						intent.setClass(SaoMaKanFangActivity.this,
								CaptureActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
					} else {
						UiHelper.showToast(SaoMaKanFangActivity.this, "电话号码格式不正确");
					}
				}

			}
		});
	}

	/** 头部导航资源Resource **/
	@Override
	protected int getTitlebarResId() {
		return R.layout.titlebar_saomakanfang;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case SCANNIN_GREQUEST_CODE:// 返回扫描结果
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				// 扫描到的内容
				String content = bundle.getString("result");

				// Q carries the scanned text read from the "result" extra.
				ApiInputParams params = new ApiInputParams();
				params.put("Tel", phone);
				params.put("Q", content);
				ApiResponseBase cb = new ApiResponseBase() {

					@Override
					public void onResponse(boolean completed, ApiBaseReturn ret) {
						// A null return or any status other than SC_SUCCESS shows the failure
						// dialog.
						if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
							SyDialogHelper.showSuccessDlg(
									SaoMaKanFangActivity.this, "推荐成功", null,
									"确定");
						} else {
							SyDialogHelper.showErrorDlg(
									SaoMaKanFangActivity.this, "推荐失败", null,
									"确定");
						}
					}
				};
				cb.setToast(false);
				OpenApi.postSouYeSao(params, cb);
			}
			break;
		case 2: {
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				Object objInfo = bundle.get("SyUserInfo");
				// Reads the SyUserInfo extra, and the instanceof check also rules out a missing
				// value.
				if (objInfo != null && objInfo instanceof SyUserInfo) {
					SyUserInfo syUserInfo = (SyUserInfo) objInfo;
					// This only updates the field, and the number is checked again when Next is
					// clicked.
					etPhone.setText(syUserInfo.getPhone());
				}
			}
		}
			break;
		}
	}
}
