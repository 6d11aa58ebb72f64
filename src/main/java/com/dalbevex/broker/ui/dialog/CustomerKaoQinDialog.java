/*
 * Adds a title setter to CustomDialog.Builder, so create() shows the title above the message.
 */
package com.dalbevex.broker.ui.dialog;

import android.content.Context;

/**
 * 考勤结果提示：与 CustomDialog 相同的对话框，多一个标题，用 Builder 创建
 */
public class CustomerKaoQinDialog {

	public static class Builder extends CustomDialog.Builder {

		public Builder(Context context) {
			super(context);
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}
	}
}
