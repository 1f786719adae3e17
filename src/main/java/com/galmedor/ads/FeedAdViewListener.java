package com.galmedor.ads;

import com.xiaomi.ad.mediation.feedad.MMFeedAd;

/** The video listener that the feed layouts register with their ad; the flows take nothing from video events. */
public class FeedAdViewListener implements MMFeedAd.FeedAdVideoListener {
    @Override
    public void onVideoStart(MMFeedAd ad) {
    }

    @Override
    public void onVideoCompleted(MMFeedAd ad) {
    }
}
