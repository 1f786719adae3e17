// Stand-in for the mediation ad SDK's reward video ad loader, which cannot be had here.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdLoader;

public class MMAdRewardVideo extends MMAdLoader<MMRewardVideoAd> {
    public MMAdRewardVideo(Context context, String codeId) {
        super(context, codeId);
    }

    @Override
    protected MMRewardVideoAd create(MMAdConfig config) {
        return new MMRewardVideoAd(config);
    }
}
