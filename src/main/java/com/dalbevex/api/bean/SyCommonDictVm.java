/*
 * Holds one named dictionary: Key names it and List holds its entries. The KEY_ constants give the
 * recognised names, and a caller picks the dictionary it needs by comparing getKey() with one of
 * them.
 */
package com.dalbevex.api.bean;

import java.util.List;

/**
 * 服务器下发的通用字典：Key 为字典名，List 为字典项
 */
public class SyCommonDictVm {

	//物业类型(住宅)
	public static final String KEY_ZHU_ZAI_TYPE = "ZhuZhaiType";
	//物业类型(商铺)
	public static final String KEY_SHANG_PU_TYPE = "ShangPuType";
	//物业类型(写字楼)
	public static final String KEY_XIE_ZI_LOU_TYPE = "XieZiLouType";
	//装修状况
	public static final String KEY_FITMENT = "Fitment";
	//看房
	public static final String KEY_KAN_FAN = "KanFang";
	//电梯
	public static final String KEY_LIFT = "Lift";
	//单层户数
	public static final String KEY_FAMILY = "Family";
	//朝向
	public static final String KEY_ORIENTATIONS = "Orientations";
	//朝向(求购、求租)
	public static final String KEY_ORIENTATIONS_TO_BUY = "OrientationsToBuy";
	//业主税费
	public static final String KEY_TAXES = "Taxes";
	//付款方式
	public static final String KEY_PAYMENT_TERMS = "PaymentTerms";
	//税费承担
	public static final String KEY_TAX_PAY_MODE = "TaxPayMode";
	//铺位
	public static final String KEY_SHOP_TYPE = "ShopType";
	//年龄要求
	public static final String KEY_AGE_LIMIT = "AgeLimit";
	//使用行业
	public static final String KEY_DEALTYPE = "DealType";
	//家具
	public static final String KEY_FURNITURE = "Furniture";
	//家电
	public static final String KEY_APPLIANCES = "Appliances";

	/**
	 * Matching uses the exact String value, so each constant must spell the dictionary name
	 * exactly, including case; for example, KEY_ZHU_ZAI_TYPE matches only "ZhuZhaiType".
	 */
	private String Key;

	private List<SyDictVm> List;

	public String getKey() {
		return Key;
	}

	public List<SyDictVm> getList() {
		return List;
	}
}
