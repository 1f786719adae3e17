// Stand-in for the second ad network's native ad loader (com.qq.e.ads.nativ.NativeUnifiedAD), which cannot be had here.
// loadData delivers one NativeUnifiedADData on the main looper (an empty posId: "no ad").
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandIn;

import java.util.Collections;

public class NativeUnifiedAD {
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /** The stand-in's ads are images: there is no video to limit. */
    public void setMaxVideoDuration(int seconds) {
    }

    public void loadData(int count) {
        StandIn.load(posId, new Runnable() {
            @Override
            public void run() {
                listener.onADLoaded(Collections.singletonList(new NativeUnifiedADData(posId)));
            }
        }, new StandIn.Failed() {
            @Override
            public void onNoAD(AdError error) {
                listener.onNoAD(error);
            }
        });
    }
}
