/*
 * Permission-wrapped String. vToStr maps null to an empty string and returns any other value
 * unchanged, including an empty one.
 */
package com.dalbevex.api.bean;

public class SyPermissionDemandString extends SyPermissionDemand {

	private static final long serialVersionUID = -7323989861507919240L;

	private String V;

	public SyPermissionDemandString() {
	}

	public SyPermissionDemandString(String v) {
		V = v;
	}

	public String getV() {
		return V;
	}

	public void setV(String v) {
		V = v;
	}

	@Override
	public String vToStr() {
		return V == null ? "" : V;
	}
}
