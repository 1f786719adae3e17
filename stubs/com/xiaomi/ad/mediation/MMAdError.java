// Stand-in for the mediation ad SDK's error (com.xiaomi.ad.mediation.MMAdError), which cannot be had here.
package com.xiaomi.ad.mediation;

public class MMAdError {
    public static final int NO_AD = 1;

    public final int errorCode;
    public final String errorMessage;
    public String externalErrorCode;

    public MMAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.externalErrorCode = String.valueOf(errorCode);
    }

    @Override
    public String toString() {
        return "MMAdError{" + errorCode + ", " + errorMessage + "}";
    }
}
