/*
 * Serializable, read-only department record with an id and a name, each available only through a
 * getter.
 */
package com.dalbevex.broker.bean;

import java.io.Serializable;

/**
 * 部门
 */
public class SyDepartmentVm implements Serializable {

	private static final long serialVersionUID = -4512951244992770632L;

	private String Id;
	private String Name;

	public String getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}
}
