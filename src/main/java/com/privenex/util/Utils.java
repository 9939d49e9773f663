/*
 * Static helpers that read display metrics, configuration, platform services and the API level,
 * and adjust windows, inputs, intents and view trees. No state is held between calls, so each
 * method may be called alone and in any order. Each Fragment overload hands the fragment's
 * activity to the matching Context overload, so that fragment must be attached to an activity when
 * it is called. Fullscreen handling is split: fullScreenActivity always hides the status bar,
 * while setScreenMode adds or clears the same flag by orientation and the HIDE_INDICATOR_BAR()
 * check.
 */
package com.privenex.util;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;

import com.privenex.define.CMModelDefine;

import java.util.Locale;

/** Screen, locale, system and view helpers of the SDK. */
public class Utils {

	/**
	 * Carries the result of getMimeInfo. mimeType stays null when neither the content provider nor
	 * the file extension gives a type.
	 */
	public static class MimeInfo {
		public String mimeType;
	}

	/**
	 * Rounds the exact value from dipToPx to the nearest whole pixel. For example, at density
	 * 2.625 (420 dpi), 10 dip is 26.25 px and becomes 26.
	 */
	public static int dipToPixel(Context context, float dip) {
		return Math.round(dipToPx(context, dip));
	}

	public static int dipToPixel(Fragment fragment, float dip) {
		return dipToPixel(fragment.getActivity(), dip);
	}

	public static float dipToPx(Context context, float dip) {
		// COMPLEX_UNIT_DIP multiplies dip by the display's density factor, so 1 dip is 1 px at 160
		// dpi and 2 px at 320 dpi.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
	}

	public static float dipToPx(Fragment fragment, float dip) {
		return dipToPx(fragment.getActivity(), dip);
	}

	public static int getDensityDpi(Context context) {
		return context.getResources().getDisplayMetrics().densityDpi;
	}

	public static int getDensityDpi(Fragment fragment) {
		return getDensityDpi(fragment.getActivity());
	}

	public static boolean isBelowHdpiDensity(Context context) {
		// DENSITY_HIGH is 240 dpi, so mdpi (160) counts as below and hdpi (240) does not.
		return getDensityDpi(context) < DisplayMetrics.DENSITY_HIGH;
	}

	public static boolean isBelowHdpiDensity(Fragment fragment) {
		return isBelowHdpiDensity(fragment.getActivity());
	}

	public static int getScreenWidthPixels(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** Height of the status bar: the top of the window's visible frame. */
	public static int getStatusBarHeight(Window window) {
		Rect rect = new Rect();
		window.getDecorView().getWindowVisibleDisplayFrame(rect);
		return rect.top;
	}

	public static boolean isPhone(Context context) {
		// This uses the smallest width, so turning the device does not change the answer. A
		// smallest width of 411dp counts as a phone and 800dp as a tablet; 600dp itself counts as
		// a tablet.
		return context.getResources().getConfiguration().smallestScreenWidthDp < 600;
	}

	public static boolean isTablet(Context context) {
		return !isPhone(context);
	}

	public static boolean isAboveLOLLIPOP() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}

