// Stand-in for the Tencent Open SDK's Global: the application context the SDK was given.
package com.tencent.open.utils;

import android.content.Context;

import java.io.File;

public class Global {
	private static Context context;

	public static void setContext(Context c) {
		context = c;
	}

	public static Context getContext() {
		return context;
	}

	public static String getPackageName() {
		return context == null ? "" : context.getPackageName();
	}

	public static File getFilesDir() {
		return context == null ? null : context.getFilesDir();
	}
}
