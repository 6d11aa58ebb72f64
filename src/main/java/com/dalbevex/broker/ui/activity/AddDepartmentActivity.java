/*
 * Adds, views or edits a department. The intent extras decide the mode. Without a ChildEntity
 * extra the screen adds a new department. With one and IsEdit false it is a read-only view. With
 * one and IsEdit true it edits the entity. For an existing entity, getdepartmentInfo loads the
 * name and phones from the server into the fields. Saving from either the right-hand button or
 * btn_register calls DosaveEdit or DoAddDepartment, depending on IsEdit. On success the saved
 * entity goes back under "newdepartmentItem" with result 2 for an edit or 1 for an add. The parent
 * can be changed through SelectDepartmentAtivity.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.DepartmentInfo;
import com.dalbevex.api.bean.DepartmentTree;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.view.CleanableEditText;
import com.dalbevex.broker.util.StringUtils;
import com.dalbevex.ui.dialog.SyDialogHelper;
import com.shengyiyun.broker.R;

public class AddDepartmentActivity extends BaseBackActivity implements View.OnClickListener {
		private CleanableEditText mEdtdepartmentname; // 门店名称
		private CleanableEditText mEdtphone1; // 电话1
		private CleanableEditText mEdtphone2;
		private CleanableEditText mEdtphone3;
		private TextView tv_parentDepartment;
		/**
		 * Starts from the ParentId extra, is replaced by the entity's PId when an entity is given,
		 * and is replaced again by the department picker's result.
		 */
		private String ParentId;
		private Button btn_register;
		private String ParentName;
		private String Dep;
		private boolean IsEdit; // 是否是编辑页面
		/**
		 * The initial empty instance is replaced in initView by the ChildEntity extra, which may
		 * be null, and in DoAddDepartment by a new instance.
		 */
		private DepartmentTree.ChildEntity entity = new DepartmentTree.ChildEntity();

		@Override
		protected int getTitleResId() {
			return R.string.AddDepartment;
		}

		@Override
		protected int getContentResId() {
			return R.layout.activity_add_department;
		}

		@Override
		protected void onLeftButtonClick() {
			finish();
		}

		@Override
		protected void onRightButtonClick() {
			if (IsEdit) {
				DosaveEdit();
			} else {
				DoAddDepartment();
			}
		}

		@Override
		protected void initView() {
			// Runs the base class's setup first, then reads the extras and looks up this screen's
			// views.
			super.initView();
			Intent intet = getIntent();
			ParentId = intet.getStringExtra("ParentId");
			ParentName = intet.getStringExtra("ParentName");
			((TextView) mBtnRight).setText("保存");
			((TextView) mBtnRight).setTextColor(getResources().getColor(
					R.color.white));
			IsEdit = intet.getBooleanExtra("IsEdit", false);
			entity = (DepartmentTree.ChildEntity) intet.getSerializableExtra("ChildEntity");
			mEdtdepartmentname = (CleanableEditText) findViewById(R.id.edt_departmentname);
			mEdtphone1 = (CleanableEditText) findViewById(R.id.edt_phone1);
			mEdtphone2 = (CleanableEditText) findViewById(R.id.edt_phone2);
			mEdtphone3 = (CleanableEditText) findViewById(R.id.edt_phone3);
			tv_parentDepartment = (TextView) findViewById(R.id.tv_parentDepartment);
			// The parent label is filled and made clickable only when the caller supplied a parent
			// name.
			if (!StringUtils.isEmpty(ParentName)) {
				tv_parentDepartment.setText(ParentName);
				tv_parentDepartment.setOnClickListener(this);
			}
			btn_register = (Button) findViewById(R.id.btn_register);
			// An entity means an existing department; IsEdit then chooses between the locked
			// read-only form and the edit form.
			if (entity != null) {
				if (!IsEdit) {
					btn_register.setVisibility(View.GONE);
					mEdtphone1.setEnabled(false);
					mEdtphone1.setFocusable(false);
					mEdtphone2.setEnabled(false);
					mEdtphone2.setFocusable(false);
					mEdtphone3.setEnabled(false);
					mEdtphone3.setFocusable(false);
					mEdtdepartmentname.setEnabled(false);
					mEdtdepartmentname.setFocusable(false);
					mTvTitle.setText("部门信息");
					tv_parentDepartment.setOnClickListener(this);
				} else {
					mTvTitle.setText("编辑部门信息");
					btn_register.setText("保存");
				}
				// For an existing department the parent comes from the entity, which overrides the
				// ParentId extra.
				ParentId = entity.getPId();
				getdepartmentInfo();
			}
			// Does the same as the right-hand button, so either one saves.
			btn_register.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (IsEdit) {
						DosaveEdit();
					} else {
						DoAddDepartment();
					}
				}
			});
		}

		/**
		 * Needs entity to be non-null, which holds when the screen was opened with a ChildEntity
		 * and IsEdit true; Tel1 is always sent, while Tel2 and Tel3 are sent only when non-empty.
		 */
		private void DosaveEdit() {
			final String departmentname = mEdtdepartmentname.getText().toString();
			String phone1 = mEdtphone1.getText().toString();
			String phone2 = mEdtphone2.getText().toString();
			String phone3 = mEdtphone3.getText().toString();
			ApiInputParams params = new ApiInputParams();
			params.put("Id", entity.getId());
			params.put("ParentId", "" + ParentId);
			params.put("Caption", "" + departmentname);
			params.put("Tel1", "" + phone1);
			if (!StringUtils.isEmpty(phone2)) {
				params.put("Tel2", "" + phone2);
			}
			if (!StringUtils.isEmpty(phone3)) {
				params.put("Tel3", "" + phone3);
			}
			OpenApi.getEditDepartmentInfo(params, new ApiResponseBase() {
				@Override
				public void onResponse(boolean completed, ApiBaseReturn ret) {
					if (ret != null) {
						if (ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
							UiHelper.showToast(getApplicationContext(),
									"门店信息编辑成功");
							// The new name and parent are written into the local entity, so the
							// caller gets the updated department in the result intent.
							entity.setName(departmentname);
							entity.setPId(ParentId);
							Intent intent = getIntent();
							intent.putExtra("newdepartmentItem", entity);
							setResult(2, intent);
							// finish is posted 1 ms later on the button's handler, so it runs in a
							// later pass of the main loop after the toast has been requested.
							btn_register.postDelayed(new Runnable() {
								@Override
								public void run() {
									finish();
								}
							}, 1);
						}
					}
				}
			});
		}

		/**
		 * Fills the form from the DepartmentInfo in the response's extend payload; Tel2 and Tel3
		 * are set only when non-empty, and on a failure status the server's title is shown as a
		 * toast.
		 */
		private void getdepartmentInfo() {
			ApiInputParams params = new ApiInputParams();
			params.put("Id", entity.getId());
			OpenApi.getDepartmentInfo(params, new ApiResponseBase() {
				@Override
				public void onResponse(boolean completed, ApiBaseReturn ret) {
					if (ret != null) {
						if (ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
							DepartmentInfo departmentInfo = ret
									.fromExtend(DepartmentInfo.class);
							String tel2 = departmentInfo.getTel2();
							String tel3 = departmentInfo.getTel3();
							mEdtphone1.setText(departmentInfo.getTel1());
							if (!StringUtils.isEmpty(tel2)) {
								mEdtphone2.setText(tel2);
							}
							if (!StringUtils.isEmpty(tel3)) {
								mEdtphone3.setText(tel3);
							}
							mEdtdepartmentname.setText(departmentInfo.getCaption());
						} else {
							UiHelper.showToast(getApplicationContext(),
									ret.getTitle());
						}
					}
				}
			});
		}

		private void DoAddDepartment() {
			final String departmentname = mEdtdepartmentname.getText().toString();
			String phone1 = mEdtphone1.getText().toString();
			String phone2 = mEdtphone2.getText().toString();
			String phone3 = mEdtphone3.getText().toString();
			ApiInputParams params = new ApiInputParams();
			params.put("ParentId", "" + ParentId);
			params.put("Caption", "" + departmentname);
			params.put("Tel1", "" + phone1);
			if (!StringUtils.isEmpty(phone2)) {
				params.put("Tel2", "" + phone2);
			}
			if (!StringUtils.isEmpty(phone3)) {
				params.put("Tel3", "" + phone3);
			}
			// The entity is created before the request so that the callback only has to add the id
			// returned by the server.
			entity = new DepartmentTree.ChildEntity();
			entity.setName(departmentname);
			entity.setPId(ParentId);
			OpenApi.getAddDepartment(params, new ApiResponseBase() {
				@Override
				public void onResponse(boolean completed, ApiBaseReturn ret) {
					if (ret != null) {
						if (ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
							UiHelper.showToast(getApplicationContext(),
									"门店添加成功");
							Intent intent = getIntent();
							// The server returns the new department's id as a String in the extend
							// payload.
							String id = ret.fromExtend(String.class);
							entity.setId(id);
							intent.putExtra("newdepartmentItem", entity);
							setResult(1, intent);
							finish();

						} else {
							UiHelper.showToast(getApplicationContext(), ""+ret.getTitle());
						}
					}
				}
			});
		}

		private void DialogShow(String msg) {
			SyDialogHelper.showWarningDlg(this, msg, null, "知道了");
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_parentDepartment:
				// Opens the department picker, whose result arrives in onActivityResult.
				SelectDepartmentAtivity.show(this);
				break;
			default:
				break;
			}
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode,
				Intent data) {
			// Only result code 1 from the picker is handled: "Dep" becomes the new ParentId and
			// "DepName" is shown on the label. Other codes leave the parent unchanged.
			if (resultCode == 1) {
				ParentId = data.getStringExtra("Dep");
				String DepName = data.getStringExtra("DepName");
				tv_parentDepartment.setText(""+DepName);
			}
			super.onActivityResult(requestCode, resultCode, data);
		}

	}
