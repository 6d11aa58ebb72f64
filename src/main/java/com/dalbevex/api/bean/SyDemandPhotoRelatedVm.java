/*
 * Read-only house photo entry with an id, an image file reference, an integer category and an
 * integer review status.
 */
package com.dalbevex.api.bean;

/**
 * 房源照片
 */
public class SyDemandPhotoRelatedVm {

	private String Id;

	//图片文件
	private String Pic;

	//照片分类，见 SyConstDict.HousePhotoType
	private int Ty;

	//审核状态
	private int Sa;

	public String getId() {
		return Id;
	}

	public String getPic() {
		return Pic;
	}

	public int getTy() {
		return Ty;
	}

	public int getSa() {
		return Sa;
	}
}
