/*
 * Represents one estate suggestion with its building list, identified only by Id so that repeated
 * picks collapse to one entry in sets and maps.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 小区/楼盘（联想搜索结果）
 */
public class SyAutomaticHouseRepository implements Serializable {

	private static final long serialVersionUID = -5869143169406482341L;

	private String Id;

	//名称
	private String Pn;

	//栋座
	private List<String> Sub;

	public String getId() {
		return Id;
	}

	public String getPn() {
		return Pn;
	}

	public List<String> getSub() {
		return Sub;
	}

	/**
	 * 同一Id视为同一小区（最近选择去重用）
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// A null Id makes it equal only to itself; for example, two suggestions with Id "12" but
		// different Pn are equal, while two with null Id are not.
		if (!(o instanceof SyAutomaticHouseRepository) || Id == null) {
			return false;
		}
		return Id.equals(((SyAutomaticHouseRepository) o).Id);
	}

	@Override
	public int hashCode() {
		return Id == null ? 0 : Id.hashCode();
	}
}
