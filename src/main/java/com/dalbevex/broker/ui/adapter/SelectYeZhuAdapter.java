/*
 * Lists customers with checkboxes and lets at most one be selected at a time. select holds the
 * chosen SyServiceCustomerVm objects and is returned live by getSelect. Each bind sets a
 * checkbox's state from select.contains, and the change listener enforces the limit of one.
 * clearList empties both the rows and the selection.
 */
package com.dalbevex.broker.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dalbevex.api.bean.SyServiceCustomerVm;
import com.dalbevex.broker.ui.UiHelper;
import com.shengyiyun.broker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择业主的列表的适配器
 */
public class SelectYeZhuAdapter extends BaseAdapter {
	private List<SyServiceCustomerVm> list = new ArrayList<SyServiceCustomerVm>();
	private List<SyServiceCustomerVm> select = new ArrayList<SyServiceCustomerVm>();
	private Context context;

	public SelectYeZhuAdapter(Context context) {
		this.context = context;
	}

	public void clearList() {
		list.clear();
		select.clear();
	}

	public void addYeZhulist(List<SyServiceCustomerVm> data) {
		if (data != null && data.size() > 0) {
			list.addAll(data);
		}

	}

	public List<SyServiceCustomerVm> getSelect() {
		// Returns the adapter's own list, so the caller sees later changes and can change the
		// selection.
		return select;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_select_yezhu,
					null);
			holder = new ViewHolder();
			holder.chBox = (CheckBox) convertView.findViewById(R.id.chk_check);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvPhone = (TextView) convertView
					.findViewById(R.id.tv_phones);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final SyServiceCustomerVm vm = list.get(position);
		if (vm != null) {
			// Name and phone are wrapper objects; the displayed text comes from their getV value.
			holder.tvName.setText(vm.getName().getV());
			holder.tvPhone.setText(vm.getTel1().getV());
		}
		// The listener is detached first so that setting the state of a recycled box does not fire
		// the previous row's listener and change select.
		holder.chBox.setOnCheckedChangeListener(null);
		// contains compares by equals, so the box is checked only for the selected object or an
		// equal one.
		holder.chBox.setChecked(select.contains(vm));
		holder.chBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					//因为只能选择一位业主，所以只能等于0
					if (select != null && select.size() == 0) {
						select.add(vm);
					} else {
						UiHelper.showToast(context, "最多只能选择一位业主");
						buttonView.setChecked(false);
					}
				} else {
					if (select != null && select.size() > 0) {
						select.remove(vm);

					}
				}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		private TextView tvName;// 姓名
		private TextView tvPhone;// 电话
		private CheckBox chBox;
	}

}
