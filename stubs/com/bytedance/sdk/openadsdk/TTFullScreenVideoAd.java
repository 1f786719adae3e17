// Stand-in for the third ad network's full-screen video ad (com.bytedance.sdk.openadsdk.TTFullScreenVideoAd), which cannot be had here.
// The project caches these ads and hands them on to its callbacks; it calls none of their members.
package com.bytedance.sdk.openadsdk;

public class TTFullScreenVideoAd {
}
