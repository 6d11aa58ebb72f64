/*
 * Shows customers in a list view, one SyListContentVm per row. Callers clear the list and append
 * pages of items, then refresh the list themselves, because neither method calls
 * notifyDataSetChanged. getView fills a reused item_customer row. The first cn entry becomes the
 * title, the remaining entries are joined with two spaces into the content line, and bn and dt
 * fill the broker and time fields.
 */
package com.dalbevex.broker.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbevex.api.bean.SyListContentVm;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户列表：第一行内容为姓名，其余行（电话、需求）接在下面；右边是录入人和时间
 */
public class CustomerListAdapter extends BaseAdapter {
	private Activity mActivity;
	private List<SyListContentVm> mList = new ArrayList<SyListContentVm>();

	public CustomerListAdapter(Activity act) {
		mActivity = act;
	}

	public void clearCustomerList() {
		mList.clear();
	}

	/**
	 * 只追加，由调用者刷新
	 */
	public void addCustomerList(List<SyListContentVm> list) {
		// A null page is ignored, so callers can pass a failed response's list without checking
		// it.
		if (list != null)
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row is inflated with a null parent, so the layout params of item_customer's root are
		// not applied by inflation. A recycled row is reused as it is, and every field is
		// overwritten below.
		if (convertView == null)
			convertView = mActivity.getLayoutInflater().inflate(R.layout.item_customer, null);
		SyListContentVm vm = mList.get(position);
		// A null cn is treated as empty, which leaves both the title and the content blank. For
		// example, cn = [name, phone, need] gives the title "name" and the content "phone  need".
		List<String> cn = vm.getCn() == null ? new ArrayList<String>() : vm.getCn();
		((TextView) convertView.findViewById(R.id.tv_title)).setText(cn.size() > 0 ? cn.get(0) : "");
		((TextView) convertView.findViewById(R.id.tv_content)).setText(cn.size() > 1 ? StringUtils.strListToStr(cn.subList(1, cn.size()), "  ") : "");
		((TextView) convertView.findViewById(R.id.tv_broker)).setText(vm.getBn());
		((TextView) convertView.findViewById(R.id.tv_time)).setText(vm.getDt());
		return convertView;
	}
}
