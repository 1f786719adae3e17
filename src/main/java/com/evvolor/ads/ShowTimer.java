/*
 * Holds a process-wide delay value, 1000 by default, changed through setDelay.
 */
package com.evvolor.ads;

public final class ShowTimer {
    public static volatile int delay = 1000;

    public static void setDelay(int delay) {
        ShowTimer.delay = delay;
    }
}
