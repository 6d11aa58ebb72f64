/*
 * Inflates one layout holding an icon, spinner, title, message, progress bar, two custom view
 * slots and three buttons, then shows or hides each part through its setter. Text setters and
 * buttons share setText, which hides a view whose text is null or empty, so anything never set
 * stays hidden. The alert type only switches the icon, spinner and progress bar, and mCloseable
 * decides whether button clicks with a listener also dismiss.
 */
package com.dalbevex.ui.dialog;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.shengyiyun.broker.R;

/**
 * 消息对话框。类型：0 普通，1 警告，2 询问，3 成功，4 错误，6 加载中，7 进度条。
 * 各 set 方法可在显示前后调用，立即生效，并返回自身以便连写。
 */
public class SyMessageDialog extends SyCustomDialog {

	public interface OnClickListener {
		void onClick(SyMessageDialog dialog);
	}

	// 类型 1..4 的图标文字和颜色
	private static final String ICON_TEXT = "!?\u2713\u2715";
	/**
	 * Indexed by alertType - 1, in the same order as ICON_TEXT.
	 */
	private static final int[] ICON_COLOR = {0xFFF5A623, 0xFF4A90E2, 0xFF5CB85C, 0xFFE34444};

	private TextView mTvIcon;
	private ProgressBar mPbLoading;
	private TextView mTvTitle;
	private TextView mTvMessage;
	private ProgressBar mPbProgress;
	private FrameLayout mFlCustomTop;
	private FrameLayout mFlCustom;
	private Button mBtnPositive;
	private Button mBtnNegative;
	private Button mBtnNeutral;
	private View mDiv;
	/**
	 * Whether buttons that have a listener close the dialog after their callback; the same value
	 * is passed to setCancelable.
	 */
	private boolean mCloseable = true;

	public SyMessageDialog(Context context) {
		this(context, 0);
	}

