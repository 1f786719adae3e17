package com.evvolor.ads;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

/** What a caller of AdCacheManager.loadFullScreen hands in; codeId is set to the code of the ad it is given. */
public abstract class FullScreenCallback {
    public String codeId;

    public abstract void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

    public abstract void onError(int code, String message);
}
