package com.privenex.base.file;

import android.content.Context;

import com.privenex.polarisoffice6.R;

/** Messages of the file-name errors. */
public class FileError {
	/** The name is empty or a file of that name exists. */
	public static final int NAME_UNUSABLE = -3;

	public static String getErrorMessage(Context context, int error) {
		return context.getString(error == NAME_UNUSABLE ? R.string.core_err_name_unusable : R.string.base_err_invalid_file_name);
	}
}
