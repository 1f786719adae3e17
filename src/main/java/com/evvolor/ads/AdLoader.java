package com.evvolor.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.gs.mi.AdCallback;
import com.android.support.sdk.Gs;
import com.galmedor.ads.AdConfigCallback;
import com.galmedor.ads.AdConfigHandler2;
import com.galmedor.ads.AdManager;
import com.galmedor.ads.ConfigSaveCallback;
import com.galmedor.ads.ConfigCallbackHandler;
import com.galmedor.ads.PlacementCallback;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

/**
 * Static entry points for showing ads, fetching configuration and requesting permissions.
 */
public class AdLoader {

    public static int[] grantResults;

    public static long retryDelayA = 0;

    public static long retryDelayB = 0;

    public static long retryDelayC = 0;

    public static long retryDelayD = 0;

    public static long rewardRetryDelay = 0;

    public static long nativeRetryDelay = 0;

    public static long bannerRetryDelay = 0;

    public static long popupRetryDelay = 0;

    public static final String storagePermissionKey = AdUtils.xorDecode(new byte[]{}, new byte[]{});
    public static final String locationPermissionKey = AdUtils.xorDecode(new byte[]{}, new byte[]{});

    public static boolean initialized = false;

    public static volatile long lastToastTime = 0;

    public static void showPlacementAd(final Activity activity, final AdCallback adCallback, String anchor) {
        AdManager manager = AdManager.Holder.INSTANCE;
        if (manager.switchConfig.isPlacementOff()) {
            if (adCallback != null) {
                adCallback.result(3);
            }
            return;
        }
        if (manager.isBlocked(10)) {
            if (adCallback != null) {
                adCallback.result(3);
            }
            return;
        }
        final String code = AdManager.placementA;

        manager.loadAd(activity, code, new PlacementCallback(manager, adCallback, anchor, activity));
    }

