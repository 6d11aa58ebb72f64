/*
 * Forms the top of the address configuration tree: a city id Cid and a list Cac of category
 * groups. Each group holds SyAddressConfig entries, and each entry holds SyAddressFieldConfig
 * fields. No lookup method exists here, so a caller must scan the lists to find a category.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 
 *         <br>
 *         城市地址配置<br>
 */
public class SyCityAddressConfig implements Serializable
{
	
	private static final long serialVersionUID = -2285111561150993414L;



	public SyCityAddressConfig()
	{
	}
	
	/**
	 * Stores the caller's list itself; setCac also replaces the reference rather than copying it.
	 */
	public SyCityAddressConfig(String cityId,List<SyCategoryAddressConfig> categoryAddressConfigs)
	{
		this.Cid=cityId;
		this.Cac=categoryAddressConfigs;
	}
	
	//城市
	private String Cid;
	//配置信息
	private List<SyCategoryAddressConfig> Cac;
	
	public String getCid() {
		return Cid;
	}

	public void setCid(String cid) {
		this.Cid = cid;
	}


	public List<SyCategoryAddressConfig> getCac() {
		return Cac;
	}

	public void setCac(
			List<SyCategoryAddressConfig> cac) {
		this.Cac = cac;
	}

}
