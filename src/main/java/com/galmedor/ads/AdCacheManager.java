/*
 * Caches splash, reward, banner, native express and full-screen ads by code id and gives one
 * cached ad to the caller's callback for each load request. Each load method parses a code id
 * string into queue items and checks which matching items already have cached ads. It then builds
 * a loader holding the callback and a main-thread timeout, and requests fresh ads for the other
 * items through TTAdSdk. SDK success callbacks add ads to the shared maps and call the loader's
 * tryFinish, which runs at most once and pops the oldest ad of a requested code id. Failures and
 * the timeout go through fail, which reports an error only after every request has answered, or
 * when the timeout fires.
 */
package com.galmedor.ads;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.evvolor.ads.AdConfig2;
import com.evvolor.ads.AdUtils;
import com.evvolor.ads.FullScreenCallback;
import com.evvolor.ads.NativeExpressCallback;
import com.evvolor.ads.RewardCallback;
import com.evvolor.ads.ScreenUtils;
import com.evvolor.ads.SplashCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * One instance is reached through getInstance. The five public maps are read and written both by
 * the load methods and by the inner loaders, which are non-static inner classes so they can reach
 * the same maps.
 */
public class AdCacheManager {
    // 缓存开屏广告列表
    public final Map<String, List<CSJSplashAd>> splashAds = new HashMap<>();
    // 缓存banner广告列表
    public final Map<String, List<TTNativeExpressAd>> bannerAds = new HashMap<>();
    // 缓存信息流广告列表
    public final Map<String, List<TTNativeExpressAd>> nativeExpressAds = new HashMap<>();
    // 全屏视频广告缓存
    public final Map<String, List<TTFullScreenVideoAd>> fullScreenAds = new HashMap<>();
    // 激励视频广告缓存
    public final Map<String, List<TTRewardVideoAd>> rewardAds = new HashMap<>();

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public static volatile AdCacheManager instance;

