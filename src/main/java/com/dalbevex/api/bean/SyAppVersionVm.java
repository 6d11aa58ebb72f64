/*
 * Describes an available app release; Ver is the numeric field, so version comparisons can use it
 * directly instead of parsing Vna.
 */
package com.dalbevex.api.bean;

/**
 * 应用版本
 */
public class SyAppVersionVm {

	//版本号
	private int Ver;

	//版本名称
	private String Vna;

	//更新内容
	private String Con;

	//下载地址
	private String Url;

	public int getVer() {
		return Ver;
	}

	public String getVna() {
		return Vna;
	}

	public String getCon() {
		return Con;
	}

	public String getUrl() {
		return Url;
	}
}
