package com.evvolor.ads;

import com.android.gs.mi.AdCallback;

public class CallbackDelegate extends AdCallback {
    public final AdCallback callback;
    public final int mode;

    public CallbackDelegate(AdCallback adCallback, int mode) {
        this.mode = mode;
        this.callback = adCallback;
    }

    @Override
    public void result(int code) {
        // a matching error code extends a running retry delay or starts a new one; anything else clears it
        long delay = 30000L;
        switch (this.mode) {
            case 0:
                AdCallback adCallback = this.callback;
                if (adCallback != null) {
                    adCallback.mErrorCode = this.mErrorCode;
                    adCallback.result(code);
                }
                if (3 == code && AdUtils.xorDecode(new byte[]{}, new byte[]{}).equals(this.mErrorCode)) {
                    long current = AdLoader.retryDelayD;
                    if (current > 0) {
                        AdLoader.retryDelayD = current + 5000L;
                        return;
                    }
                } else {
                    delay = 0L;
                }
                AdLoader.retryDelayD = delay;
                return;
            case 2:
                if (this.callback != null) {
                    this.callback.result(code);
                    if (1 == code) {
                        this.callback.result(6);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                AdCallback rewardCallback = this.callback;
                if (rewardCallback != null) {
                    rewardCallback.mErrorCode = this.mErrorCode;
                    rewardCallback.result(code);
                }
                if (3 == code && AdUtils.xorDecode(new byte[]{}, new byte[]{}).equals(this.mErrorCode)) {
                    if (AdLoader.rewardRetryDelay > 0) {
                        AdLoader.addRewardDelay(5000L);
                        return;
                    }
                } else {
                    delay = 0L;
                }
                AdLoader.rewardRetryDelay = delay;
                return;
            default:
                AdCallback fallbackCallback = this.callback;
                if (fallbackCallback != null) {
                    fallbackCallback.mErrorCode = this.mErrorCode;
                    fallbackCallback.result(code);
                }
                if (3 == code && AdUtils.xorDecode(new byte[]{}, new byte[]{}).equals(this.mErrorCode)) {
                    if (AdLoader.rewardRetryDelay > 0) {
                        AdLoader.addRewardDelay(5000L);
                        return;
                    }
                } else {
                    delay = 0L;
                }
                AdLoader.rewardRetryDelay = delay;
                return;
        }
    }
}
