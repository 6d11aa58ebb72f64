/*
 * List adapter over CompanyVm rows, each showing the company name and invite code. clearList and
 * addData only change the backing list; neither calls notifyDataSetChanged.
 */
package com.dalbevex.broker.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbevex.broker.bean.CompanyVm;
import com.shengyiyun.broker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索公司的结果：每行公司名称和公司编码
 */
public class CompanyCodeSearchAdapter extends BaseAdapter {

	private List<CompanyVm> mList = new ArrayList<CompanyVm>();

	public void clearList() {
		mList.clear();
	}

	public void addData(List<CompanyVm> list) {
		// A null list throws from ArrayList.addAll.
		mList.addAll(list);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Both texts are set on every bind, so a recycled row keeps no stale values.
		if (convertView == null)
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_companycode_search, parent, false);
		CompanyVm company = mList.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(company.getCompanyName());
		((TextView) convertView.findViewById(R.id.tv_code)).setText(company.getInviteCode());
		return convertView;
	}
}
