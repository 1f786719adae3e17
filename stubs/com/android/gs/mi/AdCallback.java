// Stand-in for the config service's ad result callback (com.android.gs.mi.AdCallback), which cannot be had here.
package com.android.gs.mi;

public abstract class AdCallback {
    public String mErrorCode;

    public abstract void result(int code);
}
