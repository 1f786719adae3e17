/*
 * Holds one mutable, process-wide default source name.
 */
package com.adutil.ads;

public final class AdDefaults {
    public static String defaultSource = "default";
}
