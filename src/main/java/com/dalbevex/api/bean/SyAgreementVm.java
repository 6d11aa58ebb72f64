/*
 * Carries an agreement summary. The field comment on Id ties it to the agreement version matched
 * to a property on the server. The rest are three double amounts, several string values, a Date
 * and a string lock marker. The class has no logic; each accessor reads or writes one field
 * unchanged.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 
 * <br>
 * <协议版本摘要><br>
 */
public class SyAgreementVm implements Serializable{

	private static final long serialVersionUID = -1791042233884076550L;


	 /**
	 * 协议Id  标识在服务端与房源对应的协议版本
	 */
	private String Id;
	
	/**
	 * fsBrg and tbBrg default to 0.0 until they are set.
	 */
	private double fsBrg;
	private double tbBrg;
	
			
	private String SerNum;
	   		
	private String DmdType;

	private double AssAm;

	
	private String ProType;

	private String ProAddr;

	/**
	 * Null until setDlTm runs.
	 */
	private Date DlTm;

	
	/**
	 * A String, not a boolean, so callers compare text to read it.
	 */
	private String IsLock;

	public String getId() {
		return Id;
	}


	public void setId(String id) {
		Id = id;
	}


	public String getSerNum() {
		return SerNum;
	}


	public void setSerNum(String serNum) {
		SerNum = serNum;
	}


	public Date getDlTm() {
		return DlTm;
	}


	public void setDlTm(Date dlTm) {
		this.DlTm = dlTm;
	
	}


	public double getTbBrg() {
		return tbBrg;
	}


	public void setTbBrg(double tbBrg) {
		this.tbBrg = tbBrg;
	}


	public double getFsBrg() {
		return fsBrg;
	}


	public void setFsBrg(double fsBrg) {
		this.fsBrg = fsBrg;
	}


	public double getAssAm() {
		return AssAm;
	}


	public void setAssAm(double assAm) {
		this.AssAm = assAm;
	}


	public String getDmdType() {
		return DmdType;
	}


	public void setDmdType(String dmdType) {
		DmdType = dmdType;
	}


	public String getProType() {
		return ProType;
	}


	public void setProType(String proType) {
		ProType = proType;
	}


	public String getProAddr() {
		return ProAddr;
	}


	public void setProAddr(String proAddr) {
		ProAddr = proAddr;
	}


	public String getIsLock() {
		return IsLock;
	}


	public void setIsLock(String isLock) {
		IsLock = isLock;
	}

}
