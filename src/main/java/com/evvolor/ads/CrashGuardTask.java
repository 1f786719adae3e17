package com.evvolor.ads;

/**
 * Runs on the main loop once start-up code has run: when something replaced the guard as the default handler,
 * puts the guard back in front of it.
 */
public class CrashGuardTask implements Runnable {
    public final CrashGuard guard;

    public CrashGuardTask(CrashGuard guard) {
        this.guard = guard;
    }

    @Override
    public void run() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != guard) {
            guard.previous = current;
            Thread.setDefaultUncaughtExceptionHandler(guard);
        }
    }
}
