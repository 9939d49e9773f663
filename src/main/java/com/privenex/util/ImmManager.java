package com.privenex.util;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.privenex.office.util.EvUtil;

/** Closes the soft keyboard of an activity, whichever view opened it. */
public class ImmManager {
	private final Activity mActivity;

	public ImmManager(Activity activity) {
		mActivity = activity;
	}

	/** Closes the keyboard even when it was opened with SHOW_FORCED. */
	public void hideForcedIme() {
		View focus = mActivity.getWindow().getDecorView();
		EvUtil.getInputMethodManager(mActivity).hideSoftInputFromWindow(focus.getWindowToken(), 0);
	}

	/** Closes a keyboard that was opened for one input only (SHOW_IMPLICIT). */
	public static void hideDisposableIme(Activity activity) {
		View focus = activity.getWindow().getDecorView();
		EvUtil.getInputMethodManager(activity).hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
	}
}
