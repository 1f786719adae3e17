// Stand-in for the second ad network's video settings (com.qq.e.ads.cfg.VideoOption), which cannot be had here.
// The stand-in's ads play no video, so the settings are taken and not kept.
package com.qq.e.ads.cfg;

public class VideoOption {
    private VideoOption() {
    }

    public static final class AutoPlayPolicy {
        public static final int WIFI = 0;
    }

    public static final class Builder {
        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
