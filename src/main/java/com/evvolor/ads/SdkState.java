package com.evvolor.ads;

/** Whether the mediation SDK has finished its start-up. */
public final class SdkState {
    public static volatile boolean flag;
}
