package com.bytedance.msdk.api.v2.slot;

/**
 * Stands in for the ByteDance mediation SDK's GMAdSlotRewardVideo (com.bytedance.msdk): what a
 * reward ad is loaded for. The stand-in plays no sound, so muting changes nothing.
 */
public class GMAdSlotRewardVideo {

    public static class Builder {

        public Builder setMuted(boolean muted) {
            return this;
        }

        public GMAdSlotRewardVideo build() {
            return new GMAdSlotRewardVideo();
        }
    }
}
