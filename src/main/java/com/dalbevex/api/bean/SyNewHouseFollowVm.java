/*
 * Holds one serializable record of five strings and a Date, with one plain getter and setter per
 * field and no defaults beyond null. getCt returns the stored Date object itself, so changing it
 * changes this record.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.Date;

public class SyNewHouseFollowVm implements Serializable {
	private static final long serialVersionUID = -5219005035543409044L;

	private String Id;

	private String Hid;

	private String Ti;

	private String Abs;

	private String Con;

	private Date Ct;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getHid() {
		return Hid;
	}

	public void setHid(String hid) {
		Hid = hid;
	}

	public String getTi() {
		return Ti;
	}

	public void setTi(String ti) {
		Ti = ti;
	}

	public String getAbs() {
		return Abs;
	}

	public void setAbs(String abs) {
		Abs = abs;
	}

	public String getCon() {
		return Con;
	}

	public void setCon(String con) {
		Con = con;
	}

	public Date getCt() {
		return Ct;
	}

	public void setCt(Date ct) {
		Ct = ct;
	}

}
