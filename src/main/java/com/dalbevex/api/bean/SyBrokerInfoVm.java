/*
 * Holds a broker profile under short field names: Id, Na, Sex, Em, Dep, Ro, Del, Ol, Ct, Lt, Tel1
 * to Tel3, An, Icon, Sr, Br and Ic. The class has no logic; each accessor reads or writes one
 * field unchanged. Several fields are declared after their accessors, which Java allows for
 * instance fields used inside methods. Lists and dates are stored and returned as the same
 * objects, not copies.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class SyBrokerInfoVm implements Serializable{

	private static final long serialVersionUID = 5985152899718812050L;
	
	private String Id;
	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}
	private String Na;
	private int Sex;
	private String Em;
	private List<String> Dep;
	private List<String> Ro;
	/**
	 * Del and Ol are plain ints that are 0 until set; the class gives no meaning to other values.
	 */
	private int Del;
	private int Ol;
	private Date Ct;
	private Date Lt;
	
	/**
	 * Three separate slots. Each setter takes a parameter named tel and writes only its own slot.
	 */
	private String Tel1;
	private String Tel2;
	private String Tel3;
	
	public int getDel() {
		return Del;
	}

	public void setDel(int del) {
		Del = del;
	}

	public int getOl() {
		return Ol;
	}

	public void setOl(int ol) {
		this.Ol = ol;
	}

	public Date getCt() {
		return Ct;
	}

	public void setCt(Date ct) {
		this.Ct = ct;
	}

	public Date getLt() {
		return Lt;
	}

	public void setLt(Date lt) {
		this.Lt = lt;
	}

	public String getAn() {
		return An;
	}

	public void setAn(String an) {
		this.An = an;
	}

	/**
	 * Declared below getAn and setAn; the order has no effect on how they behave.
	 */
	private String An;
	
	
	public String getNa() {
		return Na;
	}
	public void setNa(String na) {
		this.Na = na;
	}
	public int getSex() {
		return Sex;
	}
	public void setSex(int sex) {
		Sex = sex;
	}
	public String getIcon() {
		return Icon;
	}
	public void setIcon(String icon) {
		Icon = icon;
	}
	private String Icon;

	public String getTel1() {
		return Tel1;
	}

	public void setTel1(String tel) {
		this.Tel1 = tel;
	}
	
	public String getTel2() {
		return Tel2;
	}

	public void setTel2(String tel) {
		this.Tel2 = tel;
	}
	
	public String getTel3() {
		return Tel3;
	}

	public void setTel3(String tel) {
		this.Tel3 = tel;
	}
	
	public String getEm() {
		return Em;
	}

	public void setEm(String em) {
		this.Em = em;
	}

	public List<String> getDep() {
		return Dep;
	}

	public void setDep(List<String> dep) {
		this.Dep = dep;
	}

	public List<String> getRo() {
		return Ro;
	}

	public void setRo(List<String> ro) {
		this.Ro = ro;
	}

	/**
	 * Sr and Br are ints that are 0 until set.
	 */
	private int Sr;
	private int Br;


	public int getSr() {
		return Sr;
	}

	public void setSr(int sr) {
		this.Sr = sr;
	}

	public int getBr() {
		return Br;
	}

	public void setBr(int br) {
		this.Br = br;
	}
	/**
	 * A boolean read through isIc, false by default.
	 */
	private boolean Ic;

	public boolean isIc() {
		return Ic;
	}

	public void setIc(boolean ic) {
		this.Ic = ic;
	}
}
