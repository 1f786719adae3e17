package com.evvolor.ads;

import android.content.Context;

import java.lang.reflect.Method;

/** Reads the identifier SDK that the host app may ship by reflection, so that the library runs without it. */
public final class SdkReflector {
    public static final String SDK_CLASS = "com.android.support.sdk.DeviceIdentifier";
    public static final String primaryMethod = "getOAID";
    public static final String secondaryMethod = "getVAID";

    public static String readValue(Context context, String methodName) {
        if ((primaryMethod.equals(methodName) && !SdkSetup.primaryEnabled)
                || (secondaryMethod.equals(methodName) && !SdkSetup.secondaryEnabled)) {
            return "";
        }
        try {
            Method method = Class.forName(SDK_CLASS).getMethod(methodName, Context.class);
            Object value = method.invoke(null, context);
            return value == null ? "" : value.toString();
        } catch (Throwable e) {
            return "";
        }
    }
}
