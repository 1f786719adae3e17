/*
 * Handles the result of a native ad load for a banner slot. On success it takes the first loaded
 * ad and builds a NativeUnifiedAdView in the caller's container. It stores the ad and view in the
 * controller and registers exposure, click and error handlers that report and forward to the
 * callback. The codes sent to notifyAdCallback are 1 for exposure, 2 for the close icon, 3 for
 * errors and 4 for clicks, and any exception during binding is reported like a load error.
 */
package com.galmedor.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.android.gs.mi.AdCallback;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.comm.util.AdError;
import com.evvolor.ads.AdUtils;

import java.util.List;

public class NativeBannerCallback implements NativeAdLoader.LoadCallback {
    public final AdController adManager;
    public final Activity activity;
    public final String posId;
    public final AdCallback callback;
    public final ViewGroup container;
    public String title;

    public NativeBannerCallback(AdController m, Activity act, String pos, AdCallback cb, ViewGroup container) {
        this.adManager = m;
        this.activity = act;
        this.posId = pos;
        this.callback = cb;
        this.container = container;
    }

    @Override
    public void onError(int code, String msg) {
        // The error detail sent with the report is the numeric code and the message joined around
        // a decoded string.
        adManager.reportAdEvent(activity, posId, "", AdUtils.xorDecode(new byte[]{}, new byte[]{}), 3, code + AdUtils.xorDecode(new byte[]{}, new byte[]{}) + msg);
        if (callback != null) AdController.notifyAdCallback(adManager, callback, 3);
    }

    @Override
    public void onAdLoaded(final String placementId, NativeAdLoader l) {
        try {
            adManager.clearPending();
            // When the load returns no ads, the controller's earlier nativeAd is kept and a view
            // is built from it; nothing is shown only if that is also null.
            if (l.ads != null && l.ads.size() > 0) adManager.nativeAd = l.ads.get(0);
            if (adManager.nativeAd != null) {
                final NativeUnifiedAdView v = new NativeUnifiedAdView(activity);
                v.bind(adManager.nativeAd, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        adManager.clearPending();
                        if (callback != null) AdController.notifyAdCallback(adManager, callback, 2);
                    }
                });
                container.addView(v);
                AdController.bindView(adManager, activity, v);
                adManager.adView = v;
                // The title is read once, so the exposure and click reports and the preloader
                // cache clear on click all use the same value.
                title = adManager.nativeAd.getTitle();
                adManager.nativeAd.setNativeAdEventListener(new NativeADEventListener() {
                    @Override
                    public void onADExposed() {
                        adManager.reportAdEvent(activity, placementId, title, AdUtils.xorDecode(new byte[]{}, new byte[]{}), 1, "");
                        if (callback != null) AdController.notifyAdCallback(adManager, callback, 1);
                    }

                    @Override
                    public void onADStatusChanged() { }

                    @Override
                    public void onADClicked() {
                        adManager.reportAdEvent(activity, placementId, title, AdUtils.xorDecode(new byte[]{}, new byte[]{}), 4, "");
                        if (callback != null) AdController.notifyAdCallback(adManager, callback, 4);
                        adManager.preloader.clearCache(title);
                    }

                    @Override
                    public void onADError(AdError err) {
                        adManager.reportAdEvent(activity, placementId, "", AdUtils.xorDecode(new byte[]{}, new byte[]{}), 3, err.getErrorCode() + AdUtils.xorDecode(new byte[]{}, new byte[]{}) + err.getErrorMsg());
                        if (callback != null) AdController.notifyAdCallback(adManager, callback, 3);
                    }
                });
                List<View> clickables = v.getClickableViews();
                // Binds the ad using the clickable list that bind filled, so taps on the content
                // column and on the action label both count as ad clicks.
                adManager.nativeAd.bindAdToView(activity, v, null, clickables);
                v.show();
            }
        } catch (Throwable e) {
            adManager.reportAdEvent(activity, posId, "", AdUtils.xorDecode(new byte[]{}, new byte[]{}), 3, e.getMessage());
            if (callback != null) AdController.notifyAdCallback(adManager, callback, 3);
        }
    }
}