    /**
     * The outer null check skips locking once the instance exists. The inner check, under the
     * class lock, stops two threads that both saw null from each creating an instance.
     */
    public static AdCacheManager getInstance() {
        if (instance == null) {
            synchronized (AdCacheManager.class) {
                if (instance == null) {
                    instance = new AdCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns nothing: the result reaches splashCallback either at once from the cache or later
     * from the SDK callbacks. The method lock covers only the setup and the sending of requests,
     * not the callbacks that arrive afterwards.
     */
    public synchronized void loadSplash(Context context, String adCodeId, SplashCallback splashCallback) {
        // A new queue is built on every call from the code id string passed in, and
        // getAvailableItems gives the items this call works with.
        AdQueue queues = new AdQueue();
        queues.parseConfig(adCodeId, "");
        List<AdQueue.QueueItem> list = queues.getAvailableItems();
        List<AdQueue.QueueItem> needLoadList = new ArrayList<>();
        boolean hasCache = false;
        if (list.size() > 0) {
            for (AdQueue.QueueItem item : list) {
                // Only items whose type is 10 are checked or loaded here. Items of other types are
                // never requested by this method, but they still go into the loader's requests
                // list below.
                if (item.type == 10) {
                    boolean needLoad = true;
                    // An item that already has at least one cached ad is not requested again.
                    // Example: items A and B, with one cached ad for A, give needLoadList [B] and
                    // hasCache true.
                    if (splashAds.containsKey(item.key)) {
                        List<CSJSplashAd> adList = splashAds.get(item.key);
                        if (adList != null && adList.size() > 0) {
                            needLoad = false;
                            hasCache = true;
                        }
                    }
                    if (needLoad) {
                        needLoadList.add(item);
                    }
                }
            }
        }

        SplashLoader loader = new SplashLoader();
        loader.callback = splashCallback;
        // This is the number of network requests that must answer before fail reports an error. In
        // the example above it is 1.
        loader.expectedCount = needLoadList.size();
        loader.requests.clear();
        // requests gets every available item, not only those being loaded, so tryFinish may take a
        // cached ad of any of them. It is filled before tryFinish runs, because an empty requests
        // list lets tryFinish take an ad from any cached code id.
        loader.requests.addAll(list);
        // On a cache hit the loader finishes now and the callback gets a cached ad. The loads
        // below still run, but their ads only refill the cache, because later tryFinish calls
        // return at once. If no type 10 item is available, nothing is requested, and the caller
        // hears back only when the timeout fires.
        if (hasCache) {
            loader.tryFinish();
        }
        if (needLoadList.size() > 0) {
            for (AdQueue.QueueItem item : needLoadList) {
                // The screen size is read in pixels for the image size and converted to dp for the
                // express view size, so the splash is asked for at full screen.
                int width = ScreenUtils.getWidth(context);
                float viewWidth = ScreenUtils.pxToDp(context, width);
                int height = ScreenUtils.getHeight(context);
                float viewHeight = ScreenUtils.pxToDp(context, height);
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(item.key)
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .setExpressViewAcceptedSize(viewWidth, viewHeight)
                        .setImageAcceptedSize(width, height)
                        .build();
                TTAdManager ttAdManager = TTAdSdk.getAdManager();
                TTAdNative ttAdNative = ttAdManager.createAdNative(context);
                // Each request has its own listener that captures its adSlot, so the callbacks
                // know which code id they serve. The trailing 3500 is the SDK's own load timeout
                // in milliseconds, separate from the loader's timeout.
                ttAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
                    @Override
                    public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
                    }

                    @Override
                    public void onSplashLoadFail(CSJAdError csjAdError) {
                        // Load failures and render failures both go through fail. Each one counts
                        // toward expectedCount and becomes the loader's latest error.
                        loader.fail(csjAdError.getCode(), csjAdError.getMsg());
                    }

                    @Override
                    public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                        // A splash ad is cached only after it has rendered, under the code id
                        // taken from this request's slot.
                        String splashCodeId = adSlot.getCodeId();
                        // Successes also raise loadedCount, so successes and failures together add
                        // up to expectedCount in fail.
                        loader.loadedCount += 1;
                        try {
                            // Takes the existing list or starts a new one, appends the ad, and
                            // stores the list only when it holds an entry. This path therefore
                            // never puts an empty list into the map.
                            List<CSJSplashAd> adList = splashAds.get(splashCodeId);
                            if (adList == null) {
                                adList = new ArrayList<>();
                            }
                            if (csjSplashAd != null) {
                                adList.add(csjSplashAd);
                            }
                            if (adList.size() > 0) {
                                splashAds.put(splashCodeId, adList);
                            }
                        } catch (Throwable e) {
                        }
                        // The first success finishes the loader, so the caller gets an ad as soon
                        // as one is cached. If the loader has already finished, this call does
                        // nothing and the ad stays cached for the next loadSplash.
                        loader.tryFinish();
                    }

                    @Override
                    public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                        loader.fail(csjAdError.getCode(), csjAdError.getMsg());
                    }
                }, 3500);
            }
        }
    }


    /**
     * Same flow as loadSplash, for reward video ads: type 4 items are checked against rewardAds, a
     * RewardLoader holds the callback, and each uncached item is requested with an ad count of 1.
     */
    public synchronized void loadReward(Context context, String rewardCodeId, RewardCallback callback) {
        AdQueue queues = new AdQueue();
        queues.parseConfig(rewardCodeId, "");
        List<AdQueue.QueueItem> list = queues.getAvailableItems();
        List<AdQueue.QueueItem> needLoadList = new ArrayList<>();
        boolean hasCache = false;
        if (list.size() > 0) {
            for (AdQueue.QueueItem item : list) {
                if (item.type == 4) {
                    boolean needLoad = true;
                    if (rewardAds.containsKey(item.key)) {
                        List<TTRewardVideoAd> adList = rewardAds.get(item.key);
                        if (adList != null && adList.size() > 0) {
                            needLoad = false;
                            hasCache = true;
                        }
                    }
                    if (needLoad) {
                        needLoadList.add(item);
                    }
                }
            }
        }

        RewardLoader loader = new RewardLoader();
        loader.callback = callback;
        loader.expectedCount = needLoadList.size();
        loader.requests.clear();
        loader.requests.addAll(list);
        if (hasCache) {
            loader.tryFinish();
        }
        if (needLoadList.size() > 0) {
            // Landscape asks for video orientation 2 and anything else asks for 1. Both the
            // express size and the image size are the raw screen pixels from DisplayMetrics.
            int orientation = context.getResources().getConfiguration().orientation;
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            for (AdQueue.QueueItem item: needLoadList) {
                String rewardCode = item.key;
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(rewardCode) //广告位id
                        .setSupportDeepLink(true)
                        .setAdCount(1) //请求广告数量
                        .setExpressViewAcceptedSize(dm.widthPixels, dm.heightPixels) //期望模板广告view的size
                        .setImageAcceptedSize(dm.widthPixels, dm.heightPixels)
                        .setUserID("")//用户id
                        .setOrientation(orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1)//期望视频的播放方向
                        .build();
                //请求广告
                TTAdManager ttAdManager = TTAdSdk.getAdManager();
                TTAdNative ttAdNative = ttAdManager.createAdNative(context);
                // The ad is cached and may be handed out in onRewardVideoAdLoad. The two
                // onRewardVideoCached overloads do nothing.
                ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        // The SDK error code and message become the loader's latest error, and
                        // this request counts toward expectedCount.
                        loader.fail(code, message);
                    }

                    @Override
                    public void onRewardVideoCached() {
                    }

                    @Override
                    public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                    }

                    @Override
                    public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                        // The slot's code id is the map key, so ads stay grouped under the item
                        // they were requested for.
                        String rewardCodeId = adSlot.getCodeId();
                        loader.loadedCount += 1;
                        try {
                            List<TTRewardVideoAd> adList = rewardAds.get(rewardCodeId);
                            if (adList == null) {
                                adList = new ArrayList<>();
                            }
                            if (ttRewardVideoAd != null) {
                                adList.add(ttRewardVideoAd);
                            }
                            if (adList.size() > 0) {
                                rewardAds.put(rewardCodeId, adList);
                            }
                        } catch (Throwable e) {
                        }
                        // The first load finishes the loader. Later loads only add to rewardAds
                        // for future calls.
                        loader.tryFinish();
                    }
                });
            }
        }
    }

    /**
     * Banner flow: type 0 items are checked against bannerAds, and missing ones are requested at a
     * width taken from the shorter screen side.
     */
    public synchronized void loadBanner(Context context, String expressCodeId, NativeExpressCallback callback) {
        AdQueue queues = new AdQueue();
        queues.parseConfig(expressCodeId, "");
        List<AdQueue.QueueItem> list = queues.getAvailableItems();
        List<AdQueue.QueueItem> needLoadList = new ArrayList<>();
        boolean hasCache = false;
        if (list.size() > 0) {
            for (AdQueue.QueueItem item : list) {
                if (item.type == 0) {
                    boolean needLoad = true;
                    if (bannerAds.containsKey(item.key)) {
                        List<TTNativeExpressAd> adList = bannerAds.get(item.key);
                        if (adList != null && adList.size() > 0) {
                            needLoad = false;
                            hasCache = true;
                        }
                    }
                    if (needLoad) {
                        needLoadList.add(item);
                    }
                }
            }
        }

        BannerLoader loader = new BannerLoader();
        loader.listener = callback;
        loader.expectedCount = needLoadList.size();
        loader.requests.clear();
        loader.requests.addAll(list);
        if (hasCache) {
            loader.tryFinish();
        }
        if (needLoadList.size() > 0) {
            // Throws NullPointerException before any banner request if AdConfig2 has no config.
            // BannerLoader's constructor has already read the timeout from the same config.
            Objects.requireNonNull(AdConfig2.getConfig());
            // 取屏幕宽高中较小的一边，获取失败时用600
            int width = 600;
            try {
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                int chose = dm.widthPixels;
                if (dm.widthPixels > dm.heightPixels) {
                    chose = dm.heightPixels;
                }
                width = chose;
            } catch (Throwable e) {
            }
            // The express width is that shorter side converted to dp, and the express height comes
            // from AdUtils.getScaleSize.
            float expectExpressWidth = ScreenUtils.pxToDp(context, width);
            AdUtils.dpToPx(context, (width / 640f) * 100);
            TTAdManager ttAdManager = TTAdSdk.getAdManager();
            for (AdQueue.QueueItem item : needLoadList) {
                // Each item gets its own TTAdNative, all created from the one manager fetched
                // above.
                TTAdNative ttAdNative = ttAdManager.createAdNative(context);
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(item.key)
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .setExpressViewAcceptedSize(expectExpressWidth, AdUtils.getScaleSize())
                        .build();
                // Each banner request asks for one ad, but the listener below accepts whatever
                // list the SDK returns.
                ttAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        loader.fail(code, message);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                        // One load callback counts once toward loadedCount, however many ads it
                        // brings.
                        String codeId = adSlot.getCodeId();
                        loader.loadedCount += 1;
                        try {
                            List<TTNativeExpressAd> adList = null;
                            adList = bannerAds.get(codeId);
                            if (adList == null) {
                                adList = new ArrayList<>();
                            }
                            // All returned ads are appended under the slot's code id. A null or
                            // empty list adds nothing, yet tryFinish still runs and reports an
                            // error if no requested code id has a cached ad.
                            if (list != null && list.size() > 0) {
                                adList.addAll(list);
                            }
                            if (adList.size() > 0) {
                                bannerAds.put(codeId, adList);
                            }
                        } catch (Throwable e) {
                        }
                        loader.tryFinish();
                    }
                });
            }
        }
    }

    /**
     * Native express flow: items of type 8 or 7 share nativeExpressAds, and each request asks for
     * item.weight ads.
     */
    public synchronized void loadNativeExpress(Context context, String expressCodeId, NativeExpressCallback callback) {
        AdQueue queues = new AdQueue();
        queues.parseConfig(expressCodeId, "");
        List<AdQueue.QueueItem> list = queues.getAvailableItems();
        List<AdQueue.QueueItem> needLoadList = new ArrayList<>();
        boolean hasCache = false;
        if (list.size() > 0) {
            for (AdQueue.QueueItem item : list) {
                if (item.type == 8 ||
                        item.type == 7) {
                    boolean needLoad = true;
                    if (nativeExpressAds.containsKey(item.key)) {
                        List<TTNativeExpressAd> adList = nativeExpressAds.get(item.key);
                        if (adList != null && adList.size() > 0) {
                            needLoad = false;
                            hasCache = true;
                        }
                    }
                    if (needLoad) {
                        needLoadList.add(item);
                    }
                }
            }
        }

        NativeExpressLoader loader = new NativeExpressLoader();
        loader.listener = callback;
        loader.expectedCount = needLoadList.size();
        loader.requests.clear();
        loader.requests.addAll(list);
        if (hasCache) {
            loader.tryFinish();
        }
        if (needLoadList.size() > 0) {
            // The width starts from the configured ad width, and the height stays 0 for every
            // request.
            float expectExpressWidth = AdConfig2.getConfig().getAdWidth(context);
            float expectExpressHeight = 0;
            TTAdManager ttAdManager = TTAdSdk.getAdManager();
            // In landscape the width is scaled by 3/2, so a configured width of 360 becomes 540.
            if (Configuration.ORIENTATION_LANDSCAPE == context.getResources().getConfiguration().orientation) {
                expectExpressWidth = 3 * expectExpressWidth / 2;
            }
            for (AdQueue.QueueItem item: needLoadList) {
                // The ad count is the item's weight, so one request can fill the cache with
                // several ads. Later loadNativeExpress calls then serve those without a network
                // request.
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(item.key)
                        .setSupportDeepLink(true)
                        .setAdCount(item.weight)
                        .setExpressViewAcceptedSize(expectExpressWidth, expectExpressHeight)
                        .build();
                TTAdNative ttAdNative = ttAdManager.createAdNative(context);
                ttAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        loader.fail(code, message);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> adList) {
                        // Everything returned is appended under the slot's code id before
                        // tryFinish, which hands out just one of the ads.
                        String codeId = adSlot.getCodeId();
                        loader.loadedCount += 1;
                        try {
                            List<TTNativeExpressAd> tempList = nativeExpressAds.get(codeId);
                            if (tempList == null) {
                                tempList = new ArrayList<>();
                            }
                            // A null or empty list still counts as a finished request. The
                            // tryFinish call below then reports an error if nothing suitable is
                            // cached.
                            if (adList != null && adList.size() > 0) {
                                tempList.addAll(adList);
                            }
                            if (tempList.size() > 0) {
                                nativeExpressAds.put(codeId, tempList);
                            }
                        } catch (Throwable e) {
                        }
                        loader.tryFinish();
                    }
                });
            }
        }
    }

    /**
     * 加载全屏视频广告
     *
     * @param context    上下文
     * @param codeIdList 全屏视频广告代码列表
     * @param callback   回调接口
     */
    public synchronized void loadFullScreen(Context context, String codeIdList, FullScreenCallback callback) {
        // Full-screen flow: type 2 and type 5 items are checked against fullScreenAds, and each
        // uncached one is requested with an ad count of 1 at the screen's pixel size.
        AdQueue queues = new AdQueue();
        queues.parseConfig(codeIdList, "");
        List<AdQueue.QueueItem> list = queues.getAvailableItems();
        List<AdQueue.QueueItem> needLoadList = new ArrayList<>();
        boolean hasCache = false;
        if (list.size() > 0) {
            for (AdQueue.QueueItem item : list) {
                if (item.type == 2 ||
                        item.type == 5) {
                    boolean needLoad = true;
                    if (fullScreenAds.containsKey(item.key)) {
                        List<TTFullScreenVideoAd> adList = fullScreenAds.get(item.key);
                        if (adList != null && adList.size() > 0) {
                            needLoad = false;
                            hasCache = true;
                        }
                    }
                    if (needLoad) {
                        needLoadList.add(item);
                    }
                }
            }
        }

        FullScreenLoader loader = new FullScreenLoader();
        loader.callback = callback;
        loader.expectedCount = needLoadList.size();
        loader.requests.clear();
        loader.requests.addAll(list);
        if (hasCache) {
            loader.tryFinish();
        }
        if (needLoadList.size() > 0) {
            AdUtils.dpToPx(context, AdConfig2.getConfig().getAdWidth(context));
            // The orientation is passed unchanged as Android's Configuration value, where portrait
            // is 1 and landscape is 2. These are the same values loadReward picks explicitly.
            int orientation = context.getResources().getConfiguration().orientation;
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            for (AdQueue.QueueItem item: needLoadList) {
                String fullScreenCodeId = item.key;
                //创建全屏视频广告请求参数AdSlot
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(fullScreenCodeId) //广告位id
                        .setSupportDeepLink(true)
                        .setAdCount(1) //请求广告数量
                        .setExpressViewAcceptedSize(dm.widthPixels, dm.heightPixels) //期望模板广告view的size
                        .setImageAcceptedSize(dm.widthPixels, dm.heightPixels)
                        .setOrientation(orientation)//期望视频的播放方向
                        .build();
                //创建全屏广告请求接口对象
                TTAdManager ttAdManager = TTAdSdk.getAdManager();
                TTAdNative ttAdNative = ttAdManager.createAdNative(context);
                // Ads are cached on load; the two onFullScreenVideoCached overloads below do
                // nothing.
                ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        loader.fail(code, message);
                    }

                    @Override
                    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                        // Stored under the slot's code id, then tryFinish, exactly as in the other
                        // load paths.
                        final String codeId = adSlot.getCodeId();
                        loader.loadedCount += 1;
                        try {
                            List<TTFullScreenVideoAd> adList = fullScreenAds.get(codeId);
                            if (adList == null) {
                                adList = new ArrayList<>();
                            }
                            if (ad != null) {
                                adList.add(ad);
                            }
                            if (adList.size() > 0) {
                                fullScreenAds.put(codeId, adList);
                            }
                        } catch (Throwable e) {
                        }
                        loader.tryFinish();
                    }

                    @Override
                    public void onFullScreenVideoCached() {
                    }

                    @Override
                    public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                    }
                });
            }
        }
    }

    /**
     * Base of every loader. It holds the latest error code and message set by fail, which
     * tryFinish reports when it cannot hand out a cached ad. Until a failure is recorded, the code
     * is 0 and the message is empty.
     */
    public class LoadFailure {
        public int errorCode = 0;
        public String errorMessage = "";

    }

    /**
     * Tracks one loadSplash call. It counts answered requests, owns a main-thread timeout, and
     * through tryFinish gives its callback at most one outcome: a cached splash ad or an error.
     */
    public final class SplashLoader extends LoadFailure {
        public boolean timedOut = false;
        /**
         * When the timeout fires it sets timedOut and records error code 0. This makes fail finish
         * the loader even while requests are still outstanding.
         */
        public Runnable timeoutTask = new Runnable() {
            @Override
            public void run() {
                timedOut = true;
                fail(0, AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            }
        };
        /**
         * Posting to the main looper means the timeout runs on the UI thread, whichever thread
         * built the loader.
         */
        public Handler handler = new Handler(Looper.getMainLooper());
        /**
         * The number of requests being loaded, set by loadSplash after construction and compared
         * with loadedCount in fail.
         */
        public int expectedCount = 0;
        /**
         * Raised by every success callback and every fail call, including the one made by the
         * timeout.
         */
        public int loadedCount = 0;
        /**
         * Lets only one thread at a time run tryFinish on this loader, so checking and setting
         * finished happen as one step.
         */
        public final Object lock = new Object();
        public SplashCallback callback;
        /**
         * Set once in tryFinish. After that, every further tryFinish call returns at once.
         */
        public boolean finished = false;
        /**
         * Items of the load call. tryFinish only takes ads whose code id matches one of these
         * items, or any cached ad when the list is empty.
         */
        public final List<AdQueue.QueueItem> requests;

        {
            requests = new ArrayList<AdQueue.QueueItem>();
            // The timeout is scheduled as soon as the loader is built, using the configured delay.
            // It therefore runs even when no request is sent, unless tryFinish cancels it first.
            handler.postDelayed(timeoutTask, AdConfig2.getConfig().getTimeout());
        }

        /**
         * Keeps only the most recent error. Example: with expectedCount 2, two failures bring
         * loadedCount to 2 and tryFinish reports the second error. A single failure waits for the
         * other request or for the timeout.
         */
        public void fail(int errorCode, String errorMessage) {
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            loadedCount += 1;
            if (loadedCount == expectedCount || expectedCount == 0 || timedOut) {
                tryFinish();
            }
        }

        /**
         * Cancels the timeout, then searches the cache for an ad under a requested code id and
         * gives it to the callback. If none is found, it reports the latest error. The body runs
         * at most once per loader.
         */
        public final void tryFinish() {
            synchronized (lock) {
                if (finished) {
                    return;
                }
                // finished is set before the search, so later calls from other callbacks or the
                // timeout cannot deliver a second outcome.
                finished = true;
                handler.removeCallbacks(timeoutTask);
                if (callback != null) {
                    boolean hasResult = false;
                    if (splashAds.size() > 0) {
                        // Looping over a copy of the keys lets the loop remove entries from
                        // splashAds without a ConcurrentModificationException. Keys come in
                        // HashMap order, not queue order.
                        List<String> keySet = new ArrayList<>();
                        keySet.addAll(splashAds.keySet());
                        for (String codeId: keySet) {
                            // A cached code id counts only if some request item has the same key.
                            // When requests is empty, every cached key counts.
                            if (requests.size() > 0) {
                                boolean find = false;
                                for (AdQueue.QueueItem item: requests) {
                                    if (item != null) {
                                        if (Objects.equals(codeId, item.key)) {
                                            find = true;
                                            break;
                                        }
                                    }
                                }
                                if (!find) {
                                    continue;
                                }
                            }
                            if (splashAds.containsKey(codeId)) {
                                List<CSJSplashAd> adList = splashAds.get(codeId);
                                if (adList != null && adList.size() > 0) {
                                    if (callback != null) {
                                        callback.codeId = codeId;
                                        // The oldest ad is taken out of the cache, so each ad is
                                        // handed out once. codeId is set first so the callback can
                                        // see which slot the ad came from.
                                        CSJSplashAd ad = adList.remove(0);
                                        callback.onSplashRenderSuccess(ad);
                                    }
                                    // An emptied list is removed, so the containsKey checks in
                                    // loadSplash treat that code id as uncached and load it again.
                                    if (adList.size() <= 0) {
                                        splashAds.remove(codeId);
                                    }
                                    hasResult = true;
                                    // Only one ad is given per call, and the loop stops at the
                                    // first usable code id.
                                    break;
                                } else {
                                    // Null or empty lists left in the map are dropped during the
                                    // search.
                                    splashAds.remove(codeId);
                                }
                            }
                        }
                    }
                    // No requested code id had a cached ad. The callback then gets the code and
                    // message from the last fail call, or code 0 if a success reached here without
                    // a usable ad and nothing had failed.
                    if (!hasResult) {
                        if (callback != null) {
                            // The splash callback takes a CSJAdError, so the recorded code and
                            // message are wrapped in an anonymous one. Its getters read the
                            // loader's fields when they are called, and an empty message falls
                            // back to the AdUtils.xorDecode text.
                            callback.onSplashLoadFail(new CSJAdError() {
                                @Override
                                public int getCode() {
                                    return errorCode;
                                }

                                @Override
                                public String getMsg() {
                                    return TextUtils.isEmpty(errorMessage) ? AdUtils.xorDecode(new byte[]{}, new byte[]{}) : errorMessage;
                                }
                            });
                        }
                    }
                }
            }
        }

    }

    /**
     * Same single-outcome logic as SplashLoader, over rewardAds. A found ad goes to
     * onRewardVideoAdLoad; otherwise the error goes to onError as a code and message.
     */
    public final class RewardLoader extends LoadFailure {
        public boolean timedOut = false;
        public Runnable timeoutTask = new Runnable() {
            @Override
            public void run() {
                timedOut = true;
                fail(0, AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            }
        };
        public Handler handler = new Handler(Looper.getMainLooper());
        public int expectedCount = 0;
        public int loadedCount = 0;
        public final Object lock = new Object();
        public RewardCallback callback;
        public boolean finished = false;
        public final List<AdQueue.QueueItem> requests;

        {
            requests = new ArrayList<AdQueue.QueueItem>();
            handler.postDelayed(timeoutTask, AdConfig2.getConfig().getTimeout());
        }

        /**
         * Same counting rule as SplashLoader.fail: this finishes when loadedCount reaches
         * expectedCount, or at once after the timeout.
         */
        public void fail(int errorCode, String errorMessage) {
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            loadedCount += 1;
            if (loadedCount == expectedCount || expectedCount == 0 || timedOut) {
                tryFinish();
            }
        }

        /**
         * Runs once, cancels the timeout and pops the oldest reward ad under a requested code id,
         * dropping keys whose lists are empty or become empty.
         */
        public final void tryFinish() {
            synchronized (lock) {
                if (finished) {
                    return;
                }
                finished = true;
                handler.removeCallbacks(timeoutTask);
                if (callback != null) {
                    boolean hasResult = false;
                    if (rewardAds.size() > 0) {
                        List<String> keySet = new ArrayList<>();
                        keySet.addAll(rewardAds.keySet());
                        for (String codeId: keySet) {
                            if (requests.size() > 0) {
                                boolean find = false;
                                for (AdQueue.QueueItem item: requests) {
                                    if (item != null) {
                                        if (Objects.equals(codeId, item.key)) {
                                            find = true;
                                            break;
                                        }
                                    }
                                }
                                if (!find) {
                                    continue;
                                }
                            }
                            if (rewardAds.containsKey(codeId)) {
                                List<TTRewardVideoAd> adList = rewardAds.get(codeId);
                                if (adList != null && adList.size() > 0) {
                                    if (callback != null) {
                                        callback.codeId = codeId;
                                        TTRewardVideoAd ad = adList.remove(0);
                                        callback.onRewardVideoAdLoad(ad);
                                    }
                                    if (adList.size() <= 0) {
                                        rewardAds.remove(codeId);
                                    }
                                    hasResult = true;
                                    break;
                                } else {
                                    rewardAds.remove(codeId);
                                }
                            }
                        }
                    }
                    // The reward callback takes the code and message directly, using the same
                    // fallback text when the message is empty.
                    if (!hasResult) {
                        if (callback != null) {
                            callback.onError(
                                    errorCode,
                                    TextUtils.isEmpty(errorMessage) ? AdUtils.xorDecode(new byte[]{}, new byte[]{}) : errorMessage
                            );
                        }
                    }
                }
            }
        }

    }

    /**
     * Loader for loadBanner. It keeps its callback in listener and delivers the ad inside a
     * one-element list, because the callback takes a list.
     */
    public final class BannerLoader extends LoadFailure {
        public NativeExpressCallback listener;
        public boolean timedOut = false;
        public Runnable timeoutTask = new Runnable() {
            @Override
            public void run() {
                timedOut = true;
                fail(0, AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            }
        };
        public Handler handler = new Handler(Looper.getMainLooper());
        public int expectedCount = 0;
        public int loadedCount = 0;
        public final Object lock = new Object();
        public boolean finished = false;
        public final List<AdQueue.QueueItem> requests;

        {
            requests = new ArrayList<AdQueue.QueueItem>();
            handler.postDelayed(timeoutTask, AdConfig2.getConfig().getTimeout());
        }

        /**
         * Each failed banner request and the timeout come through here. Only the latest code and
         * message are kept for the error report.
         */
        public void fail(int errorCode, String errorMessage) {
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            loadedCount += 1;
            if (loadedCount == expectedCount || expectedCount == 0 || timedOut) {
                tryFinish();
            }
        }

        /**
         * Same single-run search as the other loaders, over bannerAds.
         */
        public final void tryFinish() {
            synchronized (lock) {
                if (finished) {
                    return;
                }
                finished = true;
                handler.removeCallbacks(timeoutTask);
                if (listener != null) {
                    boolean hasResult = false;
                    if (bannerAds.size() > 0) {
                        List<String> keySet = new ArrayList<>();
                        keySet.addAll(bannerAds.keySet());
                        for (String codeId: keySet) {
                            if (requests.size() > 0) {
                                boolean find = false;
                                for (AdQueue.QueueItem item: requests) {
                                    if (item != null) {
                                        if (Objects.equals(codeId, item.key)) {
                                            find = true;
                                            break;
                                        }
                                    }
                                }
                                if (!find) {
                                    continue;
                                }
                            }
                            if (bannerAds.containsKey(codeId)) {
                                List<TTNativeExpressAd> adList = bannerAds.get(codeId);
                                if (adList != null && adList.size() > 0) {
                                    // Only the oldest cached banner is popped, even when one load
                                    // cached several. The rest remain for later loadBanner calls.
                                    List<TTNativeExpressAd> list = new ArrayList<>();
                                    TTNativeExpressAd ttNativeExpressAd = adList.remove(0);
                                    list.add(ttNativeExpressAd);
                                    if (listener != null) {
                                        listener.codeId = codeId;
                                        listener.onNativeExpressAdLoad(list);
                                    }
                                    if (adList.size() <= 0) {
                                        bannerAds.remove(codeId);
                                    }
                                    hasResult = true;
                                    break;
                                } else {
                                    bannerAds.remove(codeId);
                                }
                            }
                        }
                    }
                    if (!hasResult) {
                        if (listener != null) {
                            // Reached when no requested code id has a banner left. The
                            // empty-message fallback is the same as in the other loaders.
                            listener.onError(
                                    errorCode,
                                    TextUtils.isEmpty(errorMessage) ? AdUtils.xorDecode(new byte[]{}, new byte[]{}) : errorMessage
                            );
                        }
                    }
                }
            }
        }

    }

    /**
     * Loader for loadNativeExpress over nativeExpressAds. It delivers one ad per call in a list to
     * listener.onNativeExpressAdLoad, or the latest error to listener.onError.
     */
    public final class NativeExpressLoader extends LoadFailure {
        public NativeExpressCallback listener;
        public boolean timedOut = false;
        public Runnable timeoutTask = new Runnable() {
            @Override
            public void run() {
                timedOut = true;
                fail(0, AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            }
        };
        public Handler handler = new Handler(Looper.getMainLooper());
        public int expectedCount = 0;
        public int loadedCount = 0;
        public final Object lock = new Object();
        public boolean finished = false;
        public final List<AdQueue.QueueItem> requests;

        {
            requests = new ArrayList<AdQueue.QueueItem>();
            handler.postDelayed(timeoutTask, AdConfig2.getConfig().getTimeout());
        }

        /**
         * Counts a failed native express request, or the timeout, toward finishing, and records it
         * as the latest error.
         */
        public void fail(int errorCode, String errorMessage) {
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            loadedCount += 1;
            if (loadedCount == expectedCount || expectedCount == 0 || timedOut) {
                tryFinish();
            }
        }

        /**
         * Same single-run search as the other loaders, over nativeExpressAds.
         */
        public final void tryFinish() {
            synchronized (lock) {
                if (finished) {
                    return;
                }
                finished = true;
                handler.removeCallbacks(timeoutTask);
                if (listener != null) {
                    boolean hasResult = false;
                    if (nativeExpressAds.size() > 0) {
                        List<String> keySet = new ArrayList<>();
                        keySet.addAll(nativeExpressAds.keySet());
                        for (String codeId: keySet) {
                            if (requests.size() > 0) {
                                boolean find = false;
                                for (AdQueue.QueueItem item: requests) {
                                    if (item != null) {
                                        if (Objects.equals(codeId, item.key)) {
                                            find = true;
                                            break;
                                        }
                                    }
                                }
                                if (!find) {
                                    continue;
                                }
                            }
                            if (nativeExpressAds.containsKey(codeId)) {
                                List<TTNativeExpressAd> adList = nativeExpressAds.get(codeId);
                                if (adList != null && adList.size() > 0) {
                                    // One ad per call, even though a request may have cached
                                    // item.weight ads. The others are served by later calls.
                                    TTNativeExpressAd ttNativeExpressAd = adList.remove(0);
                                    List<TTNativeExpressAd> list = new ArrayList<>();
                                    list.add(ttNativeExpressAd);
                                    if (listener != null) {
                                        listener.codeId = codeId;
                                        listener.onNativeExpressAdLoad(list);
                                    }
                                    if (adList.size() <= 0) {
                                        nativeExpressAds.remove(codeId);
                                    }
                                    hasResult = true;
                                    break;
                                } else {
                                    nativeExpressAds.remove(codeId);
                                }
                            }
                        }
                    }
                    // Reached when no requested code id has a native express ad left. The loader's
                    // latest code and message are sent to onError.
                    if (!hasResult) {
                        if (listener != null) {
                            listener.onError(
                                    errorCode,
                                    TextUtils.isEmpty(errorMessage) ? AdUtils.xorDecode(new byte[]{}, new byte[]{}) : errorMessage
                            );
                        }
                    }
                }
            }
        }

    }

    /**
     * Loader for loadFullScreen over fullScreenAds. A found ad goes to onFullScreenVideoAdLoad;
     * otherwise the error goes to onError as a code and message.
     */
    public final class FullScreenLoader extends LoadFailure {
        public boolean timedOut = false;
        public Runnable timeoutTask = new Runnable() {
            @Override
            public void run() {
                timedOut = true;
                fail(0, AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            }
        };
        public Handler handler = new Handler(Looper.getMainLooper());
        public int expectedCount = 0;
        public int loadedCount = 0;
        public final Object lock = new Object();
        public boolean finished = false;
        public FullScreenCallback callback;
        public final List<AdQueue.QueueItem> requests;

        {
            requests = new ArrayList<AdQueue.QueueItem>();
            // Building the loader schedules the timeout. Unless tryFinish runs first, the timeout
            // later calls fail with timedOut set, so the callback always gets an outcome once the
            // delay passes on the main thread.
            handler.postDelayed(timeoutTask, AdConfig2.getConfig().getTimeout());
        }

        /**
         * Same rule as the other loaders: this finishes when failures and successes reach
         * expectedCount, or when the timeout has fired.
         */
        public void fail(int errorCode, String errorMessage) {
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            loadedCount += 1;
            if (loadedCount == expectedCount || expectedCount == 0 || timedOut) {
                tryFinish();
            }
        }

        /**
         * Runs once, cancels the timeout and serves the oldest full-screen ad under a requested
         * code id.
         */
        public final void tryFinish() {
            synchronized (lock) {
                if (finished) {
                    return;
                }
                finished = true;
                handler.removeCallbacks(timeoutTask);
                if (callback != null) {
                    boolean hasResult = false;
                    if (fullScreenAds.size() > 0) {
                        List<String> keySet = new ArrayList<>();
                        keySet.addAll(fullScreenAds.keySet());
                        for (String codeId: keySet) {
                            if (requests.size() > 0) {
                                boolean find = false;
                                for (AdQueue.QueueItem item: requests) {
                                    if (item != null) {
                                        if (Objects.equals(codeId, item.key)) {
                                            find = true;
                                            break;
                                        }
                                    }
                                }
                                if (!find) {
                                    continue;
                                }
                            }
                            // As in the other loaders, a found list gives up its first ad, and a
                            // list that is empty or becomes empty loses its key.
                            if (fullScreenAds.containsKey(codeId)) {
                                List<TTFullScreenVideoAd> adList = fullScreenAds.get(codeId);
                                if (adList != null && adList.size() > 0) {
                                    if (callback != null) {
                                        callback.codeId = codeId;
                                        TTFullScreenVideoAd ad = adList.remove(0);
                                        callback.onFullScreenVideoAdLoad(ad);
                                    }
                                    if (adList.size() <= 0) {
                                        fullScreenAds.remove(codeId);
                                    }
                                    hasResult = true;
                                    break;
                                } else {
                                    fullScreenAds.remove(codeId);
                                }
                            }
                        }
                    }
                    if (!hasResult) {
                        if (callback != null) {
                            // Sends the latest error when nothing was found, with the same
                            // fallback text for an empty message.
                            callback.onError(
                                    errorCode,
                                    TextUtils.isEmpty(errorMessage) ? AdUtils.xorDecode(new byte[]{}, new byte[]{}) : errorMessage
                            );
                        }
                    }
                }
            }
        }

    }

}
