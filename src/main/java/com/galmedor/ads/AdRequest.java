/*
 * Shows a loaded splash ad and wires its events back to the controller. On load it lays a
 * full-size skip overlay over the given container, records the overlay with its callback in the
 * controller's overlay map, then installs a splash listener and shows the ad inside the overlay's
 * ad slot. Present and click events are reported and forwarded to the caller's callback as codes 1
 * and 4. Dismissal and the skip button both go through controller.dismissOverlay, while a no-ad
 * result undoes the overlay and joins the load-error path.
 */
package com.galmedor.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.android.gs.mi.AdCallback;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class AdRequest implements SplashAdWrapper.Callback {
    public final AdController controller;
    public final Activity activity;
    public final String posId;
    public final AdCallback callback;
    public final int cap;
    public final ViewGroup container;

    public AdRequest(AdController controller, Activity activity, String posId, AdCallback callback, int cap, ViewGroup container) {
        this.controller = controller;
        this.activity = activity;
        this.posId = posId;
        this.callback = callback;
        this.cap = cap;
        this.container = container;
    }

    @Override
    public void onAdLoaded(final String key, SplashAdWrapper wrapper) {
        final SkipOverlayView overlay = new SkipOverlayView(activity);
        container.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        controller.overlays.put(overlay, callback);
        overlay.getSkipContainer().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.dismissOverlay(overlay);
            }
        });
        wrapper.listener = new SplashADListener() {
            @Override
            public void onADPresent() {
                controller.reportAdEvent(activity, key, "", "splash", 1, "");
                AdController.notifyAdCallback(controller, callback, 1);
            }

            @Override
            public void onADClicked() {
                controller.reportAdEvent(activity, key, "", "splash", 4, "");
                AdController.notifyAdCallback(controller, callback, 4);
            }

            @Override
            public void onADDismissed() {
                controller.dismissOverlay(overlay);
            }

            @Override
            public void onNoAD(AdError error) {
                // The overlay is removed from both the controller map and the container before the
                // failure is reported, so a failed ad leaves no empty overlay covering the screen.
                controller.overlays.remove(overlay);
                container.removeView(overlay);
                onError(error.getErrorCode(), error.getErrorMsg());
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                // Rounds the remaining time up to whole seconds: 1500 ms gives (1500 + 999) / 1000
                // = 2 and 1 ms gives 1, so the countdown reads 0 only when exactly 0 ms remain.
                overlay.setSkipText(String.valueOf((millisUntilFinished + 999) / 1000));
                overlay.getSkipContainer().setVisibility(View.VISIBLE);
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
            }
        };
        wrapper.splashAd.showAd(overlay.getAdContainer());
    }

    @Override
    public void onError(int code, String message) {
        controller.failed(activity, posId, "splash", callback, code, message);
    }
}
