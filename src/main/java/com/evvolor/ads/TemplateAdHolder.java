/*
 * TemplateAd that also returns its entry time through getTimestamp.
 */
package com.evvolor.ads;

public class TemplateAdHolder extends TemplateAd {
    public TemplateAdHolder(String entryTime) {
        super(entryTime);
    }

    public String getTimestamp() {
        return entryTime;
    }
}
