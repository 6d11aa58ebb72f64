/*
 * Read-only help entry with an id, a title, a category name and a creation time.
 */
package com.dalbevex.api.bean;

import java.util.Date;

/**
 * 帮助
 */
public class SyHelpCategoryVm {

	private String Id;
	private String Bt;// 标题
	private String Fl;// 分类
	private Date Ct;// 时间

	public String getId() {
		return Id;
	}

	public String getBt() {
		return Bt;
	}

	public String getFl() {
		return Fl;
	}

	public Date getCt() {
		return Ct;
	}
}
