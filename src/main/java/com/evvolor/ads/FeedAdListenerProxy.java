/*
 * Forwards each of the four feed ad interaction events, unchanged, to the wrapped listener.
 */
package com.evvolor.ads;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

public class FeedAdListenerProxy implements MMFeedAd.FeedAdInteractionListener {
    public final MMFeedAd.FeedAdInteractionListener listener;

    public FeedAdListenerProxy(MMFeedAd.FeedAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdClicked(MMFeedAd ad) {
        // The wrapped listener is called without a null check, so it must be set.
        listener.onAdClicked(ad);
    }

    @Override
    public void onAdError(MMFeedAd ad, MMAdError error) {
        listener.onAdError(ad, error);
    }

    @Override
    public void onAdShown(MMFeedAd ad) {
        listener.onAdShown(ad);
    }

    @Override
    public void onAdClosed(MMFeedAd ad) {
        listener.onAdClosed(ad);
    }
}
