// Stand-in for the second ad network's native ad events (com.qq.e.ads.nativ.NativeADEventListener), which cannot be had here.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADEventListener {
    void onADExposed();

    void onADClicked();

    void onADError(AdError error);

    void onADStatusChanged();
}
