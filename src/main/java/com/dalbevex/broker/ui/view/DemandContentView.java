/*
 * Detail body with a title, optional tags and content strings laid out in StringRowView rows.
 * setType and setIsSameCity must come before bindSaleDemand, since both are read only while
 * binding.
 */
package com.dalbevex.broker.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.api.bean.SyDemandDetail;
import com.shengyiyun.broker.R;

import java.util.List;

/**
 * 详情的主要内容：标题、标签和各项内容。房源每行两项，客源(type 1)每行一项
 */
public class DemandContentView {
	protected Activity mActivity;

	private View mView;
	private TextView mTvTitle;
	private TagRowView mTagRow;
	private LinearLayout mLlContent;
	private int mType;
	private boolean IsSameCity;

	public DemandContentView(Activity act) {
		mActivity = act;
		mView = LayoutInflater.from(act).inflate(R.layout.view_demand_content, null);
		mTvTitle = (TextView) mView.findViewById(R.id.tv_title);
		mTagRow = (TagRowView) mView.findViewById(R.id.tag_row);
		mLlContent = (LinearLayout) mView.findViewById(R.id.ll_content);
	}

	public View getView() {
		return mView;
	}

	public void setType(int type) {
		mType = type;
	}

	// 同城的房源是别的公司的，不显示公司内部的标签
	public void setIsSameCity(boolean isSameCity) {
		IsSameCity = isSameCity;
	}

	public void bindSaleDemand(SyDemandDetail demand) {
		mTvTitle.setText(demand.getPn());
		// Tags are skipped for same-city listings and for null or empty tag lists.
		if (!IsSameCity && demand.getTag() != null && demand.getTag().size() > 0) {
			mTagRow.setVisibility(View.VISIBLE);
			mTagRow.setDemandTags(demand.getTag(), true);
		} else {
			mTagRow.setVisibility(View.GONE);
		}
		// Clearing first lets bindSaleDemand run again; a null content list leaves only the title
		// and tags.
		mLlContent.removeAllViews();
		List<String> cn = demand.getCn();
		if (cn == null) {
			return;
		}
		// Type 1 puts one string per row and any other type two; with five strings and n = 2 the
		// rows hold items 0-1, 2-3 and 4, and Math.min keeps the last sublist inside the list.
		int n = mType == 1 ? 1 : 2;
		for (int i = 0; i < cn.size(); i += n) {
			StringRowView row = new StringRowView(mActivity);
			row.setStrings(cn.subList(i, Math.min(i + n, cn.size())));
			mLlContent.addView(row);
		}
	}
}
