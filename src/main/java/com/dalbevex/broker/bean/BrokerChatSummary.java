/*
 * Groups one broker, that broker's last chat message and an unread count into a single object with
 * plain accessors; the object references are stored as passed.
 */
package com.dalbevex.broker.bean;

import com.dalbevex.api.bean.SyBrokerInfoVm;
import com.dalbevex.api.bean.SyChatMessageVm;

public class BrokerChatSummary {
	private SyBrokerInfoVm chatBroker;
	private SyChatMessageVm lastChatMessage;
	/**
	 * Starts at 0 and changes only through setUnreadedCount.
	 */
	private int unreadedCount;
	
	public BrokerChatSummary() {
	}

	public SyBrokerInfoVm getChatBroker() {
		return chatBroker;
	}

	public void setChatBroker(SyBrokerInfoVm chatBroker) {
		this.chatBroker = chatBroker;
	}

	public SyChatMessageVm getLastChatMessage() {
		return lastChatMessage;
	}

	public void setLastChatMessage(SyChatMessageVm lastChatMessage) {
		this.lastChatMessage = lastChatMessage;
	}

	public int getUnreadedCount() {
		return unreadedCount;
	}

	public void setUnreadedCount(int unreadedCount) {
		this.unreadedCount = unreadedCount;
	}
	
	
	
}
