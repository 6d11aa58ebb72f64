/*
 * Serializable set of property-tax inputs: three integer codes, a year count, two flags and four
 * amounts. Each field is read and written through a matching accessor that passes the value
 * through unchanged, so nothing here enforces the listed code ranges.
 */
package com.dalbevex.broker.bean;

import java.io.Serializable;

public class SyTaxResultModelVm implements Serializable {
	/**
	 * A fixed UID keeps earlier serialized instances readable after the class is rebuilt.
	 */
	private static final long serialVersionUID = 1234667686574272235L;
	/**
	 * 1:卖方，2:买方
	 */
	private int Type;
	/**
	 * 1:普通住宅，2:非普通住宅，3:非住宅
	 */
	private int ProType;
	/**
	 * 1:单位成交价，2:家庭年收入
	 */
	private int Mode;
	/**
	 * 卖方折旧年限
	 */
	private int Year;
	/**
	 * 是否首套房
	 */
	private boolean IsFirst;
	/**
	 * 是否家庭唯一住房
	 */
	private boolean IsOnly;
	/**
	 * 主体面积
	 */
	private double MainJi;
	/**
	 * 总价
	 */
	private double ZongJia;
	/**
	 * 原值
	 */
	private double YuanJia;
	/**
	 * 单价
	 */
	private double DanJia;
	/**
	 * Returns the stored code, 0 if never set; setType accepts any int.
	 */
	public int getType() {
		return Type;
	}
	public void setType(int type) {
		Type = type;
	}
	public int getProType() {
		return ProType;
	}
	public void setProType(int proType) {
		ProType = proType;
	}
	public int getMode() {
		return Mode;
	}
	public void setMode(int mode) {
		Mode = mode;
	}
	public int getYear() {
		return Year;
	}
	public void setYear(int year) {
		Year = year;
	}
	/**
	 * The accessor pair is isFirst and setFirst, so bean tools see a property named first, not
	 * IsFirst.
	 */
	public boolean isFirst() {
		return IsFirst;
	}
	public void setFirst(boolean isFirst) {
		IsFirst = isFirst;
	}
	/**
	 * Likewise this property is seen as only.
	 */
	public boolean isOnly() {
		return IsOnly;
	}
	public void setOnly(boolean isOnly) {
		IsOnly = isOnly;
	}
	public double getMainJi() {
		return MainJi;
	}
	public void setMainJi(double mainJi) {
		MainJi = mainJi;
	}
	public double getZongJia() {
		return ZongJia;
	}
	public void setZongJia(double zongJia) {
		ZongJia = zongJia;
	}
	public double getYuanJia() {
		return YuanJia;
	}
	public void setYuanJia(double yuanJia) {
		YuanJia = yuanJia;
	}
	/**
	 * Stored on its own; nothing here derives it from the total and the area.
	 */
	public double getDanJia() {
		return DanJia;
	}
	public void setDanJia(double danJia) {
		DanJia = danJia;
	}
}
