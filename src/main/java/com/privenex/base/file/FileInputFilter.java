/*
 * Removes the characters listed in INVALID from each edit the field receives and shows a toast
 * when it removes any; getFilters pairs this filter with the length limit.
 */
package com.privenex.base.file;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.privenex.common.toast.ToastManager;
import com.privenex.define.FMDefine;
import com.privenex.polarisoffice6.R;

/** Input filters of a file-name field: no characters a file name can't hold, and a length limit. */
public class FileInputFilter implements InputFilter {
	private static final String INVALID = "\\/:*?\"<>|";
	private final Context mContext;

	public FileInputFilter(Context context) {
		mContext = context;
	}

	public InputFilter[] getFilters() {
		return new InputFilter[] { this, new InputFilter.LengthFilter(FMDefine.MAX_FILENAME_LENGTH) };
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		StringBuilder kept = new StringBuilder();
		for (int i = start; i < end; i++)
			if (INVALID.indexOf(source.charAt(i)) < 0)
				kept.append(source.charAt(i));
		// Returning null keeps the typed text as it is, while returning kept replaces it: pasting
		// "a:b" inserts "ab" and shows the toast.
		if (kept.length() == end - start)
			return null;
		ToastManager.INSTANCE.onMessage(mContext, R.string.base_err_invalid_file_name);
		return kept;
	}
}
