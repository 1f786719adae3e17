/*
 * Callback for a reward video load: it receives either the loaded ad or an error code and message.
 */
package com.evvolor.ads;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public interface RewardAdListener {
    void onRewardVideoAdLoad(TTRewardVideoAd ad);

    void onError(int code, String message);
}
