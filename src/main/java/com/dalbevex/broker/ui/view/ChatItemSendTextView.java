/*
 * Sent text bubble: true selects the send layout and content is shown as plain text.
 */
package com.dalbevex.broker.ui.view;

import android.app.Activity;

/**
 * 聊天中发出的文字
 */
public class ChatItemSendTextView extends ChatItemView {

	public ChatItemSendTextView(Activity act) {
		super(act, true);
	}

	@Override
	protected void bindContent(String content) {
		bindText(content);
	}
}
