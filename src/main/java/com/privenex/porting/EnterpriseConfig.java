package com.privenex.porting;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Settings an enterprise container hands the SDK, by B2BConfig.CONFIG_TYPE id, kept for the
 * process. Unset permissions (camera, gallery, hyperlink, print, copy/paste) are allowed; unset
 * flags (save back, ICC event) are off.
 */
public class EnterpriseConfig {
	private static final Map<Integer, Object> sConfig = new HashMap<>();

	protected static synchronized boolean getBooleanConfigData(int type) {
		Object value = sConfig.get(type);
		if (value instanceof Boolean)
			return (Boolean) value;
		return type != B2BConfig.CONFIG_TYPE.GOOD_SAVEBACK && type != B2BConfig.CONFIG_TYPE.GOOD_ICC_EVENT;
	}

	protected static synchronized String getStringConfigData(int type) {
		Object value = sConfig.get(type);
		if (value instanceof String[] && ((String[]) value).length > 0)
			return ((String[]) value)[0];
		return value instanceof String ? (String) value : null;
	}

	protected static synchronized void setConfigData(int type, boolean value) {
		sConfig.put(type, value);
	}

	protected static synchronized void setConfigData(int type, String[] value) {
		sConfig.put(type, value);
	}

	/** The share intent for the file stored under GOOD_FILE_INFO ({name/path, id}), through this app's FileProvider, or null. */
	private static synchronized Intent fileIntent(Context context) {
		Object info = sConfig.get(B2BConfig.CONFIG_TYPE.GOOD_FILE_INFO);
		if (!(info instanceof String[]) || ((String[]) info)[0] == null)
			return null;
		return new Intent(Intent.ACTION_SEND).setType("*/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
				.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(((String[]) info)[0])));
	}

	/** GOOD_SEND_FILE: offers the stored file to the other apps. */
	protected static void sendEvent(int type, Context context) {
		Intent intent = fileIntent(context);
		if (type == B2BConfig.CONFIG_TYPE.GOOD_SEND_FILE && intent != null)
			context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	/** GOOD_SERVICE_COUNT: how many apps can take the stored file. */
	protected static int getServieListCount(int type, Context context) {
		Intent intent = fileIntent(context);
		if (type != B2BConfig.CONFIG_TYPE.GOOD_SERVICE_COUNT || intent == null)
			return 0;
		return context.getPackageManager().queryIntentActivities(intent, 0).size();
	}
}
