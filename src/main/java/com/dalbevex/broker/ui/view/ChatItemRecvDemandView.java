/*
 * Received house-card bubble: false picks the receive layout, and content goes through bindDemand.
 */
package com.dalbevex.broker.ui.view;

import android.app.Activity;

/**
 * 聊天中收到的房源卡片
 */
public class ChatItemRecvDemandView extends ChatItemView {

	public ChatItemRecvDemandView(Activity act) {
		super(act, false);
	}

	@Override
	protected void bindContent(String content) {
		bindDemand(content);
	}
}
