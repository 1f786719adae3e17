/*
 * Receives the base config fetch. It loads an ad with that config through AdManager2, or otherwise
 * reports result 3 to the AdCallback on the manager's main handler.
 */
package com.evvolor.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.android.gs.mi.AdCallback;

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
    public void callback(boolean success, String config, String name, int firstValue, int secondValue) {
        // The two int values are not used. An empty config string counts as a failure.
        if (success && !TextUtils.isEmpty(config) && manager != null && activity != null) {
            manager.loadAdWithConfig(activity, config, adCallback, name);
        } else if (manager != null) {
            // When the manager is null, the caller gets no result at all.
            manager.mainHandler.post(new ResultCallbackTask(adCallback, 3, 0));
        }
    }
}
