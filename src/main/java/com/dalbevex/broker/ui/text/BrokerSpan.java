/*
 * A clickable span for an @-mentioned broker. It keeps the broker id and name, which AtEditText
 * reads back when encoding text, and sends clicks to an optional listener. It draws in the link
 * color with no underline.
 */
package com.dalbevex.broker.ui.text;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 文字中 @ 到的经纪人，点击时把经纪人 id 和姓名交给 listener（listener 可为 null）
 */
public class BrokerSpan extends ClickableSpan {

	public interface OnBrokerClickListener {
		void onBrokerClick(String brokerId, String brokerName);
	}

	private final String mBrokerId;
	private final String mBrokerName;
	private final OnBrokerClickListener mListener;

	public BrokerSpan(String brokerId, String brokerName, OnBrokerClickListener listener) {
		mBrokerId = brokerId;
		mBrokerName = brokerName;
		mListener = listener;
	}

	public String getBrokerId() {
		return mBrokerId;
	}

	public String getBrokerName() {
		return mBrokerName;
	}

	@Override
	public void onClick(View widget) {
		// With a null listener, clicks do nothing, which is how AtEditText creates its spans.
		if (mListener != null)
			mListener.onBrokerClick(mBrokerId, mBrokerName);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// Uses the paint's link color and turns off the underline that ClickableSpan draws by
		// default.
		ds.setColor(ds.linkColor);
		ds.setUnderlineText(false);
	}
}
