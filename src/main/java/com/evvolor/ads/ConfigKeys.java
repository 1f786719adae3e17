package com.evvolor.ads;

/** The name under which AdConfig2's config overrides are looked up. */
public final class ConfigKeys {
    public static final String CONFIG_KEY = "config2";
}
