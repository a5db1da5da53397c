/*
 * A request for a slot's position configuration, filled only through the nested builder. builder()
 * starts a fresh request, each setter writes a field and returns the builder, and build() returns
 * that same instance, not a copy. Strategy 0 means waterfall, and any other value means bidding.
 * Several getters read the same field, such as getFirstAdType and getAdTypeKey over the position
 * type.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.Map;

/**
 * 一次广告位配置请求（AdDispatcher.requestPosition 发出，AdConfigRequester 写进请求体）：
 * 广告位、产品、会话、广告位类型、竞价方式、各竞价源的出价，以及结果回调。由 {@link #builder()} 建。
 */
public class AdRequest3 {
    /** 瀑布流（非竞价）方式 */
    public static final int STRATEGY_WATERFALL = 0;
    private static final String NAME_WATERFALL = "waterfall";
    private static final String NAME_BIDDING = "bidding";

    private String positionId;
    private String productId;
    private String sessionId;
    private String positionKey;
    private String groupId;
    private String adSourceName;
    private int adPositionType;
    private int adState;
    private int bidStrategyType;
    private int maxRetry;
    private int batchSize;
    private boolean muted;
    private boolean fallbackDisabled;
    private Double cachePrice;
    private Map<String, Double> maxBidEcpmMap;
    private AdCallback<PositionConfigBean> callback;

    public static AdRequestBuilder builder() {
        return new AdRequestBuilder();
    }

    /** 竞价方式是否为竞价（非瀑布流） */
    public static boolean isBiddingStrategy(int bidStrategyType) {
        return bidStrategyType != STRATEGY_WATERFALL;
    }

    /** 竞价方式的日志名 */
    public static String getStrategyName(int bidStrategyType) {
        // Bidding strategies carry their number in the name: 2 gives "bidding2" and 0 gives
        // "waterfall". A negative value such as -1 also counts as bidding and gives "bidding-1".
        return isBiddingStrategy(bidStrategyType) ? NAME_BIDDING + bidStrategyType : NAME_WATERFALL;
    }

    public String getPositionId() { return positionId; }

    public String getProductId() { return productId; }

    public String getSessionId() { return sessionId; }

    /** 请求的广告位类型（首个广告位类型的判断也按它） */
    public int getFirstAdType() { return adPositionType; }

    public int getAdTypeKey() { return adPositionType; }

    public int getStgType() { return bidStrategyType; }

    public int getRealTimeBidType() { return bidStrategyType; }

    public Double getCachePrice() { return cachePrice; }

    /** 各竞价源的出价（源 → ecpm） */
    public Map<String, Double> getMaxBidEcpmMap() { return maxBidEcpmMap; }

    public Map<String, Double> getBidConfigs() { return maxBidEcpmMap; }

    public boolean isFallbackDisabled() { return fallbackDisabled; }

    public AdCallback<PositionConfigBean> getCallback() { return callback; }

    public static class AdRequestBuilder {
        /**
         * The builder holds one request, so calling a setter after build() also changes the
         * request already returned.
         */
        private final AdRequest3 request = new AdRequest3();

        /**
         * slotId fills productId. placementId and adKey both write positionId, and unitId and
         * sceneId both write sessionId, so the last call of each pair wins.
         */
        public AdRequestBuilder slotId(String slotId) { request.productId = slotId; return this; }

        public AdRequestBuilder placementId(String placementId) { request.positionId = placementId; return this; }

        public AdRequestBuilder adKey(String adKey) { request.positionId = adKey; return this; }

        public AdRequestBuilder unitId(String unitId) { request.sessionId = unitId; return this; }

        public AdRequestBuilder sceneId(String sceneId) { request.sessionId = sceneId; return this; }

        public AdRequestBuilder groupId(String groupId) { request.groupId = groupId; return this; }

        public AdRequestBuilder positionKey(String positionKey) { request.positionKey = positionKey; return this; }

        public AdRequestBuilder positionType(int positionType) { request.adPositionType = positionType; return this; }

        public AdRequestBuilder adState(int adState) { request.adState = adState; return this; }

        public AdRequestBuilder bidStrategyType(int bidStrategyType) { request.bidStrategyType = bidStrategyType; return this; }

        public AdRequestBuilder maxRetry(int maxRetry) { request.maxRetry = maxRetry; return this; }

        public AdRequestBuilder adSourceName(String adSourceName) { request.adSourceName = adSourceName; return this; }

        public AdRequestBuilder batchSize(int batchSize) { request.batchSize = batchSize; return this; }

        /**
         * The map is stored as passed, not copied, so later changes by the caller show through
         * getMaxBidEcpmMap and getBidConfigs.
         */
        public AdRequestBuilder prices(Map<String, Double> prices) { request.maxBidEcpmMap = prices; return this; }

        public AdRequestBuilder muted(boolean muted) { request.muted = muted; return this; }

        /**
         * Accepts a raw AdCallback, which the unchecked assignment types as a PositionConfigBean
         * callback with no runtime check.
         */
        @SuppressWarnings("unchecked")
        public AdRequestBuilder callback(AdCallback callback) { request.callback = callback; return this; }

        public AdRequest3 build() { return request; }
    }
}
