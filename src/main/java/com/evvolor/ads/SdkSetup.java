/*
 * Stores the application context for later use and records which of the two identifier reads are
 * allowed; SdkReflector returns an empty string for a disabled one.
 */
package com.evvolor.ads;

import android.content.Context;

public final class SdkSetup {
    public static volatile boolean primaryEnabled;
    public static volatile boolean secondaryEnabled;

    public static void setup(Context context, boolean readPrimary, boolean readSecondary) {
        // Stores the application context rather than the passed one, so no Activity is held by
        // static fields.
        AppContextProvider.appContext = context.getApplicationContext();
        device.ids.ContextHolder.instance = new device.ids.ContextHolder(AppContextProvider.appContext);
        primaryEnabled = readPrimary;
        secondaryEnabled = readSecondary;
    }
}