	public static boolean isAboveM() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}

	public static boolean isAboveN() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
	}

	/** A number that changes when the language or country changes (compared, never decoded). */
	public static int getLocaleType(Locale locale) {
		return locale == null ? 0 : locale.toLanguageTag().hashCode();
	}

	public static int getCurrentLocaleType(Resources resources) {
		return getLocaleType(resources.getConfiguration().locale);
	}

	public static boolean isRtolLocaleType(Locale locale) {
		return TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL;
	}

	public static boolean isUsingTalkBackService(Context context) {
		AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
		// TalkBack is counted as running only when accessibility is enabled and touch exploration
		// is on. A missing service gives false.
		return am != null && am.isEnabled() && am.isTouchExplorationEnabled();
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no ConnectivityManager, or no active network, the method returns false.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean doesPackageExist(Context context, String packageName) {
		try {
			// Flag 0 asks for no extra package details. The method only checks whether a lookup
			// succeeds, and an unknown name throws NameNotFoundException, which maps to false.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Whether some installed app can pick an image. */
	public static boolean isImagePickEnable(Context context) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
		return intent.resolveActivity(context.getPackageManager()) != null;
	}

	/** Makes a gallery intent offer videos as well as images. */
	public static void getImageVideoContentIntent(Context context, Intent intent) {
		intent.setType("*/*");
		intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[] { "image/*", "video/*" });
	}

	/** The MIME type of a content or file URI: the provider's type, else the one of its extension. */
	public static MimeInfo getMimeInfo(Context context, String uriString) {
		MimeInfo info = new MimeInfo();
		// A null string returns an info whose mimeType is null, without touching the resolver.
		if (uriString == null)
			return info;
		Uri uri = Uri.parse(uriString);
		// For content URIs the provider's answer is used first. For a file path the resolver
		// usually returns null, which triggers the extension lookup.
		info.mimeType = context.getContentResolver().getType(uri);
		if (info.mimeType == null) {
			// The extension is lower-cased with Locale.US so the lookup does not depend on the
			// device language. For example, "photo.JPG" gives "jpg" and then "image/jpeg". A URL
			// with no extension gives an empty string and mimeType stays null.
			String ext = MimeTypeMap.getFileExtensionFromUrl(uriString);
			if (!TextUtils.isEmpty(ext))
				info.mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.US));
		}
		return info;
	}

	/** Drops emoji (surrogate pairs and other symbols) from typed text. */
	public static InputFilter getEmojiFilter() {
		// An InputFilter that returns null keeps the typed text unchanged. This filter returns
		// null when nothing was dropped, because sb is only created at the first dropped char.
		return (source, start, end, dest, dstart, dend) -> {
			StringBuilder sb = null;
			for (int i = start; i < end; i++) {
				char c = source.charAt(i);
				int type = Character.getType(c);
				// Each half of a surrogate pair is a SURROGATE char, so both halves are dropped.
				// Trace for "a😀b": at the first surrogate, sb starts as "a"; the second surrogate
				// is skipped; "b" is appended, giving "ab".
				if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
					if (sb == null)
						sb = new StringBuilder(source.subSequence(start, i));
				} else if (sb != null) {
					sb.append(c);
				}
			}
			return sb;
		};
	}

	public static void fullScreenActivity(Activity activity) {
		// Passing the flag as both value and mask sets only FLAG_FULLSCREEN and leaves the
		// window's other flags unchanged.
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/** Hides the status bar in landscape when the model hides the indicator bar. */
	public static void setScreenMode(Window window, int orientation) {
		// In any other case the flag is cleared, so turning back to portrait, or a false
		// HIDE_INDICATOR_BAR() result, shows the status bar again.
		if (CMModelDefine.B.HIDE_INDICATOR_BAR() && orientation == Configuration.ORIENTATION_LANDSCAPE)
			window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		else
			window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public static void setOrientationLock(Activity activity, boolean lock) {
		if (activity != null)
			activity.setRequestedOrientation(lock ? ActivityInfo.SCREEN_ORIENTATION_LOCKED : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

	/** Lets go of a view tree's drawables so the bitmaps can be collected. */
	public static void unbindDrawables(View view) {
		if (view == null)
			return;
		if (view.getBackground() != null)
			view.getBackground().setCallback(null);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Children are unbound before removeAllViews, because the loop reads them through the
			// group.
			for (int i = 0; i < group.getChildCount(); i++)
				unbindDrawables(group.getChildAt(i));
			// AdapterView does not support removeAllViews and throws if it is called, so its
			// children are unbound but left attached.
			if (!(view instanceof AdapterView))
				group.removeAllViews();
		}
	}
}
