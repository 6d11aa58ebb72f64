/*
 * Carries one page of customers as list-content items, with the current page and the total page
 * count.
 */
package com.dalbevex.api.bean;

import java.util.List;

/**
 * 客人分页列表
 */
public class SyCustomerList {

	private int Cp;// 当前页
	private int Pc;// 总页数
	private List<SyListContentVm> List;

	public int getCp() {
		return Cp;
	}

	public int getPc() {
		return Pc;
	}

	public List<SyListContentVm> getList() {
		return List;
	}
}
