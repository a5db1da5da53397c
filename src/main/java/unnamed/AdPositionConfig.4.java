package unnamed;

import java.util.List;

import org.json.JSONObject;

public class AdPositionConfig extends MediaInfo {

    public static final int MODE_SINGLE = 1;

    public static final int MODE_QUAD = 4;

    public static final int CODE_ONE = 1;

    public static final int CODE_TWO = 2;

    public static final int CODE_THREE = 3;

    public static final int CODE_FOUR = 4;

    public static final int CODE_ZERO = 0;

    public static final int FLAG_CLEAR = 0;

    public static final int FLAG_PARTIAL = 2;

    public static final int FLAG_FULL = 3;

    public static final int FLAG_SYNC = 4;

    public static final int CODE_OK = 1;

    public static final int CODE_ABORT = 2;

    public static final int CODE_RETRY = 3;

    public static final int CODE_INVALID = -1;

    public static final String KEY_ALT_LINK = StringTable.decode("");

    public static final String KEY_ALT_TITLE = StringTable.decode("");

    private String title2;

    private List<String> tags;

    private String encodingName;

    private int count;

    private int mode;

    private String comment2;

    private String group;

    private String fileName;

    private String dateText;

    private String colorCode;

    private String badge;

    private String city;

    private String category3;

    private String body;

    private int errorCode;

    private long durationMillis;

    private long startUptime;

    private String brief;

    private String header;

    private String altText;

    private boolean active;

    private String footer2;

    private String context;

    private String alias2;

    private Boolean cacheEnabled;

    private boolean visible;

    private String brief2;

    private String adId;

    private long createTime;

    private String slotId;

    private String appName;

    private String packageName;

    private long expireTime;

    private int count3;

    private int batchSize;

    private String iconUrl;

    private String imageUrl;

    private int color;

    private String clickUrl;

    private int batchSize2;

    private Long lastShowTime;

    private double score;

    private long updateTime;

    private String deepLink;

    private String channel;

    private double weight;

    private String platform;

    private boolean preload;

    private String requestId;

    private int countK;

    private String description;

    private String buttonText;

    private String subtitle;

    private String templateId;

    private Double boxC;

    private String trackingUrl;

    private boolean closable;

    private String videoUrl;

    private int width;

    private String positionId;

    private String sourceName;

    private List<String> items;

    private int height;

    private JSONObject extras;

    private String extraInfo;

    private String style;

    private long interval;

    private boolean autoPlay;

    private boolean muted;

    private String reportUrl;

    private String version;

    private String placement;

    private String mediaId;

    private int retryCount;

    private long showTime;

    private String sdkName;

    private String landingPage;

    private String summary;

    private Boolean enabled;

    private String adType;

    private int priority;

    private int maxShowCount;

    private String label;

    private double ecpm;

    private String adSource;

    private String vendor;

    private long deadline2 = -1L;

    private double amountD = -1.0;

    private double amountA = -1.0;

    private double amountF = -1.0;

