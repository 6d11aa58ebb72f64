/*
 * One point of a price trend: a display label for the period and the average price as a double.
 */
package com.dalbevex.api.bean;

/**
 * 价格走势的一个点
 */
public class SyDemandPriceVm {

	//时间（显示值，如月份）
	private String Dt;

	//均价
	private double Pr;

	public String getDt() {
		return Dt;
	}

	public double getPr() {
		return Pr;
	}
}
