/*
 * Keeps a per-placement cache of preloaded ads of five kinds and, for each load request, hands the
 * caller one ready ad or an error. Each load method asks a fresh AdQueue for its available items,
 * keeps those whose type fits the ad kind, and starts SDK loads only for placements whose cache
 * list is empty. Every request gets its own task object: a success handler puts the new ad at the
 * front of the shared map list and then ends the task, and an error handler ends it only once
 * every started load has reported. A main-thread timeout also ends the task. When a task ends it
 * gives the listener the first cached ad found in queue order, or an error if none is found, and
 * it can end only once.
 */
package com.galmedor.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;
import com.evvolor.ads.AdUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 广告预加载管理：按广告位缓存已加载的各类广告，
 * 在有缓存、全部加载结束或超时后回调第一个可用的广告。
 */
public class AdPreloader {

    /**
     * Lazily created single instance; volatile so the double-checked locking in getInstance sees a
     * fully built object.
     */
    public static volatile AdPreloader instance;


    /**
     * Cache maps keyed by placement key; each list holds ready ads newest first, because every
     * success builds a new list with the new ad at index 0 followed by the old entries. Tasks take
     * index 0 and remove a key when its list becomes empty. An empty list left in place counts as
     * no cache.
     */
    public final Map<String, List<SplashAdWrapper>> splashAds = new HashMap<>();
    /**
     * Native express entries are stored under the key of the queue item that started the load, not
     * the key reported by the callback.
     */
    public final Map<String, List<NativeAdListenerWrapper>> nativeExpressAds = new HashMap<>();
    public final Map<String, List<InterstitialListenerProxy>> interstitialAds = new HashMap<>();
    public final Map<String, List<RewardVideoAdWrapper>> rewardVideoAds = new HashMap<>();
    /**
     * Native unified loaders; clearCache can empty these lists in place without removing their
     * keys.
     */
    public final Map<String, List<NativeAdLoader>> nativeUnifiedAds = new HashMap<>();



