/*
 * Holds one serializable list-entry record with string ids, a list of strings, a list of
 * SyDemandTag, a SyStatVm, a list of Integers and boxed Double coordinates, each behind a plain
 * getter and setter. Lat, Lon and Plog are Double rather than double, so a missing value stays
 * null instead of reading as 0.0. The list getters return the stored lists themselves, so callers
 * that change them change this object. Here Cn is a List of String and Dt is a String, unlike the
 * Date and plain String fields of the same names in SyIntegralVm.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

public class SyListContentVm implements Serializable {

	private static final long serialVersionUID = -7185391567550943424L;

	private List<String> Cn;

	public List<String> getCn() {
		return Cn;
	}

	public void setCn(List<String> cn) {
		Cn = cn;
	}

	private String Id;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	private String Bn;

	public String getBn() {
		return Bn;
	}

	public void setBn(String bn) {
		Bn = bn;
	}

	private String Pic;

	public String getPic() {
		return Pic;
	}

	public void setPic(String pic) {
		Pic = pic;
	}

	private String Lg;

	public String getLg() {
		return Lg;
	}

	public void setLg(String lg) {
		Lg = lg;
	}

	private String Rg;

	public String getRg() {
		return Rg;
	}

	public void setRg(String rg) {
		Rg = rg;
	}

	private Double Plog;

	public Double getPlog() {
		return Plog;
	}

	public void setPlog(Double plog) {
		Plog = plog;
	}

	private List<SyDemandTag> Tag;

	public List<SyDemandTag> getTag() {
		return Tag;
	}

	public void setTag(List<SyDemandTag> tag) {
		Tag = tag;
	}

	private Double Lat;

	public Double getLat() {
		return Lat;
	}

	public void setLat(Double lat) {
		Lat = lat;
	}

	private Double Lon;

	public Double getLon() {
		return Lon;
	}

	public void setLon(Double lon) {
		Lon = lon;
	}

	/**
	 * Serializing this object also serializes the SyStatVm and each SyDemandTag it holds, so those
	 * types must be serializable for the whole record to serialize.
	 */
	private SyStatVm Stat;

	public SyStatVm getStat() {
		return Stat;
	}

	public void setStat(SyStatVm stat) {
		Stat = stat;
	}

	private String Dt;

	public String getDt() {
		return Dt;
	}

	public void setDt(String dt) {
		Dt = dt;
	}

	private List<Integer> Sl;

	public List<Integer> getSl() {
		return Sl;
	}

	public void setSl(List<Integer> sl) {
		Sl = sl;
	}

	private String Zc;

	public String getZc() {
		return Zc;
	}

	public void setZc(String zc) {
		Zc = zc;
	}

	private String PlainTel;

	public String getPlainTel() {
		return PlainTel;
	}

	public void setPlainTel(String plainTel) {
		PlainTel = plainTel;
	}
}