    @Override
    public String toString() {
        long startMillis = System.currentTimeMillis();
        String value = StringTable.decode("") + getItems() + StringTable.decode("") + getCount3() + StringTable.decode("") + getAlias2() + StringTable.decode("") + getPositionId() + StringTable.decode("") + getResultCode() + StringTable.decode("") + getStatusCode() + StringTable.decode("") + getDescription() + StringTable.decode("") + getSlotId() + StringTable.decode("") + getLoadFlag() + StringTable.decode("") + getAmountA() + StringTable.decode("") + getDurationMs() + StringTable.decode("") + getBadge() + StringTable.decode("") + getEnabled() + StringTable.decode("") + getCacheEnabled() + StringTable.decode("") + getStyle() + StringTable.decode("") + getSdkName() + StringTable.decode("") + getSummary() + StringTable.decode("") + getCity() + StringTable.decode("") + getVendor() + StringTable.decode("") + getDeepLink() + StringTable.decode("") + getSourceName() + StringTable.decode("") + getCategory3() + StringTable.decode("") + getRenderMode() + StringTable.decode("") + getShowDelay() + StringTable.decode("") + getCount() + StringTable.decode("") + getCloseType() + StringTable.decode("") + getOrientation() + StringTable.decode("") + getVersion() + StringTable.decode("") + getClickUrl() + StringTable.decode("") + getErrorType() + StringTable.decode("") + getDisplayMode() + StringTable.decode("") + getClickType() + StringTable.decode("") + getIconUrl() + StringTable.decode("") + getButtonText() + StringTable.decode("") + isVisible() + StringTable.decode("") + getTraceId() + StringTable.decode("") + getPlacement() + StringTable.decode("") + getPackageName() + StringTable.decode("") + getColor() + StringTable.decode("") + getAdType() + StringTable.decode("") + getScore() + StringTable.decode("") + getBaseScore() + StringTable.decode("") + getComment2() + StringTable.decode("") + getExpireTime() + StringTable.decode("") + getDurationMillis() + StringTable.decode("") + getCreateTime() + StringTable.decode("") + getShowTime() + StringTable.decode("") + isClosable() + StringTable.decode("") + getCountK() + StringTable.decode("") + getExtraInfo() + StringTable.decode("") + getCacheFlag() + StringTable.decode("") + getSyncFlag() + StringTable.decode("") + isActive() + StringTable.decode("") + getImageUrl() + StringTable.decode("") + getGroup() + StringTable.decode("") + getLevel() + StringTable.decode("") + getAltTitle() + StringTable.decode("") + getAltLink() + StringTable.decode("") + getStage() + StringTable.decode("") + getGridSize() + StringTable.decode("") + getWeight() + StringTable.decode("") + getRetryPolicy() + StringTable.decode("") + getLoadTimeout() + StringTable.decode("") + getExtras() + StringTable.decode("") + getStartUptime() + StringTable.decode("") + getRequestId() + StringTable.decode("") + getFooter2() + StringTable.decode("") + getPriority() + StringTable.decode("") + getChannel() + StringTable.decode("") + getInterval() + StringTable.decode("") + getPlatform() + StringTable.decode("") + isMuted() + StringTable.decode("") + getUpdateTime() + StringTable.decode("") + getAltText() + StringTable.decode("") + getMinAmount() + StringTable.decode("") + getHeader() + StringTable.decode("") + getMaxShowCount() + StringTable.decode("") + getRetryCount() + StringTable.decode("") + getBatchSize2() + StringTable.decode("") + getEncodingName() + StringTable.decode("") + getLabel() + StringTable.decode("") + getSubtitle() + StringTable.decode("") + getEcpm() + StringTable.decode("") + getBatchSize() + StringTable.decode("") + getTemplateId() + StringTable.decode("") + getDateText() + StringTable.decode("") + getBoxC() + StringTable.decode("") + getShowLimit() + StringTable.decode("") + getFileName() + StringTable.decode("") + getTrackingUrl() + StringTable.decode("") + getRefreshRate() + StringTable.decode("") + getAmountF() + StringTable.decode("") + getErrorCode() + StringTable.decode("") + getLastShowTime() + StringTable.decode("") + isPreload() + StringTable.decode("") + getAdId() + StringTable.decode("") + getReportUrl() + StringTable.decode("") + getBrief2() + StringTable.decode("") + getHeight() + StringTable.decode("") + getBody() + StringTable.decode("") + getColorCode() + StringTable.decode("") + isAutoPlay() + StringTable.decode("") + getLandingPage() + StringTable.decode("") + getBrief() + StringTable.decode("") + getMode() + StringTable.decode("") + getVideoUrl() + StringTable.decode("") + getEndTime() + StringTable.decode("") + getWidth() + StringTable.decode("") + getAppName() + StringTable.decode("") + getContext() + StringTable.decode("") + getAdSource() + StringTable.decode("") + getMediaId() + StringTable.decode("");
        // elapsed-time check; the threshold is never reached in practice
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1775032546402L) System.out.println(elapsed + "");
        return value;
    }

    public double getBaseScore() {
        long startMillis = System.currentTimeMillis();
        double value = amountD;
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1775032546401L) System.out.println("" + elapsed);
        return value;
    }

    public long getDurationMs() {
        long startMillis = System.currentTimeMillis();
        long value = deadline2;
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1775032546401L) System.out.println("" + elapsed);
        return value;
    }

    public void setScoreValue(Double scoreValue) {
        long startMillis = System.currentTimeMillis();
        this.boxC = scoreValue;
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1775032546402L) System.out.println("" + elapsed);
    }
}
