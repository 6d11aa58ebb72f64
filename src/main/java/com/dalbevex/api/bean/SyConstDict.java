/*
 * Builds fixed key/text dictionaries once, in the static block, when the class first loads. Each
 * list is a public static field filled in a set order, so each list position maps to one entry,
 * but the key stored in that entry may or may not equal the position. Callers read entries by
 * index or by searching for a key, so the insertion order below is part of the contract.
 */
package com.dalbevex.api.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用内置的常量字典，类加载时由静态块填充，只读
 */
public class SyConstDict {

	/**
	 * 广告类型，值为本地保存广告的键：闪屏、三屏、申请报单成功、商品详情
	 */
	public static List<SyDictVm> AddsType = new ArrayList<SyDictVm>();
	/**
	 * 跟进类型，键即下标：1 须选业主，2 须关联需求
	 */
	public static List<SyDictVm> CustomerFollowStatus = new ArrayList<SyDictVm>();
	/**
	 * 跟进可见范围，下标0 为实勘、带看强制使用的范围
	 */
	public static List<SyDictVm> FollowVisiableRegion = new ArrayList<SyDictVm>();
	/**
	 * 需求状态：出售、出租、求购、求租；下标1 为默认状态
	 */
	public static List<SyDictVm> DemandStatusForSale = new ArrayList<SyDictVm>();
	/**
	 * Each of the four status lists holds keys 0, 1 and 2 at the same positions; only the label
	 * for key 2 differs by demand kind.
	 */
	public static List<SyDictVm> DemandStatusForRent = new ArrayList<SyDictVm>();
	public static List<SyDictVm> DemandStatusToBuy = new ArrayList<SyDictVm>();
	public static List<SyDictVm> DemandStatusToRent = new ArrayList<SyDictVm>();
	/**
	 * 性别要求，键即下标
	 */
	public static List<SyDictVm> SexDemand = new ArrayList<SyDictVm>();
	/**
	 * 职业要求，键即下标
	 */
	public static List<SyDictVm> WorkDemand = new ArrayList<SyDictVm>();
	/**
	 * 押金方式
	 */
	public static List<SyDictVm> YJdicts = new ArrayList<SyDictVm>();
	/**
	 * 房源照片分类
	 */
	public static List<SyDictVm> HousePhotoType = new ArrayList<SyDictVm>();
	/**
	 * 需求优先级
	 */
	public static List<SyDictVm> Level = new ArrayList<SyDictVm>();
	/**
	 * 新房推荐审核结果
	 */
	public static List<SyDictVm> NewHouseVerifyResultDict = new ArrayList<SyDictVm>();
	/**
	 * 排序方式（排在默认排序之后）
	 */
	public static List<SyDictVm> AllDemandForSaleSort = new ArrayList<SyDictVm>();
	/**
	 * The sort options use keys 1 and 2 at positions 0 and 1, so key = position + 1.
	 */
	public static List<SyDictVm> AllDemandForRentSort = new ArrayList<SyDictVm>();
	public static List<SyDictVm> AllDemandToBuySort = new ArrayList<SyDictVm>();
	public static List<SyDictVm> AllDemandToRentSort = new ArrayList<SyDictVm>();
	/**
	 * 办证类型，键即下标
	 */
	public static List<SyDictVm> CertificateService = new ArrayList<SyDictVm>();
	/**
	 * 金融资料文件类型
	 */
	public static List<FmDictVm> FinancePhotoType = new ArrayList<FmDictVm>();

