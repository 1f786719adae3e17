package com.evvolor.ads;

/** How long, in ms, a shown ad is timed for; the other config sets it. */
public final class ShowTimer {
    public static volatile int delay = 1000;

    public static void setDelay(int delay) {
        ShowTimer.delay = delay;
    }
}
