package com.evvolor.ads;

import com.xiaomi.ad.mediation.feedad.MMAdFeed;

/**
 * Base of the feed-ad load listeners (FeedAdLoader, FeedAdLoadCallback): the code that starts a
 * load sets slotId, the ad slot the result is reported under.
 */
public abstract class AbstractFeedAd implements MMAdFeed.FeedAdListener {
    public Object slotId;
}
