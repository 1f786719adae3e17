// Stand-in for the second ad network's interstitial ad (com.qq.e.ads.interstitial2.UnifiedInterstitialAD), which cannot be had here.
// A load delivers one ad on the main looper (an empty posId: "no ad"); showing it puts a plain View over the
// activity and reports it exposed; tapping that view closes it.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandIn;

public class UnifiedInterstitialAD {
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        StandIn.load(posId, new Runnable() {
            @Override
            public void run() {
                listener.onADReceive();
            }
        }, new StandIn.Failed() {
            @Override
            public void onNoAD(AdError error) {
                listener.onNoAD(error);
            }
        });
    }

    public void loadFullScreenAD() {
        loadAD();
    }

    public void show() {
        StandIn.show(activity, new Runnable() {
            @Override
            public void run() {
                listener.onADClosed();
            }
        });
        listener.onADExposure();
    }

    public void showFullScreenAD(Activity activity) {
        show();
    }
}
