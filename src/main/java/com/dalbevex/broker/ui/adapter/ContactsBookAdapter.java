/*
 * Expandable adapter with two parallel lists: the group name at index i owns the children list at
 * the same index. addToGroup creates a group for the first non-empty list under a name, putting
 * departments at the front and other groups at the end, and later lists with that name are
 * appended. In address-book mode (action type 0), a contact row shows a letter heading when its
 * letter differs from the previous contact's. Contact rows also show online status from a map
 * filled by updateOnlineStatus.
 */
package com.dalbevex.broker.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dalbevex.api.bean.SyAddressBook;
import com.dalbevex.api.bean.SyBrokerOnlineList;
import com.dalbevex.api.bean.SyBrokerOnlineVm;
import com.dalbevex.broker.bean.SyDepartmentVm;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * 通讯录：组为“部门”和“联系人”（最近联系人模式下为“最近联系人”），部门组在前，联系人组总在最后。
 * 子项是 SyDepartmentVm 或 SyAddressBook。
 */
public class ContactsBookAdapter extends BaseExpandableListAdapter {
	/**
	 * Group names are matched with indexOf, so equal strings merge into one group.
	 */
	private static final String GROUP_DEPARTMENT = "部门";

	private Activity mActivity;
	/**
	 * Read when a contact group is named and when letter headings are drawn, so it should be set
	 * before contacts are added.
	 */
	private int mActionType;
	private List<Object> mGroupList = new ArrayList<Object>();
	/**
	 * Index i holds the children of group i in mGroupList.
	 */
	private List<List<Object>> mChildList = new ArrayList<List<Object>>();
	private HashMap<String, Integer> mOnlineMap = new HashMap<String, Integer>();

	public ContactsBookAdapter(Activity activity) {
		mActivity = activity;
	}

	/**
	 * Returns the live list itself, so caller changes affect the adapter directly.
	 */
	public List<Object> getGroupList() {
		return mGroupList;
	}

	public List<List<Object>> getChildList() {
		return mChildList;
	}

	/**
	 * 1 为最近联系人，0 为通讯录
	 */
	public void setActionType(int actionType) {
		mActionType = actionType;
	}

	public void clearCountList() {
		mGroupList.clear();
		mChildList.clear();
	}

	public void addSelecteList(List<SyAddressBook> list) {
		// In recent mode this and addContactsList use the same name, so both lists merge into one
		// group.
		addToGroup("最近联系人", list, false);
	}

	public void addDepartmentList(List<SyDepartmentVm> list) {
		addToGroup(GROUP_DEPARTMENT, list, true);
	}

	public void addContactsList(List<SyAddressBook> list) {
		addToGroup(mActionType == 1 ? "最近联系人" : "联系人", list, false);
	}

	private void addToGroup(String name, List<?> list, boolean first) {
		// Null or empty input creates no group, so no empty heading appears.
		if (list == null || list.size() == 0)
			return;
		int index = mGroupList.indexOf(name);
		if (index < 0) {
			// For example, adding contacts first and departments second yields [部门, 联系人]; a second
			// department list reuses index 0.
			index = first ? 0 : mGroupList.size();
			mGroupList.add(index, name);
			// Inserted at the same index as the name, keeping the two lists aligned.
			mChildList.add(index, new ArrayList<Object>());
		}
		mChildList.get(index).addAll(list);
	}

	public void updateOnlineStatus(SyBrokerOnlineList boList) {
		if (boList != null)
			for (SyBrokerOnlineVm bo : boList)
				mOnlineMap.put(bo.getId(), bo.getOl());
	}

	/**
	 * 联系人组里每个首字母第一次出现的位置（所有组都展开时在列表中的位置）
	 */
	public LinkedHashMap<String, Integer> getLetterIndexMap() {
		LinkedHashMap<String, Integer> map = new LinkedHashMap<String, Integer>();
		// Each group takes one row for its heading plus one per child. For example, 部门 with 3
		// children puts the 联系人 heading at 4 and its first contact at 5.
		int pos = 0;
		for (int g = 0; g < mGroupList.size(); g++) {
			pos++;
			List<Object> children = mChildList.get(g);
			for (int c = 0; c < children.size(); c++) {
				if (children.get(c) instanceof SyAddressBook) {
					String letter = letterOf((SyAddressBook) children.get(c));
					// Only the first position for each letter is kept, and the LinkedHashMap keeps
					// letters in order of first appearance.
					if (!map.containsKey(letter))
						map.put(letter, pos + c);
				}
			}
			pos += children.size();
		}
		return map;
	}

	private static String letterOf(SyAddressBook ab) {
		// Fsp is preferred, with Sp as fallback; if both are empty the letter is "#". For example,
		// "zhang" gives "Z" and "1abc" gives "#".
		String fsp = StringUtils.isEmpty(ab.getFsp()) ? ab.getSp() : ab.getFsp();
		if (StringUtils.isEmpty(fsp))
			return "#";
		// Locale.US keeps upper-casing independent of the device locale.
		char c = fsp.toUpperCase(Locale.US).charAt(0);
		return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
	}

	@Override
	public int getGroupCount() {
		return mGroupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mChildList.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mGroupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mChildList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are positions, which matches hasStableIds returning false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = mActivity.getLayoutInflater().inflate(R.layout.item_contacts_group, parent, false);
		((TextView) convertView).setText((String) mGroupList.get(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = mActivity.getLayoutInflater().inflate(R.layout.item_contact, parent, false);
		TextView tvLetter = (TextView) convertView.findViewById(R.id.tv_letter);
		TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tvOnline = (TextView) convertView.findViewById(R.id.tv_online);
		Object child = getChild(groupPosition, childPosition);
		// Both views are reset because a recycled row may carry a previous heading or status.
		tvLetter.setVisibility(View.GONE);
		tvOnline.setVisibility(View.GONE);
		if (child instanceof SyDepartmentVm) {
			tvName.setText(((SyDepartmentVm) child).getName());
		} else {
			SyAddressBook ab = (SyAddressBook) child;
			tvName.setText(ab.getNa());
			String letter = letterOf(ab);
			Object prev = childPosition > 0 ? getChild(groupPosition, childPosition - 1) : null;
			// A heading shows only in mode 0 and only when the previous child is not a contact
			// with the same letter. For example, names A, A, B get headings on the first A and on
			// B; the first child always gets one.
			if (mActionType == 0 && !(prev instanceof SyAddressBook && letterOf((SyAddressBook) prev).equals(letter))) {
				tvLetter.setText(letter);
				tvLetter.setVisibility(View.VISIBLE);
			}
			bindOnline(tvOnline, mOnlineMap.get(ab.getId()));
		}
		return convertView;
	}

	/**
	 * A null status leaves the view as the caller set it; 1 shows online, and any other value
	 * shows offline. It is shared with AddressBookListAdapter2.
	 */
	static void bindOnline(TextView tv, Integer ol) {
		if (ol == null)
			return;
		tv.setVisibility(View.VISIBLE);
		tv.setText(ol == 1 ? R.string.contacts_online : R.string.contacts_offline);
		tv.setTextColor(tv.getResources().getColor(ol == 1 ? R.color.chat_online_text : R.color.chat_offline_text));
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child is selectable, so child clicks reach the list's click listener.
		return true;
	}
}