	public SyMessageDialog(Context context, int alertType) {
		super(context);
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_sy_message, null);
		mTvIcon = (TextView) v.findViewById(R.id.sy_dlg_icon);
		mPbLoading = (ProgressBar) v.findViewById(R.id.sy_dlg_loading);
		mTvTitle = (TextView) v.findViewById(R.id.sy_dlg_title);
		mTvMessage = (TextView) v.findViewById(R.id.sy_dlg_message);
		mPbProgress = (ProgressBar) v.findViewById(R.id.sy_dlg_progress);
		mFlCustomTop = (FrameLayout) v.findViewById(R.id.sy_dlg_custom_top);
		mFlCustom = (FrameLayout) v.findViewById(R.id.sy_dlg_custom);
		mBtnPositive = (Button) v.findViewById(R.id.sy_dlg_positive);
		mBtnNegative = (Button) v.findViewById(R.id.sy_dlg_negative);
		mBtnNeutral = (Button) v.findViewById(R.id.sy_dlg_neutral);
		mDiv = v.findViewById(R.id.sy_dlg_div);
		setContentView(v);
		// Starts with the title, message and every button hidden, so only what the caller sets
		// shows up.
		setTitleText(null);
		setMessageText(null);
		setPositiveButton(null, null);
		setNegativeButton(null, null);
		setNeutralButton(null, null);
		changeAlertType(alertType);
	}

	public SyMessageDialog changeAlertType(int alertType) {
		// Types 1..4 get the round icon; 0, 6, 7 and any other value hide it.
		boolean icon = alertType >= 1 && alertType <= 4;
		mTvIcon.setVisibility(icon ? View.VISIBLE : View.GONE);
		if (icon) {
			GradientDrawable bg = new GradientDrawable();
			bg.setShape(GradientDrawable.OVAL);
			bg.setColor(ICON_COLOR[alertType - 1]);
			mTvIcon.setBackgroundDrawable(bg);
			mTvIcon.setText(ICON_TEXT.substring(alertType - 1, alertType));
		}
		// The spinner and the progress bar belong to types 6 and 7, and switching to 7 resets
		// progress to 0.
		mPbLoading.setVisibility(alertType == 6 ? View.VISIBLE : View.GONE);
		mPbProgress.setVisibility(alertType == 7 ? View.VISIBLE : View.GONE);
		if (alertType == 7)
			mPbProgress.setProgress(0);
		return this;
	}

	public SyMessageDialog setTitleText(String text) {
		return setText(mTvTitle, text);
	}

	/**
	 * null 或空串时隐藏消息
	 */
	public SyMessageDialog setMessageText(String text) {
		return setText(mTvMessage, text);
	}

	/**
	 * 下载进度，0..1
	 */
	public void setProgress(float progress) {
		// Scales the fraction by the bar's maximum: 0.5 with a max of 100 sets 50, and the result
		// is truncated, not rounded.
		mPbProgress.setProgress((int) (progress * mPbProgress.getMax()));
	}

	/**
	 * 消息上方的自定义视图，null 时移除
	 */
	public SyMessageDialog setCustomViewTop(View view) {
		return setCustom(mFlCustomTop, view);
	}

	/**
	 * 消息下方的自定义视图，null 时移除
	 */
	public SyMessageDialog setCustomView(View view) {
		return setCustom(mFlCustom, view);
	}

	/**
	 * false 时点按钮（没有 listener 的按钮除外）、返回键和点外面都不关闭对话框
	 */
	public SyMessageDialog setColseable(boolean closeable) {
		mCloseable = closeable;
		setCancelable(closeable);
		return this;
	}

	/**
	 * 文字为 null 或空串时隐藏按钮
	 */
	public SyMessageDialog setPositiveButton(String text, OnClickListener listener) {
		return setButton(mBtnPositive, text, listener);
	}

	/**
	 * textResId 为 0 时隐藏按钮
	 */
	public SyMessageDialog setPositiveButton(int textResId, OnClickListener listener) {
		return setButton(mBtnPositive, textResId == 0 ? null : getContext().getString(textResId), listener);
	}

	public SyMessageDialog setNegativeButton(String text, OnClickListener listener) {
		return setButton(mBtnNegative, text, listener);
	}

	public SyMessageDialog setNegativeButton(int textResId, OnClickListener listener) {
		// As with the positive button, resource id 0 hides the button.
		return setButton(mBtnNegative, textResId == 0 ? null : getContext().getString(textResId), listener);
	}

	public SyMessageDialog setNeutralButton(String text, OnClickListener listener) {
		return setButton(mBtnNeutral, text, listener);
	}

	public Button getPositiveButton() {
		return mBtnPositive;
	}

	/**
	 * 显示按钮之间的分隔线
	 */
	public void setDivVisibility() {
		// Only ever shows the divider; nothing here hides it again.
		mDiv.setVisibility(View.VISIBLE);
	}

	private SyMessageDialog setText(TextView tv, String text) {
		tv.setText(text);
		// Visibility follows the text on each call, so setting null later hides a view that was
		// shown.
		tv.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
		return this;
	}

	private SyMessageDialog setCustom(FrameLayout holder, View view) {
		holder.removeAllViews();
		if (view != null) {
			// Detaches the view from any former parent first, since addView throws for a view that
			// already has one.
			if (view.getParent() != null)
				((ViewGroup) view.getParent()).removeView(view);
			holder.addView(view);
		}
		return this;
	}

	private SyMessageDialog setButton(Button btn, String text, final OnClickListener listener) {
		setText(btn, text);
		// Each call replaces the previous click handler, so only the latest listener runs.
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs before any dismiss, so it still sees the dialog showing.
				if (listener != null)
					listener.onClick(SyMessageDialog.this);
				// 没有 listener 的按钮只能用来关闭对话框，所以总是关闭
				if (listener == null || mCloseable)
					dismiss();
			}
		});
		return this;
	}
}
