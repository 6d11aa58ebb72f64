/*
 * Received picture bubble: false selects the receive layout and bindPic loads the image.
 */
package com.dalbevex.broker.ui.view;

import android.app.Activity;

/**
 * 聊天中收到的图片
 */
public class ChatItemRecvPicView extends ChatItemView {

	public ChatItemRecvPicView(Activity act) {
		super(act, false);
	}

	@Override
	protected void bindContent(String content) {
		bindPic(content);
	}
}
