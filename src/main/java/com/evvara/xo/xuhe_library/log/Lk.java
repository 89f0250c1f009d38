/*
 * Logs at info level under one fixed tag; a null message is logged as "null".
 */
package com.evvara.xo.xuhe_library.log;

import android.util.Log;

/** Logcat shorthand. */
public class Lk {

	private static final String TAG = "xuhe";

	public static void info(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}
}
