/*
 * Supplies one shared, process-wide config helper for the third network. It fetches that network's
 * config, posts results on the main looper and sizes its ads. getConfig creates the instance
 * lazily.
 */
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

public class AdConfig2 {
    public static final long TIMEOUT_MS = 5000L;
    public static volatile AdConfig2 config;

    /**
     * Bound to the main looper, so callbacks posted through notifyCallback run on the UI thread
     * whichever thread posts them.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public interface SplashAdListener {
        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);
    }

    public static AdConfig2 getConfig() {
        // Double-checked locking: the volatile field lets later callers skip the lock once the
        // instance exists, and the second check stops two racing first callers from each building
        // one.
        if (config == null) {
            synchronized (AdConfig2.class) {
                if (config == null) {
                    config = new AdConfig2();
                }
            }
        }
        return config;
    }

    public void loadAd(Activity activity, String code, Gs.ConfigCallback callback) {
        // The empty third argument goes to Gs unchanged, and the fetched config reaches the
        // caller's callback.
        Gs.getOtherConfigSync(activity, code, "", callback);
    }

    public long getTimeout() {
        return TIMEOUT_MS;
    }

    public int getAdWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Takes the shorter screen side in dp, truncates it to an int, then keeps 5/6 of it, again
        // with integer division. For example, 1080x2340 px at density 3 gives 360 dp, then 360 / 6
        // * 5 = 300.
        return (int) (Math.min(dm.widthPixels, dm.heightPixels) / dm.density) / 6 * 5;
    }

    public static void notifyCallback(AdConfig2 config, AdCallback callback, int code) {
        config.handler.post(new ResultCallbackTask(callback, code, 0));
    }

    /**
     * Gives "" both when the key is absent and when overrides is not valid JSON, so callers cannot
     * tell these two cases apart.
     */
    public static String resolveOverride(AdConfig2 config, String key, String overrides) {
        try {
            return new JSONObject(overrides).optString(key);
        } catch (Throwable e) {
            return "";
        }
    }
}
