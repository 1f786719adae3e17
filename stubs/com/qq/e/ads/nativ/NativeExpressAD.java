// Stand-in for the second ad network's template ad loader (com.qq.e.ads.nativ.NativeExpressAD), which cannot be had here.
// loadAD delivers one NativeExpressADView on the main looper (an empty posId: "no ad").
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandIn;

import java.util.Collections;
import java.util.List;

public class NativeExpressAD {
    private final Context context;
    private final ADSize size;
    private final String posId;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.size = size;
        this.posId = posId;
        this.listener = listener;
    }

    /** The stand-in's ads play no video: there is nothing to set. */
    public void setVideoOption(VideoOption option) {
    }

    public void loadAD(int count) {
        StandIn.load(posId, new Runnable() {
            @Override
            public void run() {
                listener.onADLoaded(Collections.singletonList(new NativeExpressADView(context, size, listener)));
            }
        }, new StandIn.Failed() {
            @Override
            public void onNoAD(AdError error) {
                listener.onNoAD(error);
            }
        });
    }

    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> views);

        void onNoAD(AdError error);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);
    }
}