	static {
		// Keys 0 to 3 here equal list positions; for example, AddsType.get(1) holds key 1.
		AddsType.add(new SyDictVm(0, "Flash_Screen_Advertising"));
		AddsType.add(new SyDictVm(1, "Three_Screen_Advertising"));
		AddsType.add(new SyDictVm(2, "Finsh_Order_Advertising"));
		AddsType.add(new SyDictVm(3, "Goods_Detail_Advertising"));

		// Keys equal positions, so a follow type value such as 2 indexes its entry directly.
		CustomerFollowStatus.add(new SyDictVm(0, "普通跟进"));
		CustomerFollowStatus.add(new SyDictVm(1, "现场实勘"));
		CustomerFollowStatus.add(new SyDictVm(2, "带客看房"));

		// 键1 为外网可见；出售、出租以外的需求不提供下标0 和4
		FollowVisiableRegion.add(new SyDictVm(1, "外网可见"));
		// The keys skip 5 and 6, so from position 4 onward position and key differ: position 4
		// holds key 7. Map a stored visibility value by searching for its key, not by indexing.
		FollowVisiableRegion.add(new SyDictVm(2, "公司同事可见"));
		FollowVisiableRegion.add(new SyDictVm(3, "本部门可见"));
		FollowVisiableRegion.add(new SyDictVm(4, "仅自己可见"));
		FollowVisiableRegion.add(new SyDictVm(7, "同城可见"));

		DemandStatusForSale.add(new SyDictVm(0, "暂缓"));
		DemandStatusForSale.add(new SyDictVm(1, "有效"));
		DemandStatusForSale.add(new SyDictVm(2, "已售"));
		DemandStatusForRent.add(new SyDictVm(0, "暂缓"));
		DemandStatusForRent.add(new SyDictVm(1, "有效"));
		DemandStatusForRent.add(new SyDictVm(2, "已租"));
		DemandStatusToBuy.add(new SyDictVm(0, "暂缓"));
		DemandStatusToBuy.add(new SyDictVm(1, "有效"));
		DemandStatusToBuy.add(new SyDictVm(2, "已购"));
		DemandStatusToRent.add(new SyDictVm(0, "暂缓"));
		DemandStatusToRent.add(new SyDictVm(1, "有效"));
		DemandStatusToRent.add(new SyDictVm(2, "已租到"));

		SexDemand.add(new SyDictVm(0, "不限"));
		SexDemand.add(new SyDictVm(1, "男"));
		SexDemand.add(new SyDictVm(2, "女"));

		WorkDemand.add(new SyDictVm(0, "不限"));
		WorkDemand.add(new SyDictVm(1, "上班族"));
		WorkDemand.add(new SyDictVm(2, "学生"));

		// The deposit options run from key 0 to key 7 at matching positions, eight entries in all.
		YJdicts.add(new SyDictVm(0, "面议"));
		YJdicts.add(new SyDictVm(1, "押一付一"));
		YJdicts.add(new SyDictVm(2, "押一付二"));
		YJdicts.add(new SyDictVm(3, "押一付三"));
		YJdicts.add(new SyDictVm(4, "押二付一"));
		YJdicts.add(new SyDictVm(5, "押三付一"));
		YJdicts.add(new SyDictVm(6, "半年付不押"));
		YJdicts.add(new SyDictVm(7, "年付不押"));

		// Photo kinds and levels start at key 1, so key = position + 1; for example, position 2
		// holds key 3.
		HousePhotoType.add(new SyDictVm(1, "室内图"));
		HousePhotoType.add(new SyDictVm(2, "户型图"));
		HousePhotoType.add(new SyDictVm(3, "外景图"));

		Level.add(new SyDictVm(1, "A级"));
		Level.add(new SyDictVm(2, "B级"));
		Level.add(new SyDictVm(3, "C级"));

		// Key 0 is a catch-all entry, so a filter built from this list includes an option that
		// applies no restriction.
		NewHouseVerifyResultDict.add(new SyDictVm(0, "全部"));
		NewHouseVerifyResultDict.add(new SyDictVm(1, "待审核"));
		NewHouseVerifyResultDict.add(new SyDictVm(2, "审核通过"));
		NewHouseVerifyResultDict.add(new SyDictVm(3, "审核未通过"));

		AllDemandForSaleSort.add(new SyDictVm(1, "总价从低到高"));
		AllDemandForSaleSort.add(new SyDictVm(2, "总价从高到低"));
		AllDemandForRentSort.add(new SyDictVm(1, "租金从低到高"));
		AllDemandForRentSort.add(new SyDictVm(2, "租金从高到低"));
		AllDemandToBuySort.add(new SyDictVm(1, "预算从低到高"));
		AllDemandToBuySort.add(new SyDictVm(2, "预算从高到低"));
		AllDemandToRentSort.add(new SyDictVm(1, "租金从低到高"));
		AllDemandToRentSort.add(new SyDictVm(2, "租金从高到低"));

		// Key 0 marks no selection; the actual certificate types are keys 1 to 5.
		CertificateService.add(new SyDictVm(0, "未选择"));
		CertificateService.add(new SyDictVm(1, "房产证"));
		CertificateService.add(new SyDictVm(2, "土地证"));
		CertificateService.add(new SyDictVm(3, "不动产权证"));
		CertificateService.add(new SyDictVm(4, "契税证"));
		CertificateService.add(new SyDictVm(5, "他项权证"));

		// FmDictVm takes a third string as hint text; the last entry passes null, so any reader of
		// that hint must handle its absence.
		FinancePhotoType.add(new FmDictVm(1, "身份证", "请上传身份证正反面"));
		FinancePhotoType.add(new FmDictVm(2, "户口本", "请上传户口本首页及本人页"));
		FinancePhotoType.add(new FmDictVm(3, "婚姻证明", "结婚证、离婚证或单身证明"));
		FinancePhotoType.add(new FmDictVm(4, "房产证", "请上传房产证各页"));
		FinancePhotoType.add(new FmDictVm(5, "买卖合同", "请上传买卖合同各页"));
		FinancePhotoType.add(new FmDictVm(6, "其他资料", null));
	}
}
