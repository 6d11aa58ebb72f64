/*
 * Builds a small rounded red count label. In the constructor it wraps the target view in a
 * FrameLayout that takes the target's place and layout params in its parent, stacking the badge
 * over the target's top-right corner. The badge starts GONE; show and hide toggle it, and callers
 * set the number with the inherited setText. setBadgeGravity and setBadgeMargins edit the shared
 * mParams and reapply it.
 */
package com.dalbevex.broker.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标：叠在目标视图上显示数字，show()/hide() 控制显示。
 * 构造时用一个 FrameLayout 顶替目标在父布局中的位置（沿用目标的布局参数），目标和角标都放进去。
 */
public class BadgeView extends TextView {

	private final FrameLayout.LayoutParams mParams;

	public BadgeView(Context context, View target) {
		super(context);
		float density = getResources().getDisplayMetrics().density;
		// 18dp in pixels, also used for the minimum width and the corner radius. Short text
		// therefore gives a circle and longer text a pill. Example: at density 2 this is 36px with
		// a radius of 18.
		int height = (int) (18 * density);
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		setTypeface(Typeface.DEFAULT_BOLD);
		setGravity(Gravity.CENTER);
		setMinWidth(height);
		setPadding((int) (5 * density), 0, (int) (5 * density), 0);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0xFFE8402F);
		bg.setCornerRadius(height / 2f);
		setBackground(bg);
		setVisibility(View.GONE);
		mParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height,
				Gravity.RIGHT | Gravity.TOP);

		FrameLayout holder = new FrameLayout(context);
		ViewGroup parent = (ViewGroup) target.getParent();
		// A target with no parent is still wrapped, but the holder then has no parent either and
		// does not appear until it is added somewhere.
		if (parent != null) {
			int index = parent.indexOfChild(target);
			ViewGroup.LayoutParams lp = target.getLayoutParams();
			// The target has to leave its parent first; adding it to the holder while it still has
			// one would throw.
			parent.removeView(target);
			parent.addView(holder, index, lp);
		}
		holder.addView(target, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		holder.addView(this, mParams);
	}

	/** 角标在目标范围内的位置，Gravity 常量组合 */
	public void setBadgeGravity(int gravity) {
		mParams.gravity = gravity;
		// Reassigning the params triggers a relayout with the new gravity.
		setLayoutParams(mParams);
	}

	/** 角标相对目标边缘的距离（px） */
	public void setBadgeMargins(int left, int top, int right, int bottom) {
		mParams.setMargins(left, top, right, bottom);
		setLayoutParams(mParams);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
