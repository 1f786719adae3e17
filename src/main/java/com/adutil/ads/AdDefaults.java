package com.adutil.ads;

/** Defaults of the second network's config. */
public final class AdDefaults {
    /** The source whose ad codes a config's override entry may replace (AdController.resolveOverride). */
    public static String defaultSource = "default";
}
