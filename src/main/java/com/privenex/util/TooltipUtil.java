/*
 * The resource overload resolves the string and defers to the text overload, which places the
 * toast.
 */
package com.privenex.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

/** Long-press tooltips of the slide manager's buttons: a short toast just above the button. */
public class TooltipUtil {

	public static void slideManagerShowToolTip(Activity activity, View anchor, int resId) {
		slideManagerHideShowBtnToolTip(activity, anchor, activity.getString(resId));
	}

	public static void slideManagerHideShowBtnToolTip(Activity activity, View anchor, String text) {
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		Toast toast = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
		// Raises the toast one anchor height above the view, clamped at 0: an anchor at y=40 with
		// height 100 puts it at y=0 rather than -60.
		toast.setGravity(Gravity.TOP | Gravity.START, location[0], Math.max(0, location[1] - anchor.getHeight()));
		toast.show();
	}
}
