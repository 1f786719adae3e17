package com.evvolor.ads;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.List;

/**
 * Base of the feed-ad load listeners (FeedAdLoader, FeedAdLoadCallback): the code that starts a
 * load sets slotId, the ad slot the result is reported under.
 */
public abstract class AbstractFeedAd {
    public Object slotId;

    public abstract void onFeedAdLoaded(List<MMFeedAd> ads);

    public abstract void onFeedAdLoadError(MMAdError error);
}
