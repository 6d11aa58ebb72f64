/*
 * One page of release rows, each wrapping a follow-up or a broadcast, with the current page index
 * and the total page count.
 */
package com.dalbevex.api.bean;

import java.util.List;

/**
 * 广播、同城交流的分页列表：每行是一条广播或跟进
 */
public class SyMyReleaseList {

	private int Cp;// 当前页
	private int Pc;// 总页数
	private List<SyMyReleaseVm> List;

	public int getCp() {
		return Cp;
	}

	public int getPc() {
		return Pc;
	}

	public List<SyMyReleaseVm> getList() {
		return List;
	}
}
