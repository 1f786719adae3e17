package com.evvolor.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.android.gs.mi.AdCallback;
import com.galmedor.ads.NativeAdView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdManager2Test {
    private final List<Integer> results = new ArrayList<>();
    private final AdCallback callback = new AdCallback() {
        @Override
        public void result(int code) {
            results.add(code);
        }
    };

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        TimedPopupWindow.dismissCurrent();
    }

    @Test
    public void preloadFetchesTheHouseAdConfigAndShowsIt() throws Exception {
        File dir = folder.newFolder();
        String oldDir = System.getProperty("gs.config.dir");
        System.setProperty("gs.config.dir", dir.getPath());
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            AdManager2.getInstance().preloadAd(activity, callback);
            idle();
            assertEquals(Collections.singletonList(3), results);

            // The config's name is a hidden string (""): the config service reads ".json".
            Files.write(new File(dir, ".json").toPath(), "{}".getBytes(StandardCharsets.UTF_8));
            AdManager2.getInstance().preloadAd(activity, callback);
            idle();
        } finally {
            if (oldDir == null) {
                System.clearProperty("gs.config.dir");
            } else {
                System.setProperty("gs.config.dir", oldDir);
            }
        }
        // The empty config's ad has nothing to show (3); its preload time, hidden too, equals the hidden value
        // that asks for the ad's direct click-through, but it has no link to open: no click (4).
        assertEquals(Arrays.asList(3, 3), results);
    }

    @Test
    public void interstitialHouseAdShowsInOneFiveMinutePopup() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager2 manager = new AdManager2();
        // The config's keys are hidden strings: an empty config gives a view with nothing to show (result 3).
        manager.loadAdView(activity, "{}", callback, "placement");
        idle();
        assertEquals(Collections.singletonList(3), results);
        TimedPopupWindow first = TimedPopupWindow.currentPopup;
        assertTrue(first.isShowing());
        assertSame(manager.interstitialView, first.container.getChildAt(0));

        // a new house ad takes the place of the one shown
        manager.loadAdView(activity, "{}", callback, "placement");
        TimedPopupWindow second = TimedPopupWindow.currentPopup;
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(299999));
        assertTrue(second.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(second.isShowing());

        // Given the links that hidden keys withhold, a click opens the deep link before the others.
        NativeAdView view = (NativeAdView) manager.interstitialView;
        view.deepLink = "game://offer";
        view.clickUrl = "https://example.org/ad";
        new DispatchTask(view).run();
        idle();
        assertEquals("game://offer", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(Arrays.asList(3, 3, 4), results);
    }

    @Test
    public void interstitialNeedsAnActivityAndAConfig() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager2 manager = new AdManager2();
        manager.loadAdView(app, "{}", callback, "placement");
        manager.loadAdView(activity, "", callback, "placement");
        idle();
        assertEquals(Arrays.asList(3, 3), results);
        assertEquals(null, TimedPopupWindow.currentPopup);
    }
}
