/*
 * Gives the calling package of an Activity, using "" instead of null.
 */
package com.evvolor.ads;

import android.app.Activity;

public final class ActivityUtils {
    public static String getCallerPackage(Activity activity) {
        String caller = activity.getCallingPackage();
        // getCallingPackage is null when the Activity was not started for a result.
        return caller == null ? "" : caller;
    }
}
