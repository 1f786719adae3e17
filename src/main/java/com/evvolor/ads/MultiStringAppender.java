package com.evvolor.ads;

public final class MultiStringAppender {
    public static void append(StringBuilder sb, String first, String second, String third, String fourth) {
        sb.append(first);
        sb.append(second);
        sb.append(third);
        sb.append(fourth);
    }
}
