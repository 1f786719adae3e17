package com.evvolor.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

    @Test
    public void crashGuardHandsOnAndStaysInFront() {
        final List<Throwable> seen = new ArrayList<>();
        Thread.UncaughtExceptionHandler host = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                seen.add(error);
            }
        };
        Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();
        try {
            Thread.setDefaultUncaughtExceptionHandler(host);
            CrashGuard guard = new CrashGuard();
            Thread.setDefaultUncaughtExceptionHandler(guard);

            // Another start-up replaces the handler; the task puts the guard back in front of it.
            Thread.setDefaultUncaughtExceptionHandler(host);
            new CrashGuardTask(guard).run();
            assertSame(guard, Thread.getDefaultUncaughtExceptionHandler());

            RuntimeException crash = new RuntimeException("crash");
            guard.uncaughtException(Thread.currentThread(), crash);
            assertEquals(1, seen.size());
            assertSame(crash, seen.get(0));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(saved);
        }
    }
}
