/*
 * Adapts the ad SDK's native listener to the simpler LoadCallback. On a successful load it stores
 * the returned list in ads and passes this loader with its placementId to the callback. When no ad
 * arrives it forwards the error code and message instead. callback and placementId must be
 * assigned before the SDK fires these events, or the result is dropped or reported with a null id.
 */
package com.galmedor.ads;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class NativeAdLoader implements NativeADUnifiedListener {
    public String placementId;
    public List<NativeUnifiedADData> ads;
    public NativeUnifiedAD unifiedAd;
    public LoadCallback callback;

    public interface LoadCallback {
        void onAdLoaded(String placementId, NativeAdLoader loader);

        void onError(int code, String msg);
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> ads) {
        // ads is stored before the callback runs, so the receiver can read loader.ads inside
        // onAdLoaded.
        this.ads = ads;
        if (callback != null) {
            callback.onAdLoaded(placementId, this);
        }

    }

    @Override
    public void onNoAD(AdError adError) {
        if (callback != null)
            callback.onError(adError.getErrorCode(), adError.getErrorMsg());
    }
}
