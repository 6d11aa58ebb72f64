package com.dalbevex.api;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 调用参数。同一个键可以放多次，每一对都作为一个表单字段发送
 */
public class ApiInputParams {

	private List<Map.Entry<String, Object>> params = new ArrayList<Map.Entry<String, Object>>();

	public ApiInputParams() {
	}

	public ApiInputParams(String key, Object value) {
		put(key, value);
	}

	public void put(String key, Object value) {
		params.add(new AbstractMap.SimpleEntry<String, Object>(key, value));
	}

	public List<Map.Entry<String, Object>> getParams() {
		return params;
	}

}
