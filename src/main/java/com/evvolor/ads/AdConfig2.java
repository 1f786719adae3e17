package com.evvolor.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.android.gs.mi.AdCallback;
import com.android.support.sdk.Gs;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;

import org.json.JSONObject;

/**
 * The third network's config: fetches a placement's config through Gs for AdConfigLoader, which has
 * AdCacheManager preload the ads it lists; the load timeout and ad width that AdCacheManager uses.
 */
public class AdConfig2 {
    public static final long TIMEOUT_MS = 5000L;
    public static volatile AdConfig2 config;

    public final Handler handler = new Handler(Looper.getMainLooper());

    /** What AdCacheManager hands a splash ad to, or its failure. */
    public interface SplashAdListener {
        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);
    }

    public static AdConfig2 getConfig() {
        if (config == null) {
            synchronized (AdConfig2.class) {
                if (config == null) {
                    config = new AdConfig2();
                }
            }
        }
        return config;
    }

    /** Fetches the config of placement code through Gs and hands it to callback. */
    public void loadAd(Activity activity, String code, Gs.ConfigCallback callback) {
        Gs.getOtherConfigSync(activity, code, "", callback);
    }

    public long getTimeout() {
        return TIMEOUT_MS;
    }

    /** The width of a template ad, in dp: five sixths of the screen's shorter side. */
    public int getAdWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (int) (Math.min(dm.widthPixels, dm.heightPixels) / dm.density) / 6 * 5;
    }

    /** Gives the callback its result on the main thread. */
    public static void notifyCallback(AdConfig2 config, AdCallback callback, int code) {
        config.handler.post(new ResultCallbackTask(callback, code, 0));
    }

    /** The entry for key in a config's overrides (a JSON object of key to ad codes), or "". */
    public static String resolveOverride(AdConfig2 config, String key, String overrides) {
        try {
            return new JSONObject(overrides).optString(key);
        } catch (Throwable e) {
            return "";
        }
    }
}
