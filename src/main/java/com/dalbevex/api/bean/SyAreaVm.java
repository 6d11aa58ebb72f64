/*
 * Pairs an area Id with its name; being Serializable, an instance can be stored or passed as a
 * whole.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 区域（片区）
 */
public class SyAreaVm implements Serializable {

	private static final long serialVersionUID = 5024201236410981123L;

	private String Id;

	private String Name;

	public String getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}
}
