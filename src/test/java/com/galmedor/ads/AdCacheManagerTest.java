/*
 * Tests AdCacheManager, which keeps loaded splash and full-screen ads in lists keyed by code id
 * and hands them to loaders that report through a callback. A loader ends with a cached ad whose
 * code a request names, with an error, or when a timeout of AdConfig2.TIMEOUT_MS posted on the
 * main looper fires. The tests fill the splashAds and fullScreenAds maps directly and create
 * SplashLoader and FullScreenLoader as inner instances, so they share the manager's cache. Time is
 * driven by the shadow main looper, and the shared callback records the code id and ad on success
 * or the error code on failure.
 */
package com.galmedor.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.evvolor.ads.AdConfig2;
import com.evvolor.ads.SplashCallback;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdCacheManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Object> events = new ArrayList<>();
    private final SplashCallback callback = new SplashCallback() {
        @Override
        public void onSplashRenderSuccess(CSJSplashAd ad) {
            // codeId is read from the callback itself and shows which code the ad was handed out
            // under.
            events.add(codeId);
            events.add(ad);
        }

        @Override
        public void onSplashLoadFail(CSJAdError error) {
            events.add(error.getCode());
        }
    };

    @After
    public void tearDown() {
        // Clears the config directory so a later test does not read this test's files.
        System.clearProperty("gs.config.dir");
    }

    static void idleFor(long millis) {
        // Advances the looper clock and runs each task that falls due, so timeouts fire without
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void configThroughGsReachesAdConfigLoaderAndPreloadsNothingWhereTheHiddenSeparatorGivesNoItem() throws Exception {
        File dir = folder.newFolder();
        // The file is found by the placement name plus .json inside the directory named by
        // gs.config.dir.
        Files.write(new File(dir, "place.json").toPath(), "{\"\":\"1\"}".getBytes(StandardCharsets.UTF_8));
        System.setProperty("gs.config.dir", dir.getPath());
        // A fresh shared instance keeps ads cached by another test out of this one.
        AdCacheManager.instance = new AdCacheManager();
        AdConfig2 config = AdConfig2.getConfig();
        config.loadAd(activity, "place", new AdConfigLoader(config, null, "place", activity));
        idleFor(0);
        // no loader started: none left a timeout on the main looper
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        assertTrue(AdCacheManager.instance.splashAds.isEmpty());
    }

    @Test
    public void splashLoadTimesOutWithTheErrorCallbackWhenNoneLoads() {
        new AdCacheManager().loadSplash(activity, "1", callback);
        // One millisecond short of the timeout nothing has reported; the last millisecond fires it
        // with error code 0.
        idleFor(AdConfig2.TIMEOUT_MS - 1);
        assertTrue(events.isEmpty());
        idleFor(1);
        assertEquals(Arrays.asList((Object) 0), events);
    }

    @Test
    public void splashLoadHandsOutACachedAdWhenNoRequestNamesACode() {
        AdCacheManager manager = new AdCacheManager();
        CSJSplashAd ad = new CSJSplashAd();
        manager.splashAds.put("c1", new ArrayList<>(Arrays.asList(ad)));
        manager.loadSplash(activity, "1", callback);
        // By the end of the timeout the ad cached under c1 has gone out, and the key is removed
        // once its list is empty.
        idleFor(AdConfig2.TIMEOUT_MS);
        assertEquals(Arrays.asList("c1", ad), events);
        assertFalse(manager.splashAds.containsKey("c1"));
    }

    @Test
    public void loaderHandsOutOnlyTheCodesItsRequestsName() {
        AdCacheManager manager = new AdCacheManager();
        CSJSplashAd first = new CSJSplashAd();
        CSJSplashAd second = new CSJSplashAd();
        manager.splashAds.put("c1", new ArrayList<>(Arrays.asList(new CSJSplashAd())));
        manager.splashAds.put("c2", new ArrayList<>(Arrays.asList(first, second)));
        AdCacheManager.SplashLoader loader = manager.new SplashLoader();
        loader.callback = callback;
        // The request names only c2, so c1's list is never consulted.
        loader.requests.add(new AdQueue.QueueItem("c2", 10));
        loader.tryFinish();
        assertEquals(Arrays.asList("c2", first), events);
        // The first ad in c2's list is taken and the second stays cached.
        assertEquals(Arrays.asList(second), manager.splashAds.get("c2"));
        assertEquals(1, manager.splashAds.get("c1").size());

        AdCacheManager.SplashLoader miss = manager.new SplashLoader();
        miss.callback = callback;
        miss.requests.add(new AdQueue.QueueItem("c3", 10));
        // A request for a code with nothing cached ends with error code 0.
        miss.tryFinish();
        assertEquals(Arrays.asList("c2", first, 0), events);
    }

    @Test
    public void loaderFinishesOnceWhenEveryExpectedLoadFailedWithTheLastError() {
        AdCacheManager manager = new AdCacheManager();
        final List<String> got = new ArrayList<>();
        AdCacheManager.FullScreenLoader loader = manager.new FullScreenLoader();
        loader.callback = new com.evvolor.ads.FullScreenCallback() {
            @Override
            public void onFullScreenVideoAdLoad(com.bytedance.sdk.openadsdk.TTFullScreenVideoAd ad) {
                got.add("ad");
            }

            @Override
            public void onError(int code, String message) {
                got.add(code + " " + message);
            }
        };
        loader.requests.add(new AdQueue.QueueItem("f", 5));
        // Two failures must arrive before the loader gives up.
        loader.expectedCount = 2;
        loader.fail(1, "first");
        assertTrue(got.isEmpty());
        // The single report carries the last failure's code and message.
        loader.fail(2, "second");
        assertEquals(Arrays.asList("2 second"), got);
        // neither a later load's end nor the timeout calls back again
        manager.fullScreenAds.put("f", new ArrayList<>(Arrays.asList(new com.bytedance.sdk.openadsdk.TTFullScreenVideoAd())));
        // After finishing, neither tryFinish with a cached ad nor the timeout reports again, so
        // the cached ad stays in place.
        loader.tryFinish();
        idleFor(AdConfig2.TIMEOUT_MS);
        assertEquals(Arrays.asList("2 second"), got);
        assertEquals(1, manager.fullScreenAds.get("f").size());
    }
}
