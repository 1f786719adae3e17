/*
 * Reads two facts from the package manager: whether a package is installed, and the app's CHANNEL
 * meta-data value. Any failure is turned into false or "" rather than an exception.
 */
package com.evvolor.ads;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class AdConstants {
    public static final String CHANNEL_META_KEY = "CHANNEL";

    /** Whether the app with that package name is installed. */
    public static boolean isAdAvailable(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // the catch below turns that into false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static String getChannelCode(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get(CHANNEL_META_KEY) != null) {
                // String.valueOf turns a meta-data value that Android parsed as a number into
                // text. For example, 1001 becomes "1001".
                return String.valueOf(metaData.get(CHANNEL_META_KEY));
            }
        } catch (Throwable e) {
        }
        // Reached when the meta-data bundle or the key is missing, or when the lookup throws.
        return "";
    }
}
