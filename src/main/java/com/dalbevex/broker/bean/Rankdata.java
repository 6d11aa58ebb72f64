/*
 * Holds a Name, an EmployeeId, and ints ViewType, Num and RankIndex, all stored and returned
 * unchanged; the ints read 0 until set, and nothing here sorts rows by RankIndex.
 */
package com.dalbevex.broker.bean;

public class Rankdata {
	private String Name;
	private int ViewType;
	private String EmployeeId;
	private int Num;
	private int RankIndex;
	public void setName(String name) {
		Name = name;
	}
	public void setViewType(int viewType) {
		ViewType = viewType;
	}
	public void setEmployeeId(String employeeId) {
		EmployeeId = employeeId;
	}
	public void setNum(int num) {
		Num = num;
	}
	public void setRankIndex(int rankIndex) {
		RankIndex = rankIndex;
	}
	public String getName() {
		return Name;
	}
	public int getViewType() {
		return ViewType;
	}
	public String getEmployeeId() {
		return EmployeeId;
	}
	public int getNum() {
		return Num;
	}
	public int getRankIndex() {
		return RankIndex;
	}
	
}
