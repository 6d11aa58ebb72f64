/*
 * Pairs a list of FinancialEntryVm profit rows with a separately stored profit total; nothing here
 * sums the list into Profit.
 */
package com.dalbevex.broker.bean;

/**
 * 金融垫资利润
 *
 */
public class FmFinancialEntry {

	private java.util.List<FinancialEntryVm> List;
	/** 利润合计 */
	private double Profit;

	public java.util.List<FinancialEntryVm> getList() {
		return List;
	}

	public void setList(java.util.List<FinancialEntryVm> list) {
		List = list;
	}

	public double getProfit() {
		return Profit;
	}

	public void setProfit(double profit) {
		Profit = profit;
	}

}
