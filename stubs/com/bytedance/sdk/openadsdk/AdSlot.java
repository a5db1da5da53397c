// Stand-in for Pangle/CSJ's AdSlot: the ad position and sizes of a request.
package com.bytedance.sdk.openadsdk;

/**
 * build() keeps only the code id in this stub, so every other setting made on the Builder is
 * dropped, whereas CSJ's AdSlot carries the count, sizes, user id and bid data into the request.
 */
public class AdSlot {
    private final String codeId;

    private AdSlot(String codeId) {
        this.codeId = codeId;
    }

    public String getCodeId() {
        return codeId;
    }

    public static final class Builder {
        private String codeId;
        private boolean supportDeepLink;
        private int adCount = 1;
        private int imageWidth;
        private int imageHeight;
        private float expressWidth;
        private float expressHeight;
        private String userId;
        private String mediaExtra;
        private int orientation;
        private String bidAdm;
        private boolean renderControl;
        private String primeRit;
        private int adloadSeq;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            supportDeepLink = support;
            return this;
        }

        public Builder setAdCount(int count) {
            adCount = count;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            imageWidth = width;
            imageHeight = height;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            expressWidth = width;
            expressHeight = height;
            return this;
        }

        public Builder setUserID(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setMediaExtra(String mediaExtra) {
            this.mediaExtra = mediaExtra;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder withBid(String adm) {
            bidAdm = adm;
            return this;
        }

        public Builder supportRenderControl() {
            renderControl = true;
            return this;
        }

        public Builder setPrimeRit(String primeRit) {
            this.primeRit = primeRit;
            return this;
        }

        public Builder setAdloadSeq(int adloadSeq) {
            this.adloadSeq = adloadSeq;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(codeId);
        }
    }
}
