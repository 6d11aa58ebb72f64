/*
 * Phone-viewing control made of a mode code, a remaining view count and hint text. Fvt and Co have
 * setters, so the mode and the count can be changed locally on an existing instance.
 */
package com.dalbevex.api.bean;

/**
 * 电话查看控制
 */
public class SyViewPhoneControl {

	// 0=显示电话 1,5=只显示提示 2=限次查看 3,4=需先跟进
	private int Fvt;
	private int Co;// 剩余查看次数
	private String Wv;// 提示文字

	public int getFvt() {
		return Fvt;
	}

	public void setFvt(int fvt) {
		Fvt = fvt;
	}

	public int getCo() {
		return Co;
	}

	public void setCo(int co) {
		Co = co;
	}

	public String getWv() {
		return Wv;
	}
}
