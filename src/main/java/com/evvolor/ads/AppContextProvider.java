/*
 * Holds a process-wide Context in a volatile field, which getAppContext returns, null until
 * assigned.
 */
package com.evvolor.ads;

import android.content.Context;

public final class AppContextProvider {
    public static volatile Context appContext;

    public static Context getAppContext() {
        return appContext;
    }
}
