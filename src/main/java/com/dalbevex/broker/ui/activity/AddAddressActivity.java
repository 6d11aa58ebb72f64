/*
 * Creates or edits a shipping address. show passes an optional Addressbean. When one is present,
 * initView fills the four fields from it and switches the title to the edit wording. On save,
 * addAddress checks the name, the address and the phone in that order. It then sends the edit
 * request with the bean's id, or the add request without one. On a successful response it shows a
 * toast, sets result code 1 and finishes; any other response leaves the screen open and shows
 * nothing.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.Addressbean;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

public class AddAddressActivity extends BaseBackActivity implements View.OnClickListener{
	private EditText edt_Name;
	private EditText edt_phone;
	private EditText edt_address;
	private EditText edt_MPH;
	private Addressbean addressbean;
	
	/**
	 * Opens the screen for a result with request code 0; passing a null entity opens it in add
	 * mode.
	 */
	public static void show(Activity activity,Addressbean entity) {
		Intent intent = new Intent(activity, AddAddressActivity.class);
		intent.putExtra("Addressbean", entity);
		activity.startActivityForResult(intent, 0);
    }


	@Override
	protected int getTitleResId() {
		return R.string.add_address;
	}


	@Override
	protected int getContentResId() {
		return R.layout.content_add_address;
	}

	@Override
	protected void initView() {
		// Null when the caller passed no bean, which selects add mode throughout.
		addressbean=(Addressbean) getIntent().getSerializableExtra("Addressbean");
		edt_Name=(EditText) findViewById(R.id.edt_Name);
		edt_phone=(EditText) findViewById(R.id.edt_phone);
		edt_address=(EditText) findViewById(R.id.edt_address);
		edt_MPH=(EditText) findViewById(R.id.edt_MPH);
		
		if (addressbean!=null) {
			edt_Name.setText(addressbean.getName());
			mTvTitle.setText("编辑收货地址");
			// Shows the telephone when it is non-null and falls back to the mobile number
			// otherwise, so an empty telephone string still wins over the mobile number.
			if(addressbean.getTelephone()!=null){
				edt_phone.setText(addressbean.getTelephone());
			}else {
				edt_phone.setText(addressbean.getMobile());
			}
			edt_address.setText(addressbean.getAddress());
			edt_MPH.setText(addressbean.getTitle());
		}
		findViewById(R.id.btn_save).setOnClickListener(this);
	}
	@Override
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.btn_save:
			addAddress();
			break;

		default:
			break;
		}
	}

	private void addAddress() {
		final String strname=edt_Name.getText().toString();
		final String strphone=edt_phone.getText().toString();
		final String strAddress=edt_address.getText().toString();
		final String strMPH=edt_MPH.getText().toString();
		// Only the first failing check shows its toast, so a form with both the name and the phone
		// missing reports only the name.
		if (StringUtils.isEmpty(strname)) {
			UiHelper.showToast(getApplicationContext(), "请输入联系人姓名！");
		}else if (StringUtils.isEmpty(strAddress)) {
			UiHelper.showToast(getApplicationContext(), "请输入收货地址！");
		}else if (!StringUtils.istrueTelPhoneNum(strphone)) {
			UiHelper.showToast(getApplicationContext(), "请输电话号码！");
		}else {
			ApiInputParams params = new ApiInputParams();
			params.put("Name", strname);
			params.put("Address", strAddress);
			params.put("Telephone", strphone);
			params.put("Title", strMPH);
			// The id present in edit mode is what makes the server update the existing record
			// instead of creating a new one.
			if (addressbean!=null) {
				params.put("id", addressbean.getId());
				OpenApi.getSaveEditAddress(params, new ApiResponseBase() {
					@Override
					public void onResponse(boolean completed, ApiBaseReturn ret) {
						// A null response or a non-success status is ignored, so the user can
						// press save again.
						if (ret!=null) {
							if (ret.getStatusCode()==ApiBaseReturn.SC_SUCCESS) {
								UiHelper.showToast(getApplicationContext(), "编辑收货地址成功!");
								// Result code 1 tells the caller that the address list changed.
								setResult(1);
								finish();
							}
						}
					}
				});
			}else {
				OpenApi.getSaveAddress(params,new ApiResponseBase() {
					@Override
					public void onResponse(boolean completed, ApiBaseReturn ret) {
						if (ret!=null) {
							if (ret.getStatusCode()==ApiBaseReturn.SC_SUCCESS) {
								UiHelper.showToast(getApplicationContext(), "添加地址成功");
								setResult(1);
								finish();
							}
						}
					}
				});
			}
		}
	}
}
