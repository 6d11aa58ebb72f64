/*
 * Serializable read-only record of one broker linked to a demand, holding an id, a name and a list
 * of SyDemandTag labels, read only through getters.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 需求的相关经纪人
 */
public class SyDemandBroker implements Serializable {

	private static final long serialVersionUID = -1202476768324205935L;

	//经纪人Id
	private String Id;

	//姓名
	private String Na;

	//标签
	private List<SyDemandTag> Tag;

	public String getId() {
		return Id;
	}

	public String getNa() {
		return Na;
	}

	public List<SyDemandTag> getTag() {
		return Tag;
	}
}
