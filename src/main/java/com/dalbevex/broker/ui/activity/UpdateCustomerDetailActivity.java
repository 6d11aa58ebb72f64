/*
 * Edits one customer record. It loads the record by id, lets the user change the name, gender,
 * three phone numbers and the text in the remark field, validates the input and posts it back.
 * getdata fills syServiceCustomerVm and the inputs. The save button runs CheckIfHasRealHourse,
 * which validates, compares the phones with the loaded values through samePhone, and then either
 * asks for confirmation or goes straight to Dosave. Dosave copies the inputs back into
 * syServiceCustomerVm, sends them as JSON and, on success, returns result code 3 to the caller.
 * The gender choice lives in the gender field, which getdata and the popup from showGenderDlg both
 * set.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.google.gson.Gson;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyCheckRepeateResult;
import com.dalbevex.api.bean.SyPermissionDemandBool;
import com.dalbevex.api.bean.SyPermissionDemandString;
import com.dalbevex.api.bean.SyServiceCustomerVm;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.CustomerInfo;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.util.StringUtils;
import com.dalbevex.ui.dialog.SyDialogHelper;
import com.dalbevex.ui.dialog.SyMessageDialog;
import com.shengyiyun.broker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改客户 界面
 * HasRealHourse 为真且修改了电话号码时，保存前先弹出确认提示
 * */
public class UpdateCustomerDetailActivity extends BaseBackActivity implements View.OnClickListener{

	private EditText customer_name,customer_phone1,customer_phone2,customer_phone3,customer_beizhu;
	private TextView tv_gender;
	private String id;
	/**
	 * Dosave sends this as 1 - my for the boss-operation flag.
	 */
	private int my;
	/**
	 * When this is true and a phone number changed, saving waits on a confirmation dialog.
	 */
	private boolean HasRealHourse=false;

	private PopupWindow mPopupWindow;
	/**
	 * Holds the loaded record. Dosave writes the edited values into it, and its id and version go
	 * out with the save.
	 */
	private SyServiceCustomerVm syServiceCustomerVm;
	/**
	 * False shows 男 and true shows 女. It stays at its current value when the server sends no
	 * gender.
	 */
	protected Boolean gender = false;
	
