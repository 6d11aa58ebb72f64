/*
 * Owner or customer of a demand: a name, a phone list, and the phone-viewing control that decides
 * how those numbers may be shown.
 */
package com.dalbevex.api.bean;

import java.util.List;

/**
 * 房源/客源的业主或客人
 */
public class SyViewDemandCustomer {

	private String Na;// 姓名
	private List<String> Ph;// 电话
	private SyViewPhoneControl Vcp;// 电话查看控制

	public String getNa() {
		return Na;
	}

	public List<String> getPh() {
		return Ph;
	}

	public SyViewPhoneControl getVcp() {
		return Vcp;
	}
}
