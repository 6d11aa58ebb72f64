/*
 * Form for one customer's name, gender, three phones and address, bound to a SyServiceCustomerVm
 * whose fields each carry a value, a required flag and an editable flag. bindCustomer must run
 * before getCustomerInfo or checkContent, since both write into the bound object. A snapshot of
 * the form taken at bind time is compared with the current form to mark the customer unchanged or
 * modified, while a customer without an id is marked new.
 */
package com.dalbevex.broker.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalbevex.api.bean.SyPermissionDemandString;
import com.dalbevex.api.bean.SyServiceCustomerVm;
import com.dalbevex.broker.util.StringUtils;
import com.dalbevex.ui.dialog.SyDialogHelper;
import com.shengyiyun.broker.R;

/**
 * 客户（业主）信息：姓名、性别、三个电话和地址。字段按权限可编辑或锁定，必填的提示“必填”。
 * getCustomerInfo把输入写回绑定的客户并标出是否有改动。
 */
public class CustomerInfoView {
	protected Activity mActivity;
	private View mView;
	private EditText mEdtName;
	private TextView mTvGender;
	private EditText mEdtTel1;
	private EditText mEdtTel2;
	private EditText mEdtTel3;
	private EditText mEdtAddress;

	private SyServiceCustomerVm mCustomer;
	private boolean mGender;// true 女，false 男
	private String mOldInfo;// 绑定时的内容，用来判断是否修改过

	public CustomerInfoView(Activity act) {
		mActivity = act;
		mView = LayoutInflater.from(act).inflate(R.layout.customer_info_view, null);
		mEdtName = (EditText) mView.findViewById(R.id.edt_customer_name);
		mTvGender = (TextView) mView.findViewById(R.id.tv_gender);
		mEdtTel1 = (EditText) mView.findViewById(R.id.edt_customer_phone1);
		mEdtTel2 = (EditText) mView.findViewById(R.id.edt_customer_phone2);
		mEdtTel3 = (EditText) mView.findViewById(R.id.edt_customer_phone3);
		mEdtAddress = (EditText) mView.findViewById(R.id.edt_customer_address);
		mTvGender.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mGender = !mGender;
				mTvGender.setText(mGender ? "女" : "男");
			}
		});
	}

	public View getView() {
		return mView;
	}

	public EditText getmEdtTel1() {
		return mEdtTel1;
	}

	public EditText getmEdtTel2() {
		return mEdtTel2;
	}

	public EditText getmEdtTel3() {
		return mEdtTel3;
	}

	public void bindCustomer(SyServiceCustomerVm customer) {
		mCustomer = customer;
		bind(mEdtName, customer.getName());
		bind(mEdtTel1, customer.getTel1());
		bind(mEdtTel2, customer.getTel2());
		bind(mEdtTel3, customer.getTel3());
		bind(mEdtAddress, customer.getAddress());
		// A null gender value falls back to false, shown as male.
		mGender = customer.getGender().getV() != null && customer.getGender().getV();
		mTvGender.setText(mGender ? "女" : "男");
		// Only an editable flag of 1 enables the toggle; the click listener stays attached either
		// way.
		mTvGender.setEnabled(customer.getGender().getE() == 1);
		// The snapshot is taken after every field is filled, so it reflects what the form shows
		// rather than the raw model.
		mOldInfo = currentInfo();
	}

	private void bind(EditText edt, SyPermissionDemandString pd) {
		edt.setText(pd.getV());
		// r == 1 marks a required field and e == 1 allows editing; any other e locks the field.
		edt.setHint(pd.getR() == 1 ? "必填" : "选填");
		edt.setEnabled(pd.getE() == 1);
	}

	private String currentInfo() {
		// Untrimmed editor text is joined with |, e.g. name "Li", male, phone 1 "138", other
		// phones empty and address "X" give "Li|false|138|||X"; trailing spaces alone therefore
		// count as a change.
		return mEdtName.getText() + "|" + mGender + "|" + mEdtTel1.getText() + "|" + mEdtTel2.getText() + "|"
				+ mEdtTel3.getText() + "|" + mEdtAddress.getText();
	}

	/**
	 * 把输入写回绑定的客户：没有id的是新客户，内容和绑定时不同的是修改过的客户
	 */
	public SyServiceCustomerVm getCustomerInfo() {
		// Trimmed text is written into the bound customer's own field objects, so the caller's
		// instance is changed in place and returned.
		mCustomer.getName().setV(mEdtName.getText().toString().trim());
		mCustomer.getGender().setV(mGender);
		mCustomer.getTel1().setV(mEdtTel1.getText().toString().trim());
		mCustomer.getTel2().setV(mEdtTel2.getText().toString().trim());
		mCustomer.getTel3().setV(mEdtTel3.getText().toString().trim());
		mCustomer.getAddress().setV(mEdtAddress.getText().toString().trim());
		// An empty id marks a customer that has no id yet, so it is new whatever the snapshot
		// says.
		if (StringUtils.isEmpty(mCustomer.getId())) {
			mCustomer.setChangeStatus(SyServiceCustomerVm.STATUS_NEW);
		} else {
			mCustomer.setChangeStatus(currentInfo().equals(mOldInfo) ? SyServiceCustomerVm.STATUS_NO_CHANGE
					: SyServiceCustomerVm.STATUS_MODIFIED);
		}
		return mCustomer;
	}

	/**
	 * 检查必填项和电话格式，不对时提示并返回false
	 */
	public boolean checkContent() {
		// Validation goes through getCustomerInfo, so calling it also writes the form into the
		// customer and updates its change status.
		SyServiceCustomerVm c = getCustomerInfo();
		String msg = null;
		if (isMissing(c.getName())) {
			msg = "请输入客户姓名";
		} else if (!StringUtils.istrueTelPhoneNum(c.getTel1().getV())) {
			msg = "请输入正确客户电话1";
		} else if (!StringUtils.isEmpty(c.getTel2().getV()) && !StringUtils.istrueTelPhoneNum(c.getTel2().getV())) {
			msg = "请输入正确客户电话2";
		} else if (!StringUtils.isEmpty(c.getTel3().getV()) && !StringUtils.istrueTelPhoneNum(c.getTel3().getV())) {
			msg = "请输入正确客户电话3";
		} else if (isMissing(c.getAddress())) {
			msg = "请输入客户地址";
		}
		// Only the first failing check is reported, in the order name, phones 1 to 3, address.
		if (msg != null) {
			SyDialogHelper.showWarningDlg(mActivity, msg, null, "知道了");
			return false;
		}
		return true;
	}

	private boolean isMissing(SyPermissionDemandString pd) {
		// A field is missing only when it is marked required and empty; optional empty fields
		// pass.
		return pd.getR() == 1 && StringUtils.isEmpty(pd.getV());
	}
}
