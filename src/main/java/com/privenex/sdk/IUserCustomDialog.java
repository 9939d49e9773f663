package com.privenex.sdk;

import android.app.Dialog;
import android.content.Context;

/** Lets the host supply its own dialogs (e.g. print). */
public interface IUserCustomDialog {
	enum CUSTOM_DIALOG_TYPE { PRINT }

	Dialog getCustomDialog(CUSTOM_DIALOG_TYPE type, Context context, Runnable okAction, Runnable cancelAction);
}
