/*
 * ConfigCallbackHandler that passes anchor before code to the parent constructor and null as its
 * sixth argument.
 */
package com.galmedor.ads;

import android.app.Activity;

import com.android.gs.mi.AdCallback;

public class AdConfigHandler2 extends ConfigCallbackHandler {
    public AdConfigHandler2(AdManager manager, AdCallback callback, Activity activity, String code, String anchor,
                            long timeoutMillis) {
        super(manager, callback, anchor, code, activity, null, timeoutMillis);
    }
}
