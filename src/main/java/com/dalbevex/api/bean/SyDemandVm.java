package com.dalbevex.api.bean;

/**
 * 需求列表的一行
 */
public class SyDemandVm {

	//需求Id
	private String Id;

	public String getId() {
		return Id;
	}
}
