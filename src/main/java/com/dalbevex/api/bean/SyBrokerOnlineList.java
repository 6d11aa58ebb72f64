/*
 * Names a concrete list type of SyBrokerOnlineVm entries without adding behaviour.
 */
package com.dalbevex.api.bean;

import java.util.ArrayList;

/**
 * 经纪人在线状态列表
 */
public class SyBrokerOnlineList extends ArrayList<SyBrokerOnlineVm> {

	private static final long serialVersionUID = 3997547182509364279L;

}
