/*
 * Holds the enabled flag, threshold level and formatter that concrete loggers share, and filters
 * each log call through them before passing it to the subclass's write. The level and the enabled
 * flag are volatile, so a change made from another thread is seen by the next log call.
 */
package com.tencent.open.log;

public abstract class BaseLogger {
    private volatile int level;
    private volatile boolean enabled;
    private LogFormatter formatter;

    public BaseLogger() {
        this(LogConfig.DEFAULT_LEVEL, true, LogFormatter.DEFAULT);
    }

    public BaseLogger(int level, boolean enabled, LogFormatter formatter) {
        // The defaults are assigned first, and the setters then replace them with the arguments.
        this.level = LogConfig.DEFAULT_LEVEL;
        this.enabled = true;
        this.formatter = LogFormatter.DEFAULT;
        this.setLevel(level);
        this.setEnabled(enabled);
        this.setFormatter(formatter);
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setFormatter(LogFormatter formatter) {
        this.formatter = formatter;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void log(int priority, Thread thread, long timestamp, String tag, String msg, Throwable tr) {
        // write runs only when the logger is enabled and LogLevels.isLoggable accepts the priority
        // against this logger's level.
        if(this.isEnabled() && LogLevels.isLoggable(this.level, priority)) {
            this.write(priority, thread, timestamp, tag, msg, tr);
        }

    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public LogFormatter getFormatter() {
        return this.formatter;
    }

    protected abstract void write(int priority, Thread thread, long timestamp, String tag, String msg, Throwable tr);
}
