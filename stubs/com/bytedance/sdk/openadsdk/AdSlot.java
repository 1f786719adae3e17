// Stand-in for the third ad network's request (com.bytedance.sdk.openadsdk.AdSlot), which cannot be had here.
// It keeps what a load reads: the code id (a load delivers one ad, whatever the count asked for).
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private final String codeId;

    private AdSlot(Builder builder) {
        this.codeId = builder.codeId;
    }

    public String getCodeId() {
        return codeId;
    }

    public static class Builder {
        private String codeId;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setAdCount(int adCount) {
            return this;
        }

        /** The stand-in serves no deep links: kept for the callers' chain only. */
        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        /** The stand-in's creatives have no size of their own: kept for the callers' chain only. */
        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            return this;
        }

        public Builder setImageAcceptedSize(int widthPx, int heightPx) {
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
