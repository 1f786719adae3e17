/*
 * Forwards every reward-video ad callback to a wrapped listener, but never calls it directly: each
 * method posts a Runnable to AdManager.Dispatcher.instance, and the delegate is invoked only when
 * that Runnable runs. The ad, error and reward arguments are captured through final parameters.
 * The null check on delegate happens at run time, not at post time, so an event that is already
 * posted is dropped if delegate is set to null before it runs.
 */
package com.evvolor.ads;

import com.galmedor.ads.AdManager;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

public class RewardAdListenerWrapper implements MMRewardVideoAd.RewardVideoAdInteractionListener {

    /**
     * Public and mutable; each posted Runnable reads whatever listener this holds when it runs, so
     * swapping it redirects events that are already queued.
     */
    public MMRewardVideoAd.RewardVideoAdInteractionListener delegate;

    /**
     * A null delegate is accepted; events are then still posted, and each one is discarded when it
     * runs.
     */
    public RewardAdListenerWrapper(MMRewardVideoAd.RewardVideoAdInteractionListener delegate) {
        this.delegate = delegate;
    }


    @Override
    public void onAdClicked(final MMRewardVideoAd ad) {
        AdManager.Dispatcher.instance.post(new Runnable() {
            @Override
            public void run() {
                if (null != delegate) {
                    delegate.onAdClicked(ad);
                }
            }
        });
    }

    @Override
    public void onAdClosed(final MMRewardVideoAd ad) {
        AdManager.Dispatcher.instance.post(new Runnable() {
            @Override
            public void run() {
                if (null != delegate) {
                    delegate.onAdClosed(ad);
                }
            }
        });
    }

    @Override
    public void onAdError(final MMRewardVideoAd ad, final MMAdError error) {
        AdManager.Dispatcher.instance.post(new Runnable() {
            @Override
            public void run() {
                if (null != delegate) {
                    delegate.onAdError(ad, error);
                }
            }
        });
    }

    /**
     * The reward is forwarded like every other event, so it reaches the delegate only when the
     * dispatcher runs it, not at the moment the ad raises it.
     */
    @Override
    public void onAdReward(final MMRewardVideoAd ad, final MMAdReward reward) {
        AdManager.Dispatcher.instance.post(new Runnable() {
            @Override
            public void run() {
                if (null != delegate) {
                    delegate.onAdReward(ad, reward);
                }
            }
        });
    }

    @Override
    public void onAdShown(final MMRewardVideoAd ad) {
        AdManager.Dispatcher.instance.post(new Runnable() {
            @Override
            public void run() {
                if (null != delegate) {
                    delegate.onAdShown(ad);
                }
            }
        });
    }

    @Override
    public void onAdVideoComplete(final MMRewardVideoAd ad) {
        AdManager.Dispatcher.instance.post(new Runnable() {
            @Override
            public void run() {
                if (null != delegate) {
                    delegate.onAdVideoComplete(ad);
                }
            }
        });
    }

    @Override
    public void onAdVideoSkipped(final MMRewardVideoAd ad) {
        AdManager.Dispatcher.instance.post(new Runnable() {
            @Override
            public void run() {
                if (null != delegate) {
                    delegate.onAdVideoSkipped(ad);
                }
            }
        });
    }
}
