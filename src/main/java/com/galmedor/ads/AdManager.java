/*
 * Reads a remote JSON config into flags, counters and a numbered option table, then loads and
 * shows Xiaomi mediation ads (reward video, banner, template, splash, full-screen interstitial and
 * feed) and routes each outcome to an AdCallback and to a usage counter. Config text comes from
 * Gs.getOtherConfigSync with a device-info payload, and applyRemoteConfig overlays only the keys
 * the JSON carries. Reward videos can be preloaded into rewardAds, keyed by code id; displayAd
 * takes one from there and also starts a refill load. Banner, splash and feed-popup state lives in
 * instance fields that the load, close and cleanup callbacks set and clear, so those calls must
 * share one AdManager instance.
 */
package com.galmedor.ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.android.gs.mi.AdCallback;
import com.android.support.sdk.Gs;
import com.evvolor.ads.AdConstants;
import com.evvolor.ads.AdManager2;
import com.evvolor.ads.FeedAdLoader;
import com.evvolor.ads.ResultCallback;
import com.evvolor.ads.ResultCallbackTask;
import com.evvolor.ads.RewardAdListenerWrapper;
import com.evvolor.ads.SwitchConfig;
import com.evvolor.ads.UsageTracker;
import com.xiaomi.ad.mediation.MMAd;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdLoader;
import com.xiaomi.ad.mediation.banner.MMAdBanner;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;
import com.xiaomi.ad.mediation.template.MMAdTemplate;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Nearly all state is held in public fields, which the static helpers below and other classes read
 * and write directly. The instance those helpers are meant to receive is Holder.INSTANCE.
 */
public class AdManager {
    /**
     * Every report and isBlocked call passes this key to UsageTracker, so event counting and limit
     * checks use the same bucket.
     */
    public static final String managerKey = "ads";
    /**
     * Log tag for the debug lines in report and reportChannel; nothing is logged unless debug is
     * true.
     */
    public static final String TAG = "AdManager";
    public static final String defaultTag = "ad";

    public static final String placementA = "placement";
    public static final String placementB = "reward";
    public static final String placementC = "video";
    public static final String placementD = "banner";
    public static final String placementE = "interstitial";
    public static final String placementF = "splash";
    public static final String placementG = "native";
    public static final String placementH = "popup";
    public static final String placementI = "container";
    public static final String placementJ = "container_permissions";
    public static final String placementK = "fullscreen";

    /**
     * Holder idiom: the JVM builds INSTANCE the first time Holder is touched, and class
     * initialization makes that creation thread-safe without explicit locking.
     */
    public static class Holder {
        public static final AdManager INSTANCE = new AdManager();
    }

    /**
     * Static fields are inherited, so InstanceHolder.INSTANCE names the same object as
     * Holder.INSTANCE.
     */
    public static class InstanceHolder extends Holder {
    }

    /**
     * A single Handler bound to the main Looper. Callbacks routed through reportResult, and the
     * delayed work in showDelayed and scheduleRetry, run on the UI thread through it.
     */
    public static class Dispatcher {
        public static final Handler instance = new Handler(Looper.getMainLooper());
    }

    /**
     * Holds two strings that start empty rather than null. Four instances hang off AdManager and
     * are handed out by the static getters further down.
     */
    public static class Labels {
        public String title = "";
        public String sourceKey = "";

        public void setTitle(String title) {
            this.title = title;
        }

        public void setSourceKey(String sourceKey) {
            this.sourceKey = sourceKey;
        }
    }

    /**
     * Holds the popup_gravity value from the remote config; size stays 0 until applyRemoteConfig
     * finds that key.
     */
    public static class PopupGravity {
        public int size;

        public int getSize() {
            return size;
        }
    }

    public Context context;
    /**
     * Receives the remote "switch" object as JSON text and answers the percentage roll in
     * checkLoginFlag.
     */
    public final SwitchConfig switchConfig = new SwitchConfig();
    /**
     * Two independent queues; getAdQueue hands out only queue.
     */
    public final AdQueue queue = new AdQueue();
    public final AdQueue fallbackQueue = new AdQueue();

    /**
     * An empty string turns blocking off entirely in isBlocked. Any other value is passed
     * unchanged to UsageTracker as the rule text.
     */
    public String blockRules = "";
    public boolean adFrequencyOn;
    public boolean consentGranted;
    public boolean fallbackEnabled;
    public boolean feedEnabled;
    public boolean featureEnabled;
    public boolean forceLocation;
    public boolean autoRequestPermissions;
    public boolean debug;
    public boolean clickable;
    /**
     * Bit set read by hasFeature: bit n set means feature n is on.
     */
    public int features;
    public int waitSeconds;
    public int sequenceCount;
    public int baseInterval;
    public int retryBase;
    public int intervalMultiplier;
    /**
     * These start at -1 rather than 0, so a configured zero can be told apart from "never set".
     */
    public int intervalDelay = -1;
    public boolean firstIntervalUsed;
    public int secondaryMultiplier;
    public int secondaryDelay = -1;
    public String switchName = "";
    public String placementConfig = "";
    public String placementIdList = "";
    public final PopupGravity popupGravity = new PopupGravity();
    public int savedPosition;
    /**
     * -1 until setOrientation stores a value.
     */
    public int orientation = -1;
    public String currentChannel;

    public int resultCode;
    public int sourceType;
    public String placementId = "";
    /**
     * 106 slots, index 0 to 105, filled by the numbered setters at the end of the class. A slot
     * holds an Integer, Boolean or String, and an empty slot reads as 0, false or "" through the
     * typed readers.
     */
    public final Object[] options = new Object[106];
    /**
     * Four separate Labels objects, each returned by its own static getter below.
     */
    public final Labels activityLoadListener = new Labels();
    public final Labels feedLoadCallback = new Labels();
    public final Labels templateListener = new Labels();
    public final Labels feedListener = new Labels();

    public boolean ignoreExpired;
    public boolean useConfigPosition;
    public boolean switchEnabled;
    public boolean closeIconDisabled;
    public boolean hideClose;
    public boolean largeScreen;
    public int delayMs;
    public long lastCloseTime;
    /**
     * Feed ad behind the popup. canShowPopup and tryShowPopup need it non-null, showPopupAd spares
     * only this ad from destruction, and resetPending destroys and clears it.
     */
    public MMFeedAd currentFeedAd;
    public FeedAdPopup popup;
    public View currentLayout;

