/*
 * The level check reads bLogDisplay through InterfaceManager on every call, so a change in the
 * host's config applies from the next line logged. startTimeTrace must run before endTimeTrace,
 * which logs through d and so shows only while logging is on.
 */
package com.privenex.base;

import android.os.SystemClock;
import android.util.Log;

import com.privenex.sdk.InterfaceManager;

/** SDK log: errors always go to logcat, the rest only when the host turned bLogDisplay on. */
public class CMLog {
	private static final String TAG = "PrivenexOffice";

	private static boolean enabled() {
		return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bLogDisplay;
	}

	public static void d(String tag, String msg) {
		if (enabled()) Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		if (enabled()) Log.i(tag, msg);
	}

	public static void v(String tag, String msg) {
		if (enabled()) Log.v(tag, msg);
	}

	public static void w(String tag, String msg) {
		if (enabled()) Log.w(tag, msg);
	}

	public static void e(String tag, String msg) {
		// String.valueOf passes a null message on as the text "null".
		Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, String.valueOf(msg), tr);
	}

	public static void trace(StackTraceElement[] stack) {
		StringBuilder sb = new StringBuilder();
		for (StackTraceElement e : stack)
			sb.append("\tat ").append(e).append('\n');
		// The whole stack goes out as one error entry under the fixed tag, one tab-indented "at"
		// line per frame, whatever bLogDisplay says.
		Log.e(TAG, sb.toString());
	}

	/** @return the start time to hand to endTimeTrace */
	public static long startTimeTrace(String name) {
		long now = SystemClock.elapsedRealtime();
		d(TAG, "[" + name + "] start");
		return now;
	}

	public static void endTimeTrace(String name, long startTime) {
		// Elapsed realtime counts from boot and ignores wall-clock changes; a start of 1000 and a
		// reading of 1250 here logs "[name] 250 ms".
		d(TAG, "[" + name + "] " + (SystemClock.elapsedRealtime() - startTime) + " ms");
	}
}
