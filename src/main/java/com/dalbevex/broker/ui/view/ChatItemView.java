/*
 * Base for chat bubbles: the constructor picks the send or receive layout, and bindChatMessage
 * fills the shared name and time, resets the content views, then calls the subclass's bindContent
 * to render text, a picture or a house card. The reset has to come before bindContent because
 * bindPic hides the text view, and a row bound again would otherwise keep that state.
 */
package com.dalbevex.broker.ui.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.api.ApiUrl;
import com.dalbevex.api.bean.SyBrokerInfoVm;
import com.dalbevex.api.bean.SyChatMessageVm;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

/**
 * 聊天的一行：时间、发送人、内容。内容为文字；"[pic_文件编号]" 为图片；"[demand_需求编号]标题" 为房源卡片。
 * 收到的在左边，发出的在右边。
 */
public abstract class ChatItemView {
	private View mView;
	private TextView mTvTime;
	private TextView mTvName;
	private TextView mTvContent;
	private ImageView mIvPic;

	protected ChatItemView(Activity act, boolean send) {
		mView = act.getLayoutInflater().inflate(send ? R.layout.item_chat_send : R.layout.item_chat_recv, null);
		mTvTime = (TextView) mView.findViewById(R.id.tv_time);
		mTvName = (TextView) mView.findViewById(R.id.tv_name);
		mTvContent = (TextView) mView.findViewById(R.id.tv_content);
		mIvPic = (ImageView) mView.findViewById(R.id.iv_pic);
	}

	public void bindChatMessage(SyChatMessageVm chat, SyBrokerInfoVm broker) {
		mTvName.setText(broker == null ? "" : broker.getNa());
		mTvTime.setText(StringUtils.friendlyTime(chat.getSt(), true));
		mTvContent.setVisibility(View.VISIBLE);
		mIvPic.setVisibility(View.GONE);
		bindContent(chat.getCon());
	}

	protected abstract void bindContent(String content);

	protected void bindText(String content) {
		mTvContent.setText(content);
	}

	protected void bindPic(String content) {
		mTvContent.setVisibility(View.GONE);
		mIvPic.setVisibility(View.VISIBLE);
		UiHelper.setImage(ApiUrl.getPicUrl(markerValue(content, "[pic_")), mIvPic, null);
	}

	protected void bindDemand(String content) {
		// The card title is whatever follows the first ] after the [demand_ marker, trimmed;
		// "[demand_7] Sunny flat" becomes the card label, a newline and "Sunny flat".
		int end = content.indexOf(']', content.indexOf("[demand_"));
		mTvContent.setText(mView.getResources().getString(R.string.chat_house_card) + "\n" + content.substring(end + 1).trim());
	}

	/**
	 * "[pic_123]" 中 marker 之后、"]" 之前的部分
	 */
	public static String markerValue(String content, String marker) {
		// For "[pic_123]" and marker "[pic_", start is 0 + 5 = 5 and end is 8, giving "123"; with
		// no closing ] the value runs to the end, so "[pic_123" also gives "123".
		int start = content.indexOf(marker) + marker.length();
		int end = content.indexOf(']', start);
		return content.substring(start, end < 0 ? content.length() : end);
	}

	/**
	 * Only this method changes the time view's visibility; bindChatMessage leaves it as last set.
	 */
	public void setTimeVisible(boolean visible) {
		mTvTime.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public View getView() {
		return mView;
	}
}
