/*
 * Reads a feed ad's fields from an untyped source, which is the MMFeedAd itself.
 */
package com.evvolor.ads;

import com.xiaomi.ad.mediation.feedad.MMFeedAd;

public final class FeedAdHelper {
    public static Object extractSource(MMFeedAd ad) {
        return ad;
    }

    public static String getTitle(Object source) {
        // Each getter casts source to MMFeedAd, so any other object throws ClassCastException.
        // Here the title is the ad's brand.
        return ((MMFeedAd) source).getBrand();
    }

    public static String getSourceId(Object source) {
        return ((MMFeedAd) source).getDspName();
    }

    public static int getAdKind(Object source) {
        return ((MMFeedAd) source).getInteractionType();
    }
}
