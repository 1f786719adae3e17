/*
 * Reads and writes strings in one private SharedPreferences file. A missing key reads as an empty
 * string, and apply writes in the background.
 */
package com.evvolor.ads;

import android.content.Context;

public final class PrefStore {
    public static final String FILE_NAME = "ad_prefs";

    public static String getValue(Context context, String key) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putValue(Context context, String key, String value) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
