/*
 * Carries one page of SyCustomerWashVm entries with the current page and the total page count.
 */
package com.dalbevex.api.bean;

import java.util.List;

/**
 * 洗客分页列表
 */
public class SyCustomerWashList {

	private int Cp;// 当前页
	private int Pc;// 总页数
	private List<SyCustomerWashVm> List;

	public int getCp() {
		return Cp;
	}

	public int getPc() {
		return Pc;
	}

	public List<SyCustomerWashVm> getList() {
		return List;
	}
}
