/*
 * Builds simple prompt dialogs. CustomDialog only sets up a title-less window with a transparent
 * background, and Builder collects a message, an optional title and up to two buttons. create()
 * inflates dialog_custom, shows or hides each text and button depending on whether it was given,
 * and wires the button clicks. Builder fields are read only inside create(), so setters called
 * after create() do not affect a dialog that already exists.
 */
package com.dalbevex.broker.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.shengyiyun.broker.R;

/**
 * 提示对话框：一段消息和确定/取消按钮，用 Builder 创建
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
		// Must run before content is set, because the window feature has to be requested before
		// setContentView in create().
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Clears the default window background so only the background of dialog_custom shows.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public static class Builder {
		protected Context context;
		/**
		 * Protected so that subclass builders can set a title. This builder has no title setter of
		 * its own.
		 */
		protected String title;
		private String message;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		/**
		 * 没有设置文字的按钮和标题不显示；按钮没有 listener 时点击关闭对话框
		 */
		public Dialog create() {
			// Each call builds a new dialog from the current field values.
			CustomDialog dialog = new CustomDialog(context);
			View v = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
			setText((TextView) v.findViewById(R.id.tv_dialog_title), title);
			setText((TextView) v.findViewById(R.id.tv_dialog_message), message);
			bind(dialog, (Button) v.findViewById(R.id.btn_dialog_positive), positiveText, positiveListener,
					DialogInterface.BUTTON_POSITIVE);
			bind(dialog, (Button) v.findViewById(R.id.btn_dialog_negative), negativeText, negativeListener,
					DialogInterface.BUTTON_NEGATIVE);
			dialog.setContentView(v);
			return dialog;
		}

		private void setText(TextView tv, String text) {
			tv.setText(text);
			// Only null hides a view. An empty string keeps the view visible but blank.
			tv.setVisibility(text == null ? View.GONE : View.VISIBLE);
		}

		private void bind(final Dialog dialog, Button btn, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			setText(btn, text);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With a listener, the click goes to it with BUTTON_POSITIVE or
					// BUTTON_NEGATIVE, and the dialog is not dismissed here. Without one, the
					// click just closes the dialog.
					if (listener != null)
						listener.onClick(dialog, which);
					else
						dialog.dismiss();
				}
			});
		}
	}
}
