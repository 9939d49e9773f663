package com.privenex.common.dialog;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;

/** Base of the SDK's dialog fragments and the listeners they report to. */
public abstract class PhBaseDialog extends DialogFragment {

	public interface DialogCancelListener {
		void onCancel(DialogInterface dialog);
	}

	/** Gets a dialog-styled screen's result as onActivityResult would. */
	public interface DialogResultIntentListener {
		void onDialogResult(int requestCode, int resultCode, Intent data);
	}
}
