/*
 * Shows splash, reward video, interstitial, banner and native express ads through a preloader, and
 * reports each stage to the caller's AdCallback as an int code posted on the main thread. Each
 * show method hands the preloader a callback. On load, that callback installs an SDK listener and
 * then shows the ad. In those listeners exposure maps to 1, close to 2, failure to 3, a native
 * express click to 4, and a reward close without a reward to 8.
 */
package com.galmedor.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.gs.mi.AdCallback;
import com.android.support.sdk.Gs;
import com.evvolor.ads.AdConfig2;
import com.evvolor.ads.ResultCallbackTask;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdController {
    /**
     * Fixed timeout returned by getTimeout, in milliseconds by its name.
     */
    public static final long TIMEOUT_MS = 5000L;
    /**
     * volatile, so the double-checked creation in getInstance publishes a fully built instance.
     */
    public static volatile AdController instance;

    /**
     * Every callback result is posted through this main-looper handler, so AdCallback runs on the
     * UI thread even when an SDK listener fires elsewhere.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final AdQueue adQueue = new AdQueue();
    public final AdQueue queue = new AdQueue();
    public final AdPreloader preloader = AdPreloader.getInstance();
    /**
     * Overlays on screen, each mapped to the callback that is told when it is dismissed.
     */
    public final Map<SkipOverlayView, AdCallback> overlays = new HashMap<>();
    public boolean fallbackEnabled;
    public boolean enabled;
    /**
     * Pending native ad and its view, released together by clearPending.
     */
    public NativeUnifiedADData nativeAd;
    public NativeUnifiedAdView adView;

    public static AdController getInstance() {
        if (instance == null) {
            synchronized (AdController.class) {
                if (instance == null) {
                    instance = new AdController();
                }
            }
        }
        return instance;
    }

    public void loadAd(Activity activity, String code, Gs.ConfigCallback callback) {
        Gs.getOtherConfigSync(activity, code, "", callback);
    }

    public long getTimeout() {
        return TIMEOUT_MS;
    }

    public static void notifyAdCallback(AdController controller, AdCallback callback, int code) {
        // Posts rather than calls, so the callback runs only after the current listener method
        // returns.
        controller.handler.post(new ResultCallbackTask(callback, code, 0));
    }

    public static String resolveOverride(AdController controller, String label, String overrides) {
        // Looks the label up in the shared AdConfig2 config together with the given overrides.
        return AdConfig2.resolveOverride(AdConfig2.getConfig(), label, overrides);
    }

    public int computeLimit(int type, int cap) {
        // Clamps negative caps to 0, e.g. computeLimit(1, -3) gives 0 and computeLimit(1, 4) gives
        // 4.
        return Math.max(cap, 0);
    }

    public void reportAdEvent(Activity activity, String posId, String title, String kind, int code, String message) {
        // Writes one info line, e.g. kind "reward", posId "p1", code 3 and message "7 timeout"
        // give "reward p1 : 3 7 timeout".
        Log.i("AdController", kind + " " + posId + " " + title + ": " + code + " " + message);
    }

    public void clearPending() {
        // Detaches the view before dropping it and then destroys the ad; each step is skipped when
        // its field is null, so a repeated call does nothing.
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        nativeAd = null;
    }

    public static void bindView(AdController controller, Activity activity, View view) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Five sixths of the shorter screen side, dividing first: 1080x2340 gives 1080 / 6 * 5 =
        // 900 px. The view must already have layout params, and its height is left unchanged.
        lp.width = Math.min(dm.widthPixels, dm.heightPixels) / 6 * 5;
        view.setLayoutParams(lp);
    }

    public void dismissOverlay(SkipOverlayView overlay) {
        // Cancels the overlay's pending posts first, so no scheduled step runs after it is
        // removed.
        overlay.handler.removeCallbacksAndMessages(null);
        AdCallback callback = overlays.remove(overlay);
        // Close code 2 is sent only while the overlay is still attached, so dismissing the same
        // overlay again reports nothing.
        if (overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
            notifyAdCallback(this, callback, 2);
        }
    }

    public void showSplash(Activity activity, String key, String adsConfig, int limit, AdCallback callback) {
        // The window's root decor view goes into AdRequest together with the key, callback and
        // limit.
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        preloader.loadSplash(activity, adsConfig, new AdRequest(this, activity, key, callback, limit, decorView));
    }

    public void showReward(final Activity activity, final String key, String adsConfig, int limit, final AdCallback callback) {
        preloader.loadRewardVideo(activity, adsConfig, new RewardVideoAdWrapper.Callback() {
            @Override
            public void onAdLoaded(final String posId, RewardVideoAdWrapper wrapper) {
                // Set on the wrapper before showAD, so the show, reward and close events of this
                // display reach this listener.
                wrapper.listener = new RewardVideoADListener() {
                    // Set by onReward and read at close: a close after a reward sends 2, and a
                    // close without one sends 8.
                    boolean rewarded;

                    @Override
                    public void onADLoad() {
                    }

                    @Override
                    public void onADShow() {
                        reportAdEvent(activity, posId, "", "reward", 1, "");
                        notifyAdCallback(AdController.this, callback, 1);
                    }

                    @Override
                    public void onReward(Map<String, Object> extra) {
                        rewarded = true;
                    }

                    @Override
                    public void onADClose() {
                        notifyAdCallback(AdController.this, callback, rewarded ? 2 : 8);
                    }

                    @Override
                    public void onError(AdError error) {
                        // Errors after loading are reported under the loaded posId, while load
                        // failures below are reported under the caller's key.
                        failed(activity, posId, "reward", callback, error.getErrorCode(), error.getErrorMsg());
                    }
                };
                wrapper.rewardVideoAd.showAD(activity);
            }

            @Override
            public void onError(int code, String message) {
                failed(activity, key, "reward", callback, code, message);
            }
        });
    }

    public void showInterstitial(final Activity activity, final String key, String adsConfig, final AdCallback callback) {
        preloader.loadInterstitial(activity, adsConfig, new InterstitialListenerProxy.InterstitialCallback() {
            @Override
            public void onAdLoaded(final String posId, InterstitialListenerProxy proxy) {
                // Replaces the proxy's listener before show, so exposure and close reach this
                // request's callback.
                proxy.listener = new UnifiedInterstitialADListener() {
                    @Override
                    public void onADReceive() {
                    }

                    @Override
                    public void onNoAD(AdError error) {
                        failed(activity, posId, "interstitial", callback, error.getErrorCode(), error.getErrorMsg());
                    }

                    @Override
                    public void onADExposure() {
                        reportAdEvent(activity, posId, "", "interstitial", 1, "");
                        notifyAdCallback(AdController.this, callback, 1);
                    }

                    @Override
                    public void onADClosed() {
                        notifyAdCallback(AdController.this, callback, 2);
                    }
                };
                proxy.show(activity);
            }

            @Override
            public void onError(int code, String message) {
                failed(activity, key, "interstitial", callback, code, message);
            }
        });
    }

    public void showBanner(Activity activity, String key, String adsConfig, AdCallback callback) {
        // The activity's content frame is the container that the banner callback is given.
        ViewGroup content = activity.findViewById(android.R.id.content);
        preloader.loadNativeUnified(activity, adsConfig, new NativeBannerCallback(this, activity, key, callback, content));
    }

    public void showNativeExpress(final Activity activity, final String key, String adsConfig, final AdCallback callback, final boolean centered) {
        preloader.loadNativeExpress(activity, adsConfig, new NativeAdListenerWrapper.AdLoadListener() {
            @Override
            public void onAdLoaded(final String posId, NativeAdListenerWrapper wrapper) {
                // Only the first loaded view is shown.
                NativeExpressADView view = wrapper.ads.get(0);
                wrapper.delegate = new NativeExpressAD.NativeExpressADListener() {
                    @Override
                    public void onADLoaded(List<NativeExpressADView> views) {
                    }

                    @Override
                    public void onNoAD(AdError error) {
                    }

                    @Override
                    public void onRenderFail(NativeExpressADView view) {
                        // A render failure counts as an ad failure and is logged with code 0.
                        failed(activity, posId, "express", callback, 0, "render failed");
                    }

                    @Override
                    public void onRenderSuccess(NativeExpressADView view) {
                    }

                    @Override
                    public void onADExposure(NativeExpressADView view) {
                        reportAdEvent(activity, posId, "", "express", 1, "");
                        notifyAdCallback(AdController.this, callback, 1);
                    }

                    @Override
                    public void onADClicked(NativeExpressADView view) {
                        notifyAdCallback(AdController.this, callback, 4);
                    }

                    @Override
                    public void onADClosed(NativeExpressADView view) {
                        notifyAdCallback(AdController.this, callback, 2);
                    }

                    @Override
                    public void onADLeftApplication(NativeExpressADView view) {
                    }
                };
                ViewGroup content = activity.findViewById(android.R.id.content);
                // Centered when asked, otherwise pinned to the bottom center of the content frame,
                // at the view's own size.
                content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        centered ? Gravity.CENTER : Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
                // Called after the view is attached and the delegate set, so the render and
                // exposure events reach this request's listener.
                view.render();
            }

            @Override
            public void onError(int code, String message) {
                failed(activity, key, "express", callback, code, message);
            }
        });
    }

    /**
     * Shared failure path: it logs stage 3 with the SDK code and message joined, e.g. "7 timeout",
     * then posts 3 to the caller.
     */
    void failed(Activity activity, String posId, String kind, AdCallback callback, int code, String message) {
        reportAdEvent(activity, posId, "", kind, 3, code + " " + message);
        notifyAdCallback(this, callback, 3);
    }
}
