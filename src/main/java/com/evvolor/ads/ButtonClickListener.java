package com.evvolor.ads;

import android.view.View;

import com.galmedor.ads.NativeAdView2;

public class ButtonClickListener implements View.OnClickListener {
    public final NativeAdView2 view;

    public ButtonClickListener(NativeAdView2 nativeAdView) {
        this.view = nativeAdView;
    }

    @Override
    public void onClick(View clicked) {
        AdListener adListener = this.view.adListener;
        if (adListener != null) {
            adListener.onAdDismissed();
        }
    }
}
