/*
 * Carries attendance rules: an on/off switch, work hours, a per-weekday work flag, a check-in
 * centre point with a radius, and special dates. Nothing here sets the fields, so any left
 * unfilled read false, 0.0 or 0.
 */
package com.dalbevex.api.bean;

import java.util.List;

/**
 * 考勤设置
 */
public class SyAttendenceConfig {

	//是否开启考勤
	private boolean On;

	//是否有考勤权限 "true"/"false"
	private String Pit;

	//上班时间
	private String Ond;

	//下班时间
	private String Ofd;

	private String Cot;

	//周一至周日是否上班
	private boolean Mo;
	private boolean Tu;
	private boolean We;
	private boolean Th;
	private boolean Fr;
	private boolean Sa;
	private boolean Su;

	//考勤地点纬度、经度
	private double La;
	private double Lo;

	//考勤范围
	private int De;

	//特殊日期
	private List<String> Da;

	public boolean isOn() {
		return On;
	}

	/**
	 * Kept as text rather than boolean; Boolean.parseBoolean treats null or anything other than
	 * "true" (any case) as false.
	 */
	public String getPit() {
		return Pit;
	}

	public String getOnd() {
		return Ond;
	}

	public String getOfd() {
		return Ofd;
	}

	public String getCot() {
		return Cot;
	}

	public boolean isMo() {
		return Mo;
	}

	public boolean isTu() {
		return Tu;
	}

	public boolean isWe() {
		return We;
	}

	public boolean isTh() {
		return Th;
	}

	public boolean isFr() {
		return Fr;
	}

	public boolean isSa() {
		return Sa;
	}

	public boolean isSu() {
		return Su;
	}

	public double getLa() {
		return La;
	}

	public double getLo() {
		return Lo;
	}

	public int getDe() {
		return De;
	}

	public List<String> getDa() {
		return Da;
	}
}
