/*
 * Serializable id and name pair for a key holder. Id can only be set, while Name can be both read
 * and written.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 钥匙人
 */
public class UserInfor implements Serializable {

	private static final long serialVersionUID = 9002462788645718669L;

	private String Id;
	private String Name;

	public UserInfor() {
	}

	public void setId(String id) {
		Id = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}
}