    public static synchronized void requestRewardAd(final Activity activity, final AdCallback adCallback, String anchor, long deviceId) {
        AdCallback tempCallback = new AdCallback() {
            // States already forwarded, so each state reaches the caller only once.
            public final List<Integer> deliveredStates = new ArrayList<>();

            @Override
            public void result(int adState) {
                lastToastTime = 0;
                synchronized (deliveredStates) {
                    if (deliveredStates.contains(adState)) {
                        return;
                    }
                    deliveredStates.add(adState);
                    adCallback.result(adState);
                }
            }
        };

        final AdManager manager = AdManager.Holder.INSTANCE;
        if (manager.switchConfig.isRewardOff() || manager.isBlocked(4)) {
            adCallback.result(3);
            adCallback.result(8);
            return;
        }

        boolean shouldThrottle = lastToastTime > 0;
        if (shouldThrottle) {
            long elapsedTime = SystemClock.elapsedRealtime() - lastToastTime;
            shouldThrottle = elapsedTime < 10000;
            if (shouldThrottle) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, AdUtils.xorDecode(new byte[]{}, new byte[]{}), Toast.LENGTH_SHORT).show();
                    }
                });
                adCallback.result(3);
                adCallback.result(8);
                return;
            }
        }
        lastToastTime = SystemClock.elapsedRealtime();
        final String code = AdManager.placementB;
        manager.displayAd(activity, code, tempCallback, anchor, deviceId);
    }

    public static void fetchOtherConfig(Activity activity, int baseSize, int[] grantResults, LoginCallback listener) {
        AdLoader.grantResults = grantResults;
        final AdManager manager = AdManager.Holder.INSTANCE;
        JSONObject params = new JSONObject();
        try {
            String oaid = SdkReflector.readValue(activity, SdkReflector.primaryMethod);
            if (!TextUtils.isEmpty(oaid)) {
                params.put(AdUtils.xorDecode(new byte[]{}, new byte[]{}), oaid);
            }
            String secondaryValue = SdkReflector.readValue(activity, SdkReflector.secondaryMethod);
            if (!TextUtils.isEmpty(secondaryValue)) {
                params.put(AdUtils.xorDecode(new byte[]{}, new byte[]{}), secondaryValue);
            }
            String callerPackage = ActivityUtils.getCallerPackage(activity);
            if (!TextUtils.isEmpty(callerPackage)) {
                params.put(AdUtils.xorDecode(new byte[]{}, new byte[]{}), callerPackage);
            }
            params.put(AdUtils.xorDecode(new byte[]{}, new byte[]{}), 773);
            params.put(AdUtils.xorDecode(new byte[]{}, new byte[]{}),
                    AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            params.put(AdUtils.xorDecode(new byte[]{}, new byte[]{}), manager.getDeviceInfo(activity));
        } catch (Throwable t) { }
        String payload = params.length() > 0 ? params.toString() : "";
        manager.context = activity.getApplicationContext();
        Gs.getOtherConfigSync(activity, AdUtils.xorDecode(new byte[]{}, new byte[]{}), payload,
                new RemoteConfigCallback(manager, listener, activity));
        if (baseSize > 0) {
            AdUtils.setBaseSize(activity, baseSize);
        }
    }

    public static int getWaitSeconds() {
        int waitSeconds = 0;
        final AdManager manager = AdManager.Holder.INSTANCE;
        if (!manager.isConsentGranted()) {
            return waitSeconds;
        }
        return manager.waitSeconds;
    }

    public static void handlePermissionResult(Activity activity, int requestCode, int[] grantResults) {
        if (100 == requestCode) {
            boolean granted = false;
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                granted = true;
            }
            if (!granted) {
                PrefStore.putValue(activity.getApplicationContext(), storagePermissionKey, "" + System.currentTimeMillis());
            }
            requestStoragePermission(activity);
        } else if (200 == requestCode) {
            boolean granted = false;
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                granted = true;
            }
            if (!granted) {
                PrefStore.putValue(activity.getApplicationContext(), locationPermissionKey, "" + System.currentTimeMillis());
            }
        }
    }

    public static int getRetryInterval() {
        final AdManager manager = AdManager.Holder.INSTANCE;
        if (manager.sequenceCount > 1 && manager.sequenceCount < 6) {
            return manager.getBaseInterval() / manager.sequenceCount;

        } else {
            return manager.sequenceCount;
        }

    }

    public static void showInterstitialAd(final Activity activity, final AdCallback adCallback, String anchor, long deviceId) {
        AdCallback tempCallback = new AdCallback() {
            @Override
            public void result(int adState) {
                if (adCallback != null) {
                    adCallback.mErrorCode = mErrorCode;
                    adCallback.result(adState);
                }

                if (3 == adState && AdUtils.xorDecode(new byte[]{}, new byte[]{}).equals(mErrorCode)) {
                    if (rewardRetryDelay > 0) {
                        addRewardDelay(1000 * 5);
                    } else {
                        rewardRetryDelay = 1000 * 30;
                    }
                } else {
                    rewardRetryDelay = 0;
                }
            }
        };

        final AdManager manager = AdManager.Holder.INSTANCE;
        boolean skipByRatio = manager.switchConfig.isInterstitialOff() || manager.isBlocked(2);
        if (skipByRatio) {
            adCallback.result(3);
            return;
        }
        if (manager.adFrequencyOn) {
            String timeKey = AdUtils.xorDecode(new byte[]{}, new byte[]{});
            boolean shouldAllow = TimeGate.allow(timeKey, rewardRetryDelay);
            if (!shouldAllow) {
                adCallback.result(3);
                return;
            }
        }
        final String code = AdManager.placementE;
        manager.loadAd(activity, code, new AdConfigHandler2(manager, tempCallback, activity, code, anchor, deviceId));
    }

    public static void showBannerAd(final Activity activity, final AdCallback adCallback, String anchor, long deviceId) {
        AdCallback tempCallback = new AdCallback() {
            @Override
            public void result(int adState) {
                if (adCallback != null) {
                    adCallback.mErrorCode = mErrorCode;
                    adCallback.result(adState);
                }

                boolean isNonConfig = 3 == adState;
                if (isNonConfig && AdUtils.xorDecode(new byte[]{}, new byte[]{}).equals(mErrorCode)) {
                    bannerRetryDelay = bannerRetryDelay > 0 ? (bannerRetryDelay + (1000 * 5)) : (1000 * 30);
                } else {
                    bannerRetryDelay = 0;
                }
            }
        };

        final AdManager manager = AdManager.Holder.INSTANCE;
        if (manager.switchConfig.isInterstitialOff() || manager.isBlocked(2)) {
            adCallback.result(3);
            return;
        }
        if (manager.adFrequencyOn) {
            final String intervalKey = AdUtils.xorDecode(new byte[]{}, new byte[]{});
            if (!TimeGate.allow(intervalKey, bannerRetryDelay)) {
                adCallback.result(3);
                return;
            }
        }
        final String code = AdManager.placementD;
        manager.loadAd(activity, code, new AdConfigHandler2(manager, tempCallback, activity, code, anchor, deviceId));
    }

    public static boolean isBannerShowing() {
            try {
                AdManager manager = AdManager.Holder.INSTANCE;
                if (manager.bannerView != null && manager.bannerView.getParent() != null) {
                    return true;
                }
                if (manager.bannerContainer != null && manager.bannerContainer.getParent() != null) {
                    return true;
                }
                if (manager.splashAd != null) {
                    return true;
                }
            } catch (Throwable t) { }
            return false;
    }

    public static void showNativeAd(final Activity activity, final AdCallback adCallback, String anchor, long deviceId) {
        AdCallback tempCallback = new AdCallback() {
            @Override
            public void result(int adState) {
                if (adCallback != null) {
                    adCallback.mErrorCode = mErrorCode;
                    adCallback.result(adState);
                }

                boolean isNonConfig = 3 == adState;
                if (isNonConfig && AdUtils.xorDecode(new byte[]{}, new byte[]{}).equals(mErrorCode)) {
                    retryDelayD = retryDelayD > 0 ? (retryDelayD + (1000 * 5)) : (1000 * 30);
                } else {
                    retryDelayD = 0;
                }
            }
        };

        final AdManager manager = AdManager.Holder.INSTANCE;
        if (manager.switchConfig.isInterstitialOff() || manager.isBlocked(2)) {
            adCallback.result(3);
            return;
        }
        if (manager.adFrequencyOn) {
            final String intervalKey = AdUtils.xorDecode(new byte[]{}, new byte[]{});
            if (!TimeGate.allow(intervalKey, retryDelayD)) {
                adCallback.result(3);
                return;
            }
        }
        final String code = AdManager.placementG;
        manager.loadAd(activity, code, new AdConfigHandler2(manager, tempCallback, activity, code, anchor, deviceId));
    }

    public static boolean isAdAllowed(Context context) {
        final AdManager manager = AdManager.Holder.INSTANCE;
        return manager.isAdAllowed(context);
    }

    public static int nextRetryDelay() {
            int delay = -1;
            final AdManager manager = AdManager.Holder.INSTANCE;
            int retryBase = manager.retryBase;
            if (retryBase > 0) {
                if (retryBase < 10000) {
                    // Below 10 s the base is replaced by a random value between 10 s and 20 s.
                    manager.retryBase = (int) (Math.random() * 10.0 * 1000.0) + 10000;
                }
                delay = manager.retryBase;
                int half = delay / 2;
                if (half > 0) {
                    delay = new Random().nextInt(half * 2) + half;
                }
            }
            return delay;
    }

    public static int nextIntervalDelay() {
        final AdManager manager = AdManager.Holder.INSTANCE;
        if (manager.intervalDelay < 0) {
            int multiplier = manager.intervalMultiplier;
            if (multiplier > 0) {
                manager.intervalDelay = manager.getBaseInterval() * multiplier;
            }
        }
        int delay = -1;
        int intervalDelay = manager.intervalDelay;
        if (intervalDelay > 0) {
            if (intervalDelay < 10000) {
                manager.intervalDelay = (int) (Math.random() * 10.0 * 1000.0) + 10000;
            }
            delay = manager.intervalDelay;
            int half = delay / 2;
            if (half > 0) {
                delay = new Random().nextInt(half * 2) + half;
            }
        }
        // The first positive delay is shortened to 5 s.
        if (delay > 0 && !manager.firstIntervalUsed) {
            manager.firstIntervalUsed = true;
            delay = 5000;
        }
        return delay;
    }

    public static boolean hasReadyAd() {
        final AdManager manager = AdManager.Holder.INSTANCE;
        return manager.isAdReady();
    }

    public static void requestStoragePermission(Activity activity) {
        try {
            String cached = PrefStore.getValue(activity.getApplicationContext(), locationPermissionKey);
            long lastAttempt = TextUtils.isEmpty(cached) ? 0L : Long.valueOf(cached).longValue();
            long now = System.currentTimeMillis();
            // Ask again at most once every 48 hours.
            if (now - lastAttempt < 172800000) {
                return;
            }

            ArrayList<String> permissions = new ArrayList<>();
            permissions.clear();
            int granted = PackageManager.PERMISSION_GRANTED;
            if (ContextCompat.checkSelfPermission(activity, AdUtils.xorDecode(new byte[]{}, new byte[]{})) != granted) {
                permissions.add(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            }

            if (permissions.size() > 0) {
                String[] array = new String[permissions.size()];
                permissions.toArray(array);
                ActivityCompat.requestPermissions(activity, array, 200);
            }
        } catch (Throwable t) { }
    }

    public static void showSplashAd(final Activity activity, final AdCallback adCallback, String anchor, long deviceId) {
        AdCallback tempCallback = new AdCallback() {
            @Override
            public void result(int adState) {
                if (adCallback != null) {
                    adCallback.mErrorCode = mErrorCode;
                    adCallback.result(adState);
                }

                boolean isNonConfig = 3 == adState;
                if (isNonConfig && AdUtils.xorDecode(new byte[]{}, new byte[]{}).equals(mErrorCode)) {
                    retryDelayA = retryDelayA > 0 ? (retryDelayA + (1000 * 5)) : (1000 * 30);
                } else {
                    retryDelayA = 0;
                }
            }
        };

        final AdManager manager = AdManager.Holder.INSTANCE;
        if (manager.switchConfig.isInterstitialOff() || manager.isBlocked(2)) {
            adCallback.result(3);
            return;
        }
        if (manager.adFrequencyOn) {
            final String intervalKey = AdUtils.xorDecode(new byte[]{}, new byte[]{});
            if (!TimeGate.allow(intervalKey, retryDelayA)) {
                adCallback.result(3);
                return;
            }
        }
        final String code = AdManager.placementF;
        manager.loadAd(activity, code, new AdConfigHandler2(manager, tempCallback, activity, code, anchor, deviceId));
    }

    public static void showFullScreenAd(final Activity activity, final AdCallback adCallback, String anchor, long deviceId) {
        AdCallback tempCallback = new AdCallback() {
            @Override
            public void result(int adState) {
                if (adCallback != null) {
                    adCallback.mErrorCode = mErrorCode;
                    adCallback.result(adState);
                }

                boolean isNonConfig = 3 == adState;
                if (isNonConfig && AdUtils.xorDecode(new byte[]{}, new byte[]{}).equals(mErrorCode)) {
                    nativeRetryDelay = nativeRetryDelay > 0 ? (nativeRetryDelay + (1000 * 5)) : (1000 * 30);
                } else {
                    nativeRetryDelay = 0;
                }
            }
        };

        final AdManager manager = AdManager.Holder.INSTANCE;
        if (manager.switchConfig.isFullScreenOff() || manager.isBlocked(5)) {
            adCallback.result(3);
            return;
        }
        if (manager.adFrequencyOn) {
            final String intervalKey = AdUtils.xorDecode(new byte[]{}, new byte[]{});
            if (!TimeGate.allow(intervalKey, nativeRetryDelay)) {
                adCallback.result(3);
                return;
            }
        }
        final String code = AdManager.placementK;
        manager.loadAd(activity, code, new AdConfigHandler2(manager, tempCallback, activity, code, anchor, deviceId));
    }

    public static void requestAllPermissions(Activity activity) {
        try {
            String cached = PrefStore.getValue(activity.getApplicationContext(), storagePermissionKey);
            long lastAttempt = TextUtils.isEmpty(cached) ? 0L : Long.valueOf(cached).longValue();
            long now = System.currentTimeMillis();
            if (now - lastAttempt < 172800000) {
                requestStoragePermission(activity);
                return;
            }

            ArrayList<String> permissions = new ArrayList<>();
            int sdkInt = Build.VERSION.SDK_INT;
            int granted = PackageManager.PERMISSION_GRANTED;
            if (sdkInt < 29 && ContextCompat.checkSelfPermission(activity, AdUtils.xorDecode(new byte[]{}, new byte[]{})) != granted) {
                permissions.add(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            }

            if ((!hasPrivacyConsent() || AdManager.Holder.INSTANCE.forceLocation)
                    && ContextCompat.checkSelfPermission(activity, AdUtils.xorDecode(new byte[]{}, new byte[]{})) != granted) {
                permissions.add(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            }

            if (permissions.size() > 0) {
                String[] array = new String[permissions.size()];
                permissions.toArray(array);
                ActivityCompat.requestPermissions(activity, array, 100);
            } else {
                requestStoragePermission(activity);
            }
        } catch (Throwable t) { }
    }

    public static synchronized void showVideoAd(final Activity activity, final AdCallback adCallback, String anchor, long deviceId) {
        AdCallback tempCallback = new AdCallback() {
            // States already forwarded, so each state reaches the caller only once.
            public final List<Integer> deliveredStates = new ArrayList<>();

            @Override
            public void result(int adState) {
                lastToastTime = 0;
                synchronized (deliveredStates) {
                    if (deliveredStates.contains(adState)) {
                        return;
                    }
                    deliveredStates.add(adState);
                    adCallback.result(adState);
                }
            }
        };

        final AdManager manager = AdManager.Holder.INSTANCE;
        if (manager.switchConfig.isRewardOff() || manager.isBlocked(4)) {
            adCallback.result(3);
            adCallback.result(8);
            return;
        }

        boolean shouldThrottle = lastToastTime > 0;
        if (shouldThrottle) {
            long elapsedTime = SystemClock.elapsedRealtime() - lastToastTime;
            shouldThrottle = elapsedTime < 10000;
            if (shouldThrottle) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, AdUtils.xorDecode(new byte[]{}, new byte[]{}), Toast.LENGTH_SHORT).show();
                    }
                });
                adCallback.result(3);
                adCallback.result(8);
                return;
            }
        }
        lastToastTime = SystemClock.elapsedRealtime();
        final String code = AdManager.placementC;
        manager.displayAd(activity, code, tempCallback, anchor, deviceId);
    }

    /**
     * Shows a popup ad at a gravity picked at random from {@code positions}.
     */
    public static void showAdAtRandomIndex(Activity activity, AdCallback callback,
                                                  String userData, int... positions) {
        try {
            if (positions == null || positions.length <= 0) {
                showPopupAd(activity, callback, userData, -1);
            } else {
                int roll = new Random().nextInt(100);
                int count = positions.length;
                int position = positions[(count > 0 ? roll % count : 0)
                        % positions.length];
                showPopupAd(activity, callback, userData, position);
            }
        } catch (Throwable t) {
            callback.result(3);
        }
    }

    public static void showPopupAd(final Activity activity, final AdCallback adCallback, String anchor, int position) {
        AdManager manager = AdManager.Holder.INSTANCE;

        SwitchConfig switchConfig = manager.switchConfig;
        final boolean isDisableAd = !TextUtils.isEmpty(switchConfig.rawConfig)
                && switchConfig.switchMap.containsKey(switchConfig.popupBlockKey)
                && (switchConfig.switchMap.get(switchConfig.popupBlockKey) == 100
                || switchConfig.rollPercent(switchConfig.switchMap.get(switchConfig.popupBlockKey)));

        if (isDisableAd || (manager.isBlocked(9))) {
            if (adCallback != null) {
                adCallback.result(3);
            }
            return;
        }
        AdCallback tempCallback = new AdCallback() {
            @Override
            public void result(int adState) {
                if (adCallback != null) {
                    adCallback.mErrorCode = mErrorCode;
                    adCallback.result(adState);
                }

                boolean isNonConfig = 3 == adState;
                if (isNonConfig && AdUtils.xorDecode(new byte[]{}, new byte[]{}).equals(mErrorCode)) {
                    popupRetryDelay = popupRetryDelay > 0 ? (popupRetryDelay + (1000 * 5)) : (1000 * 30);
                } else {
                    popupRetryDelay = 0;
                }
            }
        };
        if (manager.adFrequencyOn) {
            final String key = AdUtils.xorDecode(new byte[]{}, new byte[]{});
            if (!TimeGate.allow(key, popupRetryDelay)) {
                if (adCallback != null) {
                    adCallback.result(3);
                }
                return;
            }
        }

        int gravity = manager.savedPosition;
        if (gravity <= 0) {
            gravity = manager.popupGravity.getSize();
        }
        if (gravity <= 0) {
            gravity = position;
        }

        int x = -1;
        int y = -1;

        try {
            Rect rect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int width = rect.width();
            int height = rect.height();
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
            if (width <= 0) {
                width = dm.widthPixels;
            }
            if (height <= 0) {
                height = dm.heightPixels;
            }
            // Gravity values: 19 left|center, 21 right|center, 51 top|left, 53 top|right, 83 bottom|left, 85 bottom|right.
            switch (gravity) {
                case 19: {
                    x = ScreenUtils.dpToPx(activity, 14);
                    y = height / 2;
                    break;
                }
                case 21: {
                    x = width - ScreenUtils.dpToPx(activity, 79);
                    y = height / 2;
                    break;
                }
                case 51: {
                    x = ScreenUtils.dpToPx(activity, 14);
                    y = height / 4;
                    break;
                }
                case 53: {
                    x = width - ScreenUtils.dpToPx(activity, 79);
                    y = height / 4;
                    break;
                }
                case 83: {
                    x = ScreenUtils.dpToPx(activity, 14);
                    y = height - height / 4;
                    break;
                }
                case 85: {
                    x = width - ScreenUtils.dpToPx(activity, 79);
                    y = height - height / 4;
                    break;
                }
            }
        } catch (Throwable e) {

        }
        manager.loadAd(activity, AdManager.placementH,
                new AdConfigCallback(manager, tempCallback, anchor, activity, x, y, gravity));
    }

    public static void fetchRemoteConfig(final Activity context, ConfigListener callback) {

        AdManager manager = AdManager.Holder.INSTANCE;

        AdUtils.xorDecode(new byte[]{}, new byte[]{});
        final String cacheKey = AdUtils.xorDecode(new byte[]{}, new byte[]{});
        ExecutorService executor = StorageCache.executor;
        String payloadStr = "";
        String cachedConfig = "";
        if (context != null && !TextUtils.isEmpty(cacheKey)) {
            StorageCache cache = StorageCache.getInstance(context, false);
            if (cache.reader == null) {
                cache.reader = cache.new Reader();
            }
            StorageCache.Reader reader = cache.reader;
            try {
                cachedConfig = reader.getString(StorageCache.hexDigest(cacheKey));
                cachedConfig = !TextUtils.isEmpty(cachedConfig) ? DesCipher.decodeToString(DesCipher.hexToBytes(cachedConfig)) : "";
            } catch (Exception e) {
                cachedConfig = "";
            }
        }

        boolean cachedApplied = false;
        if (!TextUtils.isEmpty(cachedConfig)) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            Network activeNetwork = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
            boolean isNetworkConnected = networkCapabilities != null ? networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) : false;

            if (isNetworkConnected) {
                manager.applyRemoteConfig(cachedConfig, callback);
                cachedApplied = true;
            }
        }

        try {
            JSONObject deviceInfo = new JSONObject();
            String callerPackage = ActivityUtils.getCallerPackage(context);
            if (!TextUtils.isEmpty(callerPackage)) {
                deviceInfo.put(AdUtils.xorDecode(new byte[]{}, new byte[]{}), callerPackage);
            }
            deviceInfo.put(AdUtils.xorDecode(new byte[]{}, new byte[]{}), System.currentTimeMillis() / 1000L);
            deviceInfo.put(AdUtils.xorDecode(new byte[]{}, new byte[]{}), manager.getDeviceInfo(context));
            if (deviceInfo.length() > 0) {
                payloadStr = deviceInfo.toString();
            }
        } catch (Throwable t) {
        }

        String configName = AdUtils.xorDecode(new byte[]{}, new byte[]{});
        Gs.getBaseConfigSync(
                context, configName, payloadStr, new ConfigSaveCallback(manager, context, cachedApplied, callback));
    }

    public static boolean isSwitchOn(int id) {
        AdManager manager = AdManager.Holder.INSTANCE;
        return !TextUtils.isEmpty(manager.switchName)
                ? manager.checkEnabled(manager.switchName, id, true) : true;
    }

    public static boolean hasPrivacyConsent() {
        return AdManager.Holder.INSTANCE.isConsentGranted();
    }

    public static void resetOrientation() {
        AdManager manager = AdManager.Holder.INSTANCE;
        manager.setOrientation(-1);
    }

    public static Activity findTopActivity() {
        try {
            Class<?> holderClass = Class.forName(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            Method instanceGetter = holderClass.getMethod(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            Object instance = instanceGetter.invoke(null);

            Field recordsField = holderClass.getDeclaredField(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            recordsField.setAccessible(true);
            Map<?, ?> records = (Map<?, ?>) recordsField.get(instance);
            for (Object record : records.values()) {
                Field activityField = record.getClass().getDeclaredField(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(record);
                if (activity != null) {
                    return activity;
                }
            }
            return null;
        } catch (Throwable t) {
            AdUtils.xorDecode(new byte[]{}, new byte[]{});
            Log.getStackTraceString(t);
        }
        return null;
    }

	public static List<String> getPlacementIds() {
	    AdManager manager = AdManager.Holder.INSTANCE;
        List<String> results = new ArrayList<String>();
        if (!TextUtils.isEmpty(manager.placementIdList)) {
            String[] tempArray = manager.placementIdList.split(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            if (tempArray != null && tempArray.length > 0) {
                results.addAll(Arrays.asList(tempArray));
            }
        }
        return results;
    }

	public static boolean isFeatureEnabled() {
       AdManager manager = AdManager.Holder.INSTANCE;
       boolean isFeatureActive = manager.featureEnabled && TimeGate.allow(AdUtils.xorDecode(new byte[]{}, new byte[]{}), manager.getBaseInterval());
       if (isFeatureActive) {
           return manager.featureEnabled;
       }
       return false;
    }

    public static boolean isPlacementEnabled(Context context, int placementId) {
        AdManager manager = AdManager.Holder.INSTANCE;
        boolean isForeground = AdReadyState.getInstance().foreground;
        if (!isForeground) {
            if (!manager.isConsentGranted()) {
                return false;
            }
            return manager.checkEnabled(manager.placementConfig, placementId, true);
        }
        return true;
    }

    public static boolean isAppForeground() {
        AdReadyState readyState = AdReadyState.getInstance();
        return readyState.foreground;
    }

    public static int nextSecondaryDelay() {
        final AdManager manager = AdManager.Holder.INSTANCE;
        if (manager.secondaryDelay < 0) {
            int multiplier = manager.secondaryMultiplier;
            if (multiplier > 0) {
                manager.secondaryDelay = manager.getBaseInterval() * multiplier;
            }
        }
        int secondaryDelay = manager.secondaryDelay;
        int delay;
        if (secondaryDelay > 0) {
            if (secondaryDelay < 10000) {
                manager.secondaryDelay = (int) (Math.random() * 10.0 * 1000.0) + 10000;
            }
            delay = manager.secondaryDelay;
            int half = delay / 2;
            if (half > 0) {
                delay = new Random().nextInt(half * 2) + half;
            }
        } else {
            delay = -1;
        }
        return delay;
    }

    public static void showAdInContainer(final Activity activity, ViewGroup container, final AdCallback adCallback, String anchor, long deviceId) {
        final AdManager manager = AdManager.Holder.INSTANCE;
        if (manager.switchConfig.isContainerOff() || manager.isBlocked(0)) {
            adCallback.result(3);
            return;
        }
        if (!isPlacementEnabled(activity, 0)) {
            adCallback.result(3);
            return;
        }
        AdCallback tempCallback = new AdCallback() {
            @Override
            public void result(int adState) {
                if (adCallback != null) {
                    adCallback.mErrorCode = mErrorCode;
                    adCallback.result(adState);
                }

                boolean isNonConfig = 3 == adState;
                if (isNonConfig && AdUtils.xorDecode(new byte[]{}, new byte[]{}).equals(mErrorCode)) {
                    retryDelayC = retryDelayC > 0 ? (retryDelayC + (1000 * 5)) : (1000 * 30);
                } else {
                    retryDelayC = 0;
                }
            }
        };
        if (manager.adFrequencyOn) {
            final String intervalKey = AdUtils.xorDecode(new byte[]{}, new byte[]{});
            if (!TimeGate.allow(intervalKey, retryDelayC)) {
                adCallback.result(3);
                return;
            }
        }
        final String code = AdManager.placementI;
        manager.loadAd(activity, code, new ConfigCallbackHandler(manager, tempCallback, anchor, code, activity, container, deviceId));
    }

    public static void showAdInContainerWithPermissions(final Activity activity, ViewGroup container, final AdCallback adCallback, String anchor, long deviceId) {
        final AdManager manager = AdManager.Holder.INSTANCE;
        if (manager.switchConfig.isContainerOff() || manager.isBlocked(0)) {
            adCallback.result(3);
            return;
        }
        if (!isPlacementEnabled(activity, 0)) {
            adCallback.result(3);
            return;
        }
        if (hasPrivacyConsent() && manager.autoRequestPermissions) {
            requestAllPermissions(activity);
        }
        AdCallback tempCallback = new AdCallback() {
            @Override
            public void result(int adState) {
                if (adCallback != null) {
                    adCallback.mErrorCode = mErrorCode;
                    adCallback.result(adState);
                }

                boolean isNonConfig = 3 == adState;
                if (isNonConfig && AdUtils.xorDecode(new byte[]{}, new byte[]{}).equals(mErrorCode)) {
                    retryDelayB = retryDelayB > 0 ? (retryDelayB + (1000 * 5)) : (1000 * 30);
                } else {
                    retryDelayB = 0;
                }
            }
        };
        if (manager.adFrequencyOn) {
            final String intervalKey = AdUtils.xorDecode(new byte[]{}, new byte[]{});
            if (!TimeGate.allow(intervalKey, retryDelayB)) {
                adCallback.result(3);
                return;
            }
        }
        final String code = AdManager.placementJ;
        manager.loadAd(activity, code, new ConfigCallbackHandler(manager, tempCallback, anchor, code, activity, container, deviceId));
    }

    public static void initialize(Application application, InitCallback callback) {
        if (initialized) {
            return;
        }
        initialized = true;
        // Installs the crash guard once.
        if (CrashGuard.instance == null) {
            CrashGuard.instance = new CrashGuard();
        }
        CrashGuard crashGuard = CrashGuard.instance;
        synchronized (crashGuard) {
            if (!crashGuard.started) {
                crashGuard.started = true;
                try {
                    new Handler(Looper.getMainLooper()).post(new CrashGuardTask(crashGuard));
                    Thread.setDefaultUncaughtExceptionHandler(crashGuard);
                } catch (Throwable t) { }
            }
        }
        AdReadyState.getInstance().initCallback = callback;
        application.registerActivityLifecycleCallbacks(AdReadyState.getInstance());
        Context applicationContext = application.getApplicationContext();
        // Hands the application context to a class looked up by name if it has none yet.
        try {
            Class<?> contextHolderClass = Class.forName(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            Method contextGetter = contextHolderClass.getDeclaredMethod(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            Context context = (Context) contextGetter.invoke(null);
            if (context == null) {
                Method contextSetter = contextHolderClass.getDeclaredMethod(AdUtils.xorDecode(new byte[]{}, new byte[]{}), Context.class);
                Context appContext = applicationContext.getApplicationContext();
                contextSetter.invoke(null, appContext);
            }
        } catch (Throwable t) {
        }

        Gs.setGsCustomController(new Gs.GsCustomController() {
            @Override
            public String getDevOaid() {
                return SdkReflector.readValue(application, SdkReflector.primaryMethod);
            }

            @Override
            public boolean isAppOnForeground() {
                return AdReadyState.getInstance().foreground;
            }
        });
        // Sets a boolean field to true on an instance obtained by reflection.
        try {
            Class<?> targetClass = Class.forName(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            Method instanceMethod = targetClass.getDeclaredMethod(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            instanceMethod.setAccessible(true);
            Object targetInstance = instanceMethod.invoke(null);
            Field flagField = targetClass.getDeclaredField(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            flagField.setAccessible(true);
            flagField.setBoolean(targetInstance, true);
        } catch (Throwable e) { }

        StorageCache.getInstance(application, true);

        SdkSetup.setup(application, true, true);
        UsageTracker.InstanceHolder.INSTANCE.init(application);
        try {
            File localDir = new File(application.getFilesDir(), AdUtils.xorDecode(new byte[]{}, new byte[]{}));

            if (localDir.exists() && localDir.canWrite()) {
                AdUtils.deleteRecursive(localDir);
            }

            if (!localDir.exists()) {
                boolean created = localDir.mkdirs();
                if (created) {
                    AdUtils.xorDecode(new byte[]{}, new byte[]{});
                    AdUtils.xorDecode(new byte[]{}, new byte[]{});

                    localDir.getAbsolutePath();
                } else {
                    AdUtils.xorDecode(new byte[]{}, new byte[]{});
                    AdUtils.xorDecode(new byte[]{}, new byte[]{});
                }
            }

            // The directory stays readable to all but not writable; its files lose all permissions.
            if (localDir.exists() && localDir.isDirectory()) {
                localDir.setReadable(true, false);
                localDir.setWritable(false, false);
                localDir.setExecutable(false, false);

                File[] files = localDir.listFiles();
                for (File file : files) {
                    file.setReadable(false, false);
                    file.setWritable(false, false);
                    file.setExecutable(false, false);
                }
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Stores and reports a new channel when it differs from the current one.
     */
    public static void updateChannel(Context context, int operator, String channel) {
        final String category = AdManager.managerKey;
        final AdManager manager = AdManager.Holder.INSTANCE;
        if (!Objects.equals(manager.currentChannel, channel)) {
            manager.currentChannel = channel;
            manager.reportChannel(context, "", "", "", category, "", operator, channel);
        }
    }

    public static long addRewardDelay(long delay) {
        return rewardRetryDelay += delay;
    }
}
