// Stand-in for the third ad network's manager (com.bytedance.sdk.openadsdk.TTAdManager), which cannot be had here.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