    /**
     * 加载插屏广告
     */
    public synchronized void loadInterstitial(
        Activity activity,
        String pagePlacementId,
        InterstitialListenerProxy.InterstitialCallback callback) {
        // A new queue is built for every call, so the available items reflect the configuration at
        // call time; the empty second argument is passed as given.
        AdQueue queue = new AdQueue();
        queue.parseConfig(pagePlacementId, "");
        List<AdQueue.QueueItem> items = queue.getAvailableItems();
        List<AdQueue.QueueItem> filtered = new ArrayList<>();
        boolean hasCached = false;
        // Only items of type 5 or 2 are interstitial placements; items of any other type are
        // ignored for loading.
        if (items.size() > 0) {
            for (AdQueue.QueueItem item1 : items) {
                int flagInt = -1;
                int typeInt = item1.type;
                if (typeInt == 5 || typeInt == 2) flagInt = 1;

                if (flagInt == 1) {
                    boolean extraFlag = true;
                    // A placement with a non-empty cached list is not loaded again; seeing one
                    // sets hasCached, so the task will end at once with that ad.
                    if (interstitialAds.containsKey(item1.key)) {
                        List<InterstitialListenerProxy> lstTemp = interstitialAds.get(item1.key);
                        boolean tempFlag = false;
                        if (lstTemp != null) { if (lstTemp.size() > 0) tempFlag = true; }
                        if (tempFlag) { extraFlag = false; hasCached = true; }
                    }
                    if (extraFlag) filtered.add(item1);
                }
            }
        }
        // The timeout is armed before any load starts, so a request whose SDK calls never report
        // back still ends with a callback.
        InterstitialLoadTask task = new InterstitialLoadTask();
        task.listener = callback;
        task.handler.postDelayed(task.timeoutTask, AdController.getInstance().getTimeout());

        task.adList.clear();
        // adList holds every available item, including non-interstitial and already cached ones,
        // because finish scans it in queue order to pick which cached list to serve.
        task.adList.addAll(items);

        // Only loads actually started are counted, so the error path can tell when the last
        // pending load has failed.
        task.expectedCount = filtered.size();

        boolean flagToStart = false;
        if (hasCached) flagToStart = true;
        // With a cached ad present the caller is served immediately; the loads below still run,
        // and their results only refill the cache because the finished task ignores later finish
        // calls.
        if (flagToStart) task.finish();

        int nextCount = filtered.size();
        if (nextCount > 0) {
            for (AdQueue.QueueItem item2 : filtered) {
                // 类型 5 为全屏插屏，其余为普通插屏
                boolean isFullScreen = true;
                int chkInt = item2.type;
                // Type 5 uses the full-screen load call; type 2 uses the normal load.
                if (chkInt != 5) isFullScreen = false;

                String pid = item2.key;
                InterstitialListenerProxy proxy = new InterstitialListenerProxy();
                proxy.placementId = pid;
                proxy.fullScreen = isFullScreen;

                InterstitialListenerProxy.InterstitialCallback cb2 = new InterstitialListenerProxy.InterstitialCallback() {
                    @Override
                    public void onAdLoaded(String key, InterstitialListenerProxy item) {
                        // The counter is raised on success too, so a later error still compares
                        // against the full number of reports.
                        task.loadedCount++;

                        // 存储到缓存
                        try {
                            // The new ad goes first, so the next finish hands out the most
                            // recently loaded interstitial for this key.
                            List<InterstitialListenerProxy> tempList = new ArrayList<>();
                            tempList.add(item);
                            if (interstitialAds.containsKey(key)) tempList.addAll(interstitialAds.get(key));

                            interstitialAds.put(key, tempList);
                        } catch (Throwable t) {}

                        // The first success ends the task at once; the remaining loads keep
                        // filling the cache for later requests.
                        task.finish();
                    }
                    @Override
                    public void onError(int errCode, String errMsg) {
                        // Example: two loads started (expectedCount 2); the first error makes
                        // loadedCount 1 and waits, the second makes it 2 and finish runs, which
                        // reports an error if no cache exists. A success in between ends the task
                        // first and the error calls find it done.
                        task.loadedCount++;
                        boolean done = false;
                        if (task.loadedCount == task.expectedCount) done = true;
                        // A count of zero cannot be reached through this handler, since handlers
                        // exist only when at least one load was started.
                        if (task.expectedCount == 0) done = true;
                        if (task.timedOut) done = true;
                        if (done) task.finish();
                    }
                };
                proxy.callback = cb2;

                // The proxy is the SDK listener; counting and caching above depend on it calling
                // its callback field, so that field must be set before the ad is created.
                UnifiedInterstitialAD ad = new UnifiedInterstitialAD(activity, pid, proxy);
                proxy.interstitialAd = ad;

                // Keeps the load call matched to the flag stored on the proxy.
                if (isFullScreen) {
                    ad.loadFullScreenAD();
                } else {
                    ad.loadAD();
                }
            }
        }
    }

    /**
     * 加载NativeUnifiedAD广告
     */
    public synchronized void loadNativeUnified(Context context, String pagePlacementId,
                                               NativeAdLoader.LoadCallback callback) {
        AdQueue queue = new AdQueue();
        queue.parseConfig(pagePlacementId, "");
        List<AdQueue.QueueItem> items = queue.getAvailableItems();

        List<AdQueue.QueueItem> needLoad = new ArrayList<>();
        boolean hasCached = false;
        if (items.size() > 0) {
            for (AdQueue.QueueItem item1 : items) {
                boolean s2 = false;
                // Native unified requests accept only items of type 1 or 3; other items still go
                // into adList for the final scan.
                if (item1.type == 1 || item1.type == 3) s2 = true;
                if (s2) {
                    boolean s3 = true;
                    if (nativeUnifiedAds.containsKey(item1.key)) {
                        List<NativeAdLoader> tempList = nativeUnifiedAds.get(item1.key);
                        if (tempList != null && tempList.size() > 0) {
                            hasCached = true; s3 = false;
                        }


                    }
                    if (s3) needLoad.add(item1);
                }
            }
        }


        // Same task pattern as interstitials: timeout first, then an immediate finish when any
        // matching placement already has a cached loader.
        NativeUnifiedLoadTask task = new NativeUnifiedLoadTask();
        task.listener = callback;
        task.handler.postDelayed(task.timeoutTask, AdController.getInstance().getTimeout());

        int n = needLoad.size();
        task.adList.clear();
        task.adList.addAll(items);
        // Counts only placements that start a load below, matching how many reports the error
        // handler waits for.
        task.expectedCount = n;

        boolean need = false;
        if (hasCached) need = true;
        if (need) task.finish();

        int all = needLoad.size();
        if (all > 0) {
            for (AdQueue.QueueItem item1 : needLoad) {
                NativeAdLoader loader = new NativeAdLoader();
                loader.placementId = item1.key;

                NativeAdLoader.LoadCallback cb = new NativeAdLoader.LoadCallback() {
                    @Override
                    public void onAdLoaded(String key, NativeAdLoader item) {
                        task.loadedCount++;

                        try {
                            List<NativeAdLoader> tempList = new ArrayList<>();
                            tempList.add(item);
                            if (nativeUnifiedAds.containsKey(key)) tempList.addAll(nativeUnifiedAds.get(key));

                            // Stored under the key the callback reports; finish looks entries up
                            // by queue item key, so the two must agree for this ad to be served.
                            nativeUnifiedAds.put(key, tempList);
                        } catch (Throwable t1) {}

                        task.finish();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        boolean e1 = false;
                        task.loadedCount++;
                        // The last failing report ends the task; with nothing cached the listener
                        // gets onError.
                        if (task.loadedCount == task.expectedCount) e1 = true;
                        if (task.expectedCount == 0) e1 = true;
                        if (task.timedOut) e1 = true;
                        if (e1) task.finish();
                    }
                };

                // The callback must be attached before the SDK object is created, because the
                // loader is passed to it as the listener.
                loader.callback = cb;
                // 创建NativeUnifiedAD
                NativeUnifiedAD nativeAd = new NativeUnifiedAD(context, item1.key, loader);

                loader.unifiedAd = nativeAd;

                nativeAd.setMaxVideoDuration(0);
                nativeAd.setMaxVideoDuration(60);
                nativeAd.loadData(1);

            }
        }
    }

