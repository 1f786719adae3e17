package com.evvolor.ads;

import com.xiaomi.onetrack.util.p;

public final class ExceptionLogger {
    public static void logException(Exception exception, StringBuilder builder, String str) {
        builder.append(exception.toString());
        p.b(str, builder.toString());
    }
}
