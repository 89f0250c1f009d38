// Stand-in for the Tencent Open SDK logcat output.
package com.tencent.open.log;

import android.util.Log;

public class LogcatLogger extends BaseLogger {
	public static final LogcatLogger instance = new LogcatLogger();

	@Override
	protected void write(int priority, Thread thread, long timestamp, String tag, String msg, Throwable tr) {
		Log.println(LogLevels.getAndroidPriority(priority), tag, tr == null ? msg : msg + '\n' + Log.getStackTraceString(tr));
	}
}
