package com.evvolor.ads;

import com.bytedance.sdk.openadsdk.TTAdNative;

/** What a caller of AdCacheManager.loadBanner/loadNativeExpress hands in; codeId is set to the code of the ads it is given. */
public abstract class NativeExpressCallback implements TTAdNative.NativeExpressAdListener {
    public String codeId;
}
