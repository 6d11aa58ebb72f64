/*
 * Describes one sub-business of a finance need: an int key, a business name, and one or two
 * explanation texts with a title for each. The short constructor leaves the second text and both
 * titles null.
 */
package com.dalbevex.broker.bean;

/**
 * 金融需求的子业务
 */
public class FmFinanceServiceType {

	int key;
	/** 业务名称 */
	String Type;
	/** 业务说明 */
	String TypeSpecification;
	/** 第二段说明 */
	String TypeSpecification2;
	/** 两段说明的名称 */
	String Name1;
	String Name2;

	public FmFinanceServiceType(int key, String type, String typeSpecification) {
		this.key = key;
		Type = type;
		TypeSpecification = typeSpecification;
	}

	/**
	 * Calls the three-argument constructor first, then fills in the second explanation and the
	 * titles of both explanations.
	 */
	public FmFinanceServiceType(int key, String type, String typeSpecification, String typeSpecification2, String name1, String name2) {
		this(key, type, typeSpecification);
		TypeSpecification2 = typeSpecification2;
		Name1 = name1;
		Name2 = name2;
	}

	public int getKey() {
		return key;
	}

	public String getType() {
		return Type;
	}

	public String getTypeSpecification() {
		return TypeSpecification;
	}

	public String getTypeSpecification2() {
		return TypeSpecification2;
	}

	public String getName1() {
		return Name1;
	}

	public String getName2() {
		return Name2;
	}
}
