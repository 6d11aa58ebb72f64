/*
 * Names a concrete list type of chat messages, adding nothing to ArrayList.
 */
package com.dalbevex.api.bean;

import java.util.ArrayList;

/**
 * 聊天消息列表
 */
public class SyChatMessageList extends ArrayList<SyChatMessageVm> {

	private static final long serialVersionUID = 6451061212431762788L;

}
