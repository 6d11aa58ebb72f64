// Stand-in for the outside library com.umeng.socialize (class com.umeng.socialize.UMShareAPI): the platforms' activity results.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/**
 * The shares of this stand-in go through Android's own share sheet, which returns nothing to
 * the app, so there is no platform result to take in.
 */
public class UMShareAPI {
	private static final UMShareAPI INSTANCE = new UMShareAPI();

	public static UMShareAPI get(Context context) {
		return INSTANCE;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
