/*
 * Builds one review row from an inflated layout. bindReview fills the avatar, the name, the send
 * status or relative time, and the content. A tap on the avatar, the name or an @-name opens a
 * broker card. onBrokerClick reads the stored same-city flag, so setIsSameCity must be called
 * first if the card should receive it.
 */
package com.dalbevex.broker.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.api.bean.SyCustomerFollowReview;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.activity.BrokerCardActivity;
import com.dalbevex.broker.ui.text.BrokerSpan;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

/**
 * 一条评论：头像、评论人、时间和内容（回复时前面是“回复 @被回复人：”）
 */
public class ReviewItemView implements View.OnClickListener, BrokerSpan.OnBrokerClickListener {
	protected Activity mActivity;
	/**
	 * Passed unchanged to BrokerCardActivity.showIsCity; it stays false until setIsSameCity runs.
	 */
	private boolean IsSameCity;

	private View mView;
	private ImageView mIcon;
	private TextView mTvName;
	private TextView mTvTime;
	private ReviewTextView mTvContent;
	private SyCustomerFollowReview mReview;

	public ReviewItemView(Activity act) {
		mActivity = act;
		mView = LayoutInflater.from(act).inflate(R.layout.item_review, null);
		mIcon = (ImageView) mView.findViewById(R.id.iv_icon);
		mIcon.setOnClickListener(this);
		mTvName = (TextView) mView.findViewById(R.id.tv_name);
		mTvName.setOnClickListener(this);
		mTvTime = (TextView) mView.findViewById(R.id.tv_time);
		mTvContent = (ReviewTextView) mView.findViewById(R.id.tv_content);
		mTvContent.setOnBrokerClickListener(this);
	}

	public View getView() {
		return mView;
	}

	public void setIsSameCity(boolean isSameCity) {
		IsSameCity = isSameCity;
	}

	/**
	 * showIcon 为 false 时不显示头像
	 */
	public void bindReview(SyCustomerFollowReview review, boolean showIcon) {
		mReview = review;
		// GONE rather than INVISIBLE, so a hidden avatar takes no space; the image is loaded only
		// when the avatar is shown.
		mIcon.setVisibility(showIcon ? View.VISIBLE : View.GONE);
		if (showIcon)
			UiHelper.setImage(review.getCi(), mIcon, null);
		mTvName.setText(review.getCna());
		// A review that is still being sent shows a status string in place of its time.
		if (review.isSending()) {
			mTvTime.setText(R.string.status_sendding);
		} else {
			mTvTime.setText(StringUtils.friendlyTime(review.getCt(), false));
		}
		String content = review.getRc() == null ? "" : review.getRc();
		// Replies get a prefix written in the @-encoded form that setContent passes to
		// AtBrokerUtil.fromAtString. Example: rnid 7, rn N and rc hi give "回复 {@7:N}：hi".
		if (!StringUtils.isEmpty(review.getRn()))
			content = "回复 {@" + review.getRnid() + ":" + review.getRn() + "}：" + content;
		mTvContent.setContent(content);
	}

	@Override
	public void onClick(View v) {
		// Both the avatar and the name open the card of the review's author, using cid and cna.
		onBrokerClick(mReview.getCid(), mReview.getCna());
	}

	@Override
	public void onBrokerClick(String brokerId, String brokerName) {
		BrokerCardActivity.showIsCity(mActivity, brokerId, brokerName, IsSameCity);
	}
}
