/*
 * Shows key-holder search results, one name per row. setPersionList clears the list, copies in the
 * new results and notifies the view. Every row is a plain TextView built in code, with no layout
 * file.
 */
package com.dalbevex.broker.ui.adapter;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.bean.UserAutocompleteVm;
import com.shengyiyun.broker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 钥匙人搜索结果：每行显示一个人的姓名
 */
public class KeyPersionAdapter extends BaseAdapter {
	private List<UserAutocompleteVm> mList = new ArrayList<UserAutocompleteVm>();

	// 替换全部结果并刷新列表
	public void setPersionList(List<UserAutocompleteVm> list) {
		// The old results are dropped before the new ones are added, so a null list leaves the
		// list empty.
		mList.clear();
		if (list != null)
			mList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public UserAutocompleteVm getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast works because every view this adapter returns is a TextView. A recycled row
		// keeps its styling, and only its text is set.
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(parent.getContext());
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tv.setTextColor(parent.getResources().getColor(R.color.content_text_color));
			tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
			// A padding of 12dp is converted to pixels for the current screen density.
			int p = LocalDisplay.dp2px(12);
			tv.setPadding(p, p, p, p);
		}
		tv.setText(getItem(position).getName());
		return tv;
	}
}
