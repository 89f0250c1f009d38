// Stand-in for the Tencent Open SDK log manager: offers external storage for the log file when it is mounted.
package com.tencent.open.log;

import android.os.Environment;

public class LogManager {

	public static LogStorage getStorage() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return new LogStorage(Environment.getExternalStorageDirectory());
		}
		return null;
	}
}
