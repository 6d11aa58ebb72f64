/*
 * Same list as NewHouseActivity; only show() differs, launching this subclass.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Intent;

/**
 * 首页顶部“新房”图片打开的新房楼盘列表，与工作台的新房列表相同
 */
public class NewHouseActivity2 extends NewHouseActivity {

	public static void show(Activity activity) {
		activity.startActivity(new Intent(activity, NewHouseActivity2.class));
	}
}
