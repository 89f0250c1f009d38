// Stand-in for the Tencent Open SDK log levels: bit flags 1..32 and their letters and logcat priorities.
package com.tencent.open.log;

import android.util.Log;

public class LogLevels {

	public static boolean isLoggable(int level, int priority) {
		return (level & priority) == priority;
	}

	public static String getLetter(int priority) {
		switch (priority) {
		case 1: return "V";
		case 2: return "D";
		case 4: return "I";
		case 8: return "W";
		case 16: return "E";
		case 32: return "A";
		default: return "-";
		}
	}

	public static int getAndroidPriority(int priority) {
		switch (priority) {
		case 1: return Log.VERBOSE;
		case 2: return Log.DEBUG;
		case 8: return Log.WARN;
		case 16: return Log.ERROR;
		case 32: return Log.ASSERT;
		default: return Log.INFO;
		}
	}
}
