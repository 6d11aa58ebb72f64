package com.dalbevex.api;

import android.graphics.Bitmap;

/**
 * 图片下载的回调
 */
public interface ImageResponseListener {

	void onResponse(Bitmap response);

	void onError(Exception error);

}
