/*
 * Permission-wrapped Integer. A null value prints as an empty string and any other value prints in
 * decimal, so 0 prints "0".
 */
package com.dalbevex.api.bean;

public class SyPermissionDemandInt extends SyPermissionDemand {

	private static final long serialVersionUID = -1438719823448198865L;

	private Integer V;

	public Integer getV() {
		return V;
	}

	public void setV(Integer v) {
		V = v;
	}

	@Override
	public String vToStr() {
		return V == null ? "" : V.toString();
	}
}
