/*
 * Shows one employee passed in the launching intent and lets a tap on the status text flip that
 * employee's status. Each tap sends the whole employee record to the edit-employee API. initView
 * binds the views and the tap handler. updateEmployeeStatus redraws everything from employee, once
 * at start and again after each successful reply. The field st carries the requested status from
 * the click to the response callback.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.EmployeeList;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

/*员工状态显示修改*/
public class EmployeeStatusChangeActivity extends BaseBackActivity {


    private Button btn_changStatus;
    private ImageView iv_icon;
    private TextView tv_tel1;
    private TextView tv_name;
    private TextView tv_status;

    /**
     * Set from the EmployeeBean extra in onCreate. It stays null if the extra is missing, and then
     * the name, phone and icon are left unset.
     */
    private EmployeeList.EmployeeBean employee;
    /**
     * Status requested by the latest tap. The callback copies it into employee only on success, so
     * a failed request leaves the shown status unchanged.
     */
    private int st;

    @Override
    protected void initView() {
        iv_icon = (ImageView) findViewById(R.id.iv_icon);//头像
        tv_tel1 = (TextView) findViewById(R.id.tv_tel1);  //手机号
        tv_name = (TextView) findViewById(R.id.tv_Name);//名字
        tv_status = (TextView) findViewById(R.id.tv_status);//状态
        if (employee != null) {
            UiHelper.setIcon(employee.getIcon(), iv_icon, true);
            tv_tel1.setText("" + employee.getTel1());
            tv_name.setText("" + employee.getNa());
        }
        //显示员工状态
        updateEmployeeStatus();

        tv_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle rule: 0 becomes 1 and every other value becomes 0, so a status of 2 also
                // goes to 0.
                st = employee.getSt();
                if (st == 0) {
                    st = 1;
                } else {
                    st = 0;
                }

                // The edit call gets the whole record, not just St, and Tel2, Tel3 and Em are left
                // out when they are empty.
                ApiInputParams params = new ApiInputParams();
                params.put("Id", employee.getId());
                params.put("Na", employee.getNa());
                params.put("Sex", employee.getSex());
                params.put("Tel1", employee.getTel1());
                if (!StringUtils.isEmpty(employee.getTel2())) {
                    params.put("Tel2", employee.getTel2());
                }
                if (!StringUtils.isEmpty(employee.getTel3())) {
                    params.put("Tel3", employee.getTel3());
                }
                if (!StringUtils.isEmpty(employee.getEm())) {
                    params.put("Em", employee.getEm());
                }
                params.put("St", st);
                OpenApi.getEditEmployeeInfo(params, new ApiResponseBase() {
                    @Override
                    public void onResponse(boolean completed, ApiBaseReturn ret) {
                        // A null reply or any non-success status code does nothing and shows no
                        // message.
                        if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
                            UiHelper.showToast(getApplicationContext(), "员工状态修改成功");
                            employee.setSt(st);
                            updateEmployeeStatus();
                        }
                    }
                });
            }
        });
    }

    //显示员工状态
    public void updateEmployeeStatus() {
        if (employee != null) {
            UiHelper.setImage(employee.getIcon(), iv_icon, null);
            tv_tel1.setText("" + employee.getTel1());
            tv_name.setText("" + employee.getNa());
            // The label is the StrNow string followed by the text EmployeeActivity.getstatus
            // returns for the status code.
            tv_status.setText(getResources().getString(R.string.StrNow) + EmployeeActivity.getstatus(employee.getSt()));
            if (employee.getSt() == 0) {
                Drawable drawable = getResources().getDrawable(R.drawable.on);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first or the icon would not show.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_status.setCompoundDrawables(null, null, drawable, null);
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.off);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_status.setCompoundDrawables(null, null, drawable, null);
            }

        }
    }


    @Override
    protected int getTitleResId() {
        return R.string.employee_change;
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_employee_status_change;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so employee is already set if the base class runs initView
        // from its own onCreate.
        employee = getIntent().getParcelableExtra("EmployeeBean");
        super.onCreate(savedInstanceState);
    }

    /**
     * Starts the screen with request code 1 and puts the employee under the EmployeeBean key that
     * onCreate reads.
     */
    public static void show(Activity activity, EmployeeList.EmployeeBean employee) {
        Intent intent = new Intent(activity, EmployeeStatusChangeActivity.class);
        intent.putExtra("EmployeeBean", employee);
        activity.startActivityForResult(intent, 1);
    }


}
