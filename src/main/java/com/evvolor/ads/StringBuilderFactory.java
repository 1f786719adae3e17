/*
 * Starts StringBuilders from a prefix, or from a prefix, two ints and the text between and after
 * them; for example, create("a", 1, "x", 2, "b") holds "a1x2b".
 */
package com.evvolor.ads;

public final class StringBuilderFactory {
    public static StringBuilder create(String prefix) {
        return new StringBuilder().append(prefix);
    }

    public static StringBuilder create(String prefix, int first, String middle, int second, String suffix) {
        return new StringBuilder().append(prefix).append(first).append(middle).append(second).append(suffix);
    }
}
