/*
 * Parses a JSON object of key-to-percentage switches and answers whether an ad kind is turned off:
 * always at 100, otherwise at random in that share of calls. Each isOff call rolls again, so
 * repeated checks of one key can disagree.
 */
package com.evvolor.ads;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

public class SwitchConfig {
    public String rawConfig = "";
    public final Map<String, Integer> switchMap = new HashMap<>();
    public String placementKey = "placement";
    public String rewardKey = "reward";
    public String popupBlockKey = "popup";
    public String feedKey = "feed";
    public String containerKey = "container";
    public String fullScreenKey = "fullscreen";
    public String interstitialKey = "interstitial";
    public final Random random = new Random();

    public void setConfig(String raw) {
        // Null is stored as empty, which isOff treats as having no config.
        rawConfig = raw == null ? "" : raw;
        switchMap.clear();
        // Invalid JSON leaves switchMap empty, because it was cleared first and the parse error is
        // swallowed.
        try {
            JSONObject json = new JSONObject(rawConfig);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Non-numeric values become 0, which never turns anything off.
                switchMap.put(key, json.optInt(key, 0));
            }
        } catch (Throwable e) {
        }
    }

    public boolean rollPercent(int percent) {
        // nextInt(100) yields 0..99, so percent 30 is true for 30 of the 100 values, 0 is never
        // true and 100 or more is always true.
        return random.nextInt(100) < percent;
    }

    public boolean isOff(String key) {
        // Without a config or without the key, the kind stays on.
        if (TextUtils.isEmpty(rawConfig) || !switchMap.containsKey(key)) {
            return false;
        }
        int percent = switchMap.get(key);
        return percent == 100 || rollPercent(percent);
    }

    public boolean isPlacementOff() {
        return isOff(placementKey);
    }

    public boolean isRewardOff() {
        return isOff(rewardKey);
    }

    public boolean isFullScreenOff() {
        return isOff(fullScreenKey);
    }

    public boolean isInterstitialOff() {
        return isOff(interstitialKey);
    }

    public boolean isContainerOff() {
        return isOff(containerKey);
    }
}
