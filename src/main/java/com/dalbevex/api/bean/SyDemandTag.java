/*
 * Serializable label with an integer code and display text. Both fields are read-only, and the
 * code, not the text, selects the style.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 标签
 */
public class SyDemandTag implements Serializable {

	private static final long serialVersionUID = -1678272218949004343L;

	//标签编码，决定标签样式
	private int Code;

	//标签文字
	private String Text;

	public int getCode() {
		return Code;
	}

	public String getText() {
		return Text;
	}
}
