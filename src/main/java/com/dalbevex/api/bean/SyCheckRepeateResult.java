/*
 * Carries the result of a repeat check: an int Res that the field comment calls the repeat flag,
 * an int K and the strings Kd, C and Ct. It has only a no-argument constructor, so every value
 * arrives through its setters.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 
 * <br>
 * 物业检测结果<br>
 */
public class SyCheckRepeateResult implements Serializable{
	
	private static final long serialVersionUID = 1821997234154615136L;
	
	public SyCheckRepeateResult(){
	
	}

	public int getRes() {
		return Res;
	}

	public void setRes(int res) {
		Res = res;
	}

	//是否重复
	private int Res;

	private int K;
	private String Kd;
	private String C;
	private String Ct;

	public int getK() {
		return K;
	}

	public void setK(int k) {
		this.K = k;
	}

	public String getKd() {
		return Kd;
	}

	public void setKd(String kd) {
		this.Kd = kd;
	}

	public String getC() {
		return C;
	}

	public void setC(String c) {
		this.C = c;
	}

	public String getCt() {
		return Ct;
	}

	public void setCt(String ct) {
		this.Ct = ct;
	}
}
