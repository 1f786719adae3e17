/*
 * Shows ads described by a JSON config string in three ways: a native view in a centered timed
 * popup, a second native view in a longer popup, and a banner added to a parent the caller
 * supplies. Each path parses the config and first checks AdConstants availability and an optional
 * per-config show cap. The cap is counted in showCounts, keyed by a digest of the config text.
 * Otherwise it binds a view whose listener reports events, and results reach the callback through
 * the main-thread handler. The singleton holds the last view of each kind so the next call can
 * detach it before showing a new one.
 */
package com.evvolor.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.android.gs.mi.AdCallback;
import com.galmedor.ads.AdManager;
import com.galmedor.ads.NativeAdView;
import com.galmedor.ads.AdBannerView;
import com.galmedor.ads.NativeAdView2;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdManager2 {
    /**
     * Volatile is what makes the double-checked locking in getInstance work, so another thread
     * never sees a half-built manager.
     */
    public static volatile AdManager2 instance;
    /**
     * Every result is posted through this main-looper handler, so callbacks arrive on the UI
     * thread whichever thread the load ran on.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public final RequestState requestState = new RequestState();
    // How often each config (keyed by its hash) has been shown
    public final Map<String, Integer> showCounts = new HashMap();
    public String lastAdId;
    /**
     * Holds the native view shown by loadAdWithConfig; clearCurrentView detaches it before the
     * next one is shown.
     */
    public View currentView;
    /**
     * Holds the view shown by loadAdView; the next loadAdView call detaches it before replacing
     * it.
     */
    public View interstitialView;
    /**
     * Holds the banner added by showAd; clearAdView removes it from its parent.
     */
    public View bannerView;

    /**
     * The first null check avoids locking once the instance exists; the second, inside the lock,
     * stops two racing threads from each creating one.
     */
    public static AdManager2 getInstance() {
        if (instance == null) {
            synchronized(AdManager2.class) {
                if (instance == null) {
                    instance = new AdManager2();
                }
            }
        }

        return instance;
    }

    /**
     * Static entry point the anonymous banner listener in showAd uses to post an event code to the
     * callback on the main thread, always with 0 as the extra argument.
     */
    public static void dispatchCallback(AdManager2 manager, AdCallback callback, int eventType) {
        manager.mainHandler.post(new ResultCallbackTask(callback, eventType, 0));
    }

    /**
     * Fetches a config through AdManager; the ConfigListener gets this manager, the callback and
     * the activity to act on the result.
     */
    public void preloadAd(Activity context, AdCallback callback) {
        AdManager.InstanceHolder.INSTANCE.fetchConfig(context, AdUtils.xorDecode(new byte[]{}, new byte[]{}), new ConfigListener(this, callback, context));
    }

    /**
     * An empty or null config returns here without posting anything to the callback, whereas
     * loadAdView posts code 3 in that case.
     */
    public void loadAdWithConfig(final Activity activity, String config, final AdCallback callback, final String placement) {
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject jo = new JSONObject(config);
                final String adId = jo.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                String adName = jo.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                String preloadTime = jo.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                final int maxShow = jo.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                // A view is built only when adId is empty or isAdAvailable returns false;
                // otherwise the call reports and posts code 3 without showing anything.
                if (!TextUtils.isEmpty(adId) && AdConstants.isAdAvailable(activity, adId)) {
                    AdManager.InstanceHolder.INSTANCE.report(activity, "", adId, adName, AdUtils.xorDecode(new byte[]{-106, 65, 48, -112, -2, 4, -18, 120, -118, 97, 45, -109, -9, 23, -29}, new byte[]{-14, 40, 67, -32, -110, 101, -105, 60}), placement, 3, AdUtils.xorDecode(new byte[]{-67, 24, 109, -96, -22, -86, 50, -124, -35}, new byte[]{88, -81, -33, 69, 68, 35, -38, 39}));
                    this.mainHandler.post(new ResultCallbackTask(callback, 3, 0));
                } else {
                    // optInt gives 0 when the key is missing, so no cap applies. With maxShow 2,
                    // the first call stores 1 and shows, and the second stores 2 and shows. The
                    // third finds 2 >= 2, reports with the count appended, posts 3 and returns.
                    if (maxShow > 0) {
                        String configMd5 = md5Hex(config);
                        // md5Hex returns an empty string when hashing fails, and then the cap is
                        // skipped entirely rather than blocking the ad.
                        if (!TextUtils.isEmpty(configMd5)) {
                            int showCount = this.showCounts.containsKey(configMd5) ? this.showCounts.get(configMd5) : 0;
                            if (showCount >= maxShow) {
                                AdManager.InstanceHolder.INSTANCE.report(activity, "", adId, adName, AdUtils.xorDecode(new byte[]{-100, 23, -49, -99, -90, 38, 13, 65, -128, 55, -46, -98, -81, 53, 0}, new byte[]{-8, 126, -68, -19, -54, 71, 116, 5}), placement, 3, AdUtils.xorDecode(new byte[]{-50, 46, 82, -63, -83, 51, -24, -22, -111, 118, 92, -66}, new byte[]{43, -103, -32, 36, 28, -90, 15, 78}) + showCount);
                                this.mainHandler.post(new ResultCallbackTask(callback, 3, 0));
                                return;
                            }

                            // The count is raised before the view binds, so a later failure in
                            // binding or showing still uses up one of the allowed shows.
                            this.showCounts.put(configMd5, showCount + 1);
                        }
                    }

                    NativeAdView2 view = new NativeAdView2(activity);
                    view.bindData(jo, new AdLoadListener(this, activity, adId, adName, placement, callback));
                    // Dismisses the previous popup and detaches the previous native view, so at
                    // most one of these is on screen at a time.
                    this.clearCurrentView();
                    // When preloadTime equals the decoded marker, the view goes to a DispatchTask
                    // on its own handler instead of a popup. currentView is not updated then, so
                    // clearCurrentView will not detach it later.
                    if (AdUtils.xorDecode(new byte[]{}, new byte[]{}).equals(preloadTime)) {
                        view.mainHandler.post(new DispatchTask(view));
                    } else {
                        this.currentView = view;
                        // TimedPopupWindow keeps one static current popup, so the old one is
                        // dismissed before the field is overwritten and lost.
                        TimedPopupWindow.dismissCurrent();
                        // The popup is created with 60000 ms, that is 60 seconds.
                        TimedPopupWindow.currentPopup = new TimedPopupWindow(activity, Gravity.CENTER, 60000L);
                        TimedPopupWindow.currentPopup.show(view);
                    }
                }
            } catch (Throwable e) {
                // Any throwable, from a malformed config as much as from binding or showing, ends
                // here: a report with empty ids and code 3 posted to the callback.
                AdManager.InstanceHolder.INSTANCE.report(activity, "", "", "", AdUtils.xorDecode(new byte[]{}, new byte[]{}), placement, 3, "");
                this.mainHandler.post(new ResultCallbackTask(callback, 3, 0));
            }

        }
    }

    /**
     * Needs an Activity because the popup constructor below receives the context cast to Activity;
     * any other context, or an empty config, posts code 3 at once.
     */
    public void loadAdView(Context context, String config, final AdCallback callback, final String placementId) {
        if (!TextUtils.isEmpty(config) && context instanceof Activity) {
            try {
                JSONObject adObj = new JSONObject(config);
                final String adId = adObj.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                final String adName = adObj.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                adObj.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                final int maxShow = adObj.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                if (!TextUtils.isEmpty(adId) && AdConstants.isAdAvailable(context, adId)) {
                    AdManager.InstanceHolder.INSTANCE.report(context, "", adId, adName, AdUtils.xorDecode(new byte[]{}, new byte[]{}), placementId, 3, AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                    this.mainHandler.post(new ResultCallbackTask(callback, 3, 0));
                } else {
                    if (maxShow > 0) {
                        String configMd5 = md5Hex(config);
                        if (!TextUtils.isEmpty(configMd5)) {
                            int showCount = this.showCounts.containsKey(configMd5) ? this.showCounts.get(configMd5) : 0;
                            if (showCount >= maxShow) {
                                AdManager.InstanceHolder.INSTANCE.report(context, "", adId, adName, AdUtils.xorDecode(new byte[]{}, new byte[]{}), placementId, 3, AdUtils.xorDecode(new byte[]{}, new byte[]{}) + showCount);
                                this.mainHandler.post(new ResultCallbackTask(callback, 3, 0));
                                return;
                            }

                            this.showCounts.put(configMd5, showCount + 1);
                        }
                    }

                    NativeAdView adView = new NativeAdView(context);
                    // Besides the load listener, this view gets an InterstitialExitListener
                    // holding this manager and the callback.
                    adView.bindAd(adObj, new AdLoadListener(this, context, adId, adName, placementId, callback), new InterstitialExitListener(this, callback));

                    // Detaching the old view is wrapped on its own, so a failure there does not
                    // stop the new view from showing.
                    try {
                        TimedPopupWindow.dismissCurrent();
                        if (this.interstitialView != null) {
                            this.removeFromParent(this.interstitialView);
                        }
                    } catch (Throwable e) {
                    }

                    this.interstitialView = adView;
                    TimedPopupWindow.dismissCurrent();
                    // The popup is created with 300000 ms, five times the 60000 ms used by
                    // loadAdWithConfig.
                    TimedPopupWindow.currentPopup = new TimedPopupWindow((Activity)context, Gravity.CENTER, 300000L);
                    TimedPopupWindow.currentPopup.show(adView);
                }
            } catch (Throwable e) {
                AdManager.InstanceHolder.INSTANCE.report(context, "", "", "", AdUtils.xorDecode(new byte[]{}, new byte[]{}), placementId, 3, "");
                this.mainHandler.post(new ResultCallbackTask(callback, 3, 0));
            }
        } else {
            this.mainHandler.post(new ResultCallbackTask(callback, 3, 0));
        }

    }

    /**
     * parent is used only outside the marker branch; a null parent makes addView throw, and the
     * outer catch turns that into a report and code 3.
     */
    public void showAd(final Activity activity, String config, final String posId, ViewGroup parent, final AdCallback callback) {
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject jo = new JSONObject(config);
                final String adId = jo.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                final String adName = jo.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                String preloadTime = jo.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                final int maxShow = jo.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                if (!TextUtils.isEmpty(adId) && AdConstants.isAdAvailable(activity, adId)) {
                    AdManager.InstanceHolder.INSTANCE.report(activity, "", adId, adName, AdUtils.xorDecode(new byte[]{52, 110, 26, -4, 47, 40, -120, -94, 40, 69, 8, -30, 45, 44, -125}, new byte[]{80, 7, 105, -116, 67, 73, -15, -26}), posId, 3, AdUtils.xorDecode(new byte[]{111, 30, 125, -38, 63, -17, -96, 58, 15}, new byte[]{-118, -87, -49, 63, -111, 102, 72, -103}));
                    this.mainHandler.post(new ResultCallbackTask(callback, 3, 0));
                } else {
                    if (maxShow > 0) {
                        String configMd5 = md5Hex(config);
                        if (!TextUtils.isEmpty(configMd5)) {
                            int showCount = this.showCounts.containsKey(configMd5) ? this.showCounts.get(configMd5) : 0;
                            if (showCount >= maxShow) {
                                AdManager.InstanceHolder.INSTANCE.report(activity, "", adId, adName, AdUtils.xorDecode(new byte[]{54, 31, 92, 29, 89, 82, -66, 22, 42, 52, 78, 3, 91, 86, -75}, new byte[]{82, 118, 47, 109, 53, 51, -57, 82}), posId, 3, AdUtils.xorDecode(new byte[]{-17, 79, -72, 73, -96, -115, -101, -96, -80, 23, -74, 54}, new byte[]{}) + showCount);
                                this.mainHandler.post(new ResultCallbackTask(callback, 3, 0));
                                return;
                            }

                            this.showCounts.put(configMd5, showCount + 1);
                        }
                    }

                    AdBannerView adBannerView = new AdBannerView(activity);
                    adBannerView.bindData(jo, new AdListener() {
                        @Override
                        public void onAdError(String error) {
                            // Each banner event is reported and then forwarded; onAdError sends
                            // code 3, the same code the other failure paths post.
                            AdManager.InstanceHolder.INSTANCE.report(activity, "", adId, adName, AdUtils.xorDecode(new byte[]{}, new byte[]{}), posId, 3, "");
                            AdManager2.dispatchCallback(AdManager2.this, callback, 3);
                        }

                        @Override
                        public void onAdShow() {
                            AdManager.InstanceHolder.INSTANCE.report(activity, "", adId, adName, AdUtils.xorDecode(new byte[]{}, new byte[]{}), posId, 1, "");
                            AdManager2.dispatchCallback(AdManager2.this, callback, 1);
                        }

                        @Override
                        public void onAdClosed() {
                            AdManager.InstanceHolder.INSTANCE.report(activity, "", adId, adName, AdUtils.xorDecode(new byte[]{}, new byte[]{}), posId, 4, "");
                            AdManager2.dispatchCallback(AdManager2.this, callback, 4);
                            AdManager2.this.clearAdView();
                        }

                        @Override
                        public void onAdDismissed() {
                            // Unlike the other events, dismissal sends no report; it removes the
                            // banner first and then posts code 2.
                            AdManager2.this.clearAdView();
                            AdManager2.dispatchCallback(AdManager2.this, callback, 2);
                        }
                    });
                    // Clearing before adding keeps at most one banner attached, and it also clears
                    // FloatingOverlay's views.
                    this.clearAdView();
                    if (AdUtils.xorDecode(new byte[]{}, new byte[]{}).equals(preloadTime)) {
                        adBannerView.mainHandler.post(new DispatchTask(adBannerView));
                    } else {
                        parent.addView(adBannerView);
                        this.bannerView = adBannerView;
                    }
                }
            } catch (Throwable e) {
                AdManager.InstanceHolder.INSTANCE.report(activity, "", "", "", AdUtils.xorDecode(new byte[]{}, new byte[]{}), posId, 3, "");
                this.mainHandler.post(new ResultCallbackTask(callback, 3, 0));
            }

        }
    }

    /**
     * bannerView is never set back to null, so repeated calls try to remove an already detached
     * banner; removeFromParent treats that as a no-op because its parent is null.
     */
    public void clearAdView() {
        try {
            if (this.bannerView != null) {
                this.removeFromParent(this.bannerView);
            }

            FloatingOverlay.getInstance().clearViews();
        } catch (Throwable e) {
        }

    }

    /**
     * Errors are swallowed so that clearing old views never stops a new ad from being shown.
     */
    public void clearCurrentView() {
        try {
            TimedPopupWindow.dismissCurrent();
            if (this.currentView != null) {
                this.removeFromParent(this.currentView);
            }
        } catch (Throwable e) {
        }

    }

    /**
     * Does nothing when the view has no parent or the parent is not a ViewGroup; a null view
     * throws inside the try and is silently ignored.
     */
    public void removeFromParent(View view) {
        try {
            ViewParent parent = view.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup)parent).removeView(view);
            }
        } catch (Throwable e) {
        }

    }

    /**
     * Returns an empty string for empty input or any failure, and callers read that as "no cap
     * key". The input is hashed as bytes in the platform default charset.
     */
    public static String md5Hex(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        } else {
            try {
                // The digest algorithm is the one named by the decoded string.
                MessageDigest md = MessageDigest.getInstance(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                byte[] digest = md.digest(input.getBytes());
                StringBuilder sb = new StringBuilder();
                int length = digest.length;

                for(int i = 0; i < length; ++i) {
                    byte b = digest[i];
                    // Masking with 255 turns the signed byte into 0 to 255, so -1 becomes 255 and
                    // prints as "ff".
                    String hex = Integer.toHexString(b & 255);
                    // A value below 16, such as 10, prints as the single digit "a" and gets the
                    // decoded prefix, so every byte adds two characters.
                    if (hex.length() == 1) {
                        hex = AdUtils.xorDecode(new byte[]{}, new byte[]{}) + hex;
                    }

                    sb.append(hex);
                }

                return sb.toString();
            } catch (Throwable e) {
                e.printStackTrace();
                return "";
            }
        }
    }
}
