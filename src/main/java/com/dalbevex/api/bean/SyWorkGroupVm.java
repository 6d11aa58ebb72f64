/*
 * Read-only work group record with an id, a name, an owner id, a list of admin ids, and the
 * members as address-book entries.
 */
package com.dalbevex.api.bean;

import java.util.List;

/**
 * 群组
 */
public class SyWorkGroupVm {

	private String Id;
	private String Tt;// 群名称
	private String Ow;// 群主 id（群组信息里才有，下同）
	private List<String> Ad;// 管理员 id
	private List<SyAddressBook> Mb;// 成员

	public String getId() {
		return Id;
	}

	public String getTt() {
		return Tt;
	}

	public String getOw() {
		return Ow;
	}

	public List<String> getAd() {
		return Ad;
	}

	public List<SyAddressBook> getMb() {
		return Mb;
	}
}
