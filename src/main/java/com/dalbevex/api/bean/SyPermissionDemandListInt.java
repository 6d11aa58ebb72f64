/*
 * Permission-wrapped list of integers whose text form joins the items with commas and has no
 * trailing separator.
 */
package com.dalbevex.api.bean;

import java.util.List;

public class SyPermissionDemandListInt extends SyPermissionDemand {

	private static final long serialVersionUID = -3249130207904660569L;

	private List<Integer> V;

	public List<Integer> getV() {
		return V;
	}

	public void setV(List<Integer> v) {
		V = v;
	}

	/** 以 "," 连接 */
	@Override
	public String vToStr() {
		if (V == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (Integer i : V) {
			// Puts a comma before every item except the first, so [3, 5] gives "3,5" and an empty
			// list gives "".
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(i);
		}
		return sb.toString();
	}
}
