/*
 * Each call reads or writes the default SharedPreferences of the context's app. The setters use
 * commit, which writes before returning, so a read right after sees the new value at the cost of
 * blocking the calling thread.
 */
package com.evvara.xo.xuhe_library.util;

import android.content.Context;
import android.preference.PreferenceManager;

/** Reads and writes the app's default shared preferences. */
public class PreferenceUtils {

	public static String getPrefString(Context context, String key, String defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
	}

	public static void setPrefString(Context context, String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
	}

	public static boolean getPrefBoolean(Context context, String key, boolean defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
	}

	public static void setPrefBoolean(Context context, String key, boolean value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
	}
}
