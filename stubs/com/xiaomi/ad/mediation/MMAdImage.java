// Stand-in for the mediation ad SDK's ad image (com.xiaomi.ad.mediation.MMAdImage), which cannot be had here.
package com.xiaomi.ad.mediation;

public class MMAdImage {
    public final String url;
    public final int width;
    public final int height;

    public MMAdImage(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
