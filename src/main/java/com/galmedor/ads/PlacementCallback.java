/*
 * Binds the shared config handling to AdManager.placementA, passing null and -1L as the handler's
 * last two arguments.
 */
package com.galmedor.ads;

import android.app.Activity;

import com.android.gs.mi.AdCallback;

public class PlacementCallback extends ConfigCallbackHandler {
    public PlacementCallback(AdManager manager, AdCallback callback, String anchor, Activity activity) {
        super(manager, callback, anchor, AdManager.placementA, activity, null, -1L);
    }
}
