/*
 * Flat contact list adapter with an id-to-status map filled separately by updateOnlineStatus.
 * getView looks up each contact's id in the map and delegates the status label to
 * ContactsBookAdapter.bindOnline. Clearing the contacts leaves the map untouched.
 */
package com.dalbevex.broker.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbevex.api.bean.SyAddressBook;
import com.dalbevex.api.bean.SyBrokerOnlineList;
import com.dalbevex.api.bean.SyBrokerOnlineVm;
import com.shengyiyun.broker.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 联系人搜索结果：姓名和在线状态
 */
public class AddressBookListAdapter2 extends BaseAdapter {
	private List<SyAddressBook> mList = new ArrayList<SyAddressBook>();
	/**
	 * Keys are contact ids and values are Ol; later updates overwrite entries, and nothing removes
	 * them.
	 */
	private HashMap<String, Integer> mOnlineMap = new HashMap<String, Integer>();

	public void clearAddressBookList() {
		mList.clear();
	}

	public void addAddressBookList(List<SyAddressBook> list) {
		// A null list throws from ArrayList.addAll; the adapter does not notify its list here.
		mList.addAll(list);
	}

	public void updateOnlineStatus(SyBrokerOnlineList boList) {
		if (boList != null)
			for (SyBrokerOnlineVm bo : boList)
				mOnlineMap.put(bo.getId(), bo.getOl());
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
		if (convertView == null)
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, parent, false);
		SyAddressBook ab = mList.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(ab.getNa());
		TextView tvOnline = (TextView) convertView.findViewById(R.id.tv_online);
		// Hidden first because a recycled row may still show the previous contact's status, and
		// bindOnline leaves the view untouched when the status is null.
		tvOnline.setVisibility(View.GONE);
		ContactsBookAdapter.bindOnline(tvOnline, mOnlineMap.get(ab.getId()));
		return convertView;
	}
}
