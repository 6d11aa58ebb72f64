/*
 * Read-only holder for one customer row of a company customer-wash record: name, phone, form of
 * address, wash count and two timestamps, all read through getters.
 */
package com.dalbevex.api.bean;

import java.util.Date;

/**
 * 公司洗客：客人
 */
public class SyCustomerWashVm {

	//姓名
	private String Cn;

	//电话
	private String Ph;

	//称呼：先生/女士
	private String Gd;

	//洗客次数
	private int Tm;

	//洗客时间
	private Date Sd;

	//跟进时间
	private Date Ft;

	public String getCn() {
		return Cn;
	}

	public String getPh() {
		return Ph;
	}

	public String getGd() {
		return Gd;
	}

	public int getTm() {
		return Tm;
	}

	public Date getSd() {
		return Sd;
	}

	public Date getFt() {
		return Ft;
	}
}
