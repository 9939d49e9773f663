package com.privenex.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.privenex.define.CMDefine;

import java.io.File;
import java.util.Locale;

/** File names, extensions, document types and folders of the SDK. */
public class FileUtils {
	// Document types by extension (the index in EXTENSIONS): 1-3 old binary word/slide/sheet, 4-6 their
	// OOXML forms (these get a template chooser when created), 7 hwp, 8 txt, 9 pdf, 10 rtf, 11 odt, 12 images.
	private static final int TYPE_UNKNOWN = 0, TYPE_DOCX = 4, TYPE_XLSX = 6;

	private static final String[][] EXTENSIONS = {
			{}, { "doc", "dot" }, { "ppt", "pps", "pot" }, { "xls", "xlt", "csv" },
			{ "docx", "dotx", "docm" }, { "pptx", "ppsx", "potx", "pptm" }, { "xlsx", "xltx", "xlsm" },
			{ "hwp" }, { "txt" }, { "pdf" }, { "rtf" }, { "odt" }, { "jpg", "jpeg", "png", "bmp", "gif" } };

	/** Save-format codes (as sent in key_content_mode) to extensions. */
	private static final String[] SAVE_EXTENSIONS = new String[33];
	static {
		String[] ext = { null, "doc", "docx", "xls", "xlsx", "ppt", "pptx", "doc", "docx", "xls", "xlsx", "ppt", "pptx",
				"pps", "ppsx", "pdf", "hwp", "csv", "rtf", "txt" };
		System.arraycopy(ext, 0, SAVE_EXTENSIONS, 0, ext.length);
		SAVE_EXTENSIONS[29] = "odt";
		SAVE_EXTENSIONS[30] = "xlsm";
		SAVE_EXTENSIONS[31] = "pptm";
		SAVE_EXTENSIONS[32] = "docm";
	}

	/** Type of an extension, with or without its dot. */
	private static int getTypeByExt(String ext) {
		if (ext == null)
			return TYPE_UNKNOWN;
		ext = ext.startsWith(".") ? ext.substring(1) : ext;
		ext = ext.toLowerCase(Locale.US);
		for (int type = 1; type < EXTENSIONS.length; type++)
			for (String e : EXTENSIONS[type])
				if (e.equals(ext))
					return type;
		return TYPE_UNKNOWN;
	}

	public static int getTypeByFileName(String path) {
		String ext = getFileExt(path);
		return getTypeByExt(ext);
	}

	/** Old and new forms count as one kind: a .pptx is of type 2 (slide) as well as 5. */
	public static boolean isDocumentType(int type, String ext) {
		int t = getTypeByExt(ext);
		return t != TYPE_UNKNOWN && kind(t) == kind(type);
	}

	private static int kind(int type) {
		return type >= TYPE_DOCX && type <= TYPE_XLSX ? type - 3 : type;
	}

	public static boolean isSupported(String ext) {
		return getTypeByExt(ext) != TYPE_UNKNOWN;
	}

	/** Extension of a save-format code, null for an unknown code. */
	public static String getFileExtension(int saveType, boolean withDot) {
		String ext = saveType >= 0 && saveType < SAVE_EXTENSIONS.length ? SAVE_EXTENSIONS[saveType] : null;
		return ext == null || !withDot ? ext : "." + ext;
	}

	/** Extension without its dot, null when the name has none. */
	public static String getFileExt(String path) {
		if (path == null)
			return null;
		int dot = path.lastIndexOf('.');
		return dot < 0 || dot < path.lastIndexOf('/') ? null : path.substring(dot + 1);
	}

	public static String getFileName(String path) {
		return path == null ? null : path.substring(path.lastIndexOf('/') + 1);
	}

	public static long getFileSize(String path) {
		return path == null ? 0 : new File(path).length();
	}

	public static boolean isExist(String path) {
		return path != null && new File(path).exists();
	}

	public static long getFreeSize(String path) {
		try {
			return new StatFs(path).getAvailableBytes();
		} catch (IllegalArgumentException e) {
			return 0;
		}
	}

	/** True when the file's folder can be written to and is not the SDK's own work folder. */
	public static boolean isSavableDirectory(String path) {
		if (path == null || path.contains(CMDefine.OfficeDefaultPath.OFFICE_ROOT_PATH))
			return false;
		File parent = new File(path).getParentFile();
		return parent != null && parent.isDirectory() && parent.canWrite();
	}

	/** A path in dir that is not taken yet, e.g. dir/New_Document_2.docx; ext keeps its dot. */
	public static String decideFileName(Context context, String ext, String dir) {
		String base = dir + "/New_Document";
		File file = new File(base + ext);
		for (int i = 1; file.exists(); i++)
			file = new File(base + "_" + i + ext);
		return file.getAbsolutePath();
	}

	/** Names of the files in a folder, sorted (e.g. the printed pages). */
	public static String[] getArrayChildFileName(String dir) {
		String[] names = new File(dir).list();
		if (names == null)
			return new String[0];
		java.util.Arrays.sort(names);
		return names;
	}

	public static void deleteAllFilesInDirectory(String dir) {
		File[] files = new File(dir).listFiles();
		if (files == null)
			return;
		for (File f : files) {
			if (f.isDirectory())
				deleteAllFilesInDirectory(f.getPath());
			f.delete();
		}
	}

	/** Creates the folder name in the app's files folder (internal) or on external storage. */
	public static String makeDirectory(String name, boolean internal, Context context) {
		File dir = new File(internal ? context.getFilesDir() : Environment.getExternalStorageDirectory(), name);
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	/** The folder named customPath/dirName when a custom path is set, else defaultPath; created. */
	public static String createCustomPath(String customPath, String dirName, String defaultPath, Context context) {
		File dir = customPath != null ? new File(customPath, dirName) : new File(defaultPath);
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	private static File thumbnailDir(Context context, String name) {
		return new File(context.getCacheDir(), "thumbnail/" + name);
	}

	public static String makeThumbnailDir(Context context, long id) {
		return makeThumbnailDirWithStr(context, String.valueOf(id));
	}

	public static boolean isExistThumbnailDir(Context context, String name) {
		return thumbnailDir(context, getFileName(name)).isDirectory();
	}

	public static String makeThumbnailDirWithStr(Context context, String name) {
		File dir = thumbnailDir(context, getFileName(name));
		dir.mkdirs();
		return dir.getAbsolutePath();
	}
}
