/*
 * Pairs a broker Id with an online status code; the no-argument constructor leaves Id null and Ol
 * at 0.
 */
package com.dalbevex.api.bean;

/**
 * 经纪人在线状态
 */
public class SyBrokerOnlineVm {

	//经纪人Id
	private String Id;

	//在线状态
	private int Ol;

	public SyBrokerOnlineVm() {
	}

	public SyBrokerOnlineVm(String id, int ol) {
		Id = id;
		Ol = ol;
	}

	public String getId() {
		return Id;
	}

	public int getOl() {
		return Ol;
	}
}
