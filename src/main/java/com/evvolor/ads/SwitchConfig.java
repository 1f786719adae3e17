package com.evvolor.ads;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

/**
 * Switches that turn an ad kind off for a share of the calls: the config is a JSON object of key to percent
 * (100 always off, 0 never). A key that is missing leaves the kind on.
 */
public class SwitchConfig {
    public String rawConfig = "";
    public final Map<String, Integer> switchMap = new HashMap<>();
    public String ratioKey = "placement";
    public String rewardKey = "reward";
    public String popupBlockKey = "popup";
    public String keyFourth = "feed";
    public String containerKey = "container";
    public String keySeventh = "fullscreen";
    public String keyEighth = "interstitial";
    public final Random random = new Random();

    /** Replaces the switches with those of raw; text that is not such an object leaves none. */
    public void setConfig(String raw) {
        rawConfig = raw == null ? "" : raw;
        switchMap.clear();
        try {
            JSONObject json = new JSONObject(rawConfig);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                switchMap.put(key, json.optInt(key, 0));
            }
        } catch (Throwable e) {
        }
    }

    /** True for about percent calls in a hundred. */
    public boolean rollPercent(int percent) {
        return random.nextInt(100) < percent;
    }

    public boolean isOff(String key) {
        if (TextUtils.isEmpty(rawConfig) || !switchMap.containsKey(key)) {
            return false;
        }
        int percent = switchMap.get(key);
        return percent == 100 || rollPercent(percent);
    }

    public boolean isRatioOff() {
        return isOff(ratioKey);
    }

    public boolean isRewardOff() {
        return isOff(rewardKey);
    }

    public boolean isSwitchSeventhOn() {
        return isOff(keySeventh);
    }

    public boolean isSwitchEighthOn() {
        return isOff(keyEighth);
    }

    public boolean isContainerOff() {
        return isOff(containerKey);
    }
}
