/*
 * Holds one serializable record of two strings, a Date, a second string and a long, each behind a
 * plain getter and setter. Val defaults to 0, and getDt returns the stored Date object itself, not
 * a copy.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.Date;

public class SyIntegralVm implements Serializable {

	private static final long serialVersionUID = 5341953194834139530L;

	private String Cn;

	public String getCn() {
		return Cn;
	}

	public void setCn(String cn) {
		Cn = cn;
	}

	private String Id;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	private Date Dt;

	public Date getDt() {
		return Dt;
	}

	public void setDt(Date dt) {
		Dt = dt;
	}

	private String Ty;

	public String getTy() {
		return Ty;
	}

	public void setTy(String ty) {
		Ty = ty;
	}

	private long Val;

	public long getVal() {
		return Val;
	}

	public void setVal(long val) {
		Val = val;
	}
}
