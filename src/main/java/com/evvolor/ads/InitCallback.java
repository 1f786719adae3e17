/*
 * Callback that is handed an Activity and returns nothing.
 */
package com.evvolor.ads;

import android.app.Activity;

public interface InitCallback {
    void callback(Activity activity);
}
