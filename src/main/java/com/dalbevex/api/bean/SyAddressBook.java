/*
 * Represents one address-book contact whose identity is its Id alone. Both equals and hashCode use
 * only Id, so the name fields and the settable company Id never affect membership in a set or map.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 通讯录联系人
 */
public class SyAddressBook implements Serializable {

	private static final long serialVersionUID = -8170821233679558835L;

	//经纪人Id
	private String Id;

	//姓名
	private String Na;

	//姓名首字母
	private String Sp;

	//姓名全拼
	private String Fsp;

	//所属公司Id
	private String CompanyId;

	public String getId() {
		return Id;
	}

	public String getNa() {
		return Na;
	}

	public String getSp() {
		return Sp;
	}

	public String getFsp() {
		return Fsp;
	}

	public String getCompanyId() {
		return CompanyId;
	}

	public void setCompanyId(String companyId) {
		CompanyId = companyId;
	}

	/**
	 * 同一经纪人视为同一联系人（最近联系人去重用）
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// A null Id makes the object equal only to itself, even when the other contact also has a
		// null Id.
		if (!(o instanceof SyAddressBook) || Id == null) {
			return false;
		}
		return Id.equals(((SyAddressBook) o).Id);
	}

	@Override
	public int hashCode() {
		// Returns 0 for a null Id, which is consistent with equals falling back to identity in
		// that case.
		return Id == null ? 0 : Id.hashCode();
	}
}
