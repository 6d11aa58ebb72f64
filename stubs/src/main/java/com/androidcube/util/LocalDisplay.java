// Stand-in for the outside library com.androidcube (class com.androidcube.util.LocalDisplay): screen size and dp conversion.
package com.androidcube.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels and dp-to-pixel conversion, read from real DisplayMetrics. Fills itself
 * from Resources.getSystem(); the application calls init(Context) to use its own metrics.
 */
public class LocalDisplay {

	public static int SCREEN_WIDTH_PIXELS;
	public static int SCREEN_HEIGHT_PIXELS;
	public static float SCREEN_DENSITY;

	static {
		init(Resources.getSystem().getDisplayMetrics());
	}

	public static void init(Context context) {
		init(context.getResources().getDisplayMetrics());
	}

	private static void init(DisplayMetrics dm) {
		SCREEN_WIDTH_PIXELS = dm.widthPixels;
		SCREEN_HEIGHT_PIXELS = dm.heightPixels;
		SCREEN_DENSITY = dm.density;
	}

	public static int dp2px(float dp) {
		return (int) (dp * SCREEN_DENSITY + 0.5f);
	}
}
