/*
 * Immutable holder of one entry-time string, which getEntryTime returns.
 */
package com.evvolor.ads;

public class TemplateAd {
    public final String entryTime;

    public TemplateAd(String entryTime) {
        this.entryTime = entryTime;
    }

    public String getEntryTime() {
        return entryTime;
    }
}
