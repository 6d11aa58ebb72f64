/*
 * Serializable holder for one delivery address: id, recipient, mobile and landline numbers,
 * address text, door number and a default flag. Only the default flag has a setter; the other
 * fields have no setter in this class.
 */
package com.dalbevex.broker.bean;

import java.io.Serializable;

/**
 * 收货地址
 */
public class Addressbean implements Serializable {

	private static final long serialVersionUID = 15898991402968575L;

	private String Id;
	private String Name;// 收货人
	private String Mobile;// 手机
	private String Telephone;// 电话
	private String Address;// 地址
	private String Title;// 门牌号
	private boolean IsDefault;// 默认地址

	public String getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	public String getMobile() {
		return Mobile;
	}

	public String getTelephone() {
		return Telephone;
	}

	public String getAddress() {
		return Address;
	}

	public String getTitle() {
		return Title;
	}

	public boolean isIsDefault() {
		return IsDefault;
	}

	public void setIsDefault(boolean isDefault) {
		IsDefault = isDefault;
	}
}
