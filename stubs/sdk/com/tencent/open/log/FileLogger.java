// Stand-in for the Tencent Open SDK file output: buffers formatted entries and appends them to the LogFile.
package com.tencent.open.log;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class FileLogger extends BaseLogger {
	private final LogFile logFile;
	private final StringBuilder buffer = new StringBuilder();
	private long lastFlush = System.currentTimeMillis();
	private boolean stopped;

	public FileLogger(LogFile logFile) {
		this.logFile = logFile;
	}

	/** Flushes when the buffer outgrows the LogFile's buffer size or its flush interval has passed. */
	@Override
	protected synchronized void write(int priority, Thread thread, long timestamp, String tag, String msg, Throwable tr) {
		if (stopped) {
			return;
		}
		buffer.append(getFormatter().format(priority, thread, timestamp, tag, msg, tr));
		if (buffer.length() > logFile.getBufferSize() || timestamp - lastFlush >= logFile.getFlushInterval()) {
			flush();
		}
	}

	public synchronized void flush() {
		lastFlush = System.currentTimeMillis();
		if (buffer.length() == 0) {
			return;
		}
		File file = logFile.getFile();
		file.getParentFile().mkdirs();
		try {
			Writer out = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
			try {
				out.write(buffer.toString());
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Log.w("openSDK_LOG", "cannot write " + file, e);
		}
		buffer.setLength(0);
	}

	public synchronized void shutdown() {
		flush();
		stopped = true;
	}
}
