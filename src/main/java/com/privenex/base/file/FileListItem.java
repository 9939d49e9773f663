package com.privenex.base.file;

/** A file as the file screens show it: folder, name without extension, extension. */
public class FileListItem {
	public int type;
	public boolean isFolder;
	public String path;
	public String name;
	public String ext;
	/** Extension of a web document, shown instead of ext when set. */
	public String webExt;
	public int serviceType;
	public String accountId;

	/** Splits a file name into name and extension ("a.b.docx": "a.b" and "docx"). */
	public void setName(String fileName) {
		int dot = fileName.lastIndexOf('.');
		name = dot < 0 ? fileName : fileName.substring(0, dot);
		ext = dot < 0 ? "" : fileName.substring(dot + 1);
	}

	public String getPath() {
		return path;
	}

	public String getAbsolutePath() {
		return ext == null || ext.isEmpty() ? path + "/" + name : path + "/" + name + "." + ext;
	}
}
