/*
 * Groups address layouts under an int category code Pc, with the layouts held in the
 * SyAddressConfig list Ac. SyCityAddressConfig holds a list of these groups for each city.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 
 *         <br>
 *         分类(出售/出租/求购/求租)地址配置<br>
 */
public class SyCategoryAddressConfig implements Serializable
{


	private static final long serialVersionUID = -2285111561150993484L;


	public SyCategoryAddressConfig()
	{
	}
	
	/**
	 * Stores the caller's list itself, so Ac and the argument are one object.
	 */
	public SyCategoryAddressConfig(int categoryCode,List<SyAddressConfig> addressConfigs)
	{
		this.Pc=categoryCode;
		this.Ac=addressConfigs;
	}
	
	//类别
	private int Pc;
	//地址配置信息
	private List<SyAddressConfig> Ac;
	
	public int getPc() {
		return Pc;
	}

	public void setPc(int pc) {
		this.Pc = pc;
	}


	public List<SyAddressConfig> getAc() {
		return Ac;
	}

	public void setAc(List<SyAddressConfig> ac) {
		this.Ac = ac;
	}



}
