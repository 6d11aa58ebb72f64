/*
 * Builds one recommendation list row with a one-letter icon, a name line, a second line, a status
 * text on the right and an optional share button. bindDemand does nothing when the same object is
 * bound again, so a recycled row keeps its content without redrawing. A new object rewrites every
 * field and reattaches the share listener. The icon's colour alternates with the row position.
 */
package com.dalbevex.broker.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.api.bean.SyListContentVm;
import com.dalbevex.broker.ui.activity.TuiJianShareActivity;
import com.shengyiyun.broker.R;

/**
 * 推荐列表item
 */
public class TuiJianListItemView {
	protected Activity mActivity;	
	
	private View mView;
	private TextView tvIcon;
	private TextView tvLouPan;
	private TextView tvName;
	private TextView tvPhone;
	private TextView tvTime;
	private TextView tvStatus;
	private TextView tvShare;
	private TextView tvPhone1;
	private SyListContentVm mDemand;
	
	
	public TuiJianListItemView(Activity act) {
		mActivity = act;
		
		mView = LayoutInflater.from(act).inflate(R.layout.item_tuijian_list, null);
		tvIcon = (TextView) mView.findViewById(R.id.iv_icon);
		tvName = (TextView) mView.findViewById(R.id.tv_title);
		tvPhone = (TextView) mView.findViewById(R.id.tv_phone);
		tvLouPan = (TextView) mView.findViewById(R.id.tv_content1);	
		tvTime = (TextView) mView.findViewById(R.id.tv_content2);
		tvStatus = (TextView) mView.findViewById(R.id.tv_content_right);		
		tvShare = (TextView) mView.findViewById(R.id.tv_share);
		
		// 隐藏电话
		tvPhone.setVisibility(View.INVISIBLE);
		
	}
	
	public View getView() {
		return mView;
	}
	
	public void bindDemand(final SyListContentVm demand, final int position,final boolean type) {
		// The comparison is by reference, so a changed field on the same object is not redrawn,
		// while an equal but separate object is bound again.
		if (demand != mDemand) {
			mDemand = demand;
			String title = mDemand.getLg();
			String louPan = mDemand.getRg();
			String time = mDemand.getDt();
			tvName.setText(louPan); 
			// The second line is hidden on every bind; getLg goes to tvTime and getDt goes to
			// tvStatus.
			tvLouPan.setVisibility(View.GONE);
			tvTime.setText(title);
			tvStatus.setText(time);
			// The icon shows the first character of getRg, so this requires a non-empty string.
			tvIcon.setText(louPan.subSequence(0, 1));
			if(type){
				tvShare.setVisibility(View.VISIBLE);
				// The listener captures this call's demand, which matches mDemand because the
				// listener is replaced on each new bind.
				tvShare.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mActivity != null) {
							TuiJianShareActivity.show(mActivity, demand);
						}
					}
				});
			}else{
				tvShare.setVisibility(View.GONE);
			}
			// Even positions get a red icon and odd positions a blue one; for example, position 3
			// is blue.
			if(position%2==0){
				tvIcon.setBackgroundResource(R.drawable.design_red_point);
				tvIcon.setTextColor(Color.RED);
			}else{
				tvIcon.setBackgroundResource(R.drawable.design_blue_point);
				tvIcon.setTextColor(Color.BLUE);
			}
		}
	}

	
	
}
