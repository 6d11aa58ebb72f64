/*
 * Serializable second-level area with an id, a name and its child areas, forming one level of an
 * area tree.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 二级区域
 */
public class SySecondAreaVm implements Serializable {

	private static final long serialVersionUID = -5972046786506316246L;

	private String Id;
	private String Name;
	private List<SyAreaVm> Areas;// 下属片区

	public String getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	public List<SyAreaVm> getAreas() {
		return Areas;
	}
}
