/*
 * Wraps a native express ad listener: every callback is passed on to the optional delegate, and
 * the load result is also reported to an optional AdLoadListener. On success the loaded views are
 * kept in ads, and the listener gets posId and this wrapper so it can read them later; on no ad it
 * gets the error code and message. In both cases the delegate runs before the listener.
 */
package com.galmedor.ads;

import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class NativeAdListenerWrapper implements NativeExpressAD.NativeExpressADListener {

    public List<NativeExpressADView> ads;
    public NativeExpressAD.NativeExpressADListener delegate;
    public NativeExpressAD nativeAd;
    public String posId;
    public AdLoadListener listener;

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        if (delegate != null) delegate.onADClicked(nativeExpressADView);
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        if (delegate != null) delegate.onADClosed(nativeExpressADView);
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        if (delegate != null) delegate.onADExposure(nativeExpressADView);
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        if (delegate != null) delegate.onADLeftApplication(nativeExpressADView);
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> nativeExpressADViews) {
        // The list is stored before either callback runs, so a listener reading ads from the
        // wrapper sees it.
        this.ads = nativeExpressADViews;
        if (delegate != null) delegate.onADLoaded(nativeExpressADViews);
        if (listener != null) listener.onAdLoaded(posId, this);
    }

    @Override
    public void onNoAD(AdError adError) {
        if (delegate != null) delegate.onNoAD(adError);
        if (listener != null) listener.onError(adError.getErrorCode(), adError.getErrorMsg());
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        if (delegate != null) delegate.onRenderFail(nativeExpressADView);
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        if (delegate != null) delegate.onRenderSuccess(nativeExpressADView);
    }

    /**
     * Receives only load outcomes; click, exposure and render events go solely to the delegate.
     */
    public interface AdLoadListener {

        void onAdLoaded(String adId, NativeAdListenerWrapper adListenerWrapper);

        void onError(int code, String errorMessage);
    }
}
