// Stand-in for the Tencent Open SDK log file settings: the directory, one file per day, buffer size, flush interval
// and the name of the thread that flushes it.
package com.tencent.open.log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogFile {
	private final File dir;
	private final int bufferSize;
	private final long flushInterval;
	private final String suffix;
	private final String tracerName;

	public LogFile(File dir, int blockCount, int bufferSize, int blockSize, String tracerName,
			long flushInterval, int priority, String suffix, long keepPeriod) {
		this.dir = dir;
		this.bufferSize = bufferSize;
		this.flushInterval = flushInterval;
		this.suffix = suffix;
		this.tracerName = tracerName;
	}

	/** The file for now: dir/yyyy-MM-dd + suffix. */
	public File getFile() {
		return new File(dir, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + suffix);
	}

	public int getBufferSize() {
		return bufferSize;
	}

	public String getTracerName() {
		return tracerName;
	}

	public long getFlushInterval() {
		return flushInterval;
	}
}