    /**
     * show() records the banner's view and host container, and clears both when the banner closes.
     */
    public View bannerView;
    public ViewGroup bannerContainer;
    /**
     * Set only for ads from an MMAdSplash loader, and cleared when that same object reports
     * closed.
     */
    public MMAd splashAd;
    /**
     * Preloaded reward videos per code id. Every access synchronizes on the map itself, including
     * isAdReady, takeRewardAd and the load callback, and a list can stay in the map after it has
     * been emptied.
     */
    public final Map<String, List<MMRewardVideoAd>> rewardAds = new HashMap<>();

    /**
     * Fetches the config named name, sending the device payload. The listener may be null; ok is
     * true only for a non-empty result, name is echoed back, and both ints are always 0.
     */
    public void fetchConfig(Activity activity, final String name, final ResultCallback listener) {
        Gs.getOtherConfigSync(activity, name, payload(activity), new Gs.ConfigCallback() {
            @Override
            public void onResult(String result) {
                if (listener != null) {
                    listener.callback(!TextUtils.isEmpty(result), result, name, 0, 0);
                }
            }
        });
    }

    /**
     * Null or empty data goes straight to a failure callback without any parsing. Any other text
     * goes to applyRemoteConfig, which reports its own success or failure.
     */
    public void handleConfig(String data, ResultCallback callback) {
        if (TextUtils.isEmpty(data)) {
            if (callback != null) {
                callback.callback(false, "", "", 0, 0);
            }
            return;
        }
        applyRemoteConfig(data, callback);
    }

    /**
     * Each opt call passes the field's current value as its default, so a key absent from data
     * leaves its field unchanged. For example, {"debug":true} switches debug on and keeps every
     * other setting. If a step throws after some fields are assigned, those new values stay in
     * place.
     */
    public void applyRemoteConfig(String data, ResultCallback callback) {
        try {
            JSONObject json = new JSONObject(data);
            JSONObject switches = json.optJSONObject("switch");
            // Without a "switch" object, switchConfig keeps whatever it was given before.
            if (switches != null) {
                switchConfig.setConfig(switches.toString());
            }
            blockRules = json.optString("block", blockRules);
            adFrequencyOn = json.optBoolean("frequency", adFrequencyOn);
            consentGranted = json.optBoolean("consent", consentGranted);
            fallbackEnabled = json.optBoolean("fallback", fallbackEnabled);
            feedEnabled = json.optBoolean("feed", feedEnabled);
            featureEnabled = json.optBoolean("feature", featureEnabled);
            forceLocation = json.optBoolean("force_location", forceLocation);
            autoRequestPermissions = json.optBoolean("auto_permissions", autoRequestPermissions);
            debug = json.optBoolean("debug", debug);
            clickable = json.optBoolean("clickable", clickable);
            features = json.optInt("features", features);
            waitSeconds = json.optInt("wait_seconds", waitSeconds);
            sequenceCount = json.optInt("sequence", sequenceCount);
            baseInterval = json.optInt("interval", baseInterval);
            retryBase = json.optInt("retry_base", retryBase);
            intervalMultiplier = json.optInt("interval_multiplier", intervalMultiplier);
            secondaryMultiplier = json.optInt("secondary_multiplier", secondaryMultiplier);
            switchName = json.optString("switch_ids", switchName);
            placementConfig = json.optString("placement_ids_enabled", placementConfig);
            placementIdList = json.optString("placement_ids", placementIdList);
            // popup_gravity is stored inside popupGravity rather than in a plain int field.
            popupGravity.size = json.optInt("popup_gravity", popupGravity.size);
            delayMs = json.optInt("click_delay", delayMs);
            // The check_expired value is stored as-is in ignoreExpired, so readers get exactly the
            // value the config sent.
            ignoreExpired = json.optBoolean("check_expired", ignoreExpired);
            useConfigPosition = json.optBoolean("config_position", useConfigPosition);
            switchEnabled = json.optBoolean("popup_switch", switchEnabled);
            closeIconDisabled = json.optBoolean("close_icon_disabled", closeIconDisabled);
            hideClose = json.optBoolean("hide_close", hideClose);
            largeScreen = json.optBoolean("large_screen", largeScreen);
            // On success the callback receives the raw data string, not the parsed object.
            if (callback != null) {
                callback.callback(true, data, "", 0, 0);
            }
        } catch (Throwable t) {
            if (callback != null) {
                callback.callback(false, "", "", 0, 0);
            }
        }
    }

    /**
     * Builds brand, model, SDK level and package name. A failure part-way returns the keys put so
     * far; a null context, for instance, throws at getPackageName and yields an object with only
     * the first three keys.
     */
    public JSONObject getDeviceInfo(Context context) {
        JSONObject info = new JSONObject();
        try {
            info.put("brand", Build.BRAND);
            info.put("model", Build.MODEL);
            info.put("sdk", Build.VERSION.SDK_INT);
            info.put("package", context.getPackageName());
        } catch (Throwable t) {
        }
        return info;
    }

    /**
     * A null context sends an empty payload instead of device info.
     */
    private String payload(Context context) {
        return context == null ? "" : getDeviceInfo(context).toString();
    }

    /**
     * With empty rules nothing is blocked. Otherwise the decision is UsageTracker's, checked
     * against this manager's key and the given type.
     */
    public boolean isBlocked(int type) {
        return !TextUtils.isEmpty(blockRules) && UsageTracker.getInstance().isWithinLimit(blockRules, managerKey, type);
    }

    /**
     * Matches id against a comma list after trimming each part. With config "3, 7" and id 7, the
     * parts "3" and " 7" are checked and " 7" trims to "7", so the result is true; id 5 gives
     * false. A null or empty config returns fallback.
     */
    public boolean checkEnabled(String config, int id, boolean fallback) {
        if (TextUtils.isEmpty(config)) {
            return fallback;
        }
        for (String part : config.split(",")) {
            if (part.trim().equals(String.valueOf(id))) {
                return true;
            }
        }
        return false;
    }

    public boolean isConsentGranted() {
        return consentGranted;
    }

    public boolean isFallbackEnabled() {
        return fallbackEnabled;
    }

    public boolean isFeedEnabled() {
        return feedEnabled;
    }

