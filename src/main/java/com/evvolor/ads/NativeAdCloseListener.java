/*
 * Click listener that reports a dismissal to the native ad view's listener; it does not remove the
 * view itself.
 */
package com.evvolor.ads;

import android.view.View;

import com.galmedor.ads.NativeAdView;

public class NativeAdCloseListener implements View.OnClickListener {
    public final NativeAdView nativeAdView;

    public NativeAdCloseListener(NativeAdView nativeAdView) {
        this.nativeAdView = nativeAdView;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, the click has no effect.
        if (nativeAdView.adListener != null) {
            nativeAdView.adListener.onAdDismissed();
        }
    }
}
