package com.lanrinex.nanobox.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

public class ProgressUtil {
	/** Shows a progress dialog with the text that the user cannot cancel. */
	public static Dialog showProgressTip(Context context, String text) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(text);
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}

	public static void hideProgressTip(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
