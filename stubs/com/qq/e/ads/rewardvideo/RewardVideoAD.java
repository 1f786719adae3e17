// Stand-in for the second ad network's reward video (com.qq.e.ads.rewardvideo.RewardVideoAD), which cannot be had here.
// loadAD delivers one ad on the main looper (an empty posId: "no ad"); showAD puts a plain View over the
// activity and reports it shown; tapping that view ends the video: reward, then closed.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandIn;

import java.util.HashMap;

public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;

    public RewardVideoAD(android.content.Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        StandIn.load(posId, new Runnable() {
            @Override
            public void run() {
                listener.onADLoad();
            }
        }, new StandIn.Failed() {
            @Override
            public void onNoAD(AdError error) {
                listener.onError(error);
            }
        });
    }

    public void showAD(Activity activity) {
        StandIn.show(activity, new Runnable() {
            @Override
            public void run() {
                listener.onReward(new HashMap<String, Object>());
                listener.onADClose();
            }
        });
        listener.onADShow();
    }
}
