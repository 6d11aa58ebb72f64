package com.dalbevex.api;

/**
 * 服务器调用的回调，总在主线程上调用
 */
public interface IApiCallback {

	void onApiResult(ApiStatus status, ApiBaseReturn ret);

}
