package com.evvolor.ads;

/** What a caller of AdCacheManager.loadSplash hands in; codeId is set to the code of the ad it is given. */
public abstract class SplashCallback implements AdConfig2.SplashAdListener {
    public String codeId;
}
