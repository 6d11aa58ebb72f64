/*
 * Renders a titled block of agreement details as StringRowView rows stacked in a holder.
 * bindAgreementInfo puts each con1 entry on its own row and then places con2 entries two to a row.
 * bindAgreementCommon splits each con entry on tab characters into the cells of one row. Both
 * methods clear the holder first, so rebinding starts from scratch.
 */
package com.dalbevex.broker.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.api.bean.SyAgreementCommonVm;
import com.dalbevex.api.bean.SyAgreementInfo;
import com.shengyiyun.broker.R;

import java.util.List;

/**
 * 成交细则
 */
public class TurnoverDetailView {
	protected Activity mActivity;
	
	private View mView;
	private TextView mTvTitle;
	private LinearLayout mContentHolder;
	
	public TurnoverDetailView(Activity act) {
		mActivity = act;
		mView = LayoutInflater.from(act).inflate(R.layout.item_turnover_detail, null);
		mTvTitle = (TextView) mView.findViewById(R.id.tv_title);
		mContentHolder = (LinearLayout) mView.findViewById(R.id.ll_content_holder);
	}
	
	public View getView() {
		return mView;
	}
	
	/**
	 * 绑定数据
	 */
	public void bindAgreementInfo(SyAgreementInfo info) {
		mTvTitle.setText(info.getTitle());
		
		mContentHolder.removeAllViews();
		List<String> cnt = info.getCon1();
		if (cnt != null && cnt.size() > 0) {
			for (int i = 0; i < cnt.size(); i++) {
				StringRowView row = new StringRowView(mView.getContext());
				// subList(i, i+1) passes a one-element view, so each row holds a single full-width
				// cell.
				row.setStrings(cnt.subList(i, i+1));
				mContentHolder.addView(row);
			}
		}
		
		cnt = info.getCon2();
		if (cnt != null && cnt.size() > 0) {
			// 每行两项
			for (int i = 0, s = 0, e = 0; i < cnt.size(); s = ((i+=2) >= cnt.size()) ? i : i) {
				// e is capped at the list size so that an odd last entry sits alone in its row.
				e = (i+2) >= cnt.size() ? cnt.size() : (i+2);
				StringRowView row = new StringRowView(mView.getContext());
				row.setStrings(cnt.subList(s, e));
				mContentHolder.addView(row);
			}
		}
	}
	
	/**
	 * 绑定数据
	 */
	public void bindAgreementCommon(SyAgreementCommonVm common) {
		mTvTitle.setText(common.getTitle());
		
		mContentHolder.removeAllViews();
		List<String> cnt = common.getCon();
		if (cnt != null && cnt.size() > 0) {
			for (int i = 0; i < cnt.size(); i++) {
				StringRowView row = new StringRowView(mView.getContext());
				// Split on tabs as a regex; an entry that is null or empty produces a row with no
				// cells.
				row.setSplitString(cnt.get(i), "\t");
				mContentHolder.addView(row);
			}
		}
	}
	
}
