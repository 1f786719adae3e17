package com.evvolor.ads;

public interface ResultCallback {
    void callback(boolean success, String config, String name, int firstValue, int secondValue);
}
