/*
 * Wraps the contact list from an address-book query; the list stays null if never filled.
 */
package com.dalbevex.api.bean;

import java.util.List;

/**
 * 通讯录查询结果
 */
public class SyAddressBook2 {

	private List<SyAddressBook> List;

	public List<SyAddressBook> getList() {
		return List;
	}
}
