/*
 * Sent picture bubble: true selects the send layout and bindPic loads the image.
 */
package com.dalbevex.broker.ui.view;

import android.app.Activity;

/**
 * 聊天中发出的图片
 */
public class ChatItemSendPicView extends ChatItemView {

	public ChatItemSendPicView(Activity act) {
		super(act, true);
	}

	@Override
	protected void bindContent(String content) {
		bindPic(content);
	}
}
