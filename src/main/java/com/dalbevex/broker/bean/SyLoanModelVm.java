/*
 * Serializable set of loan inputs: integer codes for type and mode, three amounts, two rates and a
 * term. Every accessor stores or returns its value unchanged. The class itself does no calculation
 * and does not check that the amounts or rates agree with the chosen type.
 */
package com.dalbevex.broker.bean;

import java.io.Serializable;

public class SyLoanModelVm implements Serializable {
	/**
	 * A fixed UID keeps earlier serialized instances readable after the class is rebuilt.
	 */
	private static final long serialVersionUID = 1231667686574272235L;
	/**
	 * 类型 1:商业，2:公积金，3:组合
	 */
	private int Type;
	/**
	 * 模式1:等额本息，2:等额本金
	 */
	private int Mode;
	/**
	 * 贷款总额
	 */
	private double LoanTotal;
	/**
	 * 公积金贷款金额
	 */
	private double HouLoanTotal;
	/**
	 * 商业贷款金额
	 */
	private double BusLoanTotal;
	/**
	 * 公积利率
	 */
	private double HouRate;
	/**
	 * 商业利率
	 */
	private double BusRate;
	/**
	 * 贷款年限
	 */
	private int Life;
	/**
	 * Returns the raw code; it is 0 if never set, and setType accepts any int, not just the listed
	 * codes.
	 */
	public int getType() {
		return Type;
	}
	public void setType(int type) {
		Type = type;
	}
	public int getMode() {
		return Mode;
	}
	public void setMode(int mode) {
		Mode = mode;
	}
	public double getLoanTotal() {
		return LoanTotal;
	}
	public void setLoanTotal(double loanTotal) {
		LoanTotal = loanTotal;
	}
	public double getHouLoanTotal() {
		return HouLoanTotal;
	}
	public void setHouLoanTotal(double houLoanTotal) {
		HouLoanTotal = houLoanTotal;
	}
	public double getBusLoanTotal() {
		return BusLoanTotal;
	}
	public void setBusLoanTotal(double busLoanTotal) {
		BusLoanTotal = busLoanTotal;
	}
	/**
	 * The rates are plain doubles, and the class fixes no unit or scale for them.
	 */
	public double getHouRate() {
		return HouRate;
	}
	public void setHouRate(double houRate) {
		HouRate = houRate;
	}
	public double getBusRate() {
		return BusRate;
	}
	public void setBusRate(double busRate) {
		BusRate = busRate;
	}
	/**
	 * Whole years only; the int type cannot hold part years.
	 */
	public int getLife() {
		return Life;
	}
	public void setLife(int life) {
		Life = life;
	}
}
