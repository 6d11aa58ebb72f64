/*
 * Builds one demand list item from a layout with a picture, a title TextView and a title holder
 * LinearLayout. bindDemand shows the picture only when its path string is non-empty, and rebuilds
 * the holder's title lines on every call. The first title reuses the inflated mTvTitle with the
 * type prefixed to it, and each later title gets a new one-line TextView.
 */
package com.dalbevex.broker.ui.view;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.api.bean.SySingleDemand;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

import java.util.List;

/**
 * 需求item
 */
public class SingleDemandItemView {
	protected Activity mActivity;
	
	private View mView;
	private ImageView mPic;
	private TextView mTvTitle;
	private LinearLayout mLlTitleHolder;
	
	public SingleDemandItemView(Activity act) {
		mActivity = act;
		mView = LayoutInflater.from(act).inflate(R.layout.item_single_demand, null);
		mPic = (ImageView) mView.findViewById(R.id.iv_demand_pic);
		mTvTitle = (TextView) mView.findViewById(R.id.tv_demand_title);
		mLlTitleHolder = (LinearLayout) mView.findViewById(R.id.ll_demand_title_holder);
	}
	
	public View getView() {
		return mView;
	}

	public void bindDemand(SySingleDemand demand) {
		// bind pic
		if (!StringUtils.isEmpty(demand.getPic())) {
			mPic.setVisibility(View.VISIBLE);
			UiHelper.setImage(demand.getPic(), mPic, null);
		}
		else {
			// GONE rather than INVISIBLE, so an item without a picture takes no space for it.
			mPic.setVisibility(View.GONE);
		}
		
		// bind title
		mLlTitleHolder.removeAllViews();
		// With a null or empty list the holder stays empty after the clear above, so even mTvTitle
		// is not shown.
		List<String> titles = demand.getTi();
		if (titles != null && titles.size() > 0) {
			// The type text is joined directly to the first title with no separator in between.
			mTvTitle.setText(demand.getTy() + titles.get(0));
			// addView needs mTvTitle to have no parent; the removeAllViews call above detaches it
			// when it sits in this holder.
			mLlTitleHolder.addView(mTvTitle);
			
			// Starts at 1 because index 0 already went into mTvTitle; for three titles this adds
			// two new rows.
			for (int i = 1; i < titles.size(); i++) {
				TextView tv = new TextView(mActivity);
				tv.setText(titles.get(i));
				tv.setTextColor(tv.getResources().getColor(R.color.content_text_color));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				tv.setMaxLines(1);
				tv.setEllipsize(TextUtils.TruncateAt.END);
				// set layoutparams
				tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				mLlTitleHolder.addView(tv);
			}
		}
	}

}
