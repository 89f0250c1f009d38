/*
 * Stores the application instance in a static field for code that has no Context.
 */
package com.dream.xo.cloud;

import android.app.Application;
import android.content.Context;

public class YunApp extends Application {

	public static Context appContext;
	@Override
	public void onCreate() {
		appContext = this;
		super.onCreate();
	}
}
