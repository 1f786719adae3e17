/*
 * Tests AdController's config callbacks, AdPreloader's per-position caches of splash and
 * reward-video wrappers, the SkipOverlayView that shows a cached splash over the activity's decor
 * view, and the native ad views. Each config is written to a temporary folder named by the
 * gs.config.dir system property, which tearDown clears. Recorder captures the result codes sent to
 * AdCallback: going by the assertions, 1 follows a shown splash, 2 its close and 3 a load that
 * ends with no ad. idleFor drives the shadow main looper, which runs the splash ticks, the 15 s
 * close and the TIMEOUT_MS timeouts.
 */
package com.galmedor.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.gs.mi.AdCallback;
import com.evvolor.ads.ImageDisplayer;
import com.evvolor.ads.ImageLoader;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.splash.SplashAD;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/** AdController's config callbacks, its splash overlay, and AdPreloader's caches. */
@RunWith(RobolectricTestRunner.class)
public class AdControllerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Recorder callback = new Recorder();

    /**
     * Keeps each result code in arrival order, so a test can assert the whole sequence.
     */
    static class Recorder extends AdCallback {
        final List<Integer> codes = new ArrayList<>();

        @Override
        public void result(int code) {
            codes.add(code);
        }
    }

    @After
    public void tearDown() {
        System.clearProperty("gs.config.dir");
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Each call uses a new folder, so only this file is found for that placement name.
     */
    void config(String name, String json) throws Exception {
        File dir = folder.newFolder();
        Files.write(new File(dir, name + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty("gs.config.dir", dir.getPath());
    }

    @Test
    public void configThroughGsIsReadAndEndsWithNoAdWhereTheHiddenSeparatorGivesNoQueueItem() throws Exception {
        // every hidden key is "": this config's one value is read for the switch, flags and ad codes
        config("place", "{\"\":\"1\"}");
        AdController controller = new AdController();
        // Both handlers load the same placement, and each ends with code 3 because the config
        // yields no queue item.
        controller.loadAd(activity, "place", new ConfigResultListener(controller, callback, "place", activity));
        controller.loadAd(activity, "place", new ShowNextAdConfigHandler(controller, callback, "place", activity, callback, callback));
        idleFor(0);
        // The value turns the controller on and enables fallback, yet the queue still yields
        // nothing.
        assertTrue(controller.enabled);
        assertTrue(controller.fallbackEnabled);
        assertNull(controller.queue.nextItem());
        assertEquals(Arrays.asList(3, 3), callback.codes);
    }

    @Test
    public void missingConfigEndsWithNoAd() {
        // The root folder has no none.json, so the load finds no config, the controller stays
        // disabled and code 3 is reported.
        System.setProperty("gs.config.dir", folder.getRoot().getPath());
        AdController controller = new AdController();
        controller.loadAd(activity, "none", new ConfigResultListener(controller, callback, "none", activity));
        idleFor(0);
        assertFalse(controller.enabled);
        assertEquals(Arrays.asList(3), callback.codes);
    }

    /** A splash that the network loaded, handed out from AdPreloader's cache to the request that shows it. */
    private SkipOverlayView showCachedSplash(AdPreloader preloader) {
        SplashAdWrapper wrapper = new SplashAdWrapper();
        wrapper.posId = "pos";
        wrapper.splashAd = new SplashAD(activity, "pos", wrapper);
        // Cached under its position id, so the task hands it out instead of loading one.
        preloader.splashAds.put("pos", new ArrayList<>(Arrays.asList(wrapper)));
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The child count beforehand identifies the overlay as the one child the show adds.
        int before = decor.getChildCount();
        AdPreloader.SplashLoadTask task = preloader.new SplashLoadTask();
        // AdRequest is the task's listener: it attaches the overlay to decor and reports code 1.
        task.listener = new AdRequest(AdController.getInstance(), activity, "pos", callback, 0, decor);
        task.adList.add(new AdQueue.QueueItem("pos", 10));
        // finish hands the cached wrapper to the listener, and idling runs the posted work that
        // attaches the overlay.
        task.finish();
        idleFor(0);
        assertEquals(before + 1, decor.getChildCount());
        return (SkipOverlayView) decor.getChildAt(before);
    }

    @Test
    public void cachedSplashIsShownInTheOverlayAndClosesOnceWhenDismissed() {
        AdPreloader preloader = new AdPreloader();
        SkipOverlayView overlay = showCachedSplash(preloader);
        // Handing out the only wrapper removed the emptied list from the cache.
        assertFalse(preloader.splashAds.containsKey("pos"));
        assertEquals(Arrays.asList(1), callback.codes);
        // the splash's own view is dismissed: the overlay goes, and its 15 s close finds nothing left to close
        overlay.getAdContainer().getChildAt(0).performClick();
        idleFor(15000);
        assertNull(overlay.getParent());
        // Exactly one close code follows the show code.
        assertEquals(Arrays.asList(1, 2), callback.codes);
    }

    @Test
    public void splashTickShowsTheSkipBoxWithTheSecondsLeftAndATapOnItClosesOnce() {
        SkipOverlayView overlay = showCachedSplash(new AdPreloader());
        // After one second of ticks the skip box is visible and reads 4.
        idleFor(1000);
        assertEquals(View.VISIBLE, overlay.getSkipContainer().getVisibility());
        assertEquals("4", overlay.skipText.getText().toString());
        // The tap removes the overlay once the posted work runs.
        overlay.getSkipContainer().performClick();
        idleFor(0);
        assertNull(overlay.getParent());
        // neither a later tick nor the 15 s close reports it closed again
        idleFor(15000);
        assertEquals(Arrays.asList(1, 2), callback.codes);
    }

    @Test
    public void splashOverlayClosesItselfAfterFifteenSeconds() {
        SkipOverlayView overlay = showCachedSplash(new AdPreloader());
        // At 14 s the overlay is still attached to decor; the remaining second brings its close.
        idleFor(14000);
        assertSame(activity.getWindow().getDecorView(), overlay.getParent());
        idleFor(1000);
        assertNull(overlay.getParent());
        assertEquals(Arrays.asList(1, 2), callback.codes);
    }

    @Test
    public void preloadTimesOutWithTheErrorCallbackWhenNoneLoads() {
        final List<String> events = new ArrayList<>();
        new AdPreloader().loadSplash(activity, "1", new SplashAdWrapper.Callback() {
            @Override
            public void onAdLoaded(String posId, SplashAdWrapper wrapper) {
                events.add("loaded " + posId);
            }

            @Override
            public void onError(int code, String message) {
                events.add("error " + code);
            }
        });
        // Nothing is reported before TIMEOUT_MS, and the last millisecond gives error 0.
        idleFor(AdController.TIMEOUT_MS - 1);
        assertTrue(events.isEmpty());
        idleFor(1);
        assertEquals(Arrays.asList("error 0"), events);
    }

    @Test
    public void preloadTaskHandsOutTheFirstCachedAdOfItsItemsOnceAndKeepsTheRest() {
        AdPreloader preloader = new AdPreloader();
        RewardVideoAdWrapper first = new RewardVideoAdWrapper();
        RewardVideoAdWrapper second = new RewardVideoAdWrapper();
        preloader.rewardVideoAds.put("b", new ArrayList<>(Arrays.asList(first, second)));
        final List<Object> got = new ArrayList<>();
        AdPreloader.RewardVideoLoadTask task = preloader.new RewardVideoLoadTask();
        task.listener = new RewardVideoAdWrapper.Callback() {
            @Override
            public void onAdLoaded(String posId, RewardVideoAdWrapper wrapper) {
                got.add(posId);
                got.add(wrapper);
            }

            @Override
            public void onError(int code, String message) {
                got.add(code);
            }
        };
        // "a" has nothing cached: the next item's ad is handed out
        task.adList.addAll(Arrays.asList(new AdQueue.QueueItem("a", 4), new AdQueue.QueueItem("b", 4)));
        // The timeout is posted by hand; idling through it afterwards adds no error, so a finished
        // task ignores its timeout and a second finish reports nothing.
        task.handler.postDelayed(task.timeoutTask, AdController.TIMEOUT_MS);
        task.finish();
        task.finish();
        idleFor(AdController.TIMEOUT_MS);
        assertEquals(Arrays.asList("b", first), got);
        // Only the wrapper handed out has left b's list.
        assertEquals(Arrays.asList(second), preloader.rewardVideoAds.get("b"));
        // a task whose items have nothing cached ends with the error
        AdPreloader.RewardVideoLoadTask miss = preloader.new RewardVideoLoadTask();
        miss.listener = task.listener;
        miss.adList.add(new AdQueue.QueueItem("a", 4));
        // Item a has no cache entry, so finish reports error 0.
        miss.finish();
        assertEquals(Arrays.asList("b", first, 0), got);
    }

    @Test
    public void loadedNativeAdEndsWithNoAdWhereTheHiddenColourStopsItsView() {
        android.widget.FrameLayout container = new android.widget.FrameLayout(activity);
        AdController controller = new AdController();
        NativeAdLoader loader = new NativeAdLoader();
        loader.placementId = "n";
        loader.callback = new NativeBannerCallback(controller, activity, "n", callback, container);
        loader.unifiedAd = new com.qq.e.ads.nativ.NativeUnifiedAD(activity, "n", loader);
        // loadData with a count of 1 fills the loader's ads list, and the controller keeps that ad
        // as nativeAd.
        loader.unifiedAd.loadData(1);
        idleFor(0);
        assertSame(loader.ads.get(0), controller.nativeAd);
        assertEquals(0, container.getChildCount());
        assertEquals(Arrays.asList(3), callback.codes);
    }

    @Test
    public void singleImageNativeAdShowsItsImageInTheMediaArea() throws Exception {
        // Both shared objects are cleared so that state from another test is not reused.
        ImageDisplayer.instance = null;
        ImageLoader.getInstance().configuration = null;
        File png = folder.newFile("ad.png");
        // A 40 by 20 PNG on disk, handed to the view through the file URL that getImgUrl returns.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        NativeUnifiedADData ad = new NativeUnifiedADData("n") {
            @Override
            public String getImgUrl() {
                return "file://" + png.getPath();
            }
        };
        NativeUnifiedAdView view = new NativeUnifiedAdView(activity);
        // the view stops at its hidden colour once the media area is bound
        assertThrows(StringIndexOutOfBoundsException.class, () -> view.bind(ad, null));
        // The image view is the first child of the media area's first child group.
        ImageView image = (ImageView) ((ViewGroup) view.contentLayout.getChildAt(0)).getChildAt(0);
        // The image arrives asynchronously, so the loop sleeps and runs posted main-looper tasks
        // until a drawable is set or 10 s pass.
        long deadline = System.currentTimeMillis() + 10000;
        while (image.getDrawable() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            idleFor(0);
        }
        assertEquals(View.VISIBLE, image.getVisibility());
        assertTrue(image.getDrawable() != null);
    }
}
