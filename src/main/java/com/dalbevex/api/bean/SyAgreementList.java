/*
 * Carries one page of agreements plus paging counters; comparing Cp with Pc tells whether more
 * pages remain.
 */
package com.dalbevex.api.bean;

import java.util.List;

/**
 * 成交协议分页列表
 */
public class SyAgreementList {

	private int Cp;// 当前页
	private int Pc;// 总页数
	private List<SyAgreementVm> List;

	public int getCp() {
		return Cp;
	}

	public int getPc() {
		return Pc;
	}

	public List<SyAgreementVm> getList() {
		return List;
	}
}
