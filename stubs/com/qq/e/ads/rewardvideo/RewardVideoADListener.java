// Stand-in for the second ad network's reward video listener (com.qq.e.ads.rewardvideo.RewardVideoADListener), which cannot be had here.
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

import java.util.Map;

public interface RewardVideoADListener {
    void onADLoad();

    void onADShow();

    void onReward(Map<String, Object> extra);

    void onADClose();

    void onError(AdError error);
}
