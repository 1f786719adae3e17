package com.galmedor.ads;

import android.app.Activity;

import com.android.gs.mi.AdCallback;

/**
 * The config callback of AdLoader's splash, banner, native, interstitial and full-screen calls: the placement's
 * config goes through the same queue dispatch as a container's, with no container (the ad shows over the activity).
 */
public class AdConfigHandler2 extends ConfigCallbackHandler {
    public AdConfigHandler2(AdManager manager, AdCallback callback, Activity activity, String code, String anchor,
                            long deviceId) {
        super(manager, callback, anchor, code, activity, null, deviceId);
    }
}
