/*
 * Serializable footprint entry: a title, a time, content lines and image references, all
 * read-only. Nothing initialises the lists, so they are null when the data did not set them.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 我的足迹
 */
public class SyMyLogInfoVm implements Serializable {

	private static final long serialVersionUID = 3979384372140451646L;

	private String Tt;// 标题
	private Date Ti;// 时间
	private List<String> Info;// 内容
	private List<String> Lpic;// 图片

	public String getTt() {
		return Tt;
	}

	public Date getTi() {
		return Ti;
	}

	public List<String> getInfo() {
		return Info;
	}

	public List<String> getLpic() {
		return Lpic;
	}
}
