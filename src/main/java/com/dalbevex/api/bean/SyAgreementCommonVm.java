/*
 * Pairs an agreement section title with its rows of text.
 */
package com.dalbevex.api.bean;

import java.util.List;

/**
 * 成交协议通用条目，每行内容以制表符分列
 */
public class SyAgreementCommonVm {

	private String Title;

	private List<String> Con;

	public String getTitle() {
		return Title;
	}

	public List<String> getCon() {
		return Con;
	}
}
