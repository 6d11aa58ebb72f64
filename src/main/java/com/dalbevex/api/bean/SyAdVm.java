/*
 * Holds one ad: its title, image file, outward link, link type and target Id. Every field is
 * read-only here and stays at its default unless filled from outside.
 */
package com.dalbevex.api.bean;

/**
 * 广告
 */
public class SyAdVm {

	//标题
	private String Name;

	//图片文件
	private String File;

	//外部链接
	private String Link;

	//链接类型，-1 不跳转
	private int Type;

	//链接对象Id
	private String Rid;

	public String getName() {
		return Name;
	}

	public String getFile() {
		return File;
	}

	public String getLink() {
		return Link;
	}

	public int getType() {
		return Type;
	}

	public String getRid() {
		return Rid;
	}
}
