package com.evvolor.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.android.gs.mi.AdCallback;
import com.galmedor.ads.NativeAdView2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        TimedPopupWindow.dismissCurrent();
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

    @Test
    public void clickOpensTheDeepLinkFirstAndReportsClicked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NativeAdView2 view = new NativeAdView2(activity);
        view.webUrl = "https://example.org/ad";
        view.deepLink = "game://offer";
        view.adListener = new AdLoadListener(new AdManager2(), activity, "id", "name", "placement", callback);

        new DispatchTask(view).run();
        idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("game://offer", opened.getDataString());
        assertEquals(Collections.singletonList(4), results);
    }
}
