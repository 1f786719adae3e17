package com.evvolor.ads;

import android.app.Activity;

public final class ActivityUtils {
    /** The package of the app that started this activity for a result, or "" when none did. */
    public static String getCallerPackage(Activity activity) {
        String caller = activity.getCallingPackage();
        return caller == null ? "" : caller;
    }
}