	public static void show(Activity activity, String id,boolean HasRealHourse,int my) {
		Intent intent = new Intent(activity, UpdateCustomerDetailActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("my", my);
		intent.putExtra("HasRealHourse", HasRealHourse);
		   
		// The screen is opened for a result with request code 0. A successful save answers with
		// result code 3 and may carry a new id.
		activity.startActivityForResult(intent, 0);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras are read before super.onCreate, so id, my and HasRealHourse are already set
		// for anything the base setup runs.
		id = getIntent().getStringExtra("id");
		my= getIntent().getIntExtra("my",0);
		HasRealHourse= getIntent().getBooleanExtra("HasRealHourse", false);
		
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		// This blank model is replaced only when getdata succeeds, so Dosave has an object to fill
		// even if the load has not returned or has failed.
		syServiceCustomerVm=new SyServiceCustomerVm();
		setTitle(R.string.update_content);
		customer_name = (EditText) findViewById(R.id.edt_customer_name);
		tv_gender = (TextView) findViewById(R.id.tv_gender);
		customer_phone1 = (EditText) findViewById(R.id.edt_customer_phone1);
		customer_phone2 = (EditText) findViewById(R.id.edt_customer_phone2);
		customer_phone3 = (EditText) findViewById(R.id.edt_customer_phone3);

		customer_beizhu = (EditText) findViewById(R.id.edt_customer_beizhu);
		
		findViewById(R.id.btn_save).setOnClickListener(this);
		tv_gender.setOnClickListener(this);
		getdata ();
	}

	private void getdata () {
		ApiInputParams apiInputParams = new ApiInputParams("Id", id);
		OpenApi.getCustomerData(apiInputParams, false,
				new ApiResponseBase() {
					@Override
					public void onResponse(boolean isCache, ApiBaseReturn apiRet) {
						// On failure nothing is filled, leaving the inputs empty and
						// syServiceCustomerVm blank.
						if (apiRet != null && apiRet.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
							System.out.println(apiRet.getExtend() + "");
							syServiceCustomerVm = apiRet
									.fromExtend(SyServiceCustomerVm.class);
							customer_name.setText(syServiceCustomerVm.getName()
									.vToStr());

							// A null gender value keeps the current gender field instead of
							// overwriting it.
							if (syServiceCustomerVm.getGender().getV() != null) {
								gender = syServiceCustomerVm.getGender().getV();
							}

							tv_gender.setText(gender ? "女" : "男");
							customer_phone1.setText(syServiceCustomerVm.getTel1()
									.getV());
							customer_phone2.setText(syServiceCustomerVm.getTel2()
									.getV());
							customer_phone3.setText(syServiceCustomerVm.getTel3()
									.getV());

							customer_beizhu.setText(syServiceCustomerVm.getAddress()
									.getV());

						}
					}
				});
	}
	private void showGenderDlg() {
		// Builds the chooser by hand as two rows added to the dialog body; the current choice is
		// shown in app_red with a tick icon.
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.base_dialog, null);

		TextView tvTitle = (TextView) contentView
				.findViewById(R.id.tv_dialog_title);
		LinearLayout llBody = (LinearLayout) contentView
				.findViewById(R.id.ll_dialog_body_holder);

		View vBlank = contentView.findViewById(R.id.v_blank);
		// Tapping the blank area outside the rows closes the chooser without changing gender.
		vBlank.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});
		tvTitle.setText(R.string.customer_gender);

		int px = LocalDisplay.dp2px(12);

		TextView tv = new TextView(this);

		tv.setText("男");
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
		tv.setPadding(px, px, px, px);
		if (!gender) {
			tv.setTextColor(getResources().getColor(R.color.app_red));
			tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources()
					.getDrawable(R.drawable.tick), null);
		}
		else
		{
			tv.setTextColor(getResources().getColor(R.color.content_text_color));
		}
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_gender.setText("男");
				gender = false;
				dismissDialog();
			}
		});
		llBody.addView(tv, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		tv = new TextView(this);
		tv.setText("女");
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
		tv.setPadding(px, px, px, px);
		if (gender) {
			tv.setTextColor(getResources().getColor(R.color.app_red));
			tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources()
					.getDrawable(R.drawable.tick), null);
		}
		else
		{
			tv.setTextColor(getResources().getColor(R.color.content_text_color));
		}
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_gender.setText("女");
				gender = true;
				dismissDialog();
			}
		});
		llBody.addView(tv, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// Closes the keyboard before the popup covers the window.
		hideSoftInputWindow();

		// The popup fills the window and takes focus, so the blank area and the rows cover the
		// whole screen.
		mPopupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
				(Bitmap) null));

		// tv_gender serves only as the anchor; with NO_GRAVITY at 0,0 the popup starts at the
		// window's top-left.
		mPopupWindow.showAtLocation(tv_gender, Gravity.NO_GRAVITY, 0, 0);
	}


	private void dismissDialog() {
		// Clearing mPopupWindow lets the next showGenderDlg build a fresh popup; further calls
		// then do nothing.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
	}

	@Override
	protected int getContentResId() {
		return R.layout.update_content_customer;
	}

	private void hideSoftInputWindow() {
		View v = getCurrentFocus();
		// Acts only when a view has focus, because the window token comes from that view.
		if (v !=  null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
			imm.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(),
			InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_save:
				CheckIfHasRealHourse();
				break;
			case R.id.tv_gender:

				 showGenderDlg();
				break;
			default:
				break;
		}
	}
	private void CheckIfHasRealHourse()
	{
		String name=customer_name.getText().toString();
		String tel1=customer_phone1.getText().toString();
		String tel2=customer_phone2.getText().toString();
		String tel3=customer_phone3.getText().toString();
		String address=customer_beizhu.getText().toString();

		// The checks form one else-if chain, so only the first rule that fails is reported and
		// nothing is saved. Phone 1 is required; phones 2 and 3 are checked only when they are
		// non-empty.
		if (StringUtils.isEmpty(name)) {
			showAlertDlg("请输入客户姓名");
		} else if (!StringUtils.istruePhoneNum(null, tel1)) {
			showAlertDlg("请输入正确的客户电话1");
			return;
		} else if (!StringUtils.isEmpty(tel2)
				&& !StringUtils.istruePhoneNum(null, tel2)) {
			showAlertDlg("请输入正确的客户电话2");
			return;
		} else if (!StringUtils.isEmpty(tel3)
				&& !StringUtils.istruePhoneNum(null, tel3)) {
			showAlertDlg("请输入正确的客户电话3");
			return;
		}
		else
		{
				/**判断是否属于修改电话号码**/
			boolean hasChangePhone=false;
			// A difference in any one of the three numbers counts as a change. For example, an
			// empty stored tel2 matches an empty field, but typing a number into that field is a
			// change.
			if (! ( samePhone(syServiceCustomerVm.getTel1(), tel1)&&samePhone(syServiceCustomerVm.getTel2(), tel2)&&samePhone(syServiceCustomerVm.getTel3(), tel3)))
			{
			hasChangePhone=true;
			}

			// When the listing is verified real and a phone changed, the save waits for the user.
			// Cancelling or dismissing does nothing, so the edits stay on screen unsaved.
			if (HasRealHourse && hasChangePhone)
			{
				SyMessageDialog dlg = new SyMessageDialog(UpdateCustomerDetailActivity.this, 1)
				.setTitleText("该客户有已通过晟意云伴审核的真房源，如果修改业主电话，会扣除对应的盟币，并重新提交审核！")
				.setPositiveButton("确定", new SyMessageDialog.OnClickListener() {
					@Override
					public void onClick(SyMessageDialog dialog) {
						Dosave();

					}
				});
				dlg.setNegativeButton("取消", new SyMessageDialog.OnClickListener() {
					@Override
					public void onClick(SyMessageDialog dialog) {

					}
				});
				dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface dialog) {

					}
				});
				dlg.show();

			}
			else
			{
				// Without that combination the save is sent at once.
				Dosave();
			}

		}

	}
	private void showAlertDlg(String msg) {
		SyDialogHelper.showWarningDlg(this, msg, null, "知道了");
	}

	private static boolean samePhone(SyPermissionDemandString stored, String tel) {
		// A missing holder or value counts as an empty string; for example, a null stored number
		// equals an empty input.
		String v = stored == null ? null : stored.getV();
		return (v == null ? "" : v).equals(tel);
	}

	private void Dosave() {
		List<CustomerInfo> cis = new ArrayList<CustomerInfo>();
		String name=customer_name.getText().toString();
		String tel1=customer_phone1.getText().toString();
		String tel2=customer_phone2.getText().toString();
		String tel3=customer_phone3.getText().toString();
		String address=customer_beizhu.getText().toString();

		// The edited values overwrite the loaded model first and are then read back from it into
		// CustomerInfo. Gender gets a new holder before its value is set.
		syServiceCustomerVm.setName( new SyPermissionDemandString(name));
		syServiceCustomerVm.setGender(new SyPermissionDemandBool());

		syServiceCustomerVm.getGender().setV(gender);
		syServiceCustomerVm.setTel1(new SyPermissionDemandString(tel1));
		syServiceCustomerVm.setTel2(new SyPermissionDemandString(tel2));
		syServiceCustomerVm.setTel3(new SyPermissionDemandString(tel3));
		syServiceCustomerVm.setAddress(new SyPermissionDemandString(address));

		CustomerInfo ci = new CustomerInfo();
		ci.setId(syServiceCustomerVm.getId());

		ci.setName(syServiceCustomerVm.getName().getV());
		ci.setGender(syServiceCustomerVm.getGender().getV());

		ci.setTel1(syServiceCustomerVm.getTel1().getV());
		ci.setTel2(syServiceCustomerVm.getTel2().getV());
		ci.setTel3(syServiceCustomerVm.getTel3().getV());
		ci.setAddress(syServiceCustomerVm.getAddress().getV());

		// The version comes from the loaded record, not from the inputs.
		ci.setVersion(syServiceCustomerVm.getVersion());
		// For example, my = 0 gives 1 and my = 1 gives 0.
		ci.setBossOperation(1-my);

		cis.add(ci);

		Gson gson = new Gson();
		// The server receives a JSON array, which here always holds exactly one customer.
		String tojson = gson.toJson(cis);

		ApiInputParams apiInputParams = new ApiInputParams("Cuer", tojson);
		OpenApi.saveCustomerInfo(apiInputParams,
				new ApiResponseBase() {
					@Override
					public void onResponse(boolean isCache, ApiBaseReturn apiRet) {
					if (apiRet != null
								&& apiRet.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
								SyCheckRepeateResult crr = apiRet
										.fromExtend(SyCheckRepeateResult.class);
							// A K of 0 means success. Any other value shows the server's Ct and C
							// texts in an error dialog and keeps the screen open.
							if (crr.getK() == 0) {
									/**操作成功**/
									UiHelper.showToast(getApplicationContext(), "保存成功");
									// The intent that launched this screen is reused as the
									// result, with id replaced by Kd when the server returns one.
									Intent intent = getIntent();
									if (! StringUtils.isEmpty(crr.getKd()))
									{
										intent.putExtra("id",crr.getKd());
									}
									System.out.println(new Gson().toJson(crr));
									// The caller receives result code 3, and finish then closes
									// the screen.
									setResult(3, intent);
									finish();

								}
								else
							{
									SyDialogHelper.showErrorDlg(UpdateCustomerDetailActivity.this, crr.getCt(), crr.getC(), "知道了", null);
							}

							System.out.println("crr="+apiRet.toString());
						}
					}
		});
	}

}
