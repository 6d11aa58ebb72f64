/*
 * Describes one input field of an address layout: its id, a pattern, a unit, a required flag, a
 * default value, a rule string, an int size and an error string. SyAddressConfig holds these in
 * its Af list. The class has no logic; its accessors pass values through unchanged.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 
 *         <br>
 *         单个地址配置字段<br>
 */
public class SyAddressFieldConfig implements Serializable
{
	
	private static final long serialVersionUID = -7185391561150993484L;



	public SyAddressFieldConfig()
	{
	}
	
	/**
	 * The parameter required is stored in D and size in S. Error has no parameter, so it stays
	 * null after this constructor.
	 */
	public SyAddressFieldConfig(String fieldName,String pattern,String unit,boolean required,String defaultValue,String rule,int size)
	{
		this.Fn=fieldName;
		this.Pt=pattern;
		this.U=unit;
		this.D=required;
		this.Dv=defaultValue;
		this.R=rule;
		this.S=size;
	}
	
	//字段id
	private String Fn;
	//显示字段英文名称
	private String Pt;
	//字段单位
	private String U;
	//是否必填
	private boolean D;
	//默认值
	private String Dv;
	//验证规则
	private String R;
	private int S;
	/**
	 * Error can only be set through setError; neither constructor assigns it.
	 */
	private String Error;
	
	public String getFn() {
		return Fn;
	}

	public void setFn(String fn) {
		this.Fn = fn;
	}

	public String getPt() {
		return Pt;
	}

	public void setPt(String pt) {
		this.Pt = pt;
	}

	public String getU() {
		return U;
	}

	public void setU(String u) {
		this.U = u;
	}

	/**
	 * Returns the flag the constructor received as required; its default is false.
	 */
	public boolean isD() {
		return D;
	}

	public void setD(boolean d) {
		this.D = d;
	}

	public String getDv() {
		return Dv;
	}

	public void setDv(String dv) {
		this.Dv = dv;
	}

	public String getR() {
		return R;
	}

	public void setR(String r) {
		this.R = r;
	}

	public int getS() {
		return S;
	}

	public void setS(int s) {
		this.S = s;
	}

	public String getError() {
		return Error;
	}

	public void setError(String error) {
		Error = error;
	}


}
