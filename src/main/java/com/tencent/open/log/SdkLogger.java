/*
 * Sends SDK log messages both to logcat and to a file logger owned by a lazily created singleton.
 * The static helpers map named levels to the bit flags 1 to 16. The first log call after an
 * instance is created also writes a version line, at priority 32, with the package name. release
 * flushes and shuts down the file logger and drops the instance, so the next call builds a fresh
 * one.
 */
package com.tencent.open.log;

import android.os.Environment;
import android.text.TextUtils;

import com.tencent.open.utils.Global;

import java.io.File;

public class SdkLogger {

    public static SdkLogger instance = null;
    private static boolean initialized = false;

    /**
     * Built once at class load. Every instance's FileLogger writes to this same object, including
     * instances created after release.
     */
    protected static final LogFile logFile = new LogFile(getLogFile(), LogConfig.FILE_BLOCK_COUNT, LogConfig.FILE_BUFFER_SIZE,
                                                   LogConfig.FILE_BLOCK_SIZE, LogConfig.FILE_TRACER_NAME, LogConfig.FILE_FLUSH_INTERVAL, 10, LogConfig.LOG_FILE_SUFFIX, LogConfig.FILE_KEEP_PERIOD);

    protected FileLogger fileLogger = new FileLogger(logFile);

    private SdkLogger() {}
    
    
    /**
     * Setting initialized here makes the next log call write the version line again for each new
     * instance.
     */
    public static SdkLogger getInstance() {
        if (instance == null) {
            synchronized (SdkLogger.class) {
                if (instance == null) {
                    instance = new SdkLogger();
                    initialized = true;
                }
            }
        }
        return instance;
    }

    // 日志级别为位标志：1、2、4、8、16、32
    public static final void verbose(String tag, String msg) {
        getInstance().log(1, tag, msg, null);
    }

    
    public static final void debug(String tag, String msg) {
        getInstance().log(2, tag, msg, null);
    }

    
    public static final void debug(String tag, String msg, Throwable tr) {
        getInstance().log(2, tag, msg, tr);
    }

    
    public static final void info(String tag, String msg) {
        getInstance().log(4, tag, msg, null);
    }


    public static final void warn(String tag, String msg) {
        getInstance().log(8, tag, msg, null);
    }


    public static final void error(String tag, String msg) {
        getInstance().log(16, tag, msg, null);
    }


    public static final void error(String tag, String msg, Throwable tr) {
        getInstance().log(16, tag, msg, tr);
    }


    /**
     * If no instance exists, getInstance creates one first, and that new instance is then closed.
     */
    public static void release() {
        synchronized (SdkLogger.class) {
            getInstance().close();
            if (instance != null) {
                instance = null;
            }
        }
    }

    /**
     * 打印日志；首次调用时先记录包名和 SDK 版本
     */
    protected void log(int priority, String tag, String msg, Throwable t) {
        // close() may clear the field meanwhile: one read serves the whole call
        FileLogger logger = fileLogger;
        // initialized stays true until a non-empty package name is found, so the version line is
        // retried on each call. If the version line is still pending after close, the early return
        // drops the whole message, including its logcat line.
        if (initialized) {
            String packageName = Global.getPackageName();
            if (!TextUtils.isEmpty(packageName)) {
                String versionInfo = packageName + " SDK_VERSION:2.9.4.lite";
                if (logger == null) {
                    return;
                }
                // 记录log
                LogcatLogger.instance.log(32, Thread.currentThread(),
                                          System.currentTimeMillis(), "openSDK_LOG", versionInfo, null);
                // 记录文件log
                logger.log(32, Thread.currentThread(),
                                               System.currentTimeMillis(), "openSDK_LOG", versionInfo, null);
                initialized = false;
            }
        }
        // Logcat receives every message. The file receives it only when FILE_LOG_LEVEL accepts the
        // priority and the file logger has not been closed.
        LogcatLogger.instance.log(priority, Thread.currentThread(),
                                  System.currentTimeMillis(), tag, msg, t);
        // 将日志进行打印控制
        if (LogLevels.isLoggable(LogConfig.FILE_LOG_LEVEL, priority) && logger != null) {
            logger.log(priority, Thread.currentThread(),
                           System.currentTimeMillis(), tag, msg, t);
        }

    }

    /**
     * Flushing before shutdown writes buffered lines to the file. Clearing the field makes later
     * log calls skip file output.
     */
    protected void close() {
        if (fileLogger != null) {
            // 将日志 flush 掉 等待下次再次创建
            fileLogger.flush();
            fileLogger.shutdown();
            fileLogger = null;
        }
    }

    protected static File getLogFile() {
        String logFile = LogConfig.LOG_DIR;
        LogStorage storage = LogManager.getStorage();
        File file;
        // A null storage counts as lacking external space, so the app files directory is used
        // instead.
        boolean isExternalAvailable = storage == null ? false : storage.getSize() > LogConfig.MIN_EXTERNAL_SPACE;
        if(isExternalAvailable) {
            file = new File(Environment.getExternalStorageDirectory(), logFile);
        } else {
            file = new File(Global.getFilesDir(), logFile);
        }
        return file;
    }
}
