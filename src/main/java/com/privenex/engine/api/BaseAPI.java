package com.privenex.engine.api;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class BaseAPI extends BaseEngineAPI {
	private static BaseAPI sInstance;

	/**
	 * Extension types by index, as the save-as and export screens read them: 1 doc, 2 docx, 3 xls, 4 xlsx,
	 * 5 ppt, 6 pptx, 7 dot, 8 dotx, 9 xlt, 10 xltx, 11 pot, 12 potx, 13 pps, 14 ppsx, 15 pdf, 16 hwp,
	 * 17 csv, 18 rtf, 19 txt, 29 odt, 30 xlsm, 31 pptm, 32 docm.
	 */
	private static final List<String> EXT = Arrays.asList("", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "dot", "dotx", "xlt",
			"xltx", "pot", "potx", "pps", "ppsx", "pdf", "hwp", "csv", "rtf", "txt", "", "", "", "", "", "", "", "", "",
			"odt", "xlsm", "pptm", "docm");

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
