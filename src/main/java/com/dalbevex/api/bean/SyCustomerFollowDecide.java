/*
 * Records who liked a follow-up by Id and name; both fields have setters, so an entry can be built
 * locally without server data.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 点赞
 */
public class SyCustomerFollowDecide implements Serializable {

	private static final long serialVersionUID = -5796657712964419747L;

	//点赞人Id
	private String Id;

	//点赞人姓名
	private String Na;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getNa() {
		return Na;
	}

	public void setNa(String na) {
		Na = na;
	}
}
