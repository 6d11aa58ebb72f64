/*
 * Holds the Id of the company the user logged into; it can be set locally.
 */
package com.dalbevex.api.bean;

/**
 * 登录的公司
 */
public class SyCompanyAppVm {

	//公司Id
	private String Id;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}
}
