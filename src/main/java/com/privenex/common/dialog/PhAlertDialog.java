/*
 * Builder passes its theme straight on, and getAlertDialogTheme gives the same theme BaseActivity
 * uses, so these dialogs match the others.
 */
package com.privenex.common.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.privenex.common.progress.PhBaseProgress;

/** Alert dialogs in the SDK's dialog theme. */
public class PhAlertDialog {

	public static class Builder extends AlertDialog.Builder {
		public Builder(Context context, int theme) {
			super(context, theme);
		}
	}

	public static int getAlertDialogTheme() {
		return PhBaseProgress.getAlertDialogTheme();
	}
}
