/*
 * Serializable share payload of title, text, link and image reference, plus an optional screenshot
 * Bitmap. The text fields can be set one by one, while the image reference can only be read.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

import android.graphics.Bitmap;

/**
 * 分享内容
 */
public class SyShareVm implements Serializable {

	private static final long serialVersionUID = -7965831775586228465L;

	private String Tt;// 标题
	private String Con;// 内容
	private String Url;// 链接
	private String Pic;// 图片
	/**
	 * Marked transient because Bitmap is not Serializable. After a serialization round trip this
	 * field is null and has to be set again.
	 */
	private transient Bitmap Bitmap;// 网页截图

	public SyShareVm() {
	}

	public String getTt() {
		return Tt;
	}

	public void setTt(String tt) {
		Tt = tt;
	}

	public String getCon() {
		return Con;
	}

	public void setCon(String con) {
		Con = con;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public String getPic() {
		return Pic;
	}

	public Bitmap getBitmap() {
		return Bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		Bitmap = bitmap;
	}
}
