package com.galmedor.ads;

import android.app.Activity;

import com.android.gs.mi.AdCallback;

/**
 * The config callback of AdLoader.showPlacementAd: the placement's config goes through the same queue dispatch as a
 * container's, with no container (the ad shows over the activity).
 */
public class PlacementCallback extends ConfigCallbackHandler {
    public PlacementCallback(AdManager manager, AdCallback callback, String anchor, Activity activity) {
        super(manager, callback, anchor, AdManager.placementA, activity, null, -1L);
    }
}
