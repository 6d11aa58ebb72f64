package com.dalbevex.api.bean;

/**
 * 群组
 */
public class SyWorkGroupVm {

	private String Id;
	private String Tt;// 群名称

	public String getId() {
		return Id;
	}

	public String getTt() {
		return Tt;
	}
}
