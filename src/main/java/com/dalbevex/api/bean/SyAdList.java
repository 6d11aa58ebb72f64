/*
 * Names a concrete list type of SyAdVm entries; it adds no behaviour beyond ArrayList.
 */
package com.dalbevex.api.bean;

import java.util.ArrayList;

/**
 * 广告列表
 */
public class SyAdList extends ArrayList<SyAdVm> {

	private static final long serialVersionUID = -4929078489493770864L;

}
