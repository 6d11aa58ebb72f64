// Stand-in for the outside library com.umeng.socialize (class com.umeng.socialize.media.UMWeb): a shared web link.
package com.umeng.socialize.media;

public class UMWeb {
	private final String url;
	private String title;
	private String description;

	public UMWeb(String url) {
		this.url = url;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * The image is dropped here; Umeng's UMWeb keeps it as thumbnail.
	 */
	public void setThumb(UMImage thumb) {
	}

	/** 分享的文字：标题、描述、链接，空的略过，一项一行 */
	public String toText() {
		StringBuilder sb = new StringBuilder();
		for (String s : new String[] { title, description, url }) {
			if (s != null && s.length() > 0)
				sb.append(sb.length() > 0 ? "\n" : "").append(s);
		}
		return sb.toString();
	}
}
