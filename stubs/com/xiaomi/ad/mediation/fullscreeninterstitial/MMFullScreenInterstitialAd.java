// Stand-in for the mediation ad SDK's full-screen / interstitial ad
// (com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd), which cannot be had here.
// It shows as MMAd does (MMAd.showAd with an MMAd.InteractionListener).
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import com.xiaomi.ad.mediation.MMAd;
import com.xiaomi.ad.mediation.MMAdConfig;

public class MMFullScreenInterstitialAd extends MMAd {
    public MMFullScreenInterstitialAd(MMAdConfig config) {
        super(config);
    }
}
