/*
 * Collects a new employee's name, phone, optional ID card number, join date, department and roles,
 * then submits them through OpenApi.getAddEmployee. Department and role are chosen in separate
 * activities, whose results come back through onActivityResult and are held in Dep and roleids
 * until submission. The title bar's right button triggers DoCreateEmployee, which checks the
 * required fields in a fixed order and sends the request only when all of them pass. A successful
 * reply closes the screen.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

import java.util.Calendar;

public class CreateEmployeeActivity extends BaseBackActivity implements
		View.OnClickListener {

	private EditText edt_username;
	private EditText edt_phone;
	private EditText edt_identified;
	private EditText edt_createTime;
	private TextView tv_employee_Department;
	private TextView tv_employee_role;

	/**
	 * Dialog IDs passed to showDialog; onCreateDialog matches them to choose between the date
	 * picker and the time picker.
	 */
	private static final int DATE_DIALOG = 0;
	private static final int TIME_DIALOG = 1;
	private Calendar c = null;
	/**
	 * Department id and comma-separated role ids returned by the picker screens; both must be
	 * non-empty before DoCreateEmployee will submit.
	 */
	private String Dep;
	private String roleids;

	public static void show(Activity activity) {
		Intent intent = new Intent(activity, CreateEmployeeActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected int getContentResId() {
		return R.layout.activity_create_employee;
	}

	@Override
	protected int getTitleResId() {
		return R.string.creat_employee;
	}

	@Override
	protected int getTitlebarResId() {
		return R.layout.titlebar_create_employee;
	}

	@Override
	protected void onRightButtonClick() {
		DoCreateEmployee();
	}

	@Override
	protected void initView() {
		edt_username = (EditText) findViewById(R.id.edt_username);
		edt_phone = (EditText) findViewById(R.id.edt_phone);
		edt_identified = (EditText) findViewById(R.id.edt_identified);
		edt_createTime = (EditText) findViewById(R.id.edt_createTime);
		tv_employee_Department = (TextView) findViewById(R.id.tv_employee_Department);
		tv_employee_role = (TextView) findViewById(R.id.tv_employee_role);

		tv_employee_Department.setOnClickListener(this);
		tv_employee_role.setOnClickListener(this);
		edt_createTime.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edt_createTime:
			showDialog(DATE_DIALOG);
			break;
		case R.id.tv_employee_Department:
			SelectDepartmentAtivity.show(CreateEmployeeActivity.this);
			break;
		case R.id.tv_employee_role:
			SelectRoleActivity.show(CreateEmployeeActivity.this);
			break;
		}
	}

	/**
	 * Dispatches on resultCode, not requestCode. Code 1 carries a department (the Dep id, plus
	 * DepName for display) and code 2 carries roles (the ids, plus RoleNames for display).
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 1) {
			Dep = data.getStringExtra("Dep");
			String DepName = data.getStringExtra("DepName");
			tv_employee_Department.setText("" + DepName);
		}
		if (resultCode == 2) {
			String RoleNames = data.getStringExtra("RoleNames");
			roleids = data.getStringExtra("ids");
			tv_employee_role.setText("" + RoleNames);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Fields are checked in the order name, phone, join date, department, role. Only the first
	 * missing one is toasted, so the user fixes them one at a time. The ID card number is optional
	 * and is sent only when filled.
	 */
	private void DoCreateEmployee() {
		String username = edt_username.getText().toString();
		String phone = edt_phone.getText().toString();
		String IDCardNumber = edt_identified.getText().toString();
		String createTime = edt_createTime.getText().toString();
		if (StringUtils.isEmpty(username)) {
			UiHelper.showToast(this.getApplicationContext(), "姓名不能为空");
		} else if (StringUtils.isEmpty(phone)) {
			UiHelper.showToast(this.getApplicationContext(), "联系电话不能为空");
		} else if (StringUtils.isEmpty(createTime)) {
			UiHelper.showToast(this.getApplicationContext(), "请选择入职时间");
		} else if (StringUtils.isEmpty(Dep)) {
			UiHelper.showToast(this.getApplicationContext(), "请选择所在部门");
		} else if (StringUtils.isEmpty(roleids)) {
			UiHelper.showToast(this.getApplicationContext(), "请选择用户角色");
		} else {
			// A roleids value such as "3,7" splits into two ids, and each is put under the key Ro
			// in turn.
			String[] Ro = roleids.split(",");
			ApiInputParams params = new ApiInputParams();

			if (!StringUtils.isEmpty(IDCardNumber)) {
				params.put("Idcard", IDCardNumber);
			}
			params.put("Na", username);
			params.put("Sex", 0);
			params.put("St", 0);
			params.put("Dep", Dep);
			params.put("Tel1", phone);
			params.put("Accession", createTime);
			if (Ro != null) {
				for (int i = 0; i < Ro.length; i++) {
					params.put("Ro", Ro[i]);
				}
			}

			OpenApi.getAddEmployee(params, new ApiResponseBase() {

				@Override
				public void onResponse(boolean completed, ApiBaseReturn ret) {
					// Only a successful status toasts and finishes. A null or failed return leaves
					// the form open with its input intact.
					if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
						UiHelper.showToast(getApplicationContext(), "创建员工成功");
						finish();
					}
				}
			});

		}
	}

	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG:
			// The picker opens on the current date.
			c = Calendar.getInstance();
			dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

				public void onDateSet(DatePicker dp, int year, int month,
						int dayOfMonth) {
					// DatePicker months are zero-based, so month 2 with day 5 is written as
					// year-3-5.
					edt_createTime.setText(year + "-" + (month + 1) + "-"
							+ dayOfMonth);
				}

			},
					c.get(Calendar.YEAR), c.get(Calendar.MONTH), c
							.get(Calendar.DAY_OF_MONTH));
			break;
		case TIME_DIALOG:

			c = Calendar.getInstance();
			dialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

				@Override
				public void onTimeSet(TimePicker view, int hourOfDay,
						int minute) {
					// Hour 9 and minute 30 are written as 9时30分 into the same join-time field that
					// the date picker uses.
					edt_createTime.setText(hourOfDay + "时" + minute + "分");
				}
			}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false);
			break;
		}
		return dialog;
	}

}
