package com.evvolor.ads;

/** The default uncaught-exception handler, installed once: it keeps the last crash and hands it on. */
public class CrashGuard implements Thread.UncaughtExceptionHandler {
    public static CrashGuard instance;
    public boolean started;
    /** The handler that was in place before this one. */
    public volatile Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
    public volatile Throwable lastError;

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        lastError = error;
        Thread.UncaughtExceptionHandler handler = previous;
        if (handler != null && handler != this) {
            handler.uncaughtException(thread, error);
        }
    }
}
