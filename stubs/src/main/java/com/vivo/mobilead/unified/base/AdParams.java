// Stand-in for the vivo ad SDK (an ad service, not rebuilt here): only what this game calls.
package com.vivo.mobilead.unified.base;

public class AdParams {
    private AdParams() {
    }

    public static class Builder {
        /**
         * This stub drops positionId; the vivo SDK loads ads for it.
         */
        public Builder(String positionId) {
        }

        public AdParams build() {
            return new AdParams();
        }
    }
}
