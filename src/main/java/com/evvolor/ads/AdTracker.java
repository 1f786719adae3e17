package com.evvolor.ads;

import android.content.Context;

/**
 * Counts the states that the feed flows report per ad type (1 shown, 4 clicked) in UsageTracker's
 * usage counters, which the usage limits read.
 */
public class AdTracker {
    public static final String TAG = "AdTracker";

    public static class InstanceHolder {
        public static final AdTracker instance = new AdTracker();
    }

    public void track(Context context, int adType, int state) {
        UsageTracker tracker = UsageTracker.getInstance();
        if (tracker.appContext == null) {
            tracker.init(context);
        }
        tracker.increment(String.valueOf(adType), state);
    }
}