    /**
     * 加载开屏广告
     */
    public synchronized void loadSplash(Context context, String pagePlacementId, SplashAdWrapper.Callback callback) {
        AdQueue queue = new AdQueue();
        queue.parseConfig(pagePlacementId, "");
        List<AdQueue.QueueItem> items = queue.getAvailableItems();

        List<AdQueue.QueueItem> needLoad = new ArrayList<>();
        boolean hasCached = false;
        if (items.size() > 0) {
            for (AdQueue.QueueItem item1 : items) {
                // Only type 10 items are splash placements; the continue skips every other type.
                if (item1.type != 10) continue;
                boolean s2 = true;
                if (splashAds.containsKey(item1.key)) {
                    List<SplashAdWrapper> temp = splashAds.get(item1.key);
                    if (temp != null && temp.size() > 0) { hasCached = true; s2 = false; }
                }
                if (s2) needLoad.add(item1);
            }
        }

        SplashLoadTask task = new SplashLoadTask();
        task.listener = callback;
        // The splash task follows the same timeout, early-finish and counting rules as the other
        // kinds.
        task.handler.postDelayed(task.timeoutTask, AdController.getInstance().getTimeout());

        int n = needLoad.size();
        task.adList.clear();
        task.adList.addAll(items);
        task.expectedCount = n;

        boolean finish = false;
        if (hasCached) finish = true;
        // A cached splash is handed out at once; any started fetches below only refill the cache.
        if (finish) task.finish();

        int all = needLoad.size();
        if (all > 0) {
            for (AdQueue.QueueItem item : needLoad) {
                SplashAdWrapper wrapper = new SplashAdWrapper();
                wrapper.posId = item.key;
                wrapper.callback = new SplashAdWrapper.Callback() {
                    @Override
                    public void onAdLoaded(String key, SplashAdWrapper item1) {
                        task.loadedCount++;

                        try {
                            List<SplashAdWrapper> temp = new ArrayList<>();
                            temp.add(item1);
                            if (splashAds.containsKey(key)) temp.addAll(splashAds.get(key));

                            // Newest splash first; finish removes index 0 and puts back the rest.
                            splashAds.put(key, temp);
                        } catch (Throwable t2) {}

                        task.finish();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        boolean toFinish = false;
                        task.loadedCount++;
                        // Example: one fetch started; its error makes loadedCount equal
                        // expectedCount (1) and the task ends with an error unless another
                        // placement in adList has a cached splash.
                        if (task.loadedCount == task.expectedCount) toFinish = true;

                        if (task.expectedCount == 0) toFinish = true;
                        if (task.timedOut) toFinish = true;
                        if (toFinish) task.finish();
                    }
                };
                // 创建并加载开屏广告
                SplashAD splashAD = new SplashAD(context, item.key, wrapper);
                wrapper.splashAd = splashAD;
                // fetchAdOnly is called on the new SplashAD; the wrapper, registered as its
                // listener, is what drives the callback above.
                splashAD.fetchAdOnly();

            }
        }
    }

