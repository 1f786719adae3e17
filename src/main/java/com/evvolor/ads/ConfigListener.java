package com.evvolor.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.android.gs.mi.AdCallback;

/**
 * Receives a fetched config: a config that came (flag, its text in firstText) is shown as a house ad by
 * AdManager2 at the placement in secondText; without one the ad callback gets 3 (no ad).
 */
public class ConfigListener implements ResultCallback {
    public final AdManager2 manager;
    public final AdCallback adCallback;
    public final Activity activity;

    public ConfigListener(AdManager2 manager, AdCallback adCallback, Activity activity) {
        this.manager = manager;
        this.adCallback = adCallback;
        this.activity = activity;
    }

    @Override
    public void callback(boolean flag, String firstText, String secondText, int firstValue, int secondValue) {
        if (flag && !TextUtils.isEmpty(firstText) && manager != null && activity != null) {
            manager.loadAdWithConfig(activity, firstText, adCallback, secondText);
        } else if (manager != null) {
            manager.mainHandler.post(new ResultCallbackTask(adCallback, 3, 0));
        }
    }
}
