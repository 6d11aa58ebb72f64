/*
 * One page of demand rows: the current page index, the total page count and the SyDemandVm rows on
 * that page.
 */
package com.dalbevex.api.bean;

import java.util.List;

/**
 * 需求分页列表
 */
public class SyDemandList {

	private int Cp;// 当前页
	private int Pc;// 总页数
	private List<SyDemandVm> List;

	public int getCp() {
		return Cp;
	}

	public int getPc() {
		return Pc;
	}

	public List<SyDemandVm> getList() {
		return List;
	}
}
