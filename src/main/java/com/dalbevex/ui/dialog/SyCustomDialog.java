/*
 * Base dialog that applies an optional screen-width ratio and can fade and shrink its window
 * before dismissing. The fade changes the decor view's alpha and scale, so onStart restores them
 * each time the dialog is shown again.
 */
package com.dalbevex.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 无标题栏、透明窗口背景的对话框，内容由 setContentView 提供
 */
public class SyCustomDialog extends Dialog {

	/**
	 * A value of 0 or below leaves the window width as the layout gives it.
	 */
	private float mWidthRatio;

	public SyCustomDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	/**
	 * 对话框宽度占屏幕宽度的比例，如 0.85f
	 */
	public void setWidthRatio(float ratio) {
		mWidthRatio = ratio;
		applyWidth();
	}

	@Override
	public void show() {
		super.show();
		// Reapplied after each show, so a ratio set before or after showing takes effect; a 1080
		// px screen at 0.85 gives 918 px.
		applyWidth();
	}

	/**
	 * 淡出后关闭
	 */
	public void dismissWithAnimation() {
		final View decor = getWindow().peekDecorView();
		if (!isShowing() || decor == null) {
			dismiss();
			return;
		}
		decor.animate().alpha(0f).scaleX(0.9f).scaleY(0.9f).setDuration(200).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Clears the listener so later animations on the same decor view do not dismiss
				// the dialog again.
				decor.animate().setListener(null);
				dismiss();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 复用的对话框再次显示时恢复淡出动画改过的样子
		View decor = getWindow().getDecorView();
		decor.setAlpha(1f);
		decor.setScaleX(1f);
		decor.setScaleY(1f);
	}

	private void applyWidth() {
		if (mWidthRatio > 0)
			getWindow().setLayout((int) (getContext().getResources().getDisplayMetrics().widthPixels * mWidthRatio),
					ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
