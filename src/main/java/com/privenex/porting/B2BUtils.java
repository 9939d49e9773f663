package com.privenex.porting;

import android.app.Activity;
import android.app.AlertDialog;

import com.privenex.polarisoffice6.R;

/** Small enterprise-build helpers. */
public class B2BUtils {
	/** Whether the document was edited since the host was last told (see B2BConfig.notifyDocEditStatus). */
	public static boolean mIsEdited = false;

	/** Asks whether to replace the existing file at path; runs onOverwrite when the user agrees. */
	public static void showOverwriteDlg(Activity activity, String path, final Runnable onOverwrite) {
		new AlertDialog.Builder(activity)
				.setTitle(R.string.core_overwrite_title)
				.setMessage(activity.getString(R.string.core_overwrite_message, path.substring(path.lastIndexOf('/') + 1)))
				.setPositiveButton(R.string.cm_btn_ok, (dialog, which) -> onOverwrite.run())
				.setNegativeButton(R.string.cm_btn_cancel, null)
				.show();
	}
}
