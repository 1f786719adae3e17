/*
 * Robolectric tests of AdLoader's entry points against the process-wide AdManager. They cover
 * initialization and activity tracking, the remote config fetch and the login callback. They also
 * cover the gates in front of every show call, reward request pacing, the retry and interval
 * delays, and full container and reward ad shows. Config answers are JSON files written into a
 * temporary folder named by the gs.config.dir property. setUp resets the shared manager, toast
 * time and time gate so that tests don't see each other's state. Results and Login record every
 * callback, and idle drains the main looper before assertions.
 */
package com.evvolor.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.gs.mi.AdCallback;
import com.android.support.sdk.Gs;
import com.galmedor.ads.AdManager;
import com.galmedor.ads.AdQueue;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {
    @Rule
    public TemporaryFolder configs = new TemporaryFolder();

    private Activity activity;
    private AdManager manager;

    /**
     * Collects result codes in arrival order; the tests compare whole lists, so an extra or
     * reordered callback fails them.
     */
    static class Results extends AdCallback {
        final List<Integer> codes = new ArrayList<>();

        @Override
        public void result(int code) {
            codes.add(code);
        }
    }

    @Before
    public void setUp() {
        // Set before any config is read, so lookups use this test's folder.
        System.setProperty("gs.config.dir", configs.getRoot().getPath());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // One manager serves the process: each test starts from an empty base config.
        manager = AdManager.Holder.INSTANCE;
        manager.switchConfig.setConfig("");
        manager.fallbackEnabled = false;
        manager.adFrequencyOn = false;
        manager.consentGranted = true;
        manager.intervalDelay = -1;
        manager.secondaryDelay = -1;
        manager.firstIntervalUsed = false;
        // Clears the queues, the toast time and the gate timestamps left by earlier tests, which
        // could otherwise refuse or feed calls here.
        manager.rewardAds.clear();
        manager.queue.rotatingItems.clear();
        manager.queue.availableItems.clear();
        AdLoader.lastToastTime = 0;
        TimeGate.lastAllowed.clear();
    }

    /**
     * Writes name.json, where name is the placement or config name passed in.
     */
    private void config(String name, String json) throws Exception {
        Files.write(new File(configs.getRoot(), name + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    private static void idle() {
        // Runs every task posted to the main looper without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The config service's answer for a placement holds the queue items it cannot parse (hidden separators). */
    private void queued(String placement, String codeId, int type) throws Exception {
        config(placement, "{\"\": 1}");
        // Both lists get the item so the load path finds it whichever list it reads.
        manager.queue.rotatingItems.add(new AdQueue.QueueItem(codeId, type));
        manager.queue.availableItems.add(new AdQueue.QueueItem(codeId, type));
    }

    @Test
    public void initializeRunsOnceAndCallsBackWhenAnActivityIsReady() {
        // Resets the once-only flag so this test's first initialize takes effect.
        AdLoader.initialized = false;
        // One tracker serves the process: it starts from no activity.
        AdReadyState state = AdReadyState.getInstance();
        state.startedCount = 0;
        state.resumedCount = 0;
        Application app = RuntimeEnvironment.getApplication();
        List<Activity> ready = new ArrayList<>();
        AdLoader.initialize(app, ready::add);
        // The second call must be ignored; fail would throw if its callback ever ran.
        AdLoader.initialize(app, a -> fail("a second initialize is ignored"));
        ActivityController<Activity> shown = Robolectric.buildActivity(Activity.class).setup();
        // The callback fires for the activity that became ready after initialize, and only once.
        assertEquals(Arrays.asList(shown.get()), ready);
        assertTrue(AdLoader.isAppForeground());
        assertTrue(Gs.getGsCustomController().isAppOnForeground());

        // Pausing clears ready, but the app counts as foreground until the activity stops.
        shown.pause();
        assertFalse(state.ready);
        shown.stop();
        assertFalse(AdLoader.isAppForeground());
        // A newly resumed activity makes the state ready again, yet the list keeps one entry: the
        // callback reports only the first ready activity.
        Robolectric.buildActivity(Activity.class).setup();
        assertTrue(state.ready);
        assertEquals(Arrays.asList(shown.get()), ready);
    }

    @Test
    public void fetchRemoteConfigAppliesTheServiceConfig() throws Exception {
        // The base config's name is hidden, so the config service's stand-in answers from ".json".
        String base = "{\"wait_seconds\": 7, \"consent\": true}";
        // An empty name writes ".json", the file the base config is read from.
        config("", base);
        Results results = new Results();
        AdLoader.fetchRemoteConfig(activity, new ConfigListener(AdManager2.getInstance(), results, activity));
        idle();
        // its house ad has nothing to show and no link to open: no click (4)
        assertEquals(Arrays.asList(3), results.codes);
        // The raw JSON is stored unchanged, and its wait_seconds and consent fields drive the two
        // getters.
        assertEquals(base, AdQueue.configJson);
        assertEquals(7, AdLoader.getWaitSeconds());
        assertTrue(AdLoader.hasPrivacyConsent());
    }

    static class Login implements LoginCallback {
        final List<String> calls = new ArrayList<>();

        @Override
        public void callback(boolean ok, boolean loggedIn, String name, String token, String id, String year) {
            calls.add(ok + " " + loggedIn);
        }

        @Override
        public void loginMi() {
            calls.add("loginMi");
        }
    }

    @Test
    public void fetchOtherConfigReachesTheLoginCallback() throws Exception {
        Login failed = new Login();
        // With no config file the fetch fails, yet it still asks for the Mi login.
        AdLoader.fetchOtherConfig(activity, 0, new int[0], failed);
        assertEquals(Arrays.asList("false false", "loginMi"), failed.calls);

        // An empty JSON object is enough for the fetch to report success.
        config("", "{}");
        Login login = new Login();
        AdLoader.fetchOtherConfig(activity, 0, new int[0], login);
        assertEquals(Arrays.asList("true false", "loginMi"), login.calls);
        // The fetch also hands the application context to the shared manager.
        assertSame(activity.getApplicationContext(), manager.context);
    }

    private interface Show {
        void show(AdCallback callback);
    }

    /**
     * Wraps each public show entry point as a Show that takes only the callback, with placement
     * label a and fixed numeric arguments.
     */
    private List<Show> showCalls(final ViewGroup container) {
        return Arrays.asList(
                cb -> AdLoader.showPlacementAd(activity, cb, "a"),
                cb -> AdLoader.showInterstitialAd(activity, cb, "a", 0),
                cb -> AdLoader.showBannerAd(activity, cb, "a", 0),
                cb -> AdLoader.showNativeAd(activity, cb, "a", 0),
                cb -> AdLoader.showSplashAd(activity, cb, "a", 0),
                cb -> AdLoader.showFullScreenAd(activity, cb, "a", 0),
                cb -> AdLoader.showPopupAd(activity, cb, "a", 53),
                cb -> AdLoader.showAdAtRandomIndex(activity, cb, "a", 19, 85),
                cb -> AdLoader.showAdInContainer(activity, container, cb, "a", 0),
                cb -> AdLoader.showAdInContainerWithPermissions(activity, container, cb, "a", 0),
                cb -> AdLoader.requestRewardAd(activity, cb, "a", 0),
                cb -> AdLoader.showVideoAd(activity, cb, "a", 0));
    }

    @Test
    public void eachShowCallIsGatedAndEndsInNoAdWithoutConfig() {
        FrameLayout container = new FrameLayout(activity);
        // With every gate key at 100, each call is refused synchronously with code 3.
        manager.switchConfig.setConfig("{\"placement\": 100, \"reward\": 100, \"popup\": 100, \"container\": 100,"
                + " \"fullscreen\": 100, \"interstitial\": 100}");
        for (Show call : showCalls(container)) {
            Results results = new Results();
            call.show(results);
            assertEquals(3, (int) results.codes.get(0));
        }

        manager.switchConfig.setConfig("");
        // With no switch config, the calls pass the gate and answer nothing synchronously; each
        // reports 3 once the looper runs, because no placement has a config.
        for (Show call : showCalls(container)) {
            Results results = new Results();
            call.show(results);
            assertTrue(results.codes.isEmpty());
            idle();
            assertEquals(Arrays.asList(3), results.codes);
        }

        // The frequency gate: a call within the retry delay of the last one is refused at once.
        manager.adFrequencyOn = true;
        AdLoader.retryDelayA = 30000;
        Results first = new Results();
        AdLoader.showSplashAd(activity, first, "a", 0);
        Results second = new Results();
        AdLoader.showSplashAd(activity, second, "a", 0);
        assertTrue(first.codes.isEmpty());
        assertEquals(Arrays.asList(3), second.codes);
        // retryDelayA is static, so it is restored for later tests.
        AdLoader.retryDelayA = 0;
    }

    @Test
    public void requestRewardAdRefusesAnotherRequestWithinTenSeconds() {
        Results first = new Results();
        AdLoader.requestRewardAd(activity, first, "a", 0);
        Results second = new Results();
        AdLoader.requestRewardAd(activity, second, "a", 0);
        // A second request within ten seconds gets 3 and then 8 at once, while the first is still
        // pending on the looper.
        assertEquals(Arrays.asList(3, 8), second.codes);

        // After ten seconds on the shadow clock the request is accepted again and, like the first,
        // waits for the looper.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        Results third = new Results();
        AdLoader.requestRewardAd(activity, third, "a", 0);
        assertTrue(third.codes.isEmpty());
        idle();
        assertEquals(Arrays.asList(3), first.codes);
        assertEquals(Arrays.asList(3), third.codes);
    }

    @Test
    public void pacingQueriesFollowTheBaseConfig() {
        // switch_ids "1,3" turns on switches 1 and 3 only; getRetryInterval still answers the
        // configured 5000, even though nextRetryDelay replaces the base.
        manager.applyRemoteConfig("{\"sequence\": 4, \"interval\": 20000, \"retry_base\": 5000,"
                + " \"interval_multiplier\": 2, \"secondary_multiplier\": 3, \"wait_seconds\": 9,"
                + " \"switch_ids\": \"1,3\"}", null);
        assertEquals(9, AdLoader.getWaitSeconds());
        assertEquals(5000, AdLoader.getRetryInterval());
        assertTrue(AdLoader.isSwitchOn(3));
        assertFalse(AdLoader.isSwitchOn(2));

        // A base under 10 s is replaced by one of 10 to 20 s; the delay is that base give or take a half.
        int retry = AdLoader.nextRetryDelay();
        int base = manager.retryBase;
        assertTrue(base >= 10000 && base < 20000);
        assertTrue(retry >= base / 2 && retry < base / 2 * 3);

        // The first interval delay is 5 s; then the interval times its multiplier, give or take a half.
        assertEquals(5000, AdLoader.nextIntervalDelay());
        int interval = AdLoader.nextIntervalDelay();
        // Interval 20000 times multiplier 2 is 40000; give or take half, that is [20000, 60000).
        assertTrue(interval >= 20000 && interval < 60000);
        int secondary = AdLoader.nextSecondaryDelay();
        // Interval 20000 times secondary multiplier 3 is 60000; give or take half, that is [30000,
        // 90000).
        assertTrue(secondary >= 30000 && secondary < 90000);

        manager.consentGranted = false;
        // Without consent the wait time reads 0 whatever the config holds.
        assertEquals(0, AdLoader.getWaitSeconds());

        // a channel change is kept and counts no ad event
        Map<String, Integer> clicks = new HashMap<>(UsageTracker.getInstance().secondCounts);
        AdLoader.updateChannel(activity, 4, "store");
        assertEquals("store", manager.currentChannel);
        assertEquals(clicks, UsageTracker.getInstance().secondCounts);
    }

    @Test
    public void aContainerAdPastTheQueueShowsAndCloses() throws Exception {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // The placement has a config but both queue lists are empty, so the call ends in 3.
        config(AdManager.placementI, "{\"\": 1}");
        Results none = new Results();
        AdLoader.showAdInContainer(activity, container, none, "a", 0);
        idle();
        assertEquals(Arrays.asList(3), none.codes);

        // Read first so the check holds whatever earlier tests counted.
        Integer before = UsageTracker.getInstance().firstCounts.get(AdManager.managerKey);
        int shows = before == null ? 0 : before;
        queued(AdManager.placementI, "banner-1", 0);
        Results results = new Results();
        AdLoader.showAdInContainer(activity, container, results, "a", 0);
        idle();
        // Code 1 marks the show, and the shared first count grows by one.
        assertEquals(Arrays.asList(1), results.codes);
        assertTrue(AdLoader.isBannerShowing());
        assertEquals(shows + 1, (int) UsageTracker.getInstance().firstCounts.get(AdManager.managerKey));

        ViewGroup ad = (ViewGroup) container.getChildAt(0);
        // The second child of the ad view closes it, reporting 2 and clearing the banner state.
        ad.getChildAt(1).performClick();
        idle();
        assertEquals(Arrays.asList(1, 2), results.codes);
        assertFalse(AdLoader.isBannerShowing());
    }

    @Test
    public void aRewardAdPastTheQueueShowsAndTheNextWaitsInTheCache() throws Exception {
        manager.fallbackEnabled = true;
        queued(AdManager.placementB, "reward-1", 2);
        manager.queue.rotatingItems.add(new AdQueue.QueueItem("reward-2", 4));
        Results results = new Results();
        AdLoader.requestRewardAd(activity, results, "a", 0);
        idle();
        assertEquals(Arrays.asList(1), results.codes);
        // After the first show another ad is ready, which the next request shows.
        assertTrue(AdLoader.hasReadyAd());

        // Closed before the video ends: no reward.
        ViewGroup content = activity.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(1).performClick();
        idle();
        // Clicking the second child of the topmost content view child closes the ad early,
        // reporting 8 and then 2.
        assertEquals(Arrays.asList(1, 8, 2), results.codes);

        // The cached ad shows on the next request and earns its reward.
        Results next = new Results();
        AdLoader.requestRewardAd(activity, next, "a", 0);
        idle();
        assertEquals(Arrays.asList(1), next.codes);
        // After 16 seconds on the looper clock, closing reports 2 without the 8 from the early
        // close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(1).performClick();
        idle();
        assertEquals(Arrays.asList(1, 2), next.codes);
    }
}
