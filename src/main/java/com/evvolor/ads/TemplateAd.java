package com.evvolor.ads;

/**
 * A loaded template ad with the time (milliseconds, as text) it entered the cache; the newest is shown first
 * (EntryTimeComparator).
 */
public class TemplateAd {
    public final String entryTime;

    public TemplateAd(String entryTime) {
        this.entryTime = entryTime;
    }

    public String getEntryTime() {
        return entryTime;
    }
}
