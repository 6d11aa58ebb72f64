/*
 * Returns the stored picture file value after an image upload, read through getPic.
 */
package com.dalbevex.api.bean;

/**
 * 上传头像的结果
 */
public class SyAppChatImgVm {

	//图片文件
	private String Pic;

	public String getPic() {
		return Pic;
	}
}
