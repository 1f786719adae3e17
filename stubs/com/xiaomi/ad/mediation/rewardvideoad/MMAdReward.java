// Stand-in for the mediation ad SDK's reward (com.xiaomi.ad.mediation.rewardvideoad.MMAdReward), which cannot be had here.
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
    public final boolean isValid;

    public MMAdReward(boolean isValid) {
        this.isValid = isValid;
    }
}
