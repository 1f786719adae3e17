package com.evvolor.ads;

/**
 * Events of a house-ad view (AdBannerView, NativeAdView, NativeAdView2 and their web views), as
 * AdManager2 receives them.
 */
public interface AdListener {
    /** The ad cannot be shown (content incomplete or failed to build). */
    void onAdError(String error);

    /** The ad's view was built and shown. */
    void onAdShow();

    /** The ad was clicked through: its target is opened and the ad goes away. */
    void onAdClosed();

    /** The user closed the ad with its close button. */
    void onAdDismissed();
}
