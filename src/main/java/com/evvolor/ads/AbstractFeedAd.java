/*
 * A feed ad listener base type that carries an untyped slot id.
 */
package com.evvolor.ads;

import com.xiaomi.ad.mediation.feedad.MMAdFeed;

public abstract class AbstractFeedAd implements MMAdFeed.FeedAdListener {
    public Object slotId;
}
