package com.dalbevex.api;

/**
 * 服务器地址。默认指向本机，由 OpenApi.setServerUrl 修改并保存
 */
public class ApiUrl {

	static String BASE_SERVER_URL = "http://127.0.0.1:9096/";
	static String FILE_DOWNLOAD_SERVER_URL = "http://127.0.0.1:9096/file/";
	static String UPLOAD_SERVER_URL = "http://127.0.0.1:9096/upload/";
	static String APP1_SERVER_URL = "http://127.0.0.1:9096/";

	public static String getBASE_SERVER_URL() {
		return BASE_SERVER_URL;
	}

	public static String getFILE_DOWNLOAD_SERVER_URL() {
		return FILE_DOWNLOAD_SERVER_URL;
	}

	/**
	 * 文件编号转为下载地址，已是完整地址的原样返回
	 */
	public static String getPicUrl(String id) {
		if (id == null || id.length() == 0 || id.startsWith("http://") || id.startsWith("https://"))
			return id;
		return FILE_DOWNLOAD_SERVER_URL + (id.startsWith("/") ? id.substring(1) : id);
	}

	// 缩略图
	public static String getSmallPicUrl(String id) {
		String url = getPicUrl(id);
		return url == null || url.length() == 0 ? url : url + "?size=small";
	}

	// 大图
	public static String getBigPicUrl(String id) {
		String url = getPicUrl(id);
		return url == null || url.length() == 0 ? url : url + "?size=big";
	}

}
