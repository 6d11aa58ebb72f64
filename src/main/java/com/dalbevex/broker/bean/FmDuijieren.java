/*
 * Serializable, read-only record of a contact person (id, name and phone), each exposed only
 * through a getter.
 */
package com.dalbevex.broker.bean;

import java.io.Serializable;

/**
 * 对接人
 */
public class FmDuijieren implements Serializable {

	private static final long serialVersionUID = -3352418553828142651L;

	private String Id;
	private String Name;
	private String Phone;

	public String getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	public String getPhone() {
		return Phone;
	}
}
