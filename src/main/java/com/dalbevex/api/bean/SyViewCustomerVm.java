/*
 * Read-only serializable customer detail: id, name, phone list, an edit-right value, five per-kind
 * demand counts, a follow-up list and a follow-up count.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 客户详情
 */
public class SyViewCustomerVm implements Serializable {

	private static final long serialVersionUID = 5916304999712938667L;

	private String Id;
	private String Na;// 姓名
	private List<String> Ph;// 电话
	/**
	 * Tested as a number rather than a flag, so 0 and negative values both deny editing.
	 */
	private int Rh;// 大于0=可修改
	private int Dc0;// 出售数
	private int Dc1;// 出租数
	private int Dc2;// 求购数
	private int Dc3;// 求租数
	private int Dc4;// 推荐数
	private List<SyCustomerFollow> Vf;// 跟进
	/**
	 * Stored apart from Vf instead of being derived from the list's size.
	 */
	private int Vfc;// 跟进数

	public String getId() {
		return Id;
	}

	public String getNa() {
		return Na;
	}

	public List<String> getPh() {
		return Ph;
	}

	public int getRh() {
		return Rh;
	}

	public int getDc0() {
		return Dc0;
	}

	public int getDc1() {
		return Dc1;
	}

	public int getDc2() {
		return Dc2;
	}

	public int getDc3() {
		return Dc3;
	}

	public int getDc4() {
		return Dc4;
	}

	public List<SyCustomerFollow> getVf() {
		return Vf;
	}

	public int getVfc() {
		return Vfc;
	}
}
