/*
 * Received text bubble: false selects the receive layout, and content is shown as plain text.
 */
package com.dalbevex.broker.ui.view;

import android.app.Activity;

/**
 * 聊天中收到的文字
 */
public class ChatItemRecvTextView extends ChatItemView {

	public ChatItemRecvTextView(Activity act) {
		super(act, false);
	}

	@Override
	protected void bindContent(String content) {
		bindText(content);
	}
}
