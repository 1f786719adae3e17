// Stand-in for a game-center SDK's statistics record (com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean), which
// cannot be had here.
package com.xiaomi.gamecenter.sdk.statistics;

public class OneTrackNumBean {
    public final int num;

    OneTrackNumBean(int num) {
        this.num = num;
    }

    public static class Builder {
        private int num;

        public Builder num(int num) {
            this.num = num;
            return this;
        }

        public OneTrackNumBean build() {
            return new OneTrackNumBean(num);
        }
    }
}
