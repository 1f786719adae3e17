package com.evvolor.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** What initialize installs: the foreground/ready tracking with its one init callback, and the crash guard. */
@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

    @Test
    public void readyStateFollowsActivitiesAndCallsBackOnce() {
        AdReadyState state = new AdReadyState();
        final List<Activity> called = new ArrayList<>();
        state.initCallback = new InitCallback() {
            @Override
            public void callback(Activity activity) {
                called.add(activity);
            }
        };
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(state);

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).create().start();
        assertTrue(state.foreground);
        assertFalse(state.ready);
        first.resume();
        assertTrue(state.ready);
        assertEquals(1, called.size());
        assertSame(first.get(), called.get(0));

        first.pause();
        assertFalse(state.ready);
        assertTrue(state.foreground);
        first.stop();
        assertFalse(state.foreground);

        Robolectric.buildActivity(Activity.class).setup();
        assertTrue(state.foreground && state.ready);
        assertEquals(1, called.size());
    }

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
            assertSame(crash, guard.lastError);
            assertEquals(1, seen.size());
            assertSame(crash, seen.get(0));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(saved);
        }
    }
}
