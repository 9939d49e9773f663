/*
 * Both overloads hand the window token to EvUtil.hideIme; the fragment form does nothing when the
 * fragment has no activity, such as after it is detached.
 */
package com.privenex.util;

import android.app.Fragment;
import android.content.Context;
import android.os.IBinder;

import com.privenex.office.util.EvUtil;

/** Hides the soft keyboard of a window. */
public class PhImmUtil {

	public static void hideIme(Context context, IBinder windowToken) {
		EvUtil.hideIme(context, windowToken);
	}

	public static void hideIme(Fragment fragment, IBinder windowToken) {
		if (fragment.getActivity() != null)
			hideIme(fragment.getActivity(), windowToken);
	}
}
