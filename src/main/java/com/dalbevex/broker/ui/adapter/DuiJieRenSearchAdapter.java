/*
 * Renders search results for people that mix two item kinds in one list: String items become small
 * section-header TextViews, and FmDuijieren items become name and phone rows from item_xiaoqu.
 * setFmDuijierenData stores the search key and replaces the contents, but does not call
 * notifyDataSetChanged. In each person row, the first place the key appears in the name and in the
 * phone is drawn larger and recoloured.
 */
package com.dalbevex.broker.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbevex.broker.bean.FmDuijieren;
import com.shengyiyun.broker.R;

import java.util.ArrayList;

public class DuiJieRenSearchAdapter extends BaseAdapter {

	/**
	 * Holds header strings and FmDuijieren objects side by side; getItemViewType tells them apart
	 * by runtime type.
	 */
	private ArrayList<Object> List = new ArrayList<>();
	private Context context;
	private String key;
	public DuiJieRenSearchAdapter(Context context) {
		this.context = context;
	}

	/**
	 * The key must be set here before rows are drawn, because getView searches for it in every
	 * person row.
	 */
	public void setFmDuijierenData(ArrayList<Object> list, String key) {
		this.key = key;
		clearList();
		if (list != null && list.size() > 0) {
			List.addAll(list);
		}
	}

	public void clearList() {
		List.clear();
	}


	@Override
	public int getCount() {
		return List.size();
	}

	@Override
	public Object getItem(int position) {

		return List.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		Object obj = getItem(position);
		// Type 0 is a header string and every other item is type 1; both values stay below
		// getViewTypeCount's 2, so ListView keeps a separate recycle pool for each.
		return (obj != null && obj instanceof String) ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int vt = getItemViewType(position);
		if (vt == 0) {
			TextView tv = null;
			// Reuses the recycled view only if it is a plain TextView; otherwise a new header view
			// is made.
			if (convertView != null && convertView instanceof TextView) {
				tv = (TextView) convertView;
			}
			if (null == tv) {
				tv = new TextView(parent.getContext());
				tv.setBackgroundResource(R.color.list_group_bg);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
				convertView = tv;
			}
			// Padding and text are set on every bind, so reused and new headers look the same.
			tv.setPadding(20, 10, 20, 10);
			tv.setText((String) getItem(position));
		} else {
			ViewHolder viewHolder;
			// A recycled view here comes from the type-1 pool, so its tag holds a ViewHolder.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_xiaoqu, null);
				viewHolder = new ViewHolder();
				viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
				// The phone number is shown in the layout's tv_distance field.
				viewHolder.tvPhone = (TextView) convertView.findViewById(R.id.tv_distance);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			FmDuijieren fmDuijieren = (FmDuijieren) List.get(position);
			String Name = fmDuijieren.getName();
			String Phone = fmDuijieren.getPhone();

			viewHolder.tvName.setText(Name);
			viewHolder.tvPhone.setText(Phone);
			if (Name.indexOf(key) != -1) { //如果包含这个关键字，讲这关键字高亮
				// indexOf finds only the first occurrence; for example, name "Li Ming" with key
				// "Ming" gives pos 3 and a span over characters 3 up to 7, end exclusive.
				int pos = Name.indexOf(key);
				Spannable span = new SpannableString(viewHolder.tvName.getText());
				// AbsoluteSizeSpan with a plain int takes its size in pixels.
				span.setSpan(new AbsoluteSizeSpan(35), pos, pos+key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				span.setSpan(new ForegroundColorSpan(Color.parseColor("#208dff")), pos, pos+key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				viewHolder.tvName.setText(span);
			}
			if (Phone.indexOf(key) != -1) { //如果电话中包含这个关键字，将这关键字高亮
				int pos = Phone.indexOf(key);
				// The phone number is styled in the same way as the name, from its own first match
				// position.
				Spannable span = new SpannableString(viewHolder.tvPhone.getText());
				span.setSpan(new AbsoluteSizeSpan(35), pos, pos+key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				span.setSpan(new ForegroundColorSpan(Color.parseColor("#208dff")), pos, pos+key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				viewHolder.tvPhone.setText(span);
			}

		}

		return convertView;
	}

	class ViewHolder {
		TextView tvName;
		TextView tvPhone;
	}
}
