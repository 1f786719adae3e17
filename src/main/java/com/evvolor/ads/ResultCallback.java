package com.evvolor.ads;

public interface ResultCallback {
    void callback(boolean flag, String firstText, String secondText, int firstValue, int secondValue);
}
