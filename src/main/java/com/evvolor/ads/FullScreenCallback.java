/*
 * Receives a full-screen video ad load as either a loaded ad or an error code and message.
 */
package com.evvolor.ads;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public abstract class FullScreenCallback {
    public String codeId;

    public abstract void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

    public abstract void onError(int code, String message);
}
