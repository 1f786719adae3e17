/*
 * Splash ad listener that also carries the code ID of its request.
 */
package com.evvolor.ads;

public abstract class SplashCallback implements AdConfig2.SplashAdListener {
    public String codeId;
}
