/*
 * Inflates a help-list row once, then on each bind fills in its title, category and
 * friendly-formatted creation time from a help entry.
 */
package com.dalbevex.broker.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.api.bean.SyHelpCategoryVm;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

public class HelpItemView {
	protected Activity mActivity;
	private View mView;

	private TextView mTvTitle;
	private TextView mTvCategory;
	private TextView mTvTime;

	public HelpItemView(Activity act) {
		mActivity = act;
		mView = LayoutInflater.from(mActivity).inflate(R.layout.item_help,
				null);

		mTvTitle = (TextView) mView.findViewById(R.id.tv_title);
		mTvCategory = (TextView) mView.findViewById(R.id.tv_category);
		mTvTime = (TextView) mView.findViewById(R.id.tv_time);
		
	}

	public View getView() {
		return mView;
	}

	/**
	 * A null entry is ignored, so the row keeps the text from its previous bind.
	 */
	public void bindHelp(SyHelpCategoryVm help) {
		if (help != null) {
			mTvTitle.setText(help.getBt());
			mTvCategory.setText(help.getFl());
			mTvTime.setText(StringUtils.friendlyTime(help.getCt(),false));
		}
	}
	
}