    /**
     * Report gating follows the feed flag exactly.
     */
    public boolean isReportEnabled() {
        return isFeedEnabled();
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isClickable() {
        return clickable;
    }

    /**
     * Tests one bit of features. With features = 8 and feature = 3, 8 & (1 << 3) is 8, so the
     * result is true. Java masks an int shift distance to five bits, so feature must stay in
     * 0..31; 32 would test bit 0 again.
     */
    public boolean hasFeature(int feature) {
        return (features & (1 << feature)) != 0;
    }

    /**
     * The negation of isBlocked. isTypeAllowed and isSlotBlocked below are plain aliases of this
     * pair.
     */
    public boolean isSlotEnabled(int type) {
        return !isBlocked(type);
    }

    public boolean isTypeAllowed(int type) {
        return isSlotEnabled(type);
    }

    public boolean isSlotBlocked(int type) {
        return isBlocked(type);
    }

    public int getBaseInterval() {
        return baseInterval;
    }

    /**
     * True as soon as any code id holds at least one preloaded video; lists that takeRewardAd has
     * emptied do not count.
     */
    public boolean isAdReady() {
        synchronized (rewardAds) {
            for (List<MMRewardVideoAd> ads : rewardAds.values()) {
                if (!ads.isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True only when the active network reports validated internet access. No active network gives
     * null capabilities and so false, and any thrown error, such as a missing permission or an API
     * level below 23 lacking getActiveNetwork, also yields false.
     */
    public boolean isAdAllowed(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
            return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Readiness means only that a context has been stored.
     */
    public boolean isReady() {
        return context != null;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setResultCode(int code) {
        resultCode = code;
    }

    /**
     * Static setters that take the manager explicitly; setAdSource is an alias of setSourceType.
     */
    public static void setSourceType(AdManager manager, int type) {
        manager.sourceType = type;
    }

    public static void setAdSource(AdManager manager, int type) {
        setSourceType(manager, type);
    }

    public static void setPlacementId(AdManager manager, String id) {
        manager.placementId = id;
    }

    public static AdQueue getAdQueue(AdManager manager) {
        return manager.queue;
    }

    /**
     * A flag of 100 passes without a roll, and 1 or less always fails. Every other value goes to
     * switchConfig.rollPercent; for example, 50 asks rollPercent(50).
     */
    public static boolean checkLoginFlag(AdManager manager, int flag) {
        return flag == 100 || (flag > 1 && manager.switchConfig.rollPercent(flag));
    }

    public static Labels getActivityLoadListener(AdManager manager) {
        return manager.activityLoadListener;
    }

    public static Labels getFeedLoadCallback(AdManager manager) {
        return manager.feedLoadCallback;
    }

    public static Labels getTemplateListener(AdManager manager) {
        return manager.templateListener;
    }

    public static Labels getFeedListener(AdManager manager) {
        return manager.feedListener;
    }

    /**
     * A missing key or a JSON null keeps current. Any other value becomes its string form, so the
     * number 5 yields "5".
     */
    public String readOption(JSONObject json, String current, String key) {
        Object value = json.opt(key);
        return value == null || value == JSONObject.NULL ? current : value.toString();
    }

    /**
     * A slot holding another type, or nothing, reads as 0. An index outside 0..105 throws
     * ArrayIndexOutOfBoundsException.
     */
    public int intOption(int index) {
        return options[index] instanceof Integer ? (Integer) options[index] : 0;
    }

    /**
     * Only a stored Boolean true reads true; an empty slot or another type reads false.
     */
    public boolean boolOption(int index) {
        return options[index] instanceof Boolean && (Boolean) options[index];
    }

    /**
     * Never returns null: a non-String slot reads as "".
     */
    public String stringOption(int index) {
        return options[index] instanceof String ? (String) options[index] : "";
    }

    /**
     * Only state is counted in UsageTracker, under managerKey; the other arguments reach nothing
     * but the debug log line. Tracker failures are swallowed so that counting cannot break an ad
     * flow.
     */
    public void report(Context context, String slotId, String adId, String adName, String event, String placement,
                       int state, String detail) {
        try {
            UsageTracker.getInstance().increment(managerKey, state);
        } catch (Throwable t) {
        }
        if (debug) {
            Log.d(TAG, event + " " + placement + " " + slotId + " " + adId + " " + adName + " " + state + " " + detail);
        }
    }

    /**
     * Both forward to report, with title in the adId position and adCode in the adName position.
     */
    public void reportAd(Activity activity, String slotId, String title, String adCode, String event,
                         String placement, int state, String detail) {
        report(activity, slotId, title, adCode, event, placement, state, detail);
    }

    public void reportEvent(Activity activity, String slotId, String title, String adCode, String event,
                            String placement, int state, String detail) {
        report(activity, slotId, title, adCode, event, placement, state, detail);
    }

    public void reportChannel(Context context, String slotId, String adId, String adName, String category,
                              String placement, int operator, String channel) {
        // a channel change is no ad event: logged, not counted in the usage limits
        if (debug) {
            Log.d(TAG, category + " " + placement + " " + slotId + " " + adId + " " + adName + " " + operator + " " + channel);
        }
    }

    /**
     * Error reports carry empty ad id and name. reportResult and error below are aliases of this
     * method.
     */
    public void reportError(Activity activity, String slotId, String event, String placement, int state,
                            String detail) {
        report(activity, slotId, "", "", event, placement, state, detail);
    }

    public void reportResult(Activity activity, String slotId, String event, String placement, int state,
                             String detail) {
        reportError(activity, slotId, event, placement, state, detail);
    }

    public void error(Activity activity, String slotId, String event, String placement, int state, String detail) {
        reportError(activity, slotId, event, placement, state, detail);
    }

    /**
     * Posts a ResultCallbackTask with the code and 0 to the main handler. The callback therefore
     * runs later on the UI thread, even when this is called from that thread; the manager argument
     * is not read.
     */
    public static void reportResult(AdManager manager, AdCallback callback, int code) {
        Dispatcher.instance.post(new ResultCallbackTask(callback, code, 0));
    }

    /**
     * mErrorCode is set synchronously before the post, so the queued task sees it when it runs. A
     * null callback skips that assignment.
     */
    public static void reportFailure(AdManager manager, AdCallback callback, int code, String errorCode) {
        if (callback != null) {
            callback.mErrorCode = errorCode;
        }
        reportResult(manager, callback, code);
    }

    /**
     * reportAction, reportEvent, reportStatus and notifyFailure all post through reportResult and
     * differ only in name.
     */
    public static void reportAction(AdManager manager, AdCallback callback, int code) {
        reportResult(manager, callback, code);
    }

    public static void reportEvent(AdManager manager, AdCallback callback, int code) {
        reportResult(manager, callback, code);
    }

    public void reportStatus(AdCallback callback, int code) {
        reportResult(this, callback, code);
    }

    public void notifyFailure(AdCallback callback, int code) {
        reportResult(this, callback, code);
    }

    /**
     * Fetches the config named by code with the device payload; the callback receives the raw
     * string.
     */
    public void loadAd(Activity activity, String code, Gs.ConfigCallback callback) {
        Gs.getOtherConfigSync(activity, code, payload(activity), callback);
    }

    /**
     * The AdCallback form hands preloading over to AdManager2.
     */
    public void loadAd(Activity activity, AdCallback callback) {
        AdManager2.getInstance().preloadAd(activity, callback);
    }

    /**
     * If a preloaded reward video exists, it is shown at once. Otherwise the config is fetched and
     * handed to ConfigCallbackHandler along with the timeout. Both paths then start a second fetch
     * with RewardPreloadCallback, and because the take happens first, the refill cannot hand back
     * the ad being shown now.
     */
    public void displayAd(Activity activity, String code, AdCallback callback, String anchor, long timeoutMillis) {
        MMRewardVideoAd ad = takeRewardAd();
        if (ad == null) {
            loadAd(activity, code, new ConfigCallbackHandler(this, callback, anchor, code, activity, null, timeoutMillis));
        } else {
            // Here the ad's own configured position id fills the codeId argument, and code fills
            // the sourceType argument.
            showReward(activity, ad, callback, ad.getConfig().adPositionId, "", code);
        }
        loadAd(activity, code, new RewardPreloadCallback(this, activity, code));
    }

    /**
     * Gathers code ids whose lists are non-empty, orders them with RewardVideoAdComparator and
     * removes the first ad of the first entry. Doing this under the map lock keeps a loading
     * callback from adding entries mid-sort. The chosen list shrinks and stays in the map even
     * when emptied.
     */
    private MMRewardVideoAd takeRewardAd() {
        synchronized (rewardAds) {
            List<Map.Entry<String, List<MMRewardVideoAd>>> entries = new ArrayList<>();
            for (Map.Entry<String, List<MMRewardVideoAd>> entry : rewardAds.entrySet()) {
                if (!entry.getValue().isEmpty()) {
                    entries.add(entry);
                }
            }
            if (entries.isEmpty()) {
                return null;
            }
            Collections.sort(entries, new RewardVideoAdComparator());
            return entries.get(0).getValue().remove(0);
        }
    }

    /**
     * A null callback means preload: the loaded ad is stored under codeId instead of being shown.
     * Either way only the first ad of the loaded list is used.
     */
    public void loadRewardVideoAds(final Activity activity, final String codeId, final AdCallback callback,
                                   long timeoutMillis, final String sourceType) {
        new MMAdRewardVideo(activity, codeId).load(config(activity, null), new MMAdLoader.LoadListener<MMRewardVideoAd>() {
            @Override
            public void onAdLoaded(List<MMRewardVideoAd> ads) {
                // The listener expects at least one ad in the list; an empty list would throw
                // here.
                MMRewardVideoAd ad = ads.get(0);
                if (callback == null) {
                    synchronized (rewardAds) {
                        List<MMRewardVideoAd> list = rewardAds.get(codeId);
                        if (list == null) {
                            list = new ArrayList<>();
                            rewardAds.put(codeId, list);
                        }
                        list.add(ad);
                    }
                    return;
                }
                showReward(activity, ad, callback, codeId, "", sourceType);
            }

            @Override
            public void onAdLoadError(MMAdError error) {
                // Posts failure code 3 with the SDK's external error code, then reports locally.
                // In the preload case callback is null, and reportFailure skips setting the error
                // code.
                reportFailure(AdManager.this, callback, 3, error.externalErrorCode);
                reportError(activity, codeId, "reward", sourceType, 3, error.toString());
            }
        });
    }

    /**
     * preload = true passes a null callback, which makes loadRewardVideoAds store the ad rather
     * than show it.
     */
    public void loadRewarded(Activity activity, String codeId, String posId, AdCallback callback, String adId,
                             int cap, boolean preload, long timeoutMillis, String sourceType, boolean silent) {
        loadRewardVideoAds(activity, codeId, preload ? null : callback, timeoutMillis, sourceType);
    }

    /**
     * Codes sent to the callback: 1 shown, 4 clicked, 8 closed without a valid reward (sent before
     * 2), 2 closed, 3 error. These calls go directly on the SDK listener's thread rather than
     * through Dispatcher, and callback must not be null.
     */
    public void showReward(final Activity activity, MMRewardVideoAd ad, final AdCallback callback, final String codeId,
                           final String adId, final String sourceType) {
        ad.setInteractionListener(new RewardAdListenerWrapper(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
            // Reset for each showing, because a new listener is built each time; only a reward
            // marked valid sets it.
            boolean rewarded;

            @Override
            public void onAdShown(MMRewardVideoAd ad) {
                callback.result(1);
                report(activity, codeId, adId, "", "reward", sourceType, 1, "");
            }

            @Override
            public void onAdClicked(MMRewardVideoAd ad) {
                callback.result(4);
                report(activity, codeId, adId, "", "reward", sourceType, 4, "");
            }

            @Override
            public void onAdReward(MMRewardVideoAd ad, MMAdReward reward) {
                rewarded = reward != null && reward.isValid;
            }

            @Override
            public void onAdVideoComplete(MMRewardVideoAd ad) {
            }

            @Override
            public void onAdVideoSkipped(MMRewardVideoAd ad) {
                // A skip is handled as a close, so a skipped video without a valid reward sends 8
                // and then 2.
                onAdClosed(ad);
            }

            @Override
            public void onAdClosed(MMRewardVideoAd ad) {
                // Closed after a valid reward sends only 2; closed without one sends 8, then 2.
                if (!rewarded) {
                    callback.result(8);
                }
                callback.result(2);
            }

            @Override
            public void onAdError(MMRewardVideoAd ad, MMAdError error) {
                // A null error gives an empty error code, and String.valueOf writes "null" into
                // the report detail.
                callback.mErrorCode = error != null ? error.externalErrorCode : "";
                callback.result(3);
                reportError(activity, codeId, "reward", sourceType, 3, String.valueOf(error));
            }
        }));
        ad.showAd(activity);
    }

    /**
     * A fresh MMAdConfig for each load. The container is null for formats shown without a host
     * view.
     */
    private MMAdConfig config(Activity activity, ViewGroup container) {
        MMAdConfig config = new MMAdConfig();
        config.activity = activity;
        config.container = container;
        return config;
    }

    /**
     * Shared load-and-show path for the non-reward formats; banner decides whether the container
     * and view are remembered. Unlike showReward, results are posted through reportResult, and
     * report gets sourceType as both event and placement.
     */
    private <A extends MMAd> void show(final MMAdLoader<A> loader, final Activity activity, final ViewGroup container,
                                       final AdCallback callback, final String sourceType, final boolean banner) {
        final String codeId = loader.codeId;
        loader.load(config(activity, container), new MMAdLoader.LoadListener<A>() {
            @Override
            public void onAdLoaded(List<A> ads) {
                final A ad = ads.get(0);
                if (banner) {
                    // Recorded before showAd so the host is known once the ad appears.
                    bannerContainer = container;
                }
                ad.showAd(activity, new MMAd.InteractionListener() {
                    @Override
                    public void onAdShown(MMAd shown) {
                        if (banner) {
                            // The view only exists after showing, so it is taken from the shown ad
                            // here rather than at load time.
                            bannerView = shown.adView;
                        }
                        reportResult(AdManager.this, callback, 1);
                        report(activity, codeId, "", "", sourceType, sourceType, 1, "");
                    }

                    @Override
                    public void onAdClicked(MMAd clicked) {
                        reportResult(AdManager.this, callback, 4);
                        report(activity, codeId, "", "", sourceType, sourceType, 4, "");
                    }

                    @Override
                    public void onAdClosed(MMAd closed) {
                        // Closing a banner forgets both its view and host.
                        if (banner) {
                            bannerView = null;
                            bannerContainer = null;
                        }
                        // Identity comparison, so only the stored splash ad clears splashAd;
                        // closing any other format leaves it alone.
                        if (splashAd == closed) {
                            splashAd = null;
                        }
                        reportResult(AdManager.this, callback, 2);
                    }
                });
                // Only splash loaders record their ad, which onAdClosed later compares against.
                if (loader instanceof MMAdSplash) {
                    splashAd = ad;
                }
            }

            @Override
            public void onAdLoadError(MMAdError error) {
                reportFailure(AdManager.this, callback, 3, error.externalErrorCode);
                // The format name doubles as the event name in error reports.
                reportError(activity, codeId, sourceType, sourceType, 3, error.toString());
            }
        });
    }

    /**
     * Banner path: the container is kept, and posId rather than a source type labels the reports.
     */
    public void loadSimple(Activity activity, String codeId, String posId, ViewGroup container, AdCallback callback,
                           String adId, int cap) {
        show(new MMAdBanner(activity, codeId), activity, container, callback, posId, true);
    }

    public void loadWithLimit(Activity activity, String codeId, String posId, ViewGroup container, AdCallback callback,
                              String adId, int limit, int cap, long timeoutMillis, String sourceType) {
        // Template ad shown into the given container.
        show(new MMAdTemplate(activity, codeId), activity, container, callback, sourceType, false);
    }

    public void loadTimed(Activity activity, String codeId, String posId, ViewGroup container, AdCallback callback,
                          String adId, int cap, long timeoutMillis, String sourceType) {
        // Splash ad, which becomes the tracked splashAd once shown.
        show(new MMAdSplash(activity, codeId), activity, container, callback, sourceType, false);
    }

    public void loadInterstitial(Activity activity, String codeId, ViewGroup container, String posId,
                                 AdCallback callback, String adId, int cap, boolean preload, long timeoutMillis,
                                 String sourceType) {
        // Full-screen interstitial; any container passed in is forwarded in the config.
        show(new MMAdFullScreenInterstitial(activity, codeId), activity, container, callback, sourceType, false);
    }

    public void loadExpress(Activity activity, String codeId, String posId, AdCallback callback, String adId,
                            boolean preload, long timeoutMillis, String sourceType, int cap, boolean silent) {
        // Template ad with no host container.
        show(new MMAdTemplate(activity, codeId), activity, null, callback, sourceType, false);
    }

    public void loadNative(Activity activity, String codeId, String posId, AdCallback callback, String adId, int cap,
                           boolean preload, long timeoutMillis, String sourceType, boolean silent) {
        // Feed ad with position -1, -1, gravity 0 and no trace id.
        loadNativeAd(activity, codeId, posId, callback, adId, -1, -1, 0, sourceType);
    }

    /**
     * Fetches the config named codeId. A failed or empty fetch posts code 3; otherwise the text
     * goes to AdManager2.loadAdWithConfig.
     */
    public void loadCustom(final Activity activity, String codeId, String posId, final AdCallback callback,
                           String adId, int cap, long timeoutMillis, final String sourceType) {
        fetchConfig(activity, codeId, new ResultCallback() {
            @Override
            public void callback(boolean ok, String config, String name, int first, int second) {
                if (!ok) {
                    reportResult(AdManager.this, callback, 3);
                    return;
                }
                AdManager2.getInstance().loadAdWithConfig(activity, config, callback, sourceType);
            }
        });
    }

    /**
     * Same fetch as loadCustom, but a successful config goes to AdManager2.loadAdView.
     */
    public void loadFallback(final Activity activity, String codeId, String posId, final AdCallback callback,
                             String adId, int cap, long timeoutMillis, final String sourceType) {
        fetchConfig(activity, codeId, new ResultCallback() {
            @Override
            public void callback(boolean ok, String config, String name, int first, int second) {
                if (!ok) {
                    reportResult(AdManager.this, callback, 3);
                    return;
                }
                AdManager2.getInstance().loadAdView(activity, config, callback, sourceType);
            }
        });
    }

    /**
     * The constructor receives gravity before x and y, in a different order from this method's
     * parameters; slotId is set after construction.
     */
    public void loadNativeAd(Activity activity, String codeId, String posId, AdCallback callback, String traceId,
                             int x, int y, int gravity, String sourceType) {
        FeedAdLoadCallback listener = new FeedAdLoadCallback(this, codeId, callback, activity, posId, gravity, x, y);
        listener.slotId = codeId;
        new MMAdFeed(activity, codeId).load(config(activity, null), listener);
    }

    /**
     * Template feed load using FeedAdLoader, which receives limit where the native path passes
     * gravity.
     */
    public void loadTemplateAd(Activity activity, String codeId, String posId, int x, int y, int limit,
                               AdCallback callback, String traceId, long timeoutMillis, String sourceType) {
        FeedAdLoader listener = new FeedAdLoader(this, codeId, callback, activity, posId, limit, x, y);
        listener.slotId = codeId;
        new MMAdFeed(activity, codeId).load(config(activity, null), listener);
    }

    // the feed loaders hand the ad's source here; nothing needs it kept
    public static void cacheAd(AdManager manager, Object adInfo) {
    }

    /**
     * Forwards to cacheAd, which keeps nothing.
     */
    public static void bindMedia(AdManager manager, Object adInfo) {
        cacheAd(manager, adInfo);
    }

    /**
     * Requires both a popup and a feed ad, and the type must not be blocked.
     */
    public boolean canShowPopup(int type) {
        return popup != null && currentFeedAd != null && !isBlocked(type);
    }

    /**
     * Shows nothing itself. It returns true only while the popup is showing with a feed ad and the
     * given weight is not above that ad's weight as converted by AdUtils.weightValue; a weight of
     * 3 against a converted value of 5 passes.
     */
    public boolean tryShowPopup(Activity activity, int type, String positionId, String title, String adCode,
                                long weight, int adKind, boolean hasExtra) {
        return popup != null && popup.isShowing() && currentFeedAd != null
                && weight <= com.evvolor.ads.AdUtils.weightValue(currentFeedAd.getWeight());
    }

    /**
     * An ad other than currentFeedAd is destroyed here; the shown code 1 is posted in both cases.
     */
    public void showPopupAd(Activity activity, String slotId, AdCallback callback, String slotCode, MMFeedAd ad) {
        if (ad != currentFeedAd) {
            ad.destroy();
        }
        reportResult(this, callback, 1);
    }

    /**
     * Dismisses the popup, then detaches the layout, clearing each field after its step succeeds.
     * If dismiss throws, popup stays set and the layout step is skipped, because the single catch
     * swallows the failure.
     */
    public void clearPending() {
        try {
            if (popup != null) {
                popup.dismiss();
                popup = null;
            }
            if (currentLayout != null) {
                removeAdView(currentLayout);
                currentLayout = null;
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Destroys and forgets the popup's feed ad; a failure in destroy leaves the field set.
     */
    public void resetPending() {
        try {
            if (currentFeedAd != null) {
                currentFeedAd.destroy();
                currentFeedAd = null;
            }
        } catch (Throwable t) {
        }
    }

    /**
     * A view with no parent, or a parent that is not a ViewGroup, is left as is; a null view
     * throws.
     */
    public void removeAdView(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    /**
     * After delay milliseconds on the main thread, the popup and layout are removed before their
     * feed ad is destroyed. Reversing the order would destroy an ad the popup may still display.
     */
    public void showDelayed(Activity activity, int delay) {
        Dispatcher.instance.postDelayed(new Runnable() {
            @Override
            public void run() {
                clearPending();
                resetPending();
            }
        }, delay);
    }

    /**
     * Alias of showDelayed.
     */
    public void handleDelay(Activity activity, int delay) {
        showDelayed(activity, delay);
    }

    /**
     * Runs once after delay, not repeatedly: it reports state 10 only if AdConstants.isAdAvailable
     * says the ad code is available by then.
     */
    public void scheduleRetry(final Activity activity, final String positionId, final String event,
                              final String adCode, final String title, final String slotCode, int delay) {
        Dispatcher.instance.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AdConstants.isAdAvailable(activity, adCode)) {
                    report(activity, positionId, title, adCode, event, slotCode, 10, "");
                }
            }
        }, delay);
    }

    public void reportDelayed(Activity activity, String positionId, String event, String adCode, String title,
                              String slotCode, int delay) {
        // Alias of scheduleRetry with the same argument order.
        scheduleRetry(activity, positionId, event, adCode, title, slotCode, delay);
    }

    // The other config's options by number: their keys are hidden (see RemoteConfigCallback).

    public static void setOption1(AdManager m, int v) { m.options[1] = v; }
    /**
     * Each setter stores into the slot its number names, and its getter reads that slot back
     * through the typed reader. Slots 3, 52, 53, 104 and 105 have only setters here, and slots 0
     * and 18 have neither.
     */
    public static int getOption1(AdManager m) { return m.intOption(1); }
    /**
     * Boolean slot: unset, or holding another type, reads false.
     */
    public static void setOption2(AdManager m, boolean v) { m.options[2] = v; }
    public static boolean getOption2(AdManager m) { return m.boolOption(2); }
    public static void setOption3(AdManager m, boolean v) { m.options[3] = v; }
    public static void setOption4(AdManager m, boolean v) { m.options[4] = v; }
    public static boolean getOption4(AdManager m) { return m.boolOption(4); }
    public static void setOption5(AdManager m, boolean v) { m.options[5] = v; }
    public static boolean getOption5(AdManager m) { return m.boolOption(5); }
    public static void setOption6(AdManager m, boolean v) { m.options[6] = v; }
    public static boolean getOption6(AdManager m) { return m.boolOption(6); }
    public static void setOption7(AdManager m, boolean v) { m.options[7] = v; }
    public static boolean getOption7(AdManager m) { return m.boolOption(7); }
    public static void setOption8(AdManager m, boolean v) { m.options[8] = v; }
    public static boolean getOption8(AdManager m) { return m.boolOption(8); }
    public static void setOption9(AdManager m, boolean v) { m.options[9] = v; }
    public static boolean getOption9(AdManager m) { return m.boolOption(9); }
    public static void setOption10(AdManager m, boolean v) { m.options[10] = v; }
    public static boolean getOption10(AdManager m) { return m.boolOption(10); }
    public static void setOption11(AdManager m, boolean v) { m.options[11] = v; }
    public static boolean getOption11(AdManager m) { return m.boolOption(11); }
    public static void setOption12(AdManager m, boolean v) { m.options[12] = v; }
    public static boolean getOption12(AdManager m) { return m.boolOption(12); }
    /**
     * Int slot: unset reads 0 because intOption checks the type first.
     */
    public static void setOption13(AdManager m, int v) { m.options[13] = v; }
    public static int getOption13(AdManager m) { return m.intOption(13); }
    public static void setOption14(AdManager m, int v) { m.options[14] = v; }
    public static int getOption14(AdManager m) { return m.intOption(14); }
    public static void setOption15(AdManager m, int v) { m.options[15] = v; }
    public static int getOption15(AdManager m) { return m.intOption(15); }
    /**
     * String slot: unset reads "" rather than null.
     */
    public static void setOption16(AdManager m, String v) { m.options[16] = v; }
    public static String getOption16(AdManager m) { return m.stringOption(16); }
    public static void setOption17(AdManager m, String v) { m.options[17] = v; }
    public static String getOption17(AdManager m) { return m.stringOption(17); }
    public static void setOption19(AdManager m, String v) { m.options[19] = v; }
    public static String getOption19(AdManager m) { return m.stringOption(19); }
    public static void setOption20(AdManager m, String v) { m.options[20] = v; }
    public static String getOption20(AdManager m) { return m.stringOption(20); }
    public static void setOption21(AdManager m, String v) { m.options[21] = v; }
    public static String getOption21(AdManager m) { return m.stringOption(21); }
    public static void setOption22(AdManager m, String v) { m.options[22] = v; }
    public static String getOption22(AdManager m) { return m.stringOption(22); }
    /**
     * Boolean stored as a boxed value in the Object array, so boolOption's type check accepts it.
     */
    public static void setOption23(AdManager m, boolean v) { m.options[23] = v; }
    public static boolean getOption23(AdManager m) { return m.boolOption(23); }
    public static void setOption24(AdManager m, int v) { m.options[24] = v; }
    public static int getOption24(AdManager m) { return m.intOption(24); }
    public static void setOption25(AdManager m, String v) { m.options[25] = v; }
    public static String getOption25(AdManager m) { return m.stringOption(25); }
    public static void setOption26(AdManager m, String v) { m.options[26] = v; }
    public static String getOption26(AdManager m) { return m.stringOption(26); }
    public static void setOption27(AdManager m, String v) { m.options[27] = v; }
    public static String getOption27(AdManager m) { return m.stringOption(27); }
    public static void setOption28(AdManager m, int v) { m.options[28] = v; }
    public static int getOption28(AdManager m) { return m.intOption(28); }
    public static void setOption29(AdManager m, int v) { m.options[29] = v; }
    public static int getOption29(AdManager m) { return m.intOption(29); }
    public static void setOption30(AdManager m, String v) { m.options[30] = v; }
    public static String getOption30(AdManager m) { return m.stringOption(30); }
    public static void setOption31(AdManager m, String v) { m.options[31] = v; }
    public static String getOption31(AdManager m) { return m.stringOption(31); }
    public static void setOption32(AdManager m, int v) { m.options[32] = v; }
    public static int getOption32(AdManager m) { return m.intOption(32); }
    public static void setOption33(AdManager m, int v) { m.options[33] = v; }
    public static int getOption33(AdManager m) { return m.intOption(33); }
    public static void setOption34(AdManager m, int v) { m.options[34] = v; }
    public static int getOption34(AdManager m) { return m.intOption(34); }
    public static void setOption35(AdManager m, boolean v) { m.options[35] = v; }
    public static boolean getOption35(AdManager m) { return m.boolOption(35); }
    public static void setOption36(AdManager m, boolean v) { m.options[36] = v; }
    public static boolean getOption36(AdManager m) { return m.boolOption(36); }
    public static void setOption37(AdManager m, boolean v) { m.options[37] = v; }
    public static boolean getOption37(AdManager m) { return m.boolOption(37); }
    public static void setOption38(AdManager m, String v) { m.options[38] = v; }
    public static String getOption38(AdManager m) { return m.stringOption(38); }
    public static void setOption39(AdManager m, int v) { m.options[39] = v; }
    public static int getOption39(AdManager m) { return m.intOption(39); }
    public static void setOption40(AdManager m, int v) { m.options[40] = v; }
    public static int getOption40(AdManager m) { return m.intOption(40); }
    public static void setOption41(AdManager m, boolean v) { m.options[41] = v; }
    public static boolean getOption41(AdManager m) { return m.boolOption(41); }
    public static void setOption42(AdManager m, String v) { m.options[42] = v; }
    public static String getOption42(AdManager m) { return m.stringOption(42); }
    public static void setOption43(AdManager m, String v) { m.options[43] = v; }
    public static String getOption43(AdManager m) { return m.stringOption(43); }
    public static void setOption44(AdManager m, String v) { m.options[44] = v; }
    public static String getOption44(AdManager m) { return m.stringOption(44); }
    public static void setOption45(AdManager m, String v) { m.options[45] = v; }
    public static String getOption45(AdManager m) { return m.stringOption(45); }
    public static void setOption46(AdManager m, String v) { m.options[46] = v; }
    public static String getOption46(AdManager m) { return m.stringOption(46); }
    public static void setOption47(AdManager m, boolean v) { m.options[47] = v; }
    public static boolean getOption47(AdManager m) { return m.boolOption(47); }
    public static void setOption48(AdManager m, String v) { m.options[48] = v; }
    public static String getOption48(AdManager m) { return m.stringOption(48); }
    public static void setOption49(AdManager m, boolean v) { m.options[49] = v; }
    public static boolean getOption49(AdManager m) { return m.boolOption(49); }
    public static void setOption50(AdManager m, String v) { m.options[50] = v; }
    public static String getOption50(AdManager m) { return m.stringOption(50); }
    public static void setOption51(AdManager m, boolean v) { m.options[51] = v; }
    public static boolean getOption51(AdManager m) { return m.boolOption(51); }
    public static void setOption52(AdManager m, int v) { m.options[52] = v; }
    /**
     * Written as ints; any read of these two goes through options directly.
     */
    public static void setOption53(AdManager m, int v) { m.options[53] = v; }
    public static void setOption54(AdManager m, boolean v) { m.options[54] = v; }
    public static boolean getOption54(AdManager m) { return m.boolOption(54); }
    public static void setOption55(AdManager m, boolean v) { m.options[55] = v; }
    public static boolean getOption55(AdManager m) { return m.boolOption(55); }
    public static void setOption56(AdManager m, boolean v) { m.options[56] = v; }
    public static boolean getOption56(AdManager m) { return m.boolOption(56); }
    public static void setOption57(AdManager m, boolean v) { m.options[57] = v; }
    public static boolean getOption57(AdManager m) { return m.boolOption(57); }
    public static void setOption58(AdManager m, int v) { m.options[58] = v; }
    public static int getOption58(AdManager m) { return m.intOption(58); }
    public static void setOption59(AdManager m, int v) { m.options[59] = v; }
    public static int getOption59(AdManager m) { return m.intOption(59); }
    public static void setOption60(AdManager m, int v) { m.options[60] = v; }
    public static int getOption60(AdManager m) { return m.intOption(60); }
    public static void setOption61(AdManager m, int v) { m.options[61] = v; }
    public static int getOption61(AdManager m) { return m.intOption(61); }
    public static void setOption62(AdManager m, int v) { m.options[62] = v; }
    public static int getOption62(AdManager m) { return m.intOption(62); }
    public static void setOption63(AdManager m, boolean v) { m.options[63] = v; }
    public static boolean getOption63(AdManager m) { return m.boolOption(63); }
    public static void setOption64(AdManager m, String v) { m.options[64] = v; }
    public static String getOption64(AdManager m) { return m.stringOption(64); }
    public static void setOption65(AdManager m, int v) { m.options[65] = v; }
    public static int getOption65(AdManager m) { return m.intOption(65); }
    public static void setOption66(AdManager m, int v) { m.options[66] = v; }
    public static int getOption66(AdManager m) { return m.intOption(66); }
    public static void setOption67(AdManager m, int v) { m.options[67] = v; }
    public static int getOption67(AdManager m) { return m.intOption(67); }
    public static void setOption68(AdManager m, boolean v) { m.options[68] = v; }
    public static boolean getOption68(AdManager m) { return m.boolOption(68); }
    public static void setOption69(AdManager m, boolean v) { m.options[69] = v; }
    public static boolean getOption69(AdManager m) { return m.boolOption(69); }
    public static void setOption70(AdManager m, int v) { m.options[70] = v; }
    public static int getOption70(AdManager m) { return m.intOption(70); }
    public static void setOption71(AdManager m, boolean v) { m.options[71] = v; }
    public static boolean getOption71(AdManager m) { return m.boolOption(71); }
    public static void setOption72(AdManager m, String v) { m.options[72] = v; }
    public static String getOption72(AdManager m) { return m.stringOption(72); }
    public static void setOption73(AdManager m, String v) { m.options[73] = v; }
    public static String getOption73(AdManager m) { return m.stringOption(73); }
    public static void setOption74(AdManager m, int v) { m.options[74] = v; }
    public static int getOption74(AdManager m) { return m.intOption(74); }
    /**
     * Same pattern continues: the setter's value type decides which typed reader the getter uses.
     */
    public static void setOption75(AdManager m, boolean v) { m.options[75] = v; }
    public static boolean getOption75(AdManager m) { return m.boolOption(75); }
    public static void setOption76(AdManager m, boolean v) { m.options[76] = v; }
    public static boolean getOption76(AdManager m) { return m.boolOption(76); }
    public static void setOption77(AdManager m, boolean v) { m.options[77] = v; }
    public static boolean getOption77(AdManager m) { return m.boolOption(77); }
    public static void setOption78(AdManager m, int v) { m.options[78] = v; }
    public static int getOption78(AdManager m) { return m.intOption(78); }
    public static void setOption79(AdManager m, boolean v) { m.options[79] = v; }
    public static boolean getOption79(AdManager m) { return m.boolOption(79); }
    public static void setOption80(AdManager m, String v) { m.options[80] = v; }
    public static String getOption80(AdManager m) { return m.stringOption(80); }
    public static void setOption81(AdManager m, int v) { m.options[81] = v; }
    public static int getOption81(AdManager m) { return m.intOption(81); }
    public static void setOption82(AdManager m, boolean v) { m.options[82] = v; }
    public static boolean getOption82(AdManager m) { return m.boolOption(82); }
    public static void setOption83(AdManager m, boolean v) { m.options[83] = v; }
    public static boolean getOption83(AdManager m) { return m.boolOption(83); }
    public static void setOption84(AdManager m, String v) { m.options[84] = v; }
    public static String getOption84(AdManager m) { return m.stringOption(84); }
    public static void setOption85(AdManager m, boolean v) { m.options[85] = v; }
    public static boolean getOption85(AdManager m) { return m.boolOption(85); }
    public static void setOption86(AdManager m, String v) { m.options[86] = v; }
    public static String getOption86(AdManager m) { return m.stringOption(86); }
    public static void setOption87(AdManager m, String v) { m.options[87] = v; }
    public static String getOption87(AdManager m) { return m.stringOption(87); }
    public static void setOption88(AdManager m, String v) { m.options[88] = v; }
    public static String getOption88(AdManager m) { return m.stringOption(88); }
    public static void setOption89(AdManager m, String v) { m.options[89] = v; }
    public static String getOption89(AdManager m) { return m.stringOption(89); }
    public static void setOption90(AdManager m, String v) { m.options[90] = v; }
    public static String getOption90(AdManager m) { return m.stringOption(90); }
    public static void setOption91(AdManager m, int v) { m.options[91] = v; }
    public static int getOption91(AdManager m) { return m.intOption(91); }
    public static void setOption92(AdManager m, int v) { m.options[92] = v; }
    public static int getOption92(AdManager m) { return m.intOption(92); }
    public static void setOption93(AdManager m, int v) { m.options[93] = v; }
    public static int getOption93(AdManager m) { return m.intOption(93); }
    public static void setOption94(AdManager m, int v) { m.options[94] = v; }
    public static int getOption94(AdManager m) { return m.intOption(94); }
    public static void setOption95(AdManager m, String v) { m.options[95] = v; }
    public static String getOption95(AdManager m) { return m.stringOption(95); }
    public static void setOption96(AdManager m, boolean v) { m.options[96] = v; }
    public static boolean getOption96(AdManager m) { return m.boolOption(96); }
    public static void setOption97(AdManager m, int v) { m.options[97] = v; }
    public static int getOption97(AdManager m) { return m.intOption(97); }
    public static void setOption98(AdManager m, int v) { m.options[98] = v; }
    public static int getOption98(AdManager m) { return m.intOption(98); }
    public static void setOption99(AdManager m, int v) { m.options[99] = v; }
    public static int getOption99(AdManager m) { return m.intOption(99); }
    public static void setOption100(AdManager m, int v) { m.options[100] = v; }
    public static int getOption100(AdManager m) { return m.intOption(100); }
    public static void setOption101(AdManager m, String v) { m.options[101] = v; }
    public static String getOption101(AdManager m) { return m.stringOption(101); }
    public static void setOption102(AdManager m, String v) { m.options[102] = v; }
    public static String getOption102(AdManager m) { return m.stringOption(102); }
    public static void setOption103(AdManager m, String v) { m.options[103] = v; }
    public static String getOption103(AdManager m) { return m.stringOption(103); }
    public static void setOption104(AdManager m, String v) { m.options[104] = v; }
    /**
     * The last valid index; the array has exactly 106 slots, so a 106th setter would throw.
     */
    public static void setOption105(AdManager m, int v) { m.options[105] = v; }
}
