/*
 * Lists finance applications. Pages are appended after an optional clearFinanceList, and the
 * caller refreshes the view. getView writes the type, status text, applicant with phone, loan
 * amount in 元 and company into a reused item_order row. The numeric status is turned into text
 * through a fixed table of string resources.
 */
package com.dalbevex.broker.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbevex.broker.bean.FinanceApplyList.FinanceApplyVm;
import com.shengyiyun.broker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 金融订单（申请）列表：类型、申请人和电话、贷款金额、公司、状态
 */
public class OrderAdapter extends BaseAdapter {
	/**
	 * Status codes 0 to 3 index this table, so sta 2 shows orderstatus3.
	 */
	private static final int[] STATUS = { R.string.orderstatus1, R.string.orderstatus2, R.string.orderstatus3,
			R.string.orderstatus4 };

	private Activity mActivity;
	private List<FinanceApplyVm> mList = new ArrayList<FinanceApplyVm>();

	public OrderAdapter(Activity act) {
		mActivity = act;
	}

	public void clearFinanceList() {
		mList.clear();
	}

	public void addFinanceList(List<FinanceApplyVm> list) {
		// A null page is ignored.
		if (list != null) {
			mList.addAll(list);
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public FinanceApplyVm getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated from the activity with a null parent, so the root layout params are not
			// applied by inflation.
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_order, null);
		}
		// A status outside 0..3 shows an empty string instead of throwing. The applicant line is
		// name, two spaces, then phone. Null values are not checked here, so a null name prints as
		// "null".
		FinanceApplyVm vm = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_financeType)).setText(vm.getTn());
		((TextView) convertView.findViewById(R.id.tv_status)).setText(
				vm.getSta() >= 0 && vm.getSta() < STATUS.length ? mActivity.getString(STATUS[vm.getSta()]) : "");
		((TextView) convertView.findViewById(R.id.tv_applicant)).setText(vm.getCn() + "  " + vm.getPho());
		((TextView) convertView.findViewById(R.id.tv_jine)).setText(vm.getLa() + "元");
		((TextView) convertView.findViewById(R.id.tv_company)).setText(vm.getCna());
		return convertView;
	}
}
