/*
 * Builds, in code, a scrollable list of twelve tappable registration types, with a heading placed
 * before index 0 and before index 6. Tapping a row opens the property registration screen for
 * indices 0–5 or the client registration screen for 6–11. The row's index is passed on as the
 * category, and this screen then closes.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.shengyiyun.broker.R;

/**
 * 登记盘客：选择要登记的类型。出售、出租（0~5）登记房源，求购、求租（6~11）登记客源。
 */
public class TrayTypeActivity extends BaseBackActivity implements View.OnClickListener {

	/**
	 * The array index is the category handed on, so the order matters: onClick splits the entries
	 * at 6, and getContentView inserts a heading at every multiple of 6.
	 */
	private static final String[] TYPE_NAMES = { "出售住宅", "出售商铺", "出售写字楼", "出租住宅", "出租商铺", "出租写字楼",
			"求购住宅", "求购商铺", "求购写字楼", "求租住宅", "求租商铺", "求租写字楼" };

	public static void show(Activity context) {
		context.startActivity(new Intent(context, TrayTypeActivity.class));
	}

	@Override
	protected int getTitleResId() {
		return R.string.tray_type_title;
	}

	@Override
	protected View getContentView() {
		ScrollView sv = new ScrollView(this);
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		// 12dp is converted to pixels once and reused for all heading and row padding.
		int px = LocalDisplay.dp2px(12);
		for (int i = 0; i < TYPE_NAMES.length; i++) {
			// With twelve names this is true only at 0 and 6, so exactly two headings appear; i ==
			// 0 picks the property heading, and 6 gets the client heading.
			if (i % 6 == 0) {
				TextView title = new TextView(this);
				title.setText(i == 0 ? "登记房源" : "登记客源");
				title.setTextColor(getResources().getColor(R.color.comment_text_color));
				title.setPadding(px, px, px, px / 2);
				ll.addView(title);
			}
			TextView tv = new TextView(this);
			tv.setText(TYPE_NAMES[i]);
			// The index is stored as an Integer tag so onClick can read it back with a cast.
			tv.setTag(i);
			tv.setOnClickListener(this);
			tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
			tv.setTextColor(getResources().getColor(R.color.content_text_color));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
			tv.setPadding(px, px, px, px);
			ll.addView(tv, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		sv.addView(ll);
		return sv;
	}

	@Override
	public void onClick(View v) {
		// For example, tapping "求购住宅" (index 6) fails the < 6 test and opens client registration
		// with category 6.
		int category = (Integer) v.getTag();
		if (category < 6)
			FangYuanRegistActivity3.newFangYuan(this, category);
		else
			KeYuanRegistActivity2.newKeYuan(this, category, null, null);
		// Finishing here means pressing back on the registration screen skips this chooser.
		finish();
	}
}
