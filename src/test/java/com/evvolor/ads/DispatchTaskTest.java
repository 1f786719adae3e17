package com.evvolor.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.galmedor.ads.AdBannerView;
import com.galmedor.ads.NativeAdView2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DispatchTaskTest {
    private final List<String> events = new ArrayList<>();
    private final AdListener listener = new AdListener() {
        public void onAdError(String error) { events.add("error"); }
        public void onAdShow() { events.add("show"); }
        public void onAdClosed() { events.add("clicked"); }
        public void onAdDismissed() { events.add("dismissed"); }
    };

    @Test
    public void clickOpensTheDeepLinkBeforeTheWebLinkAndReportsClickedThrough() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NativeAdView2 nativeView = new NativeAdView2(activity);
        nativeView.webUrl = "https://example.org/ad";
        nativeView.deepLink = "game://offer";
        nativeView.adListener = listener;
        new DispatchTask(nativeView).run();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("game://offer", opened.getDataString());

        AdBannerView banner = new AdBannerView(activity);
        banner.targetUrl = "https://example.org/banner";
        banner.listener = listener;
        new DispatchTask(banner).run();
        assertEquals("https://example.org/banner", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(Arrays.asList("clicked", "clicked"), events);
    }
}
