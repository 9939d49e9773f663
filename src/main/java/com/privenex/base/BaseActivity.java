package com.privenex.base;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.progress.PhBaseProgress;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.PLActivity;

/** Base of the SDK's launcher activities: shows their message dialogs. */
public class BaseActivity extends PLActivity {

	/**
	 * Shows the dialog of type. Parameters, in any order: a String (a file name for MULTI_LAUNCH, else
	 * the message), an OnClickListener for the buttons, an OnKeyListener for keys.
	 */
	public void onDialog(DialogViewType type, Object... params) {
		String text = null;
		DialogInterface.OnClickListener clicks = null;
		DialogInterface.OnKeyListener keys = null;
		for (Object p : params) {
			if (p instanceof String) text = (String) p;
			else if (p instanceof DialogInterface.OnClickListener) clicks = (DialogInterface.OnClickListener) p;
			else if (p instanceof DialogInterface.OnKeyListener) keys = (DialogInterface.OnKeyListener) p;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this, PhBaseProgress.getAlertDialogTheme()).setOnKeyListener(keys);
		switch (type) {
			case MULTI_LAUNCH:
				builder.setMessage(getString(R.string.core_multi_launch, text))
						.setPositiveButton(R.string.cm_btn_ok, clicks).setNegativeButton(R.string.cm_btn_cancel, clicks);
				break;
			case MULTI_LAUNCH_SAVE:
				builder.setMessage(R.string.text_save_changes).setPositiveButton(R.string.dm_save, clicks)
						.setNeutralButton(R.string.dm_discard, clicks).setNegativeButton(R.string.cm_btn_cancel, clicks);
				break;
			default:
				builder.setMessage(text != null ? text : type.getString()).setPositiveButton(R.string.cm_btn_ok, clicks);
				break;
		}
		builder.setCancelable(false).show();
	}
}
