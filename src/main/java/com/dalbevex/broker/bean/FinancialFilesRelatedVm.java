/*
 * Describes one related file as seven fields, five strings plus the ints Ty and Or. Each field has
 * a plain getter and setter with no checks.
 */
package com.dalbevex.broker.bean;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so changing the field set changes the
 * JVM-computed id and breaks reading older serialized copies.
 */
public class FinancialFilesRelatedVm implements Serializable {
	private String Id;
	private String Rid;
	private int Ty;
	private String Fl;
	private String Fn;
	private int Or;
	private String Re;

	public String getFn() {
		return Fn;
	}

	public void setFn(String fn) {
		this.Fn = fn;
	}

	public String getId() {
		return Id;
	}

	public String getFl() {
		return Fl;
	}

	public void setFl(String fl) {
		this.Fl = fl;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getRe() {
		return Re;
	}

	public void setRe(String re) {
		this.Re = re;
	}

	public String getRid() {
		return Rid;
	}

	public void setRid(String rid) {
		this.Rid = rid;
	}

	public int getOr() {
		return Or;
	}

	public void setOr(int or) {
		this.Or = or;
	}

	public int getTy() {
		return Ty;
	}

	public void setTy(int ty) {
		this.Ty = ty;
	}
}
