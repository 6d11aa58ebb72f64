/*
 * Gives a list of SyDemandPhotoRelatedVm photos its own concrete class; all behaviour comes from
 * ArrayList.
 */
package com.dalbevex.api.bean;

import java.util.ArrayList;

/**
 * 房源照片列表
 */
public class SyDemandPhotoRelatedList extends ArrayList<SyDemandPhotoRelatedVm> {

	private static final long serialVersionUID = 5925029756322678822L;

}
