/*
 * Hosts two fragment pages in one container and switches between them with a radio group. The
 * group is hidden unless the employee instance exists and grants subordinate management. A
 * customer passed in the "Customer" extra only changes the title here. showPage adds a page's
 * fragment, tagged "tuijian" plus its index, the first time that page is chosen, and afterwards
 * only shows or hides it, so each fragment instance survives switching.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.dalbevex.api.bean.SyViewCustomerVm;
import com.dalbevex.broker.EmployeeFunction;
import com.dalbevex.broker.ui.fragment.WoDeTuiJianFragment;
import com.dalbevex.broker.ui.fragment.XiaShuTuiJianFragment;
import com.shengyiyun.broker.R;

/**
 * 推荐历史：“我的推荐”和“下属推荐”（有下属管理权限时）两页，每页按审核状态分标签；
 * 带客人打开时只列这个客人的推荐。两页都留在界面上，切换时只显示或隐藏，它们内层的分页才保持可用。
 */
public class TuiJianFragmentActivity extends BaseBackFragmentActivity {
	private SyViewCustomerVm mCustomer;

	public static void show(Activity activity) {
		activity.startActivity(new Intent(activity, TuiJianFragmentActivity.class));
	}

	public static void show(Activity activity, SyViewCustomerVm customer) {
		Intent intent = new Intent(activity, TuiJianFragmentActivity.class);
		intent.putExtra("Customer", customer);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate so the field is already set when initView uses it for the
		// title.
		mCustomer = (SyViewCustomerVm) getIntent().getSerializableExtra("Customer");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getContentResId() {
		return R.layout.content_tuijian;
	}

	@Override
	protected void initView() {
		mBtnRight.setVisibility(View.GONE);
		if (mCustomer != null) {
			setTitle(mCustomer.getNa() + "的推荐");
		} else {
			setTitle(R.string.tuijian_history);
		}
		EmployeeFunction function = EmployeeFunction.getInstance();
		// A missing EmployeeFunction counts as no permission; the hidden group can't be tapped, so
		// only page 0 is ever shown.
		if (function == null || !function.iSXiaShuGuanli()) {
			findViewById(R.id.rg_tuijian).setVisibility(View.GONE);
		}
		((RadioGroup) findViewById(R.id.rg_tuijian)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than the subordinate button maps to page 0.
				showPage(checkedId == R.id.btn_xiashu_tuijian ? 1 : 0);
			}
		});
		// Opening on page 0 creates its fragment on this first call.
		showPage(0);
	}

	/**
	 * Walks both tags: the chosen page is added if absent or shown if present, and the other is
	 * hidden only if it already exists. For example, showPage(1) after startup hides "tuijian0"
	 * and adds a new XiaShuTuiJianFragment as "tuijian1".
	 */
	private void showPage(int index) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		for (int i = 0; i < 2; i++) {
			Fragment fragment = fm.findFragmentByTag("tuijian" + i);
			if (i == index && fragment == null) {
				ft.add(R.id.fl_tuijian, i == 0 ? new WoDeTuiJianFragment() : new XiaShuTuiJianFragment(), "tuijian" + i);
			} else if (i == index) {
				ft.show(fragment);
			} else if (fragment != null) {
				ft.hide(fragment);
			}
		}
		// The adds, shows and hides go into one transaction, so the swap is applied together.
		ft.commit();
	}
}
