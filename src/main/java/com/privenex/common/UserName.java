package com.privenex.common;

import android.content.Context;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.sdk.InterfaceManager;

/** The author name written into documents: the one the user set, else the host's strDocAuthor. */
public class UserName {
	private static final String KEY_DOC_AUTHOR = "doc_author";

	public static String getDocAuthor(Context context) {
		return RuntimeConfig.getInstance().getStringPreference(context, KEY_DOC_AUTHOR,
				InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strDocAuthor);
	}

	public static void setDocAuthor(Context context, String author) {
		RuntimeConfig.getInstance().setStringPreference(context, KEY_DOC_AUTHOR, author);
	}
}
