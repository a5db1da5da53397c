// Stand-in for the Kuaishou ad SDK's KsScene: the ad position of a request.
package com.kwad.sdk.api;

import java.util.Map;

public class KsScene {
    private final long posId;
    private final int adNum;
    private final Map<String, String> rewardCallbackExtraData;
    private final String bidResponse;

    private KsScene(Builder b) {
        posId = b.posId;
        adNum = b.adNum;
        rewardCallbackExtraData = b.rewardCallbackExtraData;
        bidResponse = b.bidResponse;
    }

    public long getPosId() {
        return posId;
    }

    public static final class Builder {
        private final long posId;
        private int adNum = 1;
        private Map<String, String> rewardCallbackExtraData;
        private String bidResponse;
        private int width;

        public Builder(long posId) {
            this.posId = posId;
        }

        public Builder adNum(int adNum) {
            this.adNum = adNum;
            return this;
        }

        public Builder rewardCallbackExtraData(Map<String, String> data) {
            rewardCallbackExtraData = data;
            return this;
        }

        /**
         * The width is kept on the builder but build() does not pass it to the scene, so it
         * reaches no ad request in this stub, unlike the SDK, whose scene keeps it.
         */
        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder setBidResponse(String bidResponse) {
            this.bidResponse = bidResponse;
            return this;
        }

        public KsScene build() {
            return new KsScene(this);
        }
    }
}
