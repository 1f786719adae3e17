// Stand-in for a game-center SDK class (com.xiaomi.gamecenter.sdk.b) whose click handler the library calls, which
// cannot be had here. It keeps the last click it was handed.
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.view.View;

public final class b {
    public static Context lastContext;
    public static View lastView;

    private b() {
    }

    public static void ਫ਼(Context context, View view) {
        lastContext = context;
        lastView = view;
    }
}
