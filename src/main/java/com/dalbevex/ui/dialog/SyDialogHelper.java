/*
 * Each public method picks an alert type number for SyMessageDialog and passes it to show, which
 * builds the dialog, fills the title, message and positive button, shows it and returns it already
 * visible.
 */
package com.dalbevex.ui.dialog;

import android.content.Context;

/**
 * 创建、显示并返回消息对话框；调用者可以接着修改按钮等内容
 */
public class SyDialogHelper {

	public static SyMessageDialog showDlg(Context context, String title, String msg, String btnText) {
		return showDlg(context, title, msg, btnText, null);
	}

	public static SyMessageDialog showDlg(Context context, String title, String msg, String btnText,
			SyMessageDialog.OnClickListener listener) {
		// Type 0 is the plain dialog, the same as showInfoDlg but with an optional listener.
		return show(context, 0, title, msg, btnText, listener);
	}

	public static SyMessageDialog showInfoDlg(Context context, String title, String msg, String btnText) {
		return show(context, 0, title, msg, btnText, null);
	}

	public static SyMessageDialog showWarningDlg(Context context, String title, String msg, String btnText) {
		return show(context, 1, title, msg, btnText, null);
	}

	/**
	 * 只有一句提示和一个“确定”按钮的警告
	 */
	public static SyMessageDialog showAlertDlg(Context context, String msg) {
		// The message goes into the title slot, and the message line stays hidden.
		return show(context, 1, msg, null, "确定", null);
	}

	public static SyMessageDialog showSuccessDlg(Context context, String title, String msg, String btnText) {
		return show(context, 3, title, msg, btnText, null);
	}

	public static SyMessageDialog showErrorDlg(Context context, String title, String msg, String btnText) {
		return showErrorDlg(context, title, msg, btnText, null);
	}

	public static SyMessageDialog showErrorDlg(Context context, String title, String msg, String btnText,
			SyMessageDialog.OnClickListener listener) {
		return show(context, 4, title, msg, btnText, listener);
	}

	/**
	 * 加载中，没有按钮；调用者用完后 dismiss
	 */
	public static SyMessageDialog showLoadingDlg(Context context, String msg) {
		// A null button text leaves the positive button hidden, so no button in the dialog closes
		// it.
		return show(context, 6, msg, null, null, null);
	}

	private static SyMessageDialog show(Context context, int type, String title, String msg, String btnText,
			SyMessageDialog.OnClickListener listener) {
		// A button given without a listener just dismisses the dialog when clicked.
		SyMessageDialog dlg = new SyMessageDialog(context, type).setTitleText(title).setMessageText(msg)
				.setPositiveButton(btnText, listener);
		dlg.show();
		return dlg;
	}
}
