/*
 * Carries a demandId, a Ctype string, a companyId, an int demandCategory and the IfRealHourse flag
 * with plain accessors; some fields are declared after the methods that use them, which Java
 * allows.
 */
package com.dalbevex.broker.bean;

public class QRBean {

	@Override
	public String toString() {
		// toString prints four fields but not companyId, so beans that differ only in companyId
		// print identically in logs.
		return "QRBean [demandId=" + demandId + ", Ctype=" + Ctype
				+ ", demandCategory=" + demandCategory 
				+ ", IfRealHourse=" + IfRealHourse + "]";
	}

	private String demandId ;
	private String Ctype;
	private String companyId;
	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getCtype() {
		return Ctype;
	}

	public void setCtype(String ctype) {
		Ctype = ctype;
	}

	public String getDemandId() {
		return demandId;
	}

	public void setDemandId(String demandId) {
		this.demandId = demandId;
	}

	public int getDemandCategory() {
		return demandCategory;
	}

	public void setDemandCategory(int demandCategory) {
		this.demandCategory = demandCategory;
	}

	private int demandCategory ;
	private boolean IfRealHourse ;

	public boolean isIfRealHourse() {
		return IfRealHourse;
	}

	public void setIfRealHourse(boolean ifRealHourse) {
		IfRealHourse = ifRealHourse;
	}

}
