/*
 * Wraps one ProgressDialog with no title and the text "Please wait..."; each instance dismisses
 * only the dialog it created.
 */
package com.bradevio.ee.wby.utility;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 等待对话框：创建时显示，closeDialog关闭
 */
public class DialogUtil {
	private ProgressDialog dialog;

	public DialogUtil(Context context) {
		dialog = ProgressDialog.show(context, null, "请稍候...");
	}

	public void closeDialog() {
		dialog.dismiss();
	}
}
