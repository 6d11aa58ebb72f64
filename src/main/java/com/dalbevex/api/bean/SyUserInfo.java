/*
 * Mutable serializable pair of a name and a phone number for a customer, with a getter and a
 * setter for each field.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 客户
 */
public class SyUserInfo implements Serializable {

	private static final long serialVersionUID = 9144758502865627309L;

	private String Name;
	private String Phone;

	public String getName() {
		return Name;
	}

	public String getPhone() {
		return Phone;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}
}
