/*
 * Shows one employee's details, lets the user change that employee's status, department or roles
 * from a popup menu, and re-reads the employee from the server after each change. The employee
 * extra is read before super.onCreate, so any setup the base class runs there already sees it.
 * Each menu row starts a picker screen. Its answer comes back through onActivityResult, keyed by
 * resultCode: 0 for status, 1 for department, 2 for roles. The department and role answers send an
 * API request, and on success updateEmployeeStatus fetches and redraws the data. A successful
 * department transfer sets a flag, and back navigation reports it to the caller with result code
 * 6.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.EmployeeList;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.view.PtrScrollContent;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmployeeActivity extends BaseBackActivity {
    private PtrScrollContent mPtrScroll;
    private PopupWindow mPopupWindow;
    /**
     * Starts as the Parcelable passed in by the caller, and is replaced by the server copy on each
     * successful refresh, so later actions use the fresh data.
     */
    private EmployeeList.EmployeeBean employee;
    private ImageView iv_icon;
    private TextView tv_tel1;
    private TextView tv_name;
    private TextView tv_RuzhiTime;
    private TextView tv_status;
    private TextView tv_Deapartment;
    private TextView tv_role;
    /**
     * Department id from the most recent department-picker result.
     */
    String Dep = "";
    String oldDep = "";
    String Eid = "";
    /**
     * Set only after a department transfer succeeds; decides whether leaving returns result 6.
     */
    boolean IsTransferDepartment = false;

    @Override
    protected int getTitlebarResId() {
        return R.layout.titlebar_employee_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        employee = getIntent().getParcelableExtra("EmployeeInfo");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onLeftButtonClick() {
        // After a successful transfer, back returns result 6 with the flag so the list screen can
        // drop this employee; otherwise the default back behaviour runs.
        if (IsTransferDepartment)
            setResult();
        else
            super.onLeftButtonClick();
    }

    @Override
    public void onBackPressed() {
        // The hardware back key takes the same path as the titlebar back button, so the transfer
        // result is not lost.
        onLeftButtonClick();
    }

    @Override
    protected int getTitleResId() {
        return R.string.EmployeeInfo;

    }

    @Override
    protected View getContentView() {
        mPtrScroll = new PtrScrollContent(this, R.layout.content_employee_info) {

            // There is no paging here, because the data comes from the intent and
            // updateEmployeeStatus, so a pull only ends the loading state.
            @Override
            protected void getPage(int pageIndex, boolean refresh) {
                //直接结束加载状态
                mPtrScroll.loadComplete();
            }
        };
        return mPtrScroll.getView();
    }

    @Override
    protected void onRightButtonClick() {
        EmployeeOperate();
    }

    /**
     * Builds a new popup on every call. Each row carries its index as a tag, and one shared
     * listener routes the click by that tag.
     */
    private void EmployeeOperate() {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null) {
                    // The tag was set as a boxed int, and the cast unboxes it to match the switch
                    // cases.
                    int category = (int) v.getTag();
                    switch (category) {
                        case 0:
                            EmployeeStatusChangeActivity.show(EmployeeActivity.this, employee);
                            break;
                        case 1:
                            SelectDepartmentAtivity.show(EmployeeActivity.this);
                            break;
                        case 2:
                            SelectRoleActivity.show(EmployeeActivity.this);
                            break;
                    }

                }
                // The popup is dismissed after any row click, whether or not a screen was started.
                mPopupWindow.dismiss();
            }
        };
        int strType[] = new int[]{R.string.employee_change,
                R.string.department_transfer,
                R.string.role_assignment_adjustment};
        View contentView = LayoutInflater.from(this).inflate(R.layout.base_dialog2, null);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_dialog_title);
        LinearLayout llBody = (LinearLayout) contentView.findViewById(R.id.ll_dialog_body_holder);
        tvTitle.setText(R.string.EmployeeManage);
        View vBlank = contentView.findViewById(R.id.v_blank);
        // Tapping the blank area of the full-screen popup closes it.
        vBlank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        int px = LocalDisplay.dp2px(12);
        for (int i = 0; i < strType.length; i++) {
            // The tag equals the row index, so 0 opens status change, 1 the department picker and
            // 2 the role picker, in the order of strType.
            int category = i + 0;
            TextView tv = new TextView(this);
            tv.setTag(category);
            tv.setOnClickListener(click);
            tv.setText(strType[i]);
            // Only the last row gets the clickable background with no bottom border; the other
            // rows get a bottom line as a separator.
            if (i == strType.length - 1) {
                tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
            } else {
                tv.setBackgroundResource(R.drawable.bottom_border_bg_line);
            }
            tv.setPadding(px, px, px, px);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            llBody.addView(tv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // PopupWindow needs a background drawable, even an empty one, for setOutsideTouchable to
        // dismiss it on outside touches.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // On API 24 and above the popup is placed at an explicit offset: the titlebar height plus
        // 25dp. Older versions drop it down from the titlebar.
        if (Build.VERSION.SDK_INT >= 24) {
            mPopupWindow.showAtLocation(mTitlebarHolder, Gravity.NO_GRAVITY, 0, mTitlebarHolder.getHeight()+LocalDisplay.dp2px(25));
        } else {
            mPopupWindow.showAsDropDown(mTitlebarHolder);
        }
    }

    @Override
    protected void initView() {
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        tv_tel1 = (TextView) findViewById(R.id.tv_tel1);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_RuzhiTime = (TextView) findViewById(R.id.tv_RuzhiTime);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_Deapartment = (TextView) findViewById(R.id.tv_Deapartment);
        tv_role = (TextView) findViewById(R.id.tv_role);
        // Without an employee extra, the views keep their layout defaults.
        if (employee != null) {
            UiHelper.setIcon(employee.getIcon(), iv_icon, true);
            tv_tel1.setText(employee.getTel1() + "");
            tv_name.setText(employee.getNa() + "");
            tv_RuzhiTime.setText(employee.getCt() + "");
            tv_Deapartment.setText(getDepartMent(employee.getDep()) + "");
            tv_role.setText(getrole(employee.getRo(), null) + "");
        }
            // The status text is filled only by this server refresh; the intent data does not set
            // it.
            updateEmployeeStatus();


    }

    /**
     * Joins the role values with split, or with one space when split is null. For example, values
     * A, B, C with a null split give "A B C". A null or empty list gives "".
     */
    public String getrole(List<EmployeeList.EmployeeBean.RoEntity> ro, String split) {
        if (split == null) {
            split = " ";
        }
        String ret = "";
        if (ro == null || ro.size() == 0)
            return ret;

        ret += ro.get(0).getValue();
        for (int i = 1; i < ro.size(); i++) {
            ret += split + ro.get(i).getValue();
        }
        return ret;
    }

    private String getDepartMent(List<EmployeeList.EmployeeBean.DepEntity> dep) {
        return StringUtils.DepEntityListToStr(dep, " ");
    }

    public static String getstatus(int st) {
        // 0 and 1 map to fixed labels, and any other code shows raw, for example 5 becomes "st=5".
        return st == 0 ? "在职" : st == 1 ? "离职" : "st=" + st;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 0) {
            updateEmployeeStatus();

        }
        if (resultCode == 1) {
            // The new department comes from the picker. The old department is taken as the first
            // entry of the employee's current department list.
            Dep = data.getStringExtra("Dep");
            TransferDepartment(Dep, employee.getDep().get(0).getId(), employee.getId());
        }
        if (resultCode == 2) {
            // The role picker returns its ids as one comma-separated string.
            String ids = data.getStringExtra("ids");
            EditEmployeeRole(ids);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void EditEmployeeRole(String ids) {
        ApiInputParams params = new ApiInputParams();
        params.put("Id",employee.getId());
        // For example, "r1,r2" yields two puts under the key Ro; how repeated keys are sent is
        // left to ApiInputParams.
        String[] roleids=ids.split(",");
        for (int i=0;i<roleids.length;i++){
            params.put("Ro",roleids[i]);
        }
        OpenApi.getEditEmployeeRole(params, new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                // Only a successful status shows a toast and refreshes; a failure leaves the
                // screen unchanged.
                if (ret!=null&&ret.getStatusCode()==ApiBaseReturn.SC_SUCCESS){
                    UiHelper.showToast(EmployeeActivity.this.getApplicationContext(),"角色分配成功！");
                    updateEmployeeStatus();
                }
            }
        });
    }

    private void TransferDepartment(String dep, String oldDep, String eid) {
        Map<String, String> param = new HashMap<>();
        param.put("Dep", dep);
        param.put("oldDep", oldDep);
        param.put("Eid", eid);
        param.put("Keep", "0");
        ApiInputParams params = new ApiInputParams();
        params.put("Dep", dep);
        params.put("oldDep", oldDep);
        params.put("Eid", eid);
        params.put("Keep",0);
        // On success the flag is set before the refresh, so leaving afterwards reports the
        // transfer even if the refresh fails.
        OpenApi.getTransferDepartment(params, new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
                    UiHelper.showToast(EmployeeActivity.this.getApplicationContext(), "部门转移成功");
                    IsTransferDepartment = true;
                    updateEmployeeStatus();
                }
            }
        });
    }

    private void setResult() {
        Intent data = new Intent();
        data.putExtra("IsTransferDepartment", IsTransferDepartment);
        // Result code 6 and the IsTransferDepartment extra are what EmployeeListActivity checks
        // before removing the row.
        setResult(6, data);
        finish();

    }

    private void updateEmployeeStatus() {
        ApiInputParams params = new ApiInputParams();
        params.put("Id", employee.getId());
        // Fetches by the current id. On success it redraws icon, status, departments and roles,
        // but not name, phone or join time.
        OpenApi.getEmployeeInfo(params, new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
                    employee = ret.fromExtend(EmployeeList.EmployeeBean.class);
                    if (employee != null) {
                        UiHelper.setImage(employee.getIcon(), iv_icon, null);
                        tv_status.setText(getstatus(employee.getSt()) + "");
                        tv_Deapartment.setText(getDepartMent(employee.getDep()) + "");
                        tv_role.setText(getrole(employee.getRo(), null) + "");
                    }
                }
            }
        });
    }
}
