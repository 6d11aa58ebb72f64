/*
 * Describes a city with its numeric code and district list; Id, name and code can be set locally,
 * but SecondAreas has only a getter.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 城市及其区域
 */
public class SyCityVm implements Serializable {

	private static final long serialVersionUID = 1487900688333845004L;

	private String Id;

	private String Name;

	//城市编码
	private int Value;

	//区县
	private List<SySecondAreaVm> SecondAreas;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public int getValue() {
		return Value;
	}

	public void setValue(int value) {
		Value = value;
	}

	/**
	 * Returns null when the district list was never filled, so callers must check before
	 * iterating.
	 */
	public List<SySecondAreaVm> getSecondAreas() {
		return SecondAreas;
	}
}
