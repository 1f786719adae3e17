package com.evvolor.ads;

public final class StringBuilderFactory {
    public static StringBuilder create(String prefix) {
        return new StringBuilder().append(prefix);
    }
}
