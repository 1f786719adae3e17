/*
 * Decides, from a config answer, which ad the AdController shows next. It parses the JSON and
 * updates the manager's fallback flag. A value from resolveOverride may replace the queue string,
 * which then rebuilds manager.adQueue. The first queued item's type selects a splash, reward,
 * interstitial, banner or native express show call. Empty input, a zero open flag, an empty queue,
 * an unknown type and any thrown error each end in notifyAdCallback with code 3.
 */
package com.galmedor.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.android.gs.mi.AdCallback;
import com.android.support.sdk.Gs;
import com.evvolor.ads.AdUtils;
import com.evvolor.ads.Settings;

import org.json.JSONObject;

/** Config callback from AdController: parses the config and shows the next queued ad by its type. */
public class ShowNextAdConfigHandler implements Gs.ConfigCallback {
    public final AdController manager;
    public final AdCallback callback;
    public final Activity activity;
    /**
     * Passed to the splash and reward show calls.
     */
    public final AdCallback adCallback;
    /**
     * Passed to the interstitial and native express show calls; the plain callback goes to banners
     * and to every failure report.
     */
    public final AdCallback interstitialCallback;
    /**
     * The label argument is not stored.
     */
    public ShowNextAdConfigHandler(AdController m, AdCallback cb, String label, Activity act, AdCallback ad, AdCallback interstitialCb) {
        this.manager = m; this.callback = cb; this.activity = act; this.adCallback = ad; this.interstitialCallback = interstitialCb;
    }
    @Override
    public void onResult(String config) {
        try {
            if (TextUtils.isEmpty(config)) {
                if (callback != null) AdController.notifyAdCallback(manager, callback, 3);
                return;
            }
            JSONObject json = new JSONObject("" + config);
            int open = json.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            // Read and discarded; only open, ads, the fallback flag and the config key are kept.
            json.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            json.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            String ads = json.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            json.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}), 0);
            // The default is the current flag as 1 or 0, so a missing key keeps it; only an exact
            // 1 turns it on, and a 2 turns it off.
            manager.fallbackEnabled = json.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}), manager.fallbackEnabled ? 1 : 0) == 1;
            String configKey = json.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            if (TextUtils.isEmpty(configKey) && !TextUtils.isEmpty("") && "".contains(AdUtils.xorDecode(new byte[]{}, new byte[]{}))) configKey = "";
            String override = AdController.resolveOverride(manager, Settings.label, configKey);
            if (!TextUtils.isEmpty(override)) ads = override;
            if (TextUtils.isEmpty(ads)) ads = "";
            manager.adQueue.parseConfig(ads, "");
            AdQueue.QueueItem first = manager.adQueue.nextItem();
            if (open == 0 || first == null) {
                if (callback != null) AdController.notifyAdCallback(manager, callback, 3);
                return;
            }
            // Read after parsing, so each show call gets the config the queue was just built from.
            String adsConfig = manager.adQueue.getCurrentConfig();
            boolean isSplash = first.type == 3;
            boolean isInterstitial = first.type == 2;
            boolean isBanner = first.type == 4;
            boolean isNativeExpress = first.type == 5;
            boolean isReward = first.type == 8;
            // Type codes: 3 splash, 8 reward, 2 interstitial, 4 banner, 5 native express; splash
            // and reward also get computeLimit of type and cap.
            if (isSplash) manager.showSplash(activity, first.key, adsConfig, manager.computeLimit(first.type, first.cap), adCallback);
            else if (isReward) manager.showReward(activity, first.key, adsConfig, manager.computeLimit(first.type, first.cap), adCallback);
            else if (isInterstitial) manager.showInterstitial(activity, first.key, adsConfig, interstitialCallback);
            else if (isBanner) manager.showBanner(activity, first.key, adsConfig, callback);
            else if (isNativeExpress) manager.showNativeExpress(activity, first.key, adsConfig, interstitialCallback, true);
            else if (callback != null) AdController.notifyAdCallback(manager, callback, 3);
        } catch (Throwable t) {
            if (callback != null) AdController.notifyAdCallback(manager, callback, 3);
        }
    }
}
