// Stand-in for the second ad network's interstitial listener (com.qq.e.ads.interstitial2.UnifiedInterstitialADListener), which cannot be had here.
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    void onADReceive();

    void onNoAD(AdError error);

    void onADExposure();

    void onADClosed();
}
