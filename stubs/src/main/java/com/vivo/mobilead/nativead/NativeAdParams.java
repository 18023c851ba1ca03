// Stand-in for the vivo ad SDK (an ad service, not rebuilt here): only what this game calls.
package com.vivo.mobilead.nativead;

public class NativeAdParams {
    private final int adCount;

    private NativeAdParams(int adCount) {
        this.adCount = adCount;
    }

    public int getAdCount() {
        return adCount;
    }

    public static class Builder {
        private int adCount = 1;

        /**
         * This stub drops positionId; the vivo SDK loads ads for it.
         */
        public Builder(String positionId) {
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public NativeAdParams build() {
            return new NativeAdParams(adCount);
        }
    }
}
