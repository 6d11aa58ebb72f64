/*
 * Write-only customer record sent when customer details are changed: every field has a setter and
 * none has a getter. Address holds what the field comment calls a remark. Gender is a boxed
 * Boolean, so it can stay null, while the int Version and BossOperation default to 0.
 */
package com.dalbevex.broker.bean;

/**
 * 修改客户信息时提交的客户
 */
public class CustomerInfo {

	private String Id;
	private String Name;
	private Boolean Gender;// 性别
	private String Tel1;
	private String Tel2;
	private String Tel3;
	private String Address;// 备注
	private int Version;
	private int BossOperation;

	public CustomerInfo() {
	}

	public void setId(String id) {
		Id = id;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setGender(Boolean gender) {
		Gender = gender;
	}

	public void setTel1(String tel1) {
		Tel1 = tel1;
	}

	public void setTel2(String tel2) {
		Tel2 = tel2;
	}

	public void setTel3(String tel3) {
		Tel3 = tel3;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public void setVersion(int version) {
		Version = version;
	}

	public void setBossOperation(int bossOperation) {
		BossOperation = bossOperation;
	}
}
