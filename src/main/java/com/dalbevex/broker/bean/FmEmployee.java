/*
 * Holds one employee's id, name and telephone with the id and name of that employee's department,
 * as five strings set and read through plain accessors, with nothing checked or derived.
 */
package com.dalbevex.broker.bean;

import java.io.Serializable;

/**
 * Implements Serializable, so instances can be written by Java serialization. With no constructor
 * declared, every field stays null until its setter runs.
 */
public class FmEmployee implements Serializable {
	private String EmployeeId;
	private String EmployeeName;
	private String EmployeeTel;
	private String DepartmentId;
	private String DepartmentName;

	public void setEmployeeId(String employeeId) {
		EmployeeId = employeeId;
	}

	public void setEmployeeName(String employeeName) {
		EmployeeName = employeeName;
	}

	public void setEmployeeTel(String employeeTel) {
		EmployeeTel = employeeTel;
	}

	public void setDepartmentId(String departmentId) {
		DepartmentId = departmentId;
	}

	public void setDepartmentName(String departmentName) {
		DepartmentName = departmentName;
	}

	public String getEmployeeId() {
		return EmployeeId;
	}

	public String getEmployeeName() {
		return EmployeeName;
	}

	public String getEmployeeTel() {
		return EmployeeTel;
	}

	public String getDepartmentId() {
		return DepartmentId;
	}

	public String getDepartmentName() {
		return DepartmentName;
	}

}
