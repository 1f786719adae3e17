/*
 * Shows views in a transparent, non-focusable, wrap-content popup anchored to an activity's decor
 * view at a chosen gravity, and closes it after a delay or when that activity is destroyed. show()
 * adds the view, displays the popup, registers the lifecycle callbacks and schedules
 * dismissRunnable on a main-looper handler. Because dismiss() does nothing, the popup closes only
 * through dismissInternal(), which is reached from the timer, the destroy callback or
 * dismissCurrent(). dismissInternal() also cancels the timer and removes the callbacks.
 */
package com.evvolor.ads;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public class TimedPopupWindow extends PopupWindow {
    public static TimedPopupWindow currentPopup;
    public FrameLayout container;
    /**
     * Bound to the main looper, so the delayed dismissal runs on the UI thread, where the popup
     * must be handled.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public Activity anchorActivity;
    public int gravity = Gravity.BOTTOM;
    /**
     * In milliseconds; the constructor overwrites it, and zero or a negative value disables the
     * timed close.
     */
    public long dismissDelay = 10000;

    public TimedPopupWindow(Activity anchorActivity, int gravity, long dismissDelay) {
        super(anchorActivity);
        this.anchorActivity = anchorActivity;
        this.gravity = gravity;
        this.dismissDelay = dismissDelay;
        setFocusable(false);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Lets the popup be drawn past the screen edges instead of being pushed back inside them.
        setClippingEnabled(false);

        container = new FrameLayout(anchorActivity);
        container.setBackgroundColor(Color.TRANSPARENT);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(layoutParams);
        setContentView(container);
    }

    /**
     * Each call adds another child; the lifecycle callbacks stay registered once.
     */
    public void show(View view) {
        container.addView(view);
        container.setBackgroundColor(Color.TRANSPARENT);
        showAtLocation(this.anchorActivity.getWindow().getDecorView(), gravity, 0, 0);
        this.anchorActivity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        this.anchorActivity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        // Every show() posts another delayed run without cancelling earlier ones, so with a delay
        // of 10000, calls at 0 s and 4 s close the popup at 10 s; removeCallbacks in
        // dismissInternal() then clears the one still pending.
        if (dismissDelay > 0) {
            handler.postDelayed(dismissRunnable, dismissDelay);
        }
    }

    public Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismissInternal();
        }
    };

    // External dismiss requests are ignored; the popup closes only through dismissInternal().
    @Override
    public void dismiss() {
        return;
    }

    /**
     * Closes the window first; any exception from cancelling the timer or unregistering is
     * swallowed, so the popup still closes.
     */
    public void dismissInternal() {
        super.dismiss();
        try {
            this.handler.removeCallbacks(dismissRunnable);
            this.anchorActivity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        } catch (Throwable ignored) {

        }
    }

    /**
     * Clears the static slot after closing, so a second call does nothing until a popup is stored
     * in currentPopup again.
     */
    public static void dismissCurrent () {
        if (null != currentPopup) {
            currentPopup.dismissInternal();
            currentPopup = null;
        }
    }

    /**
     * Only the destroy event is handled; every other lifecycle event is ignored.
     */
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Destruction of any other activity is ignored; only the anchor activity's end closes
            // the popup.
            if (null != activity && activity.equals(TimedPopupWindow.this.anchorActivity)) {
                dismissInternal();
            }
        }
    };

}
