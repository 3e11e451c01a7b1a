// Stand-in for the ad SDK's (com.bytedance.sdk.openadsdk, not on Maven Central) ad request.
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    final int adCount;
    final float expressViewWidth;
    final float expressViewHeight;

    private AdSlot(Builder builder) {
        this.adCount = builder.adCount;
        this.expressViewWidth = builder.expressViewWidth;
        this.expressViewHeight = builder.expressViewHeight;
    }

    public static class Builder {

        private int adCount = 1;
        private float expressViewWidth;
        private float expressViewHeight;

        /**
         * Slot id on the ad server; the stand-in serves every slot alike.
         */
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        /**
         * Size of an express ad's view, in pixels here.
         */
        public Builder setExpressViewAcceptedSize(float width, float height) {
            this.expressViewWidth = width;
            this.expressViewHeight = height;
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType loadType) {
            return this;
        }

        /**
         * Video orientation; the stand-in plays no video.
         */
        public Builder setOrientation(int orientation) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
