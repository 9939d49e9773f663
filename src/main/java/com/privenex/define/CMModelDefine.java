package com.privenex.define;

import android.content.Context;

import com.privenex.porting.B2BConfig;
import com.privenex.util.FileUtils;

import java.util.Locale;

/** Features of this build of the SDK. */
public class CMModelDefine {
	/** Folder for print files; null uses CMDefine's print path. */
	public static final String CUSTOM_PRINT_PATH = null;

	public static boolean isSupportDocument(String ext) {
		return FileUtils.isSupported(ext);
	}

	/** Boolean/int features. */
	public static class B {
		/** Whether documents are shown as fragments found by id (the launcher turns this off). */
		public static boolean UseFragment = true;

		public static boolean USE_FRAGMENT() {
			return UseFragment;
		}

		public static boolean HAS_EDITOR() {
			return !B2BConfig.isViewerApp();
		}

		public static int HWP_SUPPORT_MODE() {
			return B2BConfig.USE_HWP_Support();
		}

		public static int ODT_SUPPORT_MODE() {
			return B2BConfig.USE_ODT_Support();
		}

		public static boolean USE_Camera() {
			return B2BConfig.useCamera();
		}

		public static boolean USE_Gallery() {
			return B2BConfig.useGallery();
		}

		public static boolean USE_HYPERLINK() {
			return B2BConfig.useHyperlink();
		}

		public static boolean BLOCK_RUN_HYPERLINK() {
			return false;
		}

		public static boolean USE_PRINT() {
			return true;
		}

		/** Printing through the Android print framework. */
		public static boolean USE_GOOGLE_PRINT() {
			return true;
		}

		public static boolean USE_SLIDE_MASTER() {
			return true;
		}

		public static boolean USE_ANIMATION_COMPONENT() {
			return true;
		}

		public static boolean USE_CUSTOM_DIALOG() {
			return false;
		}

		public static boolean HIDE_INDICATOR_BAR() {
			return false;
		}

		public static boolean USE_CHECK_MEMORYLEAK() {
			return false;
		}

		/** When on, a second document open is held back while one is already open. */
		public static boolean USE_CHECK_MULTI_INSTANCE() {
			return false;
		}

		/** Slide-show pen layer drawn by the engine. */
		public static boolean USE_SPL() {
			return false;
		}

		/** Inches on the ruler where the locale measures in inches. */
		public static boolean USE_INCH_UNIT(Context context) {
			String country = context.getResources().getConfiguration().locale.getCountry();
			return "US".equals(country) || "LR".equals(country) || "MM".equals(country);
		}

		public static boolean isBinaryDoc(String ext) {
			return ext != null && ext.toLowerCase(Locale.US).matches("doc|xls|ppt|pps|hwp");
		}

		/** Encrypted OOXML documents open in the editor; only read-only mode protects them. */
		public static boolean USE_EDITOR_FOR_ENCRYPTED_DOC(String ext) {
			return ext != null && ext.toLowerCase(Locale.US).matches("docx|xlsx|pptx|ppsx");
		}
	}

	/** Int features. */
	public static class I {
		public static int DIALOG_THEME() {
			return android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
		}
	}
}
