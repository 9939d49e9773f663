package com.privenex.engine.api;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class BaseAPI extends BaseEngineAPI {
	private static BaseAPI sInstance;

	/**
	 * Extension types by index: 1 doc, 2 docx, 3 xls, 4 xlsx, 5 ppt, 6 pptx, 7 rtf, 8 txt, 9 dot,
	 * 10 dotx, 11 pps, 12 ppsx, 13 xlt, 14 xltx, 15 pot, 16 potx, 17 csv, 18 pdf, 19 hwp, 20 docm,
	 * 21 xlsm, 22 pptm, 29 odt, 30 odp, 31 ods.
	 */
	private static final List<String> EXT = Arrays.asList("", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "rtf", "txt", "dot",
			"dotx", "pps", "ppsx", "xlt", "xltx", "pot", "potx", "csv", "pdf", "hwp", "docm", "xlsm", "pptm", "", "", "", "", "", "",
			"odt", "odp", "ods");

	public static synchronized BaseAPI getInstance() {
		if (sInstance == null) sInstance = new BaseAPI();
		return sInstance;
	}

	/** The extension type of path (see EXT), 0 for an unknown extension. */
	public int getDocExtensionType(String path) {
		if (path == null || path.lastIndexOf('.') < 0) return 0;
		String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
		return ext.isEmpty() ? 0 : Math.max(0, EXT.indexOf(ext));
	}
}
