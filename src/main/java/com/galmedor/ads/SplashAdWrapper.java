/*
 * Forwards every SplashADListener event to an optional inner listener. It also turns load success
 * and no-ad failures into the simpler Callback, tagged with posId and this wrapper. Null targets
 * are skipped, and the inner listener is notified before the callback.
 */
package com.galmedor.ads;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class SplashAdWrapper implements SplashADListener {
    public String posId;
    public SplashAD splashAd;
    public SplashADListener listener;
    public Callback callback;

    public static interface Callback {
        void onAdLoaded(String posId, SplashAdWrapper wrapper);
        void onError(int code, String message);
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        if (listener != null) {
            listener.onADTick(millisUntilFinished);
        }
    }

    @Override
    public void onADLoaded(long expireMillis) {
        if (listener != null) {
            listener.onADLoaded(expireMillis);
        }
           // The callback receives the wrapper itself, so the caller can reach splashAd once
           // loading has finished.
           if(callback!=null) callback.onAdLoaded(posId,this);
    }

    @Override
    public void onADPresent() {
        if(listener!=null) listener.onADPresent();
    }

    @Override
    public void onADDismissed() {
        if(listener!=null) listener.onADDismissed();
    }

    @Override
    public void onADClicked() {
        
        if(listener!=null) listener.onADClicked();
    }

    @Override
    public void onADExposure() {
        if(listener!=null) listener.onADExposure();
    }

    @Override
    public void onNoAD(AdError error) {
        if(listener!=null) listener.onNoAD(error);
          // Only the code and message from the error are handed to the callback.
          if(callback!=null) callback.onError(error.getErrorCode(), error.getErrorMsg());
    }

}
