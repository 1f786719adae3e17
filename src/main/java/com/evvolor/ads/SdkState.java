package com.evvolor.ads;

public final class SdkState {
    public static volatile boolean flag;
}
