// Stand-in for the second ad network's native load listener (com.qq.e.ads.nativ.NativeADUnifiedListener), which cannot be had here.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

import java.util.List;

public interface NativeADUnifiedListener {
    void onADLoaded(List<NativeUnifiedADData> ads);

    void onNoAD(AdError error);
}
