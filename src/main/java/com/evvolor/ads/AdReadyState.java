/*
 * Tracks, from the lifecycle callbacks, whether any Activity is started (foreground) and whether
 * any is resumed (ready). It also hands a pending InitCallback to the first Activity that resumes.
 * The counters are changed only under the object's lock, and the two flags are volatile so other
 * threads can read them without locking.
 */
package com.evvolor.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class AdReadyState implements Application.ActivityLifecycleCallbacks {
    public static final AdReadyState INSTANCE = new AdReadyState();
    public volatile boolean foreground;
    public volatile boolean ready;
    public InitCallback initCallback;
    public int startedCount;
    public int resumedCount;

    public static AdReadyState getInstance() {
        return INSTANCE;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        startedCount++;
        foreground = true;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The callback is taken and cleared under the lock but run outside it. Each one set fires
        // once, and user code never runs while the lock is held.
        InitCallback callback;
        synchronized (this) {
            resumedCount++;
            ready = true;
            callback = initCallback;
            initCallback = null;
        }
        if (callback != null) {
            callback.callback(activity);
        }
    }

    @Override
    public synchronized void onActivityPaused(Activity activity) {
        // Clamping at 0 keeps the count sane when a pause arrives with no recorded resume. Then
        // ready is simply false.
        resumedCount = Math.max(0, resumedCount - 1);
        ready = resumedCount > 0;
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        startedCount = Math.max(0, startedCount - 1);
        // With two Activities, A stopping after B has started leaves the count at 1, so foreground
        // stays true.
        foreground = startedCount > 0;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
