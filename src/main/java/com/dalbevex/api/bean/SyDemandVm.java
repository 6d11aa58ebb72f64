/*
 * Summary of one demand for a list row: id, title, one image, tags and pre-formatted content
 * lines. It is a slimmer counterpart of SyDemandDetail and shares its Id, Pn, Tag and Cn fields.
 */
package com.dalbevex.api.bean;

import java.util.List;

/**
 * 需求列表的一行
 */
public class SyDemandVm {

	//需求Id
	private String Id;

	//标题
	private String Pn;

	//图片
	private String Pic;

	//标签
	private List<SyDemandTag> Tag;

	//内容各项（显示值）
	private List<String> Cn;

	public String getId() {
		return Id;
	}

	public String getPn() {
		return Pn;
	}

	public String getPic() {
		return Pic;
	}

	public List<SyDemandTag> getTag() {
		return Tag;
	}

	public List<String> getCn() {
		return Cn;
	}
}
