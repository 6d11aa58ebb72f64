/*
 * Serializable, read-only company record with a display name and the invite code, which the field
 * comment calls the company code.
 */
package com.dalbevex.broker.bean;

import java.io.Serializable;

/**
 * 公司
 */
public class CompanyVm implements Serializable {

	private static final long serialVersionUID = 7650658629158724493L;

	private String CompanyName;// 公司名称
	private String InviteCode;// 公司编码

	public String getCompanyName() {
		return CompanyName;
	}

	public String getInviteCode() {
		return InviteCode;
	}
}
