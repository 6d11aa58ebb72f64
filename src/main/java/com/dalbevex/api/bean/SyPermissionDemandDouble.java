/*
 * Permission-wrapped Double whose text form has trailing zeros removed.
 */
package com.dalbevex.api.bean;

import java.math.BigDecimal;

public class SyPermissionDemandDouble extends SyPermissionDemand {

	private static final long serialVersionUID = -1968985289093560135L;

	private Double V;

	public Double getV() {
		return V;
	}

	public void setV(Double v) {
		V = v;
	}

	/** 去掉末尾的 0: 89.0 显示为 "89" */
	@Override
	public String vToStr() {
		// Going through V.toString() instead of new BigDecimal(double) keeps the short decimal
		// text, so 0.1 gives "0.1". toPlainString avoids exponent form, so 1200.0 becomes "1200"
		// and not "1.2E+3".
		return V == null ? "" : new BigDecimal(V.toString()).stripTrailingZeros().toPlainString();
	}
}
