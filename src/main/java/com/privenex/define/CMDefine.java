/*
 * Holds the folders the SDK works in: a private document folder set at run time, and fixed paths
 * under a hidden office folder on external storage.
 */
package com.privenex.define;

import android.os.Environment;

/** Folders the SDK works in. */
public class CMDefine {
	/** Private document folder, set by the launcher at start. */
	public static String EXternalPath;

	public static class OfficeDefaultPath {
		/**
		 * Computed once, when OfficeDefaultPath is first loaded, so every path below keeps the
		 * storage root of that moment.
		 */
		public static final String SDROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
		public static final String OFFICE_ROOT_PATH = SDROOT_PATH + "/.privenex_office";
		/**
		 * Folder paths ending in "/" take a file name directly; GOOD_OFFICE_DOC_FOLDER has no
		 * trailing slash.
		 */
		public static final String TEMP_SAVE_PATH = OFFICE_ROOT_PATH + "/tempsave/";
		public static final String IMAGE_SHARE_PATH = OFFICE_ROOT_PATH + "/share/";
		public static final String PRINT_DIR_NAME = "print";
		public static final String PRINT_PATH = OFFICE_ROOT_PATH + "/" + PRINT_DIR_NAME + "/";
		public static final String GOOD_OFFICE_DOC_FOLDER = OFFICE_ROOT_PATH + "/documents";
	}
}
