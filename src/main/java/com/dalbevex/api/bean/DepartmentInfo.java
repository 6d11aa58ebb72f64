/*
 * Carries a department's name and up to three phone numbers; nothing in this class assigns the
 * fields, so they stay null unless filled reflectively.
 */
package com.dalbevex.api.bean;

/**
 * 部门信息
 */
public class DepartmentInfo {

	//部门名称
	private String Caption;

	//电话
	private String Tel1;
	private String Tel2;
	private String Tel3;

	public String getCaption() {
		return Caption;
	}

	public String getTel1() {
		return Tel1;
	}

	public String getTel2() {
		return Tel2;
	}

	public String getTel3() {
		return Tel3;
	}
}
