/*
 * Carries one page of bulletins with the current page number and the total page count.
 */
package com.dalbevex.api.bean;

import java.util.List;

/**
 * 公告分页列表
 */
public class SyBulletinList {

	private int Cp;// 当前页
	private int Pc;// 总页数
	private List<SyBulletinVm> List;

	public int getCp() {
		return Cp;
	}

	public int getPc() {
		return Pc;
	}

	public List<SyBulletinVm> getList() {
		return List;
	}
}
