/*
 * Serializable, mutable form of a buy or rent request. It holds ids, area, estate, lower and upper
 * bounds for price, floor area and bedroom count, and a free-text description. Getters and setters
 * fill it and read it back. DelegateId and Hid have setters only, so once set they cannot be read
 * through this class.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 求购/求租需求（客源）的登记内容；数值为 0 表示没有填写
 */
public class SyForBuyRentDemandData implements Serializable {
	private static final long serialVersionUID = 5140338916702446713L;

	private String Id;
	private String DelegateId;// 委托id
	private String Ars;// 意向区域
	private String Hid;// 意向小区id
	private String Pn;// 意向小区名称
	/**
	 * Each range is two independent fields. Nothing here checks that Lp <= Up, La <= Ua or Lr <=
	 * Ur, so the caller must put the bounds in order.
	 */
	private double Lp;// 价格下限（求购万元，求租元/月）
	private double Up;// 价格上限
	private double La;// 面积下限（平方米）
	private double Ua;// 面积上限
	private int Lr;// 卧室数量下限
	private int Ur;// 卧室数量上限
	private String Pd;// 需求描述

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public void setDelegateId(String delegateId) {
		DelegateId = delegateId;
	}

	public String getArs() {
		return Ars;
	}

	public void setArs(String ars) {
		Ars = ars;
	}

	public void setHid(String hid) {
		Hid = hid;
	}

	public String getPn() {
		return Pn;
	}

	public void setPn(String pn) {
		Pn = pn;
	}

	public double getLp() {
		return Lp;
	}

	public void setLp(double lp) {
		Lp = lp;
	}

	public double getUp() {
		return Up;
	}

	public void setUp(double up) {
		Up = up;
	}

	public double getLa() {
		return La;
	}

	public void setLa(double la) {
		La = la;
	}

	public double getUa() {
		return Ua;
	}

	public void setUa(double ua) {
		Ua = ua;
	}

	public int getLr() {
		return Lr;
	}

	public void setLr(int lr) {
		Lr = lr;
	}

	public int getUr() {
		return Ur;
	}

	public void setUr(int ur) {
		Ur = ur;
	}

	public String getPd() {
		return Pd;
	}

	public void setPd(String pd) {
		Pd = pd;
	}
}
