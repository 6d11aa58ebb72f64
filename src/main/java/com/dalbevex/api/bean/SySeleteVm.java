/*
 * Option pair of display text and underlying string value, both read-only.
 */
package com.dalbevex.api.bean;

/**
 * 选项
 */
public class SySeleteVm {

	private String Opt;// 显示文字
	private String Val;// 值

	public String getOpt() {
		return Opt;
	}

	public String getVal() {
		return Val;
	}
}
