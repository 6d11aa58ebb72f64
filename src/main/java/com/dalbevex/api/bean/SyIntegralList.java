/*
 * One page of points records. Ic has no getter, so only the page index, the page count and the
 * rows can be read.
 */
package com.dalbevex.api.bean;

import java.util.List;

public class SyIntegralList {

	private int Cp;// 当前页
	private int Ic;// 总条数
	private int Pc;// 总页数
	private List<SyIntegralVm> List;

	public int getCp() {
		return Cp;
	}

	public int getPc() {
		return Pc;
	}

	public List<SyIntegralVm> getList() {
		return List;
	}
}