    /**
     * 加载激励视频广告
     */
    public synchronized void loadRewardVideo(Context context, String pagePlacementId, RewardVideoAdWrapper.Callback callback) {
        AdQueue queue = new AdQueue();
        queue.parseConfig(pagePlacementId, "");
        List<AdQueue.QueueItem> items = queue.getAvailableItems();

        List<AdQueue.QueueItem> needLoad = new ArrayList<>();
        boolean hasCached = false;
        if (items.size() > 0) {
            for (AdQueue.QueueItem item : items) {
                // Only type 4 items are reward video placements.
                if (item.type != 4) continue;
                boolean s2 = true;
                if (rewardVideoAds.containsKey(item.key)) {
                    List<RewardVideoAdWrapper> temp = rewardVideoAds.get(item.key);
                    boolean ok = false;
                    if (temp != null) { if (temp.size() > 0) ok = true; }
                    if (ok) { hasCached = true; s2 = false; }
                }
                if (s2) needLoad.add(item);
            }
        }
        RewardVideoLoadTask task = new RewardVideoLoadTask();
        task.listener = callback;
        task.handler.postDelayed(task.timeoutTask, AdController.getInstance().getTimeout());

        int n = needLoad.size();
        task.adList.clear();
        task.adList.addAll(items);
        task.expectedCount = n;
        // Ends immediately when any reward video placement already holds a cached ad.
        if (hasCached) task.finish();

        int all = needLoad.size();
        if (all > 0) {
            // The orientation and display metrics are read once per request, outside the loop over
            // placements.
            int orientation = context.getResources().getConfiguration().orientation;
            context.getResources().getDisplayMetrics();
            for (AdQueue.QueueItem item : needLoad) {
                RewardVideoAdWrapper wrapper = new RewardVideoAdWrapper();
                wrapper.posId = item.key;
                RewardVideoAdWrapper.Callback cb = new RewardVideoAdWrapper.Callback() {
                    @Override public void onAdLoaded(String key, RewardVideoAdWrapper wrp) {
                        task.loadedCount++;

                        // 存储到缓存
                        try {
                            List<RewardVideoAdWrapper> tempList = new ArrayList<>();
                            tempList.add(wrp);
                            if (rewardVideoAds.containsKey(key)) {
                                List<RewardVideoAdWrapper> exist = rewardVideoAds.get(key);
                                tempList.addAll(exist);
                            }
                            // Replaces the stored list with the new one that has the fresh ad at
                            // index 0.
                            rewardVideoAds.put(key, tempList);
                        } catch (Throwable t) {
                            // 忽略异常
                        }

                        task.finish();
                    }
                    @Override
                    public void onError(int code, String msg) {
                        boolean e = false; 
                        task.loadedCount++;
                        // A failure ends the task only when it is the last of the started loads.
                        if (task.loadedCount == task.expectedCount) e = true;
                        if (task.expectedCount == 0) e = true;
                        if (task.timedOut) e = true;
                        if (e) task.finish();
                    }
                };
                wrapper.callback = cb;
                RewardVideoAD ad = new RewardVideoAD(context, item.key, wrapper);
                wrapper.rewardVideoAd = ad;
                ad.loadAD();
            }
        }
    }
    
