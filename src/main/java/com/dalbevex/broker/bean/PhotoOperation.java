/*
 * Describes one change to a photo: the photo string, an id, a file name Fn, an int type, and an
 * operation code that starts at OPERATION_NONE. The OPERATION_ constants name the values 0 to 3,
 * but setOperation accepts any int without checking. Sa, changeFromType and IsAdd are separate
 * fields set only through their setters. The class is Serializable with a fixed serialVersionUID,
 * so changing that number breaks loading older serialized copies.
 */
package com.dalbevex.broker.bean;

import java.io.Serializable;

public class PhotoOperation implements Serializable{
	private static final long serialVersionUID = -1412131035089305519L;
	public static final int OPERATION_NONE = 0;
	public static final int OPERATION_ADD = 1;
	public static final int OPERATION_DELETE = 2;
	public static final int OPERATION_CHANGE_TYPE = 3;
	private String id;
	private String photo;
	private String Fn;
	private int	   type;
	private int	   Sa;
	private int    changeFromType;
	public int getSa() {
		return Sa;
	}

	public void setSa(int sa) {
		Sa = sa;
	}
	private int	   operation = OPERATION_NONE;
	private boolean IsAdd;

	
	public String getFn() {
		return Fn;
	}

	public boolean isAdd() {
		return IsAdd;
	}

	public void setAdd(boolean add) {
		IsAdd = add;
	}

	public void setFn(String fn) {
		Fn = fn;
	}

	public PhotoOperation() {
	}
	
	public PhotoOperation(int type, String photo) {
		this.type = type;
		this.photo = photo;
	}

	public PhotoOperation(int type, String photo, String id) {
		this.type = type;
		this.photo = photo;
		this.id = id;
	}

	/**
	 * Only this constructor sets operation; the others leave it at OPERATION_NONE. The overloads
	 * differ by their second argument: new PhotoOperation(1, OPERATION_DELETE, p) lands here,
	 * while new PhotoOperation(1, p, id) picks the id constructor.
	 */
	public PhotoOperation(int type, int operation, String photo) {
		this.type = type;
		this.operation = operation;
		this.photo = photo;
	}

	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getOperation() {
		return operation;
	}
	public void setOperation(int operation) {
		this.operation = operation;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getChangeFromType() {
		return changeFromType;
	}

	public void setChangeFromType(int changeType) {
		this.changeFromType = changeType;
	}
}
