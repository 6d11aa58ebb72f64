/*
 * Holds one chat message between a sender Id and a receiver Id, with its send time and a read
 * flag.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 聊天消息
 */
public class SyChatMessageVm implements Serializable {

	private static final long serialVersionUID = -5958471451051965415L;

	private String Id;

	//发送人Id
	private String Se;

	//接收人Id
	private String Re;

	//内容，"[pic_"开头为图片，含"[demand_"为需求
	private String Con;

	//发送时间
	private Date St;

	//是否已读 0 未读
	private int Isr;

	public String getId() {
		return Id;
	}

	public String getSe() {
		return Se;
	}

	public String getRe() {
		return Re;
	}

	/**
	 * The kind of content is not stored separately; callers infer it from prefixes or markers
	 * inside this text.
	 */
	public String getCon() {
		return Con;
	}

	public Date getSt() {
		return St;
	}

	public int getIsr() {
		return Isr;
	}
}
