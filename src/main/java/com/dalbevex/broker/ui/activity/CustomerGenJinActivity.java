/*
 * Shows the follow-up records of one customer: GenJinActivity does the listing, and this subclass
 * reads the customer from the "Customer" extra before super.onCreate, adds its id as Cid to each
 * request, and puts the customer's name in the title.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.bean.SyViewCustomerVm;

/**
 * 一个客户的跟进（标题为客户姓名）
 */
public class CustomerGenJinActivity extends GenJinActivity {
	private SyViewCustomerVm mCustomer;

	public static void show(Activity act, SyViewCustomerVm customer) {
		act.startActivity(new Intent(act, CustomerGenJinActivity.class).putExtra("Customer", customer));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mCustomer = (SyViewCustomerVm) getIntent().getSerializableExtra("Customer");
		super.onCreate(savedInstanceState);
		setTitle(mCustomer.getNa() + "的跟进");
	}

	@Override
	protected void putParams(ApiInputParams params) {
		params.put("Cid", mCustomer.getId());
	}
}
