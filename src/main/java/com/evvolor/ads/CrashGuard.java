/*
 * An uncaught-exception handler that passes each error to the handler it has in front of it.
 */
package com.evvolor.ads;

public class CrashGuard implements Thread.UncaughtExceptionHandler {
    public static CrashGuard instance;
    public boolean started;
    public volatile Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        Thread.UncaughtExceptionHandler handler = previous;
        // Skipping itself stops endless recursion if the guard was ever saved as its own previous
        // handler. A null previous means the error is dropped.
        if (handler != null && handler != this) {
            handler.uncaughtException(thread, error);
        }
    }
}
