package com.evvolor.ads;

import android.app.Activity;

/** The host's callback for AdLoader.initialize: called once, when the first activity is ready. */
public interface InitCallback {
    void callback(Activity activity);
}
