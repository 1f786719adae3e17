// Stand-in for a tracking SDK's logger (com.xiaomi.onetrack.util.p), which cannot be had here: b logs an error line.
package com.xiaomi.onetrack.util;

import android.util.Log;

public final class p {
    private p() {
    }

    public static void b(String tag, String message) {
        Log.e(tag, message);
    }
}
