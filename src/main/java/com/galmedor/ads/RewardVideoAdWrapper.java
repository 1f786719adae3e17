/*
 * Relays each reward video event to an optional listener. On load and on error it also reports to
 * a Callback, passing this wrapper's posId, so one object both forwards the events and signals
 * that loading is done.
 */
package com.galmedor.ads;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class RewardVideoAdWrapper implements RewardVideoADListener {
    public String posId;
    public RewardVideoAD rewardVideoAd;
    public RewardVideoADListener listener;
    /**
     * Hears only load and error; a null listener or callback is skipped.
     */
    public Callback callback;

    public interface Callback {
        void onAdLoaded(String posId, RewardVideoAdWrapper wrapper);

        void onError(int code, String message);
    }

    @Override
    public void onADLoad() {
        if (listener != null) listener.onADLoad();
        if (callback != null) callback.onAdLoaded(posId, this);
    }

    @Override
    public void onADShow() {
        if (listener != null) listener.onADShow();
    }

    @Override
    public void onReward(Map<String, Object> extra) {
        if (listener != null) listener.onReward(extra);
    }

    @Override
    public void onADClose() {
        if (listener != null) listener.onADClose();
    }

    @Override
    public void onError(AdError error) {
        if (listener != null) listener.onError(error);
        // The listener gets the error first; the code and message are read from it only when a
        // callback is set.
        if (callback != null) callback.onError(error.getErrorCode(), error.getErrorMsg());
    }
}
