/*
 * Shows a list of permit records (FmPermit) as rows inflated from item_banzheng, caching each
 * row's text views in a BanZhengViewholder kept as the row's tag. Callers fill the list through
 * addPermitList and empty it through clearPermitList, and both trigger a redraw. getView turns
 * each record's numeric status into a label. It also wires the row's edit button to open
 * BanZhengDetailActivity, passing that record as the "FmPermit" extra.
 */
package com.dalbevex.broker.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbevex.broker.bean.UnCompletePermit;
import com.dalbevex.broker.ui.activity.BanZhengDetailActivity;
import com.shengyiyun.broker.R;

import java.util.ArrayList;
import java.util.List;

public class BanZhengAdapter extends BaseAdapter{
    Activity context;
    /**
     * Rows in display order. The list starts empty rather than null, so getCount returns 0 until
     * addPermitList supplies data.
     */
    List<UnCompletePermit.FmPermit> list=new ArrayList<UnCompletePermit.FmPermit>();
    boolean IsEdit=true;
   public BanZhengAdapter(Activity context){
	   this.context=context;
   }
   
   public boolean isIsEdit() {
		return IsEdit;
	}

	public void setIsEdit(boolean isEdit) {
		IsEdit = isEdit;
	}

	@Override
	public int getCount() {
		return list==null?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		BanZhengViewholder viewholder=null;
		// A null convertView means there is no row to recycle. A new row is inflated, its ten
		// views are looked up once, and they are kept in the tag so later binds skip findViewById.
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.item_banzheng, null);
			TextView tv_status=(TextView) convertView.findViewById(R.id.tv_status);
			TextView tv_createTime=(TextView) convertView.findViewById(R.id.tv_createTime);
			TextView tv_chanquanren=(TextView) convertView.findViewById(R.id.tv_chanquanren);
			TextView tv_phone=(TextView) convertView.findViewById(R.id.tv_phone);
			TextView tv_chanquanzhenghao=(TextView) convertView.findViewById(R.id.tv_chanquanzhenghao);
			TextView tv_address=(TextView) convertView.findViewById(R.id.tv_address);
			TextView tv_fmBroker=(TextView) convertView.findViewById(R.id.tv_fmBroker);
			TextView tv_brokerPhone=(TextView) convertView.findViewById(R.id.tv_brokerPhone);
			TextView tv_company=(TextView) convertView.findViewById(R.id.tv_company);
			TextView tv_edit=(TextView)convertView.findViewById(R.id.tv_edit);
			viewholder=new BanZhengViewholder(tv_status, tv_createTime, tv_chanquanren, tv_phone, tv_chanquanzhenghao, tv_address, tv_fmBroker, tv_brokerPhone, tv_company,tv_edit);
			convertView.setTag(viewholder);
		}else{
			viewholder=(BanZhengViewholder)convertView.getTag();
		}
		// Every field below is rewritten on each bind, because a recycled row still shows the
		// previous record's values until then.
		UnCompletePermit.FmPermit fmPermit=list.get(position);
		int sta=fmPermit.getSta();
		// Only status codes 0, 1 and 2 set a label, and only 0 shows the edit button (a recycled
		// row hides it again).
		viewholder.tv_edit.setVisibility(sta == 0 ? View.VISIBLE : View.GONE);
		if(sta==0){
			viewholder.tv_status.setText("新建");
		}else if(sta==1){
			viewholder.tv_status.setText("已受理");
		}else if(sta==2){
			viewholder.tv_status.setText("已完成");
		}
		// The listener is replaced on every bind, so the captured position belongs to the record
		// this row currently shows. The record is read from list again at click time.
		viewholder.tv_edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UnCompletePermit.FmPermit fmPermit=list.get(position);
	            Intent intent=new Intent(context,BanZhengDetailActivity.class);
	            intent.putExtra("FmPermit", fmPermit);
	            context.startActivity(intent);
			}
		});
		// Concatenating with "" turns each getter's value into a String before it reaches setText.
		viewholder.tv_createTime.setText(""+fmPermit.getCT());
		viewholder.tv_chanquanren.setText(""+fmPermit.getPName());
		viewholder.tv_phone.setText(""+fmPermit.getPhone());
		viewholder.tv_chanquanzhenghao.setText(""+fmPermit.getPNo());
		viewholder.tv_address.setText(""+fmPermit.getPAdd());
		viewholder.tv_fmBroker.setText(""+fmPermit.getBName());
		viewholder.tv_brokerPhone.setText(""+fmPermit.getBPhone());
		viewholder.tv_company.setText(""+fmPermit.getCName());
		return convertView;
	}
	/**
	 * Empties the rows in place and redraws.
	 */
	public void clearPermitList() {
		if(list!=null){
			list.clear();
			this.notifyDataSetChanged();
		}
	}
	/**
	 * Appends to the existing rows rather than replacing them. A null result leaves the rows
	 * unchanged but still triggers a redraw.
	 */
	public void addPermitList(List<UnCompletePermit.FmPermit> result) {
        if(null!=result)
        	list.addAll(result);
        this.notifyDataSetChanged();
	}
	
   /**
    * Holds the ten text views of one inflated row. They are filled once when the row is created
    * and reused on every later bind.
    */
   class BanZhengViewholder{
	    TextView tv_status;
	    TextView tv_createTime;
	    TextView tv_chanquanren;
	    TextView tv_phone;
	    TextView tv_chanquanzhenghao;
	    TextView tv_address;
	    TextView tv_fmBroker;
	    TextView tv_brokerPhone;
	    TextView tv_company;
	    TextView tv_edit;
	   public BanZhengViewholder(TextView tv_status,
				TextView tv_createTime, TextView tv_chanquanren,
				TextView tv_phone, TextView tv_chanquanzhenghao,
				TextView tv_address, TextView tv_fmBroker,
				TextView tv_brokerPhone, TextView tv_company,TextView tv_edit) {
			super();
			this.tv_status = tv_status;
			this.tv_createTime = tv_createTime;
			this.tv_chanquanren = tv_chanquanren;
			this.tv_phone = tv_phone;
			this.tv_chanquanzhenghao = tv_chanquanzhenghao;
			this.tv_address = tv_address;
			this.tv_fmBroker = tv_fmBroker;
			this.tv_brokerPhone = tv_brokerPhone;
			this.tv_company = tv_company;
			this.tv_edit=tv_edit;
		}
   }
}
