package com.evvolor.ads;

/** Another name of AdUtils.xorDecode: hidden strings stay hidden. */
public final class StringDecoder {
    public static String decode(byte[] data, byte[] key) {
        return AdUtils.xorDecode(data, key);
    }
}
