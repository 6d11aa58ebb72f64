/*
 * Holds one serializable record built from two groups of fields, each behind a plain getter and
 * setter: the unprefixed Id, Con, Ti, Uid, Una, Uimg and Del, and the M-prefixed Mid, Mty, Mcon,
 * Mpic and Mdel. The int fields start at 0 and Readed starts at false, while the String and Date
 * fields start at null. Nothing here changes one field when another is set.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 与我相关
 */
public class SyRelatedMe implements Serializable {

	private static final long serialVersionUID = -4336014938431977607L;

	private String Id;

	private String Con;

	private Date Ti;

	private String Uid;

	private String Una;

	private String Uimg;

	private int Del;

	private String Mid;

	private int Mty;

	private String Mcon;

	private String Mpic;

	private int Mdel;

	/**
	 * Its getter uses the boolean form isReaded, so bean tools see the property as readed rather
	 * than through a get method.
	 */
	private boolean Readed;

	/**
	 * Its accessors keep the lower-case d, getdSta and setdSta, unlike the other fields, which
	 * start with a capital.
	 */
	private int dSta;
	
	/**
	 * A plain int that starts at 0 until setFinancialType stores another value.
	 */
	private int FinancialType;

	public int getFinancialType() {
		return FinancialType;
	}

	public void setFinancialType(int financialType) {
		FinancialType = financialType;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getCon() {
		return Con;
	}

	public void setCon(String con) {
		Con = con;
	}

	public Date getTi() {
		return Ti;
	}

	public void setTi(Date ti) {
		Ti = ti;
	}

	public String getUid() {
		return Uid;
	}

	public void setUid(String uid) {
		Uid = uid;
	}

	public String getUna() {
		return Una;
	}

	public void setUna(String una) {
		Una = una;
	}

	public String getUimg() {
		return Uimg;
	}

	public void setUimg(String uimg) {
		Uimg = uimg;
	}

	public int getDel() {
		return Del;
	}

	public void setDel(int del) {
		Del = del;
	}

	public String getMid() {
		return Mid;
	}

	public void setMid(String mid) {
		Mid = mid;
	}

	public int getMty() {
		return Mty;
	}

	public void setMty(int mty) {
		Mty = mty;
	}

	public String getMcon() {
		return Mcon;
	}

	public void setMcon(String mcon) {
		Mcon = mcon;
	}

	public String getMpic() {
		return Mpic;
	}

	public void setMpic(String mpic) {
		Mpic = mpic;
	}

	public int getMdel() {
		return Mdel;
	}

	public void setMdel(int mdel) {
		Mdel = mdel;
	}

	public boolean isReaded() {
		return Readed;
	}

	public void setReaded(boolean readed) {
		Readed = readed;
	}

	public int getdSta() {
		return dSta;
	}

	public void setdSta(int dSta) {
		this.dSta = dSta;
	}

}
