package com.dalbevex.api.bean;

/**
 * 房源图片
 */
public class SyViewDemandPhoto {

	private String Pic;
	private boolean Default;// 默认图片
	private int Sa;// 0 未审核 1 审核 2 通过 3 不通过

	public String getPic() {
		return Pic;
	}

	public boolean isDefault() {
		return Default;
	}

	public int getSa() {
		return Sa;
	}
}
