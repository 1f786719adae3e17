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

/**
 * The second network's manager: fetches a placement's config through Gs for its config callbacks (AdConfigHandler3
 * shows the next queued ad by type, ConfigResultListener a splash, AdConfigHandler preloads) and shows the ads that
 * AdPreloader2 hands out, reporting 1 shown, 2 closed, 3 no ad, 4 clicked, 8 reward not earned.
 */
public class AdController {
    public static final long TIMEOUT_MS = 5000L;
    public static volatile AdController instance;

    public final Handler handler = new Handler(Looper.getMainLooper());
    /** AdConfigHandler3's queue of ads to show. */
    public final AdQueue adQueue = new AdQueue();
    /** ConfigResultListener's queue of splash ads. */
    public final AdQueue queue = new AdQueue();
    public final AdPreloader2 cacheManager = AdPreloader2.getInstance();
    /** The callback of each splash overlay on screen, until it closes. */
    public final Map<SkipOverlayView, AdCallback> overlays = new HashMap<>();
    public boolean fallbackEnabled;
    public boolean enabled;
    /** The native ad on screen and its view (NativeAdLoader2). */
    public NativeUnifiedADData nativeAd;
    public NativeAdView3 adView;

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

    /** Fetches the config of placement code through Gs and hands it to callback. */
    public void loadAd(Activity activity, String code, Gs.ConfigCallback callback) {
        Gs.getOtherConfigSync(activity, code, "", callback);
    }

    public long getTimeout() {
        return TIMEOUT_MS;
    }

    /** Gives the callback its result on the main thread. */
    public static void notifyAdCallback(AdController controller, AdCallback callback, int code) {
        controller.handler.post(new ResultCallbackTask(callback, code, 0));
    }

    /** The entry for label in a config's overrides (a JSON object of label to ad codes), or "". */
    public static String resolveOverride(AdController controller, String label, String overrides) {
        return AdConfig2.resolveOverride(AdConfig2.getConfig(), label, overrides);
    }

    /** The limit an ad of this type is shown with: the item's cap, none below 0. */
    public int computeLimit(int type, int cap) {
        return Math.max(cap, 0);
    }

    public void reportAdEvent(Activity activity, String posId, String title, String kind, int code, String message) {
        Log.i("AdController", kind + " " + posId + " " + title + ": " + code + " " + message);
    }

    /** Takes the native ad on screen away. */
    public void clearPending() {
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        nativeAd = null;
    }

    /** Sizes a native ad's view to the ad width: five sixths of the screen's shorter side. */
    public static void bindView(AdController controller, Activity activity, View view) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = Math.min(dm.widthPixels, dm.heightPixels) / 6 * 5;
        view.setLayoutParams(lp);
    }

    /** Closes a splash overlay that is still on screen, and reports it closed. */
    public void dismissOverlay(SkipOverlayView overlay) {
        overlay.handler.removeCallbacksAndMessages(null);
        AdCallback callback = overlays.remove(overlay);
        if (overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
            notifyAdCallback(this, callback, 2);
        }
    }

    public void showSplash(Activity activity, String key, String adsConfig, int limit, AdCallback callback) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        cacheManager.loadSplash(activity, adsConfig, new AdRequest(this, activity, key, callback, limit, decorView));
    }

    public void showReward(final Activity activity, final String key, String adsConfig, int limit, final AdCallback callback) {
        cacheManager.loadRewardVideo(activity, adsConfig, new RewardVideoAdWrapper.Callback() {
            @Override
            public void onAdLoaded(final String posId, RewardVideoAdWrapper wrapper) {
                wrapper.listener = new RewardVideoADListener() {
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
        cacheManager.loadInterstitial(activity, adsConfig, new InterstitialListenerProxy.InterstitialCallback() {
            @Override
            public void onAdLoaded(final String posId, InterstitialListenerProxy proxy) {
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

    /** A native ad in the activity's content, through NativeAdLoader2. */
    public void showBanner(Activity activity, String key, String adsConfig, AdCallback callback) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        cacheManager.loadNativeUnified(activity, adsConfig, new NativeAdLoader2(this, activity, key, callback, content));
    }

    /** A template ad in the activity's content: centered, or at the bottom. */
    public void showNativeExpress(final Activity activity, final String key, String adsConfig, final AdCallback callback, final boolean centered) {
        cacheManager.loadNativeExpress(activity, adsConfig, new NativeAdListenerWrapper.AdLoadListener() {
            @Override
            public void onAdLoaded(final String posId, NativeAdListenerWrapper wrapper) {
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
                content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        centered ? Gravity.CENTER : Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
                view.render();
            }

            @Override
            public void onError(int code, String message) {
                failed(activity, key, "express", callback, code, message);
            }
        });
    }

    void failed(Activity activity, String posId, String kind, AdCallback callback, int code, String message) {
        reportAdEvent(activity, posId, "", kind, 3, code + " " + message);
        notifyAdCallback(this, callback, 3);
    }
}
