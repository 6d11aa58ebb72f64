/*
 * Bundles an agreement title with two separately laid-out row lists; either list stays null unless
 * filled from outside.
 */
package com.dalbevex.api.bean;

import java.util.List;

/**
 * 成交协议信息：Con1 每行一项，Con2 每行两项
 */
public class SyAgreementInfo {

	private String Title;

	private List<String> Con1;

	private List<String> Con2;

	public String getTitle() {
		return Title;
	}

	public List<String> getCon1() {
		return Con1;
	}

	public List<String> getCon2() {
		return Con2;
	}
}
