// Stand-in for the Tencent Open SDK log formatter: one line per entry, then the stack trace if any.
package com.tencent.open.log;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogFormatter {
	public static final LogFormatter DEFAULT = new LogFormatter();

	public String format(int priority, Thread thread, long timestamp, String tag, String msg, Throwable tr) {
		StringBuilder sb = new StringBuilder();
		sb.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(timestamp)))
				.append(' ').append(LogLevels.getLetter(priority))
				.append(" [").append(thread == null ? "" : thread.getName()).append("] ")
				.append(tag).append(": ").append(msg).append('\n');
		if (tr != null) {
			sb.append(Log.getStackTraceString(tr)).append('\n');
		}
		return sb.toString();
	}
}
