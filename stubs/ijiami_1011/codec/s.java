// Stand-in for a protector's string codec (ijiami_1011.codec.s), which cannot be had here. Hidden strings stay
// hidden: d is a non-decoder, it applies no key and returns "".
package ijiami_1011.codec;

public final class s {
    private s() {
    }

    public static String d(byte[] data, String key) {
        return "";
    }
}
