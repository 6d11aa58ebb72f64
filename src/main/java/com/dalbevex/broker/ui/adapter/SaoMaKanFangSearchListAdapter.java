/*
 * Backs a list that mixes String group headers with SyUserInfo rows and highlights the current
 * search key inside each user's name and phone. setSyUserInfo replaces the contents and stores the
 * key. getItemViewType sorts each row into header (type 0) or user (type 1), and getView builds a
 * bare TextView for a header or an inflated row with a ViewHolder for a user. Only the first
 * occurrence of the key in each field is highlighted.
 */
package com.dalbevex.broker.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbevex.api.bean.SyUserInfo;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

import java.util.ArrayList;
import java.util.List;

public class SaoMaKanFangSearchListAdapter extends BaseAdapter {
	/**
	 * Holds headers (String) and users (SyUserInfo) in one sequence, so the order given by the
	 * caller decides which users fall under which header.
	 */
	private List<Object> List = new ArrayList<Object>();
	private Context context;
	private String key;
	public SaoMaKanFangSearchListAdapter(Context context) {
		this.context = context;
	}
	//给Listview赋值
	public void setSyUserInfo(List<Object> list,String key){
		// The key is read on every later bind, but nothing here calls notifyDataSetChanged, so the
		// caller must do so for a new key or list to show.
		this.key=key;
		//有数据先清空数据
		clearList();
		if(list!=null&&list.size()>0){
			List.addAll(list);
		}
		
	}
	//清空数据
	public void clearList(){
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

	//字符串为分组标题，其余为用户
	@Override
	public int getItemViewType(int position) {
		Object obj = getItem(position);
		// A null item fails the instanceof test and is treated as a user row.
		return obj != null && obj instanceof String ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int vt = getItemViewType(position);
		if (vt == 0) {
			//分组标题
			TextView tv = null;
			// Only a recycled TextView can be reused as a header; anything else leads to a new one
			// being built.
			if (convertView != null && convertView instanceof TextView) {
				tv = (TextView) convertView;
			}
			if (tv == null) {
				// Background and text size are set only when the view is created, while padding
				// and text are applied on every bind.
				tv = new TextView(parent.getContext());
				tv.setBackgroundResource(R.color.list_group_bg);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
				convertView = tv;
			}
			tv.setPadding(20, 10, 20, 10);
			tv.setText((String) getItem(position));
			return convertView;
		}
		// ListView recycles views only within the same view type, so a non-null convertView here
		// is an inflated user row carrying a ViewHolder tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_xiaoqu, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tvPhone = (TextView) convertView.findViewById(R.id.tv_distance);
			convertView.setTag(viewHolder);
		}
		final ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		SyUserInfo syUserInfo = (SyUserInfo) List.get(position);
		String Name = syUserInfo.getName(); 
		String Phone = syUserInfo.getPhone();
		
		// Plain text is set before highlighting so that a recycled row does not keep a span from
		// its previous item when nothing matches.
		viewHolder.tvName.setText(Name);
		viewHolder.tvPhone.setText(Phone);
		
		//设置部分关键字高亮
        //姓名
        if(!StringUtils.isEmpty(key)){
            if(Name!=null) {
                if (Name.indexOf(key) != -1) {
                    // Example: name "Zhang San" with key "San" gives pos 6, so both spans cover
                    // characters 6 to 9.
                    int pos = Name.indexOf(key);
                    SpannableString span = new SpannableString(viewHolder.tvName.getText());
                    // AbsoluteSizeSpan with a single argument takes the size in pixels, so the
                    // match is drawn at 35 px whatever the screen density.
                    span.setSpan(new AbsoluteSizeSpan(35), pos, pos + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    span.setSpan(new ForegroundColorSpan(Color.parseColor("#208dff")), pos, pos + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.tvName.setText(span);
                }
            }
        }

        //电话
        if(!StringUtils.isEmpty(key)){
            if(Phone!=null) {
                if (Phone.indexOf(key) != -1) {
                    int pos = Phone.indexOf(key);
                    SpannableString span = new SpannableString(viewHolder.tvPhone.getText());
                    span.setSpan(new AbsoluteSizeSpan(35), pos, pos + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    span.setSpan(new ForegroundColorSpan(Color.parseColor("#208dff")), pos, pos + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.tvPhone.setText(span);
                }
            }
        }
		return convertView;
	}

	/**
	 * Caches the two text views so lookups happen only when a row is inflated.
	 */
	class ViewHolder {
		TextView tvName;//姓名
		TextView tvPhone;//电话
	}
}
