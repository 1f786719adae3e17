// Stand-in for the third ad network's template (banner, feed) ad (com.bytedance.sdk.openadsdk.TTNativeExpressAd), which cannot be had here.
// The project caches these ads and hands them on to its callbacks; it calls none of their members.
package com.bytedance.sdk.openadsdk;

public class TTNativeExpressAd {
}
