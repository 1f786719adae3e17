package com.evvolor.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galmedor.ads.AdCacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * Robolectric as the host program: starts ExampleApp, then ExampleActivity, lets the main looper run, and prints
 * what the third network's preload left in AdCacheManager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApp.class)
public class ExampleHost {
    @Test
    public void run() {
        System.setProperty("gs.config.dir", "example/gs-config");
        Robolectric.buildActivity(ExampleActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        AdCacheManager cache = AdCacheManager.getInstance();
        System.out.println("third network: cached splash " + cache.splashAds.size() + ", reward " + cache.rewardAds.size()
                + ", banner " + cache.bannerAds.size() + ", express " + cache.nativeExpressAds.size()
                + ", full screen " + cache.fullScreenAds.size());
        System.out.println("example: done");
    }
}
