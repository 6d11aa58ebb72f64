/*
 * Holds default sort entries and arithmetic helpers that split a category code into deal type and
 * property type, relying on codes being grouped in threes by deal type.
 */
package com.dalbevex.broker.util;

import com.dalbevex.api.bean.SyDictVm;

/**
 * 房源/客源类别。类别码 0..11 依次为：出售住宅、出售商铺、出售写字楼、出租住宅、出租商铺、出租写字楼、
 * 求购住宅、求购商铺、求购写字楼、求租住宅、求租商铺、求租写字楼。
 */
public class ConstDefine {

	// 各列表的默认排序项，排在 SyConstDict 对应排序列表的前面，其 Key 作为 Sf 发送。
	// 排序弹窗只列出 DefaultAll*，用 equals 判断当前项，所以 DefaultMy* 与之是同一对象
	public static final SyDictVm DefaultAllDemandForSaleSort = new SyDictVm(0, "默认排序");
	public static final SyDictVm DefaultAllDemandForRentSort = new SyDictVm(0, "默认排序");
	public static final SyDictVm DefaultAllDemandToBuySort = new SyDictVm(0, "默认排序");
	public static final SyDictVm DefaultAllDemandToRentSort = new SyDictVm(0, "默认排序");
	public static final SyDictVm DefaultMyDemandForSaleSort = DefaultAllDemandForSaleSort;
	public static final SyDictVm DefaultMyDemandForRentSort = DefaultAllDemandForRentSort;
	public static final SyDictVm DefaultMyDemandToBuySort = DefaultAllDemandToBuySort;
	public static final SyDictVm DefaultMyDemandToRentSort = DefaultAllDemandToRentSort;

	/**
	 * 交易类型：0 出售，1 出租，2 求购，3 求租
	 */
	public static int dealCategoryOfDemand(int demandCategory) {
		// Example: code 7 gives 7 / 3 = 2 here and 7 % 3 + 1 = 2 in propertyCategoryOfDemand.
		return demandCategory / 3;
	}

	/**
	 * 物业类型：1 住宅，2 商铺，3 写字楼
	 */
	public static int propertyCategoryOfDemand(int demandCategory) {
		return demandCategory % 3 + 1;
	}

	/**
	 * 出售与出租互换，物业类型不变（0..2 与 3..5 互换）；其它类别原样返回
	 */
	public static int getNewDemandCategory(int demandCategory) {
		// Example: 1 becomes 4 and 4 becomes 1, while codes 6..11 and anything outside 0..11 come
		// back as they are.
		if (demandCategory >= 0 && demandCategory <= 2)
			return demandCategory + 3;
		if (demandCategory >= 3 && demandCategory <= 5)
			return demandCategory - 3;
		return demandCategory;
	}
}
