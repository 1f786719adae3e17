// Stand-in for the mediation ad SDK's full-screen / interstitial ad loader, which cannot be had here.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdLoader;

public class MMAdFullScreenInterstitial extends MMAdLoader<MMFullScreenInterstitialAd> {
    public MMAdFullScreenInterstitial(Context context, String codeId) {
        super(context, codeId);
    }

    @Override
    protected MMFullScreenInterstitialAd create(MMAdConfig config) {
        return new MMFullScreenInterstitialAd(config);
    }
}
