/*
 * Sits between an interstitial ad and two receivers. Each SDK event goes first to the optional
 * wrapped listener. Receive and no-ad events then reach the callback, as this proxy or as an error
 * code and message. show chooses the full-screen or normal display call from fullScreen, so
 * interstitialAd must be set before show runs.
 */
package com.galmedor.ads;

import android.app.Activity;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

public class InterstitialListenerProxy implements UnifiedInterstitialADListener {
    public String placementId;
    // loaded as a full-screen interstitial, and shown as one
    public boolean fullScreen;
    public UnifiedInterstitialAD interstitialAd;
    public UnifiedInterstitialADListener listener;
    public InterstitialCallback callback;

    public interface InterstitialCallback {
        void onAdLoaded(String placementId, InterstitialListenerProxy proxy);

        void onError(int code, String message);
    }

    public void show(Activity activity) {
        if (fullScreen) {
            interstitialAd.showFullScreenAD(activity);
        } else {
            interstitialAd.show();
        }
    }

    @Override
    public void onADReceive() {
        if (listener != null) listener.onADReceive();
        // The callback receives the proxy itself, so it can later call show on the same ad.
        if (callback != null) callback.onAdLoaded(placementId, this);
    }

    @Override
    public void onNoAD(AdError error) {
        if (listener != null) listener.onNoAD(error);
        if (callback != null) callback.onError(error.getErrorCode(), error.getErrorMsg());
    }

    @Override
    public void onADExposure() {
        if (listener != null) listener.onADExposure();
    }

    @Override
    public void onADClosed() {
        if (listener != null) listener.onADClosed();
    }
}
