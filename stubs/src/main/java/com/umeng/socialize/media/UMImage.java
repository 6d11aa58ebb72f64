// Stand-in for the outside library com.umeng.socialize (class com.umeng.socialize.media.UMImage): a share thumbnail.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A thumbnail from a bitmap, an image address or a drawable resource. Android's share sheet
 * carries text only, so the stand-in just keeps it.
 */
public class UMImage {
	public UMImage(Context context, Bitmap bitmap) {
	}

	public UMImage(Context context, String url) {
	}

	public UMImage(Context context, int resId) {
	}
}
