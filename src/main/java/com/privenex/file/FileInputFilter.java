package com.privenex.file;

import android.content.Context;

/** The file-name filter under its file-manager name. */
public class FileInputFilter extends com.privenex.base.file.FileInputFilter {
	public FileInputFilter(Context context) {
		super(context);
	}
}
