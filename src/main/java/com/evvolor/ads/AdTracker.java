/*
 * Counts ad events in the shared UsageTracker, initialising that tracker with the caller's context
 * on first use.
 */
package com.evvolor.ads;

import android.content.Context;

public class AdTracker {
    public static class InstanceHolder {
        public static final AdTracker instance = new AdTracker();
    }

    public void track(Context context, int adType, int state) {
        UsageTracker tracker = UsageTracker.getInstance();
        if (tracker.appContext == null) {
            tracker.init(context);
        }
        // The ad type is used as a decimal key, so type 2 counts under "2" with the given state.
        tracker.increment(String.valueOf(adType), state);
    }
}
