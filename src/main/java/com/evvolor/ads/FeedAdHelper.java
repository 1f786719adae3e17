package com.evvolor.ads;

import com.xiaomi.ad.mediation.feedad.MMFeedAd;

/**
 * Reads where a loaded feed ad comes from: its advertiser (title), the network that served it
 * (source id) and its interaction kind. The source is the feed ad as the mediation SDK hands it over.
 */
public final class FeedAdHelper {
    public static Object extractSource(MMFeedAd ad) {
        return ad;
    }

    public static String getTitle(Object source) {
        return ((MMFeedAd) source).getBrand();
    }

    public static String getSourceId(Object source) {
        return ((MMFeedAd) source).getDspName();
    }

    public static int getAdKind(Object source) {
        return ((MMFeedAd) source).getInteractionType();
    }
}
