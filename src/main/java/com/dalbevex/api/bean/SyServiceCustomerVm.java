/*
 * Holds one serializable record of an id, a version number and wrapper fields of the
 * SyPermissionDemand String, Bool and Int types, each behind a plain getter and setter. Unlike
 * SyForSaleRentDemandData there is no factory, so an instance made with new has every wrapper null
 * until a setter supplies one. changeStatus starts at STATUS_NO_CHANGE and changes only through
 * setChangeStatus.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

public class SyServiceCustomerVm implements Serializable {

	private static final long serialVersionUID = -6701211475095941025L;

	/**
	 * These declare the same values 0, 1 and 2 as the constants in SyForSaleRentDemandData, but
	 * separately, so changing one set does not change the other.
	 */
	public static final int STATUS_NO_CHANGE = 0;

	public static final int STATUS_NEW = 1;

	public static final int STATUS_MODIFIED = 2;

	private String Id;

	/**
	 * A plain int that starts at 0 until setVersion stores another value.
	 */
	private int Version;

	private SyPermissionDemandString Name;

	/**
	 * Tel1, Tel2 and Tel3 are three independent fields with no shared list, so each is read and
	 * written only through its own accessors.
	 */
	private SyPermissionDemandString Tel1;
	private SyPermissionDemandString Tel2;
	private SyPermissionDemandString Tel3;
	private SyPermissionDemandBool Gender;

	private SyPermissionDemandString Address;

	/**
	 * setChangeStatus stores any int without checking it against the three constants above.
	 */
	private int changeStatus = STATUS_NO_CHANGE;

	private SyPermissionDemandInt MaritalStatus;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public int getVersion() {
		return Version;
	}

	public void setVersion(int version) {
		Version = version;
	}

	public SyPermissionDemandString getName() {
		return Name;
	}

	public void setName(SyPermissionDemandString name) {
		Name = name;
	}

	public SyPermissionDemandString getTel1() {
		return Tel1;
	}

	public void setTel1(SyPermissionDemandString tel1) {
		Tel1 = tel1;
	}

	public SyPermissionDemandString getTel2() {
		return Tel2;
	}

	public void setTel2(SyPermissionDemandString tel2) {
		Tel2 = tel2;
	}

	public SyPermissionDemandString getTel3() {
		return Tel3;
	}

	public void setTel3(SyPermissionDemandString tel3) {
		Tel3 = tel3;
	}

	public SyPermissionDemandBool getGender() {
		return Gender;
	}

	public void setGender(SyPermissionDemandBool gender) {
		Gender = gender;
	}

	public SyPermissionDemandString getAddress() {
		return Address;
	}

	public void setAddress(SyPermissionDemandString address) {
		Address = address;
	}

	public int getChangeStatus() {
		return changeStatus;
	}

	public void setChangeStatus(int changeStatus) {
		this.changeStatus = changeStatus;
	}

	public SyPermissionDemandInt getMaritalStatus() {
		return MaritalStatus;
	}

	public void setMaritalStatus(SyPermissionDemandInt maritalStatus) {
		MaritalStatus = maritalStatus;
	}
}
