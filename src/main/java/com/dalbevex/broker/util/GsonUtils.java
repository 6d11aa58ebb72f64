/*
 * Wraps Gson parsing so that empty input and any parse exception both come back as null.
 */
package com.dalbevex.broker.util;

import com.google.gson.Gson;

public class GsonUtils {

	/**
	 * 解析失败（包括空串、非 JSON 文本）返回 null
	 */
	public static <T> T parseJSON(String json, Class<T> clazz) {
		if (StringUtils.isEmpty(json))
			return null;
		try {
			return new Gson().fromJson(json, clazz);
		} catch (RuntimeException e) {
			return null;
		}
	}
}
