package com.evvolor.ads;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/** What AdCacheManager hands a reward video to, or its failure. */
public interface RewardAdListener {
    void onRewardVideoAdLoad(TTRewardVideoAd ad);

    void onError(int code, String message);
}
