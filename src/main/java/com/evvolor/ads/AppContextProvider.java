package com.evvolor.ads;

import android.content.Context;

/** The application context, set once at start-up for code that is handed none. */
public final class AppContextProvider {
    public static volatile Context appContext;

    public static Context getAppContext() {
        return appContext;
    }
}
