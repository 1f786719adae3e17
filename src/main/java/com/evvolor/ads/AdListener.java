package com.evvolor.ads;

public interface AdListener {
    void onAdError(String error);

    void onAdShow();

    /** The ad was clicked through: its target is opened and the ad goes away. */
    void onAdClosed();

    /** The user closed the ad with its close button. */
    void onAdDismissed();
}
