package com.evvolor.ads;

import ijiami_1011.codec.s;

public final class StringAppender {
    public static String append(byte[] data, String key, StringBuilder sb, String suffix) {
        sb.append(s.d(data, key));
        sb.append(suffix);
        return sb.toString();
    }
}
