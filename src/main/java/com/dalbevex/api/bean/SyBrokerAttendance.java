/*
 * Holds one broker's attendance for a day: check-in and check-out times kept as strings, plus
 * integer status codes for the start and end of work.
 */
package com.dalbevex.api.bean;

/**
 * 经纪人当天考勤
 */
public class SyBrokerAttendance {

	//日期 yyyy-MM-dd HH:mm:ss
	private String Da;

	//签到时间
	private String Csti;

	//签退时间
	private String Coti;

	//上班状态
	private int Ss;

	//下班状态
	private int Os;

	public String getDa() {
		return Da;
	}

	public String getCsti() {
		return Csti;
	}

	public String getCoti() {
		return Coti;
	}

	public int getSs() {
		return Ss;
	}

	public int getOs() {
		return Os;
	}
}
