/*
 * Supplies two fixed lists of code and label pairs as SyDictVm entries, one of release types and
 * one of commission states, each filled once when the class is initialized.
 */
package com.dalbevex.broker.bean;

import com.dalbevex.api.bean.SyDictVm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 动态发布的类型
 *
 */
public class FmRelateMeTypeDict implements Serializable {

	private static final long serialVersionUID = -8272967302055840658L;
	/**
	 * Public, static and mutable, so every caller shares the same list and any add or remove is
	 * seen everywhere.
	 */
	public static List<SyDictVm> releaseType = new ArrayList<>();
	public static List<SyDictVm> releaseWeituo = new ArrayList<>();
	static{
		// List order follows insertion, not code value: releaseType.get(1) has code 2, so an
		// entry's index is not its code.
		releaseType.add(new SyDictVm(0, "全部动态"));
		releaseType.add(new SyDictVm(2, "广播动态"));
		releaseType.add(new SyDictVm(1, "跟进动态"));
		releaseType.add(new SyDictVm(7, "群组动态"));
		releaseType.add(new SyDictVm(10, "委托动态"));
		releaseType.add(new SyDictVm(11, "金融动态"));
		releaseType.add(new SyDictVm(12, "积分动态"));
		releaseWeituo.add(new SyDictVm(0, "全部委托状态"));
		releaseWeituo.add(new SyDictVm(2, "已抢单未导入"));
		releaseWeituo.add(new SyDictVm(1, "已抢单已导入"));
		releaseWeituo.add(new SyDictVm(3, "已拒绝"));
		releaseWeituo.add(new SyDictVm(4, "已超时"));
		releaseWeituo.add(new SyDictVm(5, "可抢单"));
	}
}
