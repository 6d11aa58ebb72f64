/*
 * Points summary: total, this-week and this-month points as long values, plus the point categories
 * as option pairs.
 */
package com.dalbevex.api.bean;

import java.util.List;

/**
 * 我的积分
 */
public class SyIntegralIndex {

	private long Sum;// 总积分
	private long Week;// 本周
	private long Month;// 本月
	private List<SySeleteVm> Mts;// 积分类别

	public long getSum() {
		return Sum;
	}

	public long getWeek() {
		return Week;
	}

	public long getMonth() {
		return Month;
	}

	public List<SySeleteVm> getMts() {
		return Mts;
	}
}
