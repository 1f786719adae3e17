/*
 * Turns a fetched config string into ad preloads. onResult parses it as JSON, takes the ad list
 * (or a non-empty override from AdConfig2.resolveOverride), builds a fresh AdQueue from it, and
 * for each item type present asks the AdCacheManager singleton to load the matching ad kind. Empty
 * input, an empty list, a zero flag, a queue with no items and any thrown error all end in
 * AdConfig2.notifyCallback(loader, null, 3).
 */
package com.galmedor.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.android.gs.mi.AdCallback;
import com.android.support.sdk.Gs;
import com.evvolor.ads.AdConfig2;
import com.evvolor.ads.AdUtils;
import com.evvolor.ads.ConfigKeys;

import org.json.JSONObject;

/** Config callback: preloads ads for the types listed in the config. */
public class AdConfigLoader implements Gs.ConfigCallback {
    /**
     * Passed to resolveOverride and to every failure notification.
     */
    public final AdConfig2 loader;
    /**
     * Compared with a decoded value to decide whether extra text is appended to the ad list.
     */
    public final String placement;
    /**
     * Handed to every AdCacheManager load call.
     */
    public final Activity activity;
    public AdConfigLoader(AdConfig2 l, AdCallback cb, String pid, Activity act) {
        this.loader = l; this.placement = pid; this.activity = act;
    }
    @Override
    public void onResult(String config) {
        try {
            if (TextUtils.isEmpty(config)) {
                AdConfig2.notifyCallback(loader, null, 3);
                return;
            }
            JSONObject json = new JSONObject(config);
            // optInt yields 0 for a missing or non-numeric value, which sends control to the
            // failure branch below.
            int open = json.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            json.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            String ads = json.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            String configKey = json.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            // A non-empty override replaces the config's list entirely, even when the config had
            // its own.
            String override = AdConfig2.resolveOverride(loader, ConfigKeys.CONFIG_KEY, configKey);
            if (!TextUtils.isEmpty(override)) ads = override;
            if (TextUtils.isEmpty(ads)) {
                AdConfig2.notifyCallback(loader, null, 3);
                return;
            }
            // Appends the decoded text and "10" only when it is not already in the list, so
            // repeated callbacks don't stack the suffix.
            if (AdUtils.xorDecode(new byte[]{}, new byte[]{}).equals(placement) && !ads.contains(AdUtils.xorDecode(new byte[]{}, new byte[]{}))) {
                ads = ads + AdUtils.xorDecode(new byte[]{}, new byte[]{}) + "10";
            }
            // The empty id makes recordHistory return ads unchanged, so this queue parses exactly
            // the string built above.
            AdQueue queue = new AdQueue();
            queue.parseConfig(ads, "");
            if (open != 0 && queue.getAvailableItems().size() > 0) {
                // Each type is checked on its own, so one config can start several loaders; every
                // loader gets the whole ads string, and types 5 and 2 both call loadFullScreen.
                if (queue.getItemsOfType(0).size() > 0)
                    AdCacheManager.getInstance().loadBanner(activity, ads, null);
                if (queue.getItemsOfType(10).size() > 0)
                    AdCacheManager.getInstance().loadSplash(activity, ads, null);
                if (queue.getItemsOfType(4).size() > 0)
                    AdCacheManager.getInstance().loadReward(activity, ads, null);
                if (queue.getItemsOfType(5).size() > 0)
                    AdCacheManager.getInstance().loadFullScreen(activity, ads, null);
                if (queue.getItemsOfType(2).size() > 0)
                    AdCacheManager.getInstance().loadFullScreen(activity, ads, null);
                if (queue.getItemsOfType(8).size() > 0)
                    AdCacheManager.getInstance().loadNativeExpress(activity, ads, null);
            } else {
                AdConfig2.notifyCallback(loader, null, 3);
            }
        } catch (Throwable e) {
            // Catching Throwable also covers malformed JSON from the JSONObject constructor.
            AdConfig2.notifyCallback(loader, null, 3);
        }
    }
}
