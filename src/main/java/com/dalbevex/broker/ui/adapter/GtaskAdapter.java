/*
 * Backs a list of agent task alerts. The list only grows through addOrderList and only empties
 * through clearOrderList, and both refresh the attached view. getView inflates item_gtask only
 * when no recycled row is offered, and caches its six child views in a Viewholder stored as the
 * row tag. Each bind then sets the row's status text, background, day count, time label, and alert
 * type icon and colour from the entity's time-out time, time-out day count and remind type. The
 * steps run in an order where later ones overwrite what earlier ones set.
 */
package com.dalbevex.broker.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.broker.bean.GtaskList;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

import java.util.ArrayList;
import java.util.List;

public class GtaskAdapter extends BaseAdapter {

	/**
	 * Starts empty and is never replaced, so getCount and getItem read the same list that the add
	 * and clear methods change.
	 */
	List<GtaskList.AgentTaskEntity> datas = new ArrayList<>();

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public GtaskList.AgentTaskEntity getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so row ids cannot tell entries apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder viewholder;
		// A recycled row already carries its Viewholder as tag, so the lookups below run once per
		// row view rather than once per bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_gtask, null);
			TextView tv_day = (TextView) convertView
					.findViewById(R.id.tv_day);
			TextView tv_dayType=(TextView) convertView
					.findViewById(R.id.tv_dayType);
			TextView tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			TextView tv_RemindTime = (TextView) convertView
					.findViewById(R.id.tv_RemindTime);
			TextView tv_remindType = (TextView) convertView
					.findViewById(R.id.tv_remindType);
			ImageView iv_type=(ImageView) convertView
					.findViewById(R.id.iv_type);
			viewholder = new Viewholder(tv_day,tv_dayType, tv_title,tv_RemindTime ,tv_remindType,iv_type);
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}
		GtaskList.AgentTaskEntity agentTaskEntity =datas.get(position);
		// Only the literal "&nbsp" text is removed, so a ';' after it stays in the title.
		viewholder.tv_title.setText(agentTaskEntity.getTitle().replace("&nbsp", ""));
		// The branch further down overwrites this, choosing between this remind-time label and a
		// time-out label.
		viewholder.tv_RemindTime.setText("告警时间："+agentTaskEntity.getRemindTime());
		// The later checks test getTimeOutTime() the same way, so an empty time-out time counts
		// as none here and below.
		if(StringUtils.isEmpty(agentTaskEntity.getTimeOutTime())){
			viewholder.tv_dayType.setText("即将超时");
			// ll_remindType is not kept in the holder, so it is looked up on every bind; the
			// tixing background goes with no time-out time and jinggao with one.
			convertView.findViewById(R.id.ll_remindType).setBackgroundResource(R.drawable.tixing);
		}else{
			viewholder.tv_dayType.setText("已超时");
			convertView.findViewById(R.id.ll_remindType).setBackgroundResource(R.drawable.jinggao);
		}
		// This runs after the status text is set, so a day count of zero or less replaces either
		// status with "未超时" and shows "-"; a count of 3 shows "3天".
		if(agentTaskEntity.getTimeOutDay()<=0){
			viewholder.tv_day.setText("-");
			viewholder.tv_dayType.setText("未超时");
		}else{
			viewholder.tv_day.setText(agentTaskEntity.getTimeOutDay()+"天");
		}
		if(StringUtils.isEmpty(agentTaskEntity.getTimeOutTime())){
			viewholder.tv_RemindTime.setText("告警时间："+agentTaskEntity.getRemindTime());
		}else{
			// When a time-out time is present the label shows the day count rather than a time,
			// for example "超时时间：3天".
			viewholder.tv_RemindTime.setText("超时时间："+agentTaskEntity.getTimeOutDay()+"天");
		}
		// Six branches cover remind types 1, 2 and 3, split by whether a time-out time exists.
		// Rows without one use the black131313 colour and rows with one use red_e34444, while the
		// icon depends only on the type. For any other type none of the six runs, so label, icon
		// and colour stay as the recycled row last had them.
		if(StringUtils.isEmpty(agentTaskEntity.getTimeOutTime()) && agentTaskEntity.getRemindType()==3){
			 viewholder.tv_remindType.setText("未按时上传照片告警");
			 viewholder.iv_type.setImageResource(R.drawable.zhaopianshangchuan);
			 viewholder.tv_remindType.setTextColor(parent.getContext().getResources().getColor(R.color.black131313));
		}
		if(StringUtils.isEmpty(agentTaskEntity.getTimeOutTime()) && agentTaskEntity.getRemindType()==2){
			 viewholder.tv_remindType.setText("客源跟进告警");
			 viewholder.tv_remindType.setTextColor(parent.getContext().getResources().getColor(R.color.black131313));
			 viewholder.iv_type.setImageResource(R.drawable.keyuangenjin);
		}
		if(StringUtils.isEmpty(agentTaskEntity.getTimeOutTime()) && agentTaskEntity.getRemindType()==1){
			 viewholder.tv_remindType.setText("房源跟进告警");
			 viewholder.tv_remindType.setTextColor(parent.getContext().getResources().getColor(R.color.black131313));
			 viewholder.iv_type.setImageResource(R.drawable.fangyuangenjin);
		}
		if (!StringUtils.isEmpty(agentTaskEntity.getTimeOutTime()) && agentTaskEntity.getRemindType()==3) {
			 viewholder.tv_remindType.setText("未按时上传照片超时");
			 viewholder.iv_type.setImageResource(R.drawable.zhaopianshangchuan);
			 viewholder.tv_remindType.setTextColor(parent.getContext().getResources().getColor(R.color.red_e34444));
		}
		if (!StringUtils.isEmpty(agentTaskEntity.getTimeOutTime()) && agentTaskEntity.getRemindType()==2) {
			   viewholder.tv_remindType.setText("客源跟进超时");
			   viewholder.tv_remindType.setTextColor(parent.getContext().getResources().getColor(R.color.red_e34444));
			   viewholder.iv_type.setImageResource(R.drawable.keyuangenjin);
		}
		if (!StringUtils.isEmpty(agentTaskEntity.getTimeOutTime()) && agentTaskEntity.getRemindType()==1) {
			   viewholder.tv_remindType.setText("房源跟进超时");
			   viewholder.tv_remindType.setTextColor(parent.getContext().getResources().getColor(R.color.red_e34444));
			   viewholder.iv_type.setImageResource(R.drawable.fangyuangenjin);
		}
		return convertView;
	}
	
	/**
	 * Holds the six views found at inflate time, so each bind only sets values.
	 */
	class Viewholder{
		TextView tv_day;
		TextView tv_dayType;
		TextView tv_title;
		TextView tv_RemindTime;
		TextView tv_remindType;
		ImageView iv_type;
    	public Viewholder(TextView tv_day,TextView tv_dayType,TextView tv_title,TextView tv_RemindTime,TextView tv_remindType,ImageView iv_type){
    		this.tv_day=tv_day;
    		this.tv_dayType=tv_dayType;
    		this.tv_title=tv_title;
    		this.tv_RemindTime = tv_RemindTime;
    		this.tv_remindType=tv_remindType;
    		this.iv_type=iv_type;
    	}
    }

	/**
	 * 清空数据
	 */
	public void clearOrderList(){
		if(datas != null){
			datas.clear();
			notifyDataSetChanged();
		}
	}
	
	/**
	 * 追加数据
	 * @param list
	 */
	public void addOrderList(List<GtaskList.AgentTaskEntity> list){
		// A null or empty list is ignored and triggers no refresh.
		if(list != null && list.size()>0){
			datas.addAll(list);
			notifyDataSetChanged();
		}
	}
	
	
}
