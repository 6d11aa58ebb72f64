/*
 * One page of footprint entries. The total count Ic has no getter, so callers see only the page
 * index, the page count and the rows.
 */
package com.dalbevex.api.bean;

import java.util.List;

public class SyMyLogList {

	private int Cp;// 当前页
	private int Ic;// 总条数
	private int Pc;// 总页数
	private List<SyMyLogInfoVm> List;

	public int getCp() {
		return Cp;
	}

	public int getPc() {
		return Pc;
	}

	public List<SyMyLogInfoVm> getList() {
		return List;
	}
}
