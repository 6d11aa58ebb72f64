/*
 * Permission-wrapped Boolean value. A null V means there is no value, and vToStr turns it into an
 * empty string; otherwise it gives "true" or "false".
 */
package com.dalbevex.api.bean;

public class SyPermissionDemandBool extends SyPermissionDemand {

	private static final long serialVersionUID = -2660353241908328766L;

	private Boolean V;

	public Boolean getV() {
		return V;
	}

	public void setV(Boolean v) {
		V = v;
	}

	@Override
	public String vToStr() {
		return V == null ? "" : V.toString();
	}
}
