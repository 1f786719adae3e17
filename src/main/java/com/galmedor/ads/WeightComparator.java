/*
 * Orders full-screen interstitial ads by weight, highest first, by comparing the second argument's
 * parsed weight with the first's; if either is null, the pair counts as equal.
 */
package com.galmedor.ads;

import com.evvolor.ads.AdUtils;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import java.util.Comparator;

public class WeightComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        MMFullScreenInterstitialAd int1 = (MMFullScreenInterstitialAd) o1;
        MMFullScreenInterstitialAd int2 = (MMFullScreenInterstitialAd) o2;
        if (int1 != null && int2 != null) {
            return Long.compare(AdUtils.parseLongSafe(int2.getWeight()), AdUtils.parseLongSafe(int1.getWeight()));
        }
        return 0;
    }
}
