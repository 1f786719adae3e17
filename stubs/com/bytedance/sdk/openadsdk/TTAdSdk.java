// Stand-in for the third ad network's entry point (com.bytedance.sdk.openadsdk.TTAdSdk), which cannot be had here.
package com.bytedance.sdk.openadsdk;

public final class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
