/*
 * Carries one page of follow-ups with the current page, the total page count and an extra status
 * code returned alongside them.
 */
package com.dalbevex.api.bean;

import java.util.List;

/**
 * 跟进分页列表
 */
public class SyCustomerFollowList {

	private int Cp;// 当前页
	private int Pc;// 总页数
	private int Sta;// 状态
	private List<SyCustomerFollow> List;

	public int getCp() {
		return Cp;
	}

	public int getPc() {
		return Pc;
	}

	public int getSta() {
		return Sta;
	}

	public List<SyCustomerFollow> getList() {
		return List;
	}
}
