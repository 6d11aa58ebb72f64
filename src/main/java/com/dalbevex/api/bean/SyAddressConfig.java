/*
 * Describes one address layout: an int type At, a name N and the list Af of SyAddressFieldConfig
 * entries that make up the address. SyCategoryAddressConfig holds lists of these.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 
 *         <br>
 *         地址配置<br>
 */
public class SyAddressConfig implements Serializable
{
	
	private static final long serialVersionUID = -7185111561150993484L;



	/**
	 * Leaves Af null and At at 0 until the setters run.
	 */
	public SyAddressConfig()
	{
	}
	
	/**
	 * Keeps the caller's list object itself, so later changes to that list show up here.
	 */
	public SyAddressConfig(int addressType,String name,List<SyAddressFieldConfig> addressFields)
	{
		this.At=addressType;
		this.N=name;
		this.Af=addressFields;
	}
	
	//地址类型
	private int At;
	//名称
	private String N;
	//地址配置字段
	private List<SyAddressFieldConfig> Af;
	
	public int getAt() {
		return At;
	}

	public void setAt(int at) {
		this.At = at;
	}

	public String getN() {
		return N;
	}

	public void setN(String n) {
		this.N = n;
	}

	public List<SyAddressFieldConfig> getAf() {
		return Af;
	}

	public void setAf(List<SyAddressFieldConfig> af) {
		this.Af = af;
	}


}
