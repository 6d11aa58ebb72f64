/*
 * Carries five int type codes, PrimeType, CertificateType, MortgageLoanType, BusinessType and
 * SupplyType, with plain getters and setters; each starts at 0, accepts any int without a range
 * check, and is independent of the others.
 */
package com.dalbevex.broker.bean;

/**
 * 订单相关操作类
 */
public class OrderRelatedOperations {
	/**
	 * A code of 0 is also what an unset field reads as.
	 */
	private int PrimeType;
	private int CertificateType;
	private int MortgageLoanType;
	private int BusinessType;
	private int SupplyType;
	public int getPrimeType() {
		return PrimeType;
	}
	public void setPrimeType(int primeType) {
		PrimeType = primeType;
	}
	public int getCertificateType() {
		return CertificateType;
	}
	public void setCertificateType(int certificateType) {
		CertificateType = certificateType;
	}
	public int getMortgageLoanType() {
		return MortgageLoanType;
	}
	public void setMortgageLoanType(int mortgageLoanType) {
		MortgageLoanType = mortgageLoanType;
	}
	public int getBusinessType() {
		return BusinessType;
	}
	public void setBusinessType(int businessType) {
		BusinessType = businessType;
	}
	public int getSupplyType() {
		return SupplyType;
	}
	public void setSupplyType(int supplyType) {
		SupplyType = supplyType;
	}


}
