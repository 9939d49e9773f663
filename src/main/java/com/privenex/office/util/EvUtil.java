package com.privenex.office.util;

import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Soft keyboard helpers of the document views. */
public class EvUtil {

	public static InputMethodManager getInputMethodManager(Context context) {
		return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/** Focuses the view and opens the keyboard for it. */
	public static void showIme(View view) {
		view.requestFocus();
		getInputMethodManager(view.getContext()).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	/** Opens the keyboard for the text panel, or for the document view when there is no panel. */
	public static void showIme(View textPanel, View screenView) {
		showIme(textPanel != null ? textPanel : screenView);
	}

	public static void hideIme(Context context, IBinder windowToken) {
		getInputMethodManager(context).hideSoftInputFromWindow(windowToken, 0);
	}
}
