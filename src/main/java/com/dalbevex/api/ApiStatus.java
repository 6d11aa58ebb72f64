package com.dalbevex.api;

/**
 * 一次回调的状态
 */
public class ApiStatus {

	/**
	 * false: 缓存中的副本，网络结果随后再来; true: 网络返回的最终结果
	 */
	public boolean completed;

	public ApiStatus(boolean completed) {
		this.completed = completed;
	}

}
