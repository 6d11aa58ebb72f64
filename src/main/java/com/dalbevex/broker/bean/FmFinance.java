/*
 * Describes one finance requirement type: an int key, a type code and its name, whether a
 * guarantor is needed, and the sub-service types under it, all passed in and read back unchanged.
 */
package com.dalbevex.broker.bean;

import java.util.ArrayList;
import java.util.List;

public class FmFinance {

	/**
	 * These fields have no access modifier, so other classes in this package can read and write
	 * them directly, bypassing the accessors.
	 */
	int key;
	/** 需求类型（编号） */
	String Type;
	/** 需求类型（名称） */
	String TypeSpecification;
	/** 是否需要融资担保方 */
	boolean hasguarantor;
	/**
	 * Starts as an empty list, so a default-constructed instance can take sub-services through
	 * getSubService(). The full constructor and setSubService store the caller's list itself,
	 * which may be null.
	 */
	List<FmFinanceServiceType> SubService = new ArrayList<FmFinanceServiceType>();

	public FmFinance() {
		super();
	}

	public FmFinance(int key, String type, String typeSpecification, boolean hasguarantor, List<FmFinanceServiceType> subService) {
		super();
		this.key = key;
		Type = type;
		TypeSpecification = typeSpecification;
		this.hasguarantor = hasguarantor;
		SubService = subService;
	}

	public int getKey() {
		return key;
	}

	public void setKey(int key) {
		this.key = key;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getTypeSpecification() {
		return TypeSpecification;
	}

	public void setTypeSpecification(String typeSpecification) {
		TypeSpecification = typeSpecification;
	}

	public boolean isHasguarantor() {
		return hasguarantor;
	}

	public void setHasguarantor(boolean hasguarantor) {
		this.hasguarantor = hasguarantor;
	}

	public List<FmFinanceServiceType> getSubService() {
		return SubService;
	}

	public void setSubService(List<FmFinanceServiceType> subService) {
		SubService = subService;
	}

}
