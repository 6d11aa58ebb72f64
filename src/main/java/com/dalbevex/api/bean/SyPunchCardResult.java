package com.dalbevex.api.bean;

/**
 * 打卡结果
 */
public class SyPunchCardResult {

	private int Re;// 1=成功 2=非正常时间 3=外勤 4=非正常时间且外勤
	private String Ti;// 打卡时间

	public int getRe() {
		return Re;
	}

	public String getTi() {
		return Ti;
	}
}
