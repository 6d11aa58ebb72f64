/*
 * Serializable pair of unread counters, one for related-to-me items and one for points reminders;
 * both are zero on a fresh instance.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 消息提醒
 */
public class SyMessageRemindVm implements Serializable {

	private static final long serialVersionUID = -6531365201026823770L;

	private int Review;// 与我相关未读数
	private int Integral;// 积分提醒数

	public int getReview() {
		return Review;
	}

	public int getIntegral() {
		return Integral;
	}
}
