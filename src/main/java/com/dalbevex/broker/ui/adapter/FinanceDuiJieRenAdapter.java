/*
 * Lists contact employees by name, with department and phone on a second line. setDatas replaces
 * the whole list and refreshes the view right away. getView reuses the item_xiaoqu row layout and
 * puts the combined text into its tv_distance field.
 */
package com.dalbevex.broker.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbevex.broker.bean.FmEmployee;
import com.shengyiyun.broker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务对接人列表：姓名、部门和电话。
 */
public class FinanceDuiJieRenAdapter extends BaseAdapter {

	private List<FmEmployee> datas = new ArrayList<FmEmployee>();

	public void setDatas(List<FmEmployee> datas) {
		// A null list becomes an empty one, so getCount never sees null. A non-null list is stored
		// as the same reference, so later changes by the caller show on the next redraw.
		this.datas = datas == null ? new ArrayList<FmEmployee>() : datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_xiaoqu, parent, false);
		}
		// The department is followed by two spaces only when it is present. Department "Sales"
		// with a null phone gives "Sales  ", and a null department with phone "138" gives "138".
		FmEmployee employee = datas.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(employee.getEmployeeName());
		((TextView) convertView.findViewById(R.id.tv_distance)).setText(
				(employee.getDepartmentName() == null ? "" : employee.getDepartmentName() + "  ")
						+ (employee.getEmployeeTel() == null ? "" : employee.getEmployeeTel()));
		return convertView;
	}
}
