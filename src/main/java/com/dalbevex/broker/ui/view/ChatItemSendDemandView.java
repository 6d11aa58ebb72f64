/*
 * Sent house-card bubble: true selects the send layout, and content goes through bindDemand.
 */
package com.dalbevex.broker.ui.view;

import android.app.Activity;

/**
 * 聊天中发出的房源卡片
 */
public class ChatItemSendDemandView extends ChatItemView {

	public ChatItemSendDemandView(Activity act) {
		super(act, true);
	}

	@Override
	protected void bindContent(String content) {
		bindDemand(content);
	}
}
