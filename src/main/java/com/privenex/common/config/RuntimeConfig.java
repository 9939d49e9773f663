/*
 * One shared instance; each call opens the preferences file by name through the context it is
 * given, so any context of the app reaches the same file. The int-id overloads turn the id into a
 * key and call the String-key overloads, e.g. id 12 reads and writes "pref_12".
 */
package com.privenex.common.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK preferences, kept in one SharedPreferences file. A numeric id stands for a named setting
 * ("pref_<id>"); a String key (e.g. a document path) is used as it is.
 */
public class RuntimeConfig {
	private static final String PREF_NAME = "privenex_runtime_config";
	private static final RuntimeConfig sInstance = new RuntimeConfig();

	public static RuntimeConfig getInstance() {
		return sInstance;
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	private static String key(int id) {
		return "pref_" + id;
	}

	/**
	 * Booleans have only int-id forms, so their keys always start with "pref_".
	 */
	public boolean getBooleanPreference(Context context, int id, boolean defaultValue) {
		return prefs(context).getBoolean(key(id), defaultValue);
	}

	public void setBooleanPreference(Context context, int id, boolean value) {
		// apply updates the in-memory values at once, so the next get already sees the new value
		// while the disk write happens later.
		prefs(context).edit().putBoolean(key(id), value).apply();
	}

	public int getIntPreference(Context context, int id, int defaultValue) {
		return getIntPreference(context, key(id), defaultValue);
	}

	public int getIntPreference(Context context, String key, int defaultValue) {
		return prefs(context).getInt(key, defaultValue);
	}

	public void setIntPreference(Context context, int id, int value) {
		setIntPreference(context, key(id), value);
	}

	public void setIntPreference(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).apply();
	}

	public String getStringPreference(Context context, int id, String defaultValue) {
		return getStringPreference(context, key(id), defaultValue);
	}

	public String getStringPreference(Context context, String key, String defaultValue) {
		return prefs(context).getString(key, defaultValue);
	}

	public void setStringPreference(Context context, int id, String value) {
		setStringPreference(context, key(id), value);
	}

	/** A null value removes the key. */
	public void setStringPreference(Context context, String key, String value) {
		// After removal a get returns its default: setDocAuthor(null) makes getDocAuthor fall back
		// to the host's strDocAuthor.
		if (value == null)
			prefs(context).edit().remove(key).apply();
		else
			prefs(context).edit().putString(key, value).apply();
	}
}
