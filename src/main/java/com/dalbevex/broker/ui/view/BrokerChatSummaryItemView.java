/*
 * Inflates one conversation-list row once and fills it from a BrokerChatSummary on each bind, so
 * the same instance can be bound again. bindSummary reads the other broker's name and online flag,
 * the last message and the unread count, and getView hands the inflated root to the caller.
 */
package com.dalbevex.broker.ui.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.api.bean.SyChatMessageVm;
import com.dalbevex.broker.bean.BrokerChatSummary;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

/**
 * 私信列表的一行：对方姓名、在线状态、最后一条消息和时间、未读条数
 */
public class BrokerChatSummaryItemView {
	private View mView;
	private TextView mTvName;
	private TextView mTvTime;
	private TextView mTvContent;
	private TextView mTvOnline;
	private TextView mTvUnread;

	public BrokerChatSummaryItemView(Activity act) {
		mView = act.getLayoutInflater().inflate(R.layout.item_chat_summary, null);
		mTvName = (TextView) mView.findViewById(R.id.tv_name);
		mTvTime = (TextView) mView.findViewById(R.id.tv_time);
		mTvContent = (TextView) mView.findViewById(R.id.tv_content);
		mTvOnline = (TextView) mView.findViewById(R.id.tv_online);
		mTvUnread = (TextView) mView.findViewById(R.id.tv_unread);
	}

	public View getView() {
		return mView;
	}

	public void bindSummary(BrokerChatSummary summary) {
		mTvName.setText(summary.getChatBroker().getNa());
		// Only an ol of exactly 1 counts as online; any other value, including 0, gets the offline
		// text and colour.
		int ol = summary.getChatBroker().getOl();
		mTvOnline.setText(ol == 1 ? R.string.contacts_online : R.string.contacts_offline);
		mTvOnline.setTextColor(mView.getResources().getColor(ol == 1 ? R.color.chat_online_text : R.color.chat_offline_text));
		SyChatMessageVm last = summary.getLastChatMessage();
		String con = last.getCon();
		// Picture messages begin with the [pic_ marker and are shown as a bracketed label instead
		// of the raw marker, while a house-card marker may sit anywhere in the text, so contains
		// is used; "[pic_42]" shows as the bracketed picture string.
		if (con.startsWith("[pic_"))
			con = "[" + mView.getResources().getString(R.string.chat_pic) + "]";
		else if (con.contains("[demand_"))
			con = "[" + mView.getResources().getString(R.string.chat_house_card) + "]";
		mTvContent.setText(con);
		mTvTime.setText(StringUtils.friendlyTime(last.getSt(), false));
		mTvUnread.setText(String.valueOf(summary.getUnreadedCount()));
		// The count text is set even when the badge is hidden at zero, so a row bound again never
		// keeps an old number.
		mTvUnread.setVisibility(summary.getUnreadedCount() > 0 ? View.VISIBLE : View.GONE);
	}
}
