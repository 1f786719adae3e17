package com.evvolor.ads;

/** What a caller of AdCacheManager.loadReward hands in; codeId is set to the code of the ad it is given. */
public abstract class RewardCallback implements RewardAdListener {
    public String codeId;
}
