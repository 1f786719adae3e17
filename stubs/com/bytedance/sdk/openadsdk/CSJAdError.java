// Stand-in for the third ad network's error (com.bytedance.sdk.openadsdk.CSJAdError), which cannot be had here.
package com.bytedance.sdk.openadsdk;

public class CSJAdError {
    private final int code;
    private final String msg;

    public CSJAdError() {
        this(0, "");
    }

    public CSJAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
