// Stand-in for the Tencent Open SDK file output: buffers formatted entries and appends them to the LogFile,
// on the tracer thread once the flush interval has passed after an entry.
package com.tencent.open.log;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class FileLogger extends BaseLogger {
	private final LogFile logFile;
	private final StringBuilder buffer = new StringBuilder();
	private final HandlerThread tracer;
	private final Handler tracerHandler;
	private final Runnable flushTask = new Runnable() {
		@Override
		public void run() {
			flush();
		}
	};
	private boolean stopped;

	public FileLogger(LogFile logFile) {
		this.logFile = logFile;
		tracer = new HandlerThread(logFile.getTracerName());
		tracer.start();
		tracerHandler = new Handler(tracer.getLooper());
	}

	/** Flushes when the buffer outgrows the LogFile's buffer size, else once its flush interval has passed. */
	@Override
	protected synchronized void write(int priority, Thread thread, long timestamp, String tag, String msg, Throwable tr) {
		if (stopped) {
			return;
		}
		boolean pending = buffer.length() > 0;
		buffer.append(getFormatter().format(priority, thread, timestamp, tag, msg, tr));
		if (buffer.length() > logFile.getBufferSize()) {
			flush();
		} else if (!pending) {
			tracerHandler.postDelayed(flushTask, logFile.getFlushInterval());
		}
	}

	public synchronized void flush() {
		tracerHandler.removeCallbacks(flushTask);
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
		tracer.quitSafely();
	}
}
