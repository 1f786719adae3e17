package com.evvolor.ads;

/**
 * A loaded template ad kept in the manager's cache; EntryTimeComparator orders the cached lists by
 * the time their first ad entered the cache, newest first.
 */
public class TemplateAd {
    /** Entry time in ms, as text (read with AdUtils.parseLongSafe). */
    public String entryTime;

    public TemplateAd(String entryTime) {
        this.entryTime = entryTime;
    }

    public String getEntryTime() {
        return entryTime;
    }
}
