/*
 * Company-management menu whose five text rows open the employee list, company settings,
 * pending-audit list and employee search screens, or show a toast for role management. The row for
 * pending audits also carries a badge with the pending count. That count is fetched in initView
 * and again each time onActivityResult is called, whatever its codes.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.OpenApi;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.widget.BadgeView;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

/**
 * 公司管理
 */
public class CompanyManageActivity extends BaseBackActivity implements View.OnClickListener {

    private BadgeView mBadgeInaudit;

    private TextView mTvSearch;
    private TextView tv_all;
    private TextView tv_companySetting;
    private TextView tv_In_audit;
    private TextView tv_RoleManagement;

    @Override
    protected int getTitleResId() {
        return R.string.company_manage;
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_company_manage;
    }

    @Override
    protected void initView() {
        mTvSearch = (TextView) findViewById(R.id.tv_search);

        tv_all = (TextView) findViewById(R.id.tv_all);

        tv_companySetting = (TextView) findViewById(R.id.tv_companySetting);

        tv_In_audit = (TextView) findViewById(R.id.tv_In_audit);

        tv_RoleManagement = (TextView) findViewById(R.id.tv_RoleManagement);

        mTvSearch.setOnClickListener(this);
        tv_all.setOnClickListener(this);
        tv_In_audit.setOnClickListener(this);
        tv_RoleManagement.setOnClickListener(this);
        tv_companySetting.setOnClickListener(this);

        updatedata();
    }

    /*刷新待审核数量*/
    private void updatedata() {
        // The reply's extend string is parsed as an int; an empty or failed reply leaves the badge
        // as it was.
        OpenApi.getEmployeeRequestCount(new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
                    if (!StringUtils.isEmpty(ret.getExtend()))
                        updateIntegralBadge(Integer.parseInt(ret.getExtend()));
                }

            }
        });
    }

    private void updateIntegralBadge(int extra) {
        // 50dp converted to pixels, used as the badge's right margin so it sits that far in from
        // the row's right edge.
        int margin = LocalDisplay.dp2px(50);

        // Created on the first count and then reused, anchored to tv_In_audit at its vertically
        // centred right side.
        if (mBadgeInaudit == null) {
            mBadgeInaudit = new BadgeView(this, tv_In_audit);
            mBadgeInaudit.setBadgeGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            mBadgeInaudit.setBadgeMargins(0, 0, margin, 0);
        }

        // A count of 3 shows "3", while zero hides the badge rather than showing "0".
        if (extra != 0) {
            mBadgeInaudit.setText(extra + "");
            mBadgeInaudit.show();
        } else {
            mBadgeInaudit.hide();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_all:       //查看所有员工
                AllEmployeesAtivity.show(CompanyManageActivity.this);
                break;

            case R.id.tv_companySetting:     //公司设置
                CompanySettingActivity.show(this);
                break;

            case R.id.tv_RoleManagement:    //角色管理
                // Role management opens no screen, only a toast.
                UiHelper.showToast(getApplicationContext(), "该功能未开放");
                break;

            case R.id.tv_In_audit:
                InAuditActivity.show(this);
                break;

            case R.id.tv_search:
                EmployeeSearchActivity.show(CompanyManageActivity.this);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Refreshes the pending count before passing the result on to the base class.
        updatedata();
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 公司管理
     */
    public static void show(Context context) {

        Intent intent = new Intent(context, CompanyManageActivity.class);

        context.startActivity(intent);
    }
}
