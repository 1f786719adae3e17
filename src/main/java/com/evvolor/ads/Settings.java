package com.evvolor.ads;

/** The name under which AdController's config overrides are looked up. */
public final class Settings {
    public static final String label = "controller";
}
