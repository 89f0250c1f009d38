// Stand-in for the Tencent Open SDK log settings that BaseLogger and SdkLogger read.
package com.tencent.open.log;

public class LogConfig {
	/** Levels are bit flags: 1 verbose, 2 debug, 4 info, 8 warn, 16 error, 32 assert. */
	public static final int DEFAULT_LEVEL = 62;
	public static final int FILE_LOG_LEVEL = 60;
	public static final int FILE_BLOCK_COUNT = 24;
	public static final int FILE_BUFFER_SIZE = 262144;
	public static final int FILE_BLOCK_SIZE = 1024;
	public static final long FILE_FLUSH_INTERVAL = 10000;
	public static final String FILE_TRACER_NAME = "OpenSDK.Client.File.Tracer";
	public static final String LOG_FILE_SUFFIX = ".log";
	public static final String LOG_DIR = "Tencent/msflogs/com/tencent/mobileqq/";
	public static final long FILE_KEEP_PERIOD = 604800000L;
	public static final long MIN_EXTERNAL_SPACE = 8388608L;
}