    /**
     * 加载原生模板广告
     */
    public synchronized void loadNativeExpress(Context context, String pagePlacementId, NativeAdListenerWrapper.AdLoadListener callback) {
        AdQueue queue = new AdQueue();
        queue.parseConfig(pagePlacementId, "");
        List<AdQueue.QueueItem> items = queue.getAvailableItems();
        
        List<AdQueue.QueueItem> needLoad = new ArrayList<>();
        boolean hasCached = false;
        if (items.size() > 0) {
            for (AdQueue.QueueItem item : items) {
                // Types 7 and 8 both load as native express; everything else is skipped.
                if (item.type != 7 && item.type != 8) continue;
                boolean s2 = true;
                if (nativeExpressAds.containsKey(item.key)) {
                    List<NativeAdListenerWrapper> temp = nativeExpressAds.get(item.key);
                    boolean s3 = false;
                    if (temp != null) { if (temp.size() > 0) s3 = true; }
                    if (s3) { s2 = false; hasCached = true; }
                }
                if (s2) needLoad.add(item);
            }
        }
        NativeExpressLoadTask task = new NativeExpressLoadTask();
        task.listener = callback;
        task.handler.postDelayed(task.timeoutTask, AdController.getInstance().getTimeout());

        int n = needLoad.size();
        task.adList.clear(); task.adList.addAll(items); task.expectedCount = n;
        // adList, expectedCount and the early finish are set together in the same order as the
        // other loaders.
        if (hasCached) task.finish();

        int all = needLoad.size();
        if (all > 0) {
            for (AdQueue.QueueItem item1 : needLoad) {
                NativeAdListenerWrapper wrapper = new NativeAdListenerWrapper();
                wrapper.posId = item1.key;
                NativeAdListenerWrapper.AdLoadListener cb = new NativeAdListenerWrapper.AdLoadListener() {
                    @Override public void onAdLoaded(String key, NativeAdListenerWrapper nw) { 
                        task.loadedCount++; 
                        
                        // 存储到缓存（以本次加载的广告位为键）
                        try {
                            List<NativeAdListenerWrapper> tempList = new ArrayList<>();
                            tempList.add(nw);
                            // The key comes from the captured queue item, so the cache entry
                            // always matches the key finish will look up, whatever key the
                            // callback reports.
                            if (nativeExpressAds.containsKey(item1.key)) {
                                List<NativeAdListenerWrapper> exist = nativeExpressAds.get(item1.key);
                                tempList.addAll(exist);
                            }
                            nativeExpressAds.put(item1.key, tempList);
                        } catch (Throwable t) {
                            // 忽略异常
                        }
                        
                        task.finish(); 
                    }
                    @Override public void onError(int code, String msg) {
                        boolean e = false;
                        task.loadedCount++;
                        if (task.loadedCount == task.expectedCount) e = true;
                        if (task.expectedCount == 0) e = true;
                        if (task.timedOut) e = true;
                        if (e) task.finish();
                    }
                };
                wrapper.listener = cb;
                
                // 创建NativeExpressAD并加载
                NativeExpressAD nativeExpressAD = null;
                // Fallback width used when reading display metrics throws.
                int adWidth = 600;
                try {
                    DisplayMetrics dm2 = context.getResources().getDisplayMetrics();
                    int ww = dm2.widthPixels;
                    int hh = dm2.heightPixels;
                    if (ww > hh) ww = hh;
                    // Width is five sixths of the shorter screen side in dp, with integer
                    // division. Example: 1080x2340 px at density 3 gives 1080 / 3 = 360, 360 / 6 =
                    // 60, 60 * 5 = 300.
                    adWidth = (int) (ww / dm2.density) / 6 * 5;

                } catch (Throwable t) {
                    // 忽略异常，使用默认宽度
                }

                // Width is fixed, height is left for the SDK to fit (AUTO_HEIGHT).
                ADSize adSize = new ADSize(adWidth, ADSize.AUTO_HEIGHT);
                nativeExpressAD = new NativeExpressAD(context, adSize, item1.key, wrapper);

                // Keeps the SDK object on the wrapper so it stays reachable together with the
                // cached ad.
                wrapper.nativeAd = nativeExpressAD;
                
                // 设置视频播放策略
                nativeExpressAD.setVideoOption(new VideoOption.Builder()
                        .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)
                        .setAutoPlayMuted(true)
                        .build());
                
                // 加载广告
                nativeExpressAD.loadAD(1);

            }
        }
    }

    /**
     * Per-request state for one splash load; created by loadSplash, shared by its success and
     * error handlers and by its timeout runnable.
     */
    public final class SplashLoadTask {
        public final List<AdQueue.QueueItem> adList = new ArrayList<>();
        /**
         * Number of loads started for this request; finish runs on failure only when loadedCount
         * reaches this value.
         */
        public int expectedCount = 0;
        /**
         * Raised by each success, each failure and the timeout.
         */
        public int loadedCount = 0;
        /**
         * Guards finish so done is tested and set as one step, whichever thread calls it.
         */
        public final Object lock = new Object();
        /**
         * Once true, later finish calls return at once, so the listener is called at most once per
         * task.
         */
        public boolean done = false;
        public SplashAdWrapper.Callback listener;
        /**
         * Main-looper handler: the timeout runs on the UI thread, regardless of the thread that
         * called the loader.
         */
        public Handler handler = new Handler(Looper.getMainLooper());
        public boolean timedOut = false;
        /**
         * Posted with the controller timeout when the request starts and removed again in finish.
         */
        public Runnable timeoutTask;

        public SplashLoadTask() {
            // Sets timedOut before the check, so the check always passes and the task ends at
            // timeout whatever the counts are.
            this.timeoutTask = new Runnable() { @Override public void run() { 
                SplashLoadTask task = SplashLoadTask.this;
                task.timedOut = true;
                AdUtils.xorDecode(new byte[]{}, new byte[]{});
                boolean e = false;
                task.loadedCount++;
                if (task.loadedCount == task.expectedCount) e = true;
                if (task.expectedCount == 0) e = true;
                if (task.timedOut) e = true;
                if (e) task.finish();
            } };
        }

        /**
         * Ends the request: stops the timeout, then serves the first non-empty cache list in
         * adList order, or reports an error when none is found.
         */
        public final void finish() {
            synchronized (this.lock) {
                // Late successes, errors or a late timeout reach here after the first finish and
                // do nothing, so their ads only stay in the cache.
                if (this.done) return;
                this.done = true;
                this.handler.removeCallbacks(this.timeoutTask);
                // With no listener the task is still marked done and the timeout removed, but no
                // cache entry is taken.
                if (this.listener == null) return;
                
                boolean ok = false;
                // Queue order decides priority: the first item with a non-empty list wins even if
                // a later item loaded first.
                if (this.adList.size() > 0) {
                    for (AdQueue.QueueItem item : this.adList) {
                        if (splashAds.containsKey(item.key)) {
                            // The list is taken out of the map and put back only if ads remain, so
                            // an empty list never stays in the map through this path.
                            List<SplashAdWrapper> list = splashAds.remove(item.key);
                            boolean s2 = false;
                            if (list != null) {
                                if (list.size() > 0) s2 = true;
                            }
                            if (s2) {
                                if (this.listener != null) {
                                    // Removes the newest splash so it is given to one caller only.
                                    SplashAdWrapper w = list.remove(0);
                                    this.listener.onAdLoaded(item.key, w);
                                }

                                if (list.size() > 0) splashAds.put(item.key, list);
                                ok = true;
                                break;
                            }
                        }
                    }
                }
                // Reached when adList is empty or every matching list was empty or missing.
                if (!ok) {
                    if (this.listener != null) {
                        this.listener.onError(0, AdUtils.xorDecode(new byte[] {}, new byte[] {}));
                    }
                }
            }
        }
    }
    
    /**
     * Same pattern as the splash task for native express ads; only the map and listener types
     * differ.
     */
    public final class NativeExpressLoadTask {
        public final List<AdQueue.QueueItem> adList = new ArrayList<>();
        public int expectedCount = 0;
        public int loadedCount = 0;
        public final Object lock = new Object();
        public boolean done = false;
        public NativeAdListenerWrapper.AdLoadListener listener;
        public Handler handler = new Handler(Looper.getMainLooper());
        public boolean timedOut = false;
        public Runnable timeoutTask;

        public NativeExpressLoadTask() {
            this.timeoutTask = new Runnable() { @Override public void run() { 
                NativeExpressLoadTask task = NativeExpressLoadTask.this;
                task.timedOut = true;
                AdUtils.xorDecode(new byte[]{}, new byte[]{});
                boolean e = false;
                task.loadedCount++;
                if (task.loadedCount == task.expectedCount) e = true;
                if (task.expectedCount == 0) e = true;
                if (task.timedOut) e = true;
                if (e) task.finish();
            } };
        }

        /**
         * Serves the newest express ad of the first cached placement in queue order, or calls
         * onError.
         */
        public final void finish() {
            synchronized (this.lock) {
                if (this.done) return;
                this.done = true;
                this.handler.removeCallbacks(this.timeoutTask);
                if (this.listener == null) return;
                
                boolean ok = false;
                if (this.adList.size() > 0) {
                    for (AdQueue.QueueItem item : this.adList) {
                        boolean contains = nativeExpressAds.containsKey(item.key);
                        if (contains) {
                            // Removing before serving keeps the taken ad out of the map; the rest
                            // is stored back below.
                            List<NativeAdListenerWrapper> list = nativeExpressAds.remove(item.key);
                            boolean s2 = false;
                            if (list != null) {
                                if (list.size() > 0) s2 = true;
                            }
                            if (s2) {
                                if (this.listener != null) {
                                    NativeAdListenerWrapper w = list.remove(0);
                                    this.listener.onAdLoaded(item.key, w);
                                }
                                if (list.size() > 0) nativeExpressAds.put(item.key, list);
                                ok = true;
                                break;
                            }

                        }
                    }
                }
                
                if (!ok) {
                    if (this.listener != null) this.listener.onError(0, AdUtils.xorDecode(new byte[] {}, new byte[] {}));
                }
            }
        }
    }
    

    /**
     * Same task pattern for interstitial requests made through loadInterstitial.
     */
    public final class InterstitialLoadTask {
        public final List<AdQueue.QueueItem> adList = new ArrayList<>();
        public int expectedCount = 0;
        public int loadedCount = 0;
        public final Object lock = new Object();
        public boolean done = false;
        public InterstitialListenerProxy.InterstitialCallback listener;
        public Handler handler = new Handler(Looper.getMainLooper());
        public boolean timedOut = false;
        public Runnable timeoutTask;

        public InterstitialLoadTask() {
            this.timeoutTask = new Runnable() { @Override public void run() { 
                InterstitialLoadTask task = InterstitialLoadTask.this;
                task.timedOut = true;
                AdUtils.xorDecode(new byte[]{}, new byte[]{});
                boolean e = false;
                task.loadedCount++;
                if (task.loadedCount == task.expectedCount) e = true;
                if (task.expectedCount == 0) e = true;
                if (task.timedOut) e = true;
                if (e) task.finish();
            } };
        }

        /**
         * Called by the first success, the last failure, a cached hit at request time, or the
         * timeout; only the first call has any effect.
         */
        public final void finish() {
            synchronized (this.lock) {
                if (this.done) return;
                this.done = true;
                this.handler.removeCallbacks(this.timeoutTask);
                if (this.listener == null) return;
                
                boolean ok = false;
                if (this.adList.size() > 0) {
                    // adList includes items of every type, but only keys present in the
                    // interstitial map can match.
                    for (AdQueue.QueueItem item : this.adList) {
                        boolean contains = interstitialAds.containsKey(item.key);
                        if (contains) {
                            List<InterstitialListenerProxy> list = interstitialAds.remove(item.key);
                            boolean s2 = false;
                            if (list != null) {
                                if (list.size() > 0) s2 = true;
                            }
                            if (s2) {
                                if (this.listener != null) {
                                    InterstitialListenerProxy w = list.remove(0);
                                    this.listener.onAdLoaded(item.key, w);
                                }
                                if (list.size() > 0) interstitialAds.put(item.key, list);
                                ok = true;
                                break;
                            }
                        }
                    }
                }
                
                if (!ok) {
                    if (this.listener != null) this.listener.onError(0, AdUtils.xorDecode(new byte[] {}, new byte[] {}));
                }
            }
        }
    }
    
    /**
     * Same task pattern for reward video ads, with a null check on the ad taken from the cache.
     */
    public final class RewardVideoLoadTask {
        public final List<AdQueue.QueueItem> adList = new ArrayList<>();
        public int expectedCount = 0;
        public int loadedCount = 0;
        public final Object lock = new Object();
        public boolean done = false;
        public RewardVideoAdWrapper.Callback listener;
        public Handler handler = new Handler(Looper.getMainLooper());
        public boolean timedOut = false;
        public Runnable timeoutTask;

        public RewardVideoLoadTask() {
            this.timeoutTask = new Runnable() { @Override public void run() { 
                RewardVideoLoadTask task = RewardVideoLoadTask.this;
                task.timedOut = true;
                AdUtils.xorDecode(new byte[]{}, new byte[]{});
                boolean e = false;
                task.loadedCount++;
                if (task.loadedCount == task.expectedCount) e = true;
                if (task.expectedCount == 0) e = true;
                if (task.timedOut) e = true;
                if (e) task.finish();
            } };
        }

        /**
         * Unlike the other tasks, the remaining list is stored back before the listener is called,
         * and a null entry is skipped so the scan goes on to later placements.
         */
        public final void finish() {
            synchronized (this.lock) {
                if (this.done) return;
                this.done = true;
                this.handler.removeCallbacks(this.timeoutTask);
                if (this.listener == null) return;
                
                boolean ok = false;
                if (this.adList.size() > 0) {
                    for (AdQueue.QueueItem item : this.adList) {
                        boolean contains = rewardVideoAds.containsKey(item.key);
                        if (contains) {
                            List<RewardVideoAdWrapper> list = rewardVideoAds.remove(item.key);
                            boolean s2 = false;
                            if (list != null) {
                                if (list.size() > 0) s2 = true;
                            }
                            if (s2) {
                                // The ad is taken even when the listener is absent? No: listener
                                // is non-null here, since finish returned earlier when it was
                                // null.
                                RewardVideoAdWrapper w = list.remove(0);
                                if (list.size() > 0) rewardVideoAds.put(item.key, list);
                                boolean s3 = false;
                                if (w != null) {
                                    s3 = true;
                                    if (this.listener != null) this.listener.onAdLoaded(item.key, w);
                                }
                                // A null entry leaves ok false and lets the loop try the next
                                // item; that placement has already lost the null entry from its
                                // list.
                                if (s3) { ok = true; break; }
                            }
                        }
                    }
                }
                if (!ok) { if (this.listener != null) this.listener.onError(0, AdUtils.xorDecode(new byte[] {}, new byte[] {})); }
            }
        }
    }
    
    /**
     * Same task pattern for native unified loaders created by loadNativeUnified.
     */
    public final class NativeUnifiedLoadTask {
        public final List<AdQueue.QueueItem> adList = new ArrayList<>();
        public int expectedCount = 0;
        public int loadedCount = 0;
        public final Object lock = new Object();
        public boolean done = false;
        public NativeAdLoader.LoadCallback listener;
        public Handler handler = new Handler(Looper.getMainLooper());
        public boolean timedOut = false;
        public Runnable timeoutTask;

        public NativeUnifiedLoadTask() {
            this.timeoutTask = new Runnable() { @Override public void run() { 
                NativeUnifiedLoadTask task = NativeUnifiedLoadTask.this;
                task.timedOut = true;
                AdUtils.xorDecode(new byte[]{}, new byte[]{});
                boolean e = false;
                task.loadedCount++;
                if (task.loadedCount == task.expectedCount) e = true;
                if (task.expectedCount == 0) e = true;
                if (task.timedOut) e = true;
                if (e) task.finish();
            } };
        }

        /**
         * Serves the newest loader of the first cached placement in queue order, or calls onError.
         */
        public final void finish() {
            synchronized (this.lock) {
                if (this.done) return;
                this.done = true;
                this.handler.removeCallbacks(this.timeoutTask);
                if (this.listener == null) return;
                
                boolean ok = false;
                if (this.adList.size() > 0) {
                    for (AdQueue.QueueItem item : this.adList) {
                        boolean contains = nativeUnifiedAds.containsKey(item.key);
                        if (contains) {
                            // Lists emptied by clearCache stay in the map with size zero and are
                            // skipped here, then dropped because nothing is put back.
                            List<NativeAdLoader> list = nativeUnifiedAds.remove(item.key);
                            boolean s2 = false;
                            if (list != null) {
                                if (list.size() > 0) s2 = true;
                            }
                            if (s2) {
                                if (this.listener != null) {
                                    NativeAdLoader w = list.remove(0);
                                    this.listener.onAdLoaded(item.key, w);
                                }
                                if (list.size() > 0) nativeUnifiedAds.put(item.key, list);
                                ok = true;
                                break;
                            }
                        }
                    }
                }
                
                if (!ok) {
                    if (this.listener != null) this.listener.onError(0, AdUtils.xorDecode(new byte[] {}, new byte[] {}));
                }
            }
        }
    }
    
    /** Drops the cached native ads with this title (one that was clicked is not handed out again). */
    public synchronized void clearCache(String title) {
        // Scans every cached native unified list and removes matching loaders in place through the
        // iterator, which avoids a ConcurrentModificationException.
        for (List<NativeAdLoader> loaders : nativeUnifiedAds.values()) {
            Iterator<NativeAdLoader> it = loaders.iterator();
            while (it.hasNext()) {
                NativeAdLoader loader = it.next();
                // Only the first ad of each loader is compared; a null title or a loader without
                // ads removes nothing. A list emptied this way stays under its key.
                if (loader.ads != null && loader.ads.size() > 0 && title != null && title.equals(loader.ads.get(0).getTitle())) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Double-checked locking: the unsynchronized check avoids taking the class lock once the
     * instance exists.
     */
    public static AdPreloader getInstance() {
        if (instance == null) {
            // The second check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (AdPreloader.class) {
                if (instance == null) {
                    instance = new AdPreloader();
                }
            }
        }
        return instance;
    }
}
