package com.evvolor.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Robolectric as the host program: starts ExampleApp, then ExampleActivity, and lets the main looper run. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApp.class)
public class ExampleHost {
    @Test
    public void run() {
        System.setProperty("gs.config.dir", "example/gs-config");
        Robolectric.buildActivity(ExampleActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        System.out.println("example: done");
    }
}
