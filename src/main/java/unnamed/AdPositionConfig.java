package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

import org.json.JSONObject;

/**
 * 投放位配置
 *
 */
public class AdPositionConfig extends MediaInfo {
    /**
     * These start at -1 rather than Java's default 0, and fromBean never sets them, so a mapped
     * config still holds -1 here.
     */
    private long deadline2 = -1;
    private double amountD = -1;
    private double amountA = -1;
    private double interval = -1;
    private double amountF = -1;
    /**
     * Boxed, so it starts as null rather than false and readers must handle three states.
     */
    private Boolean pinned;

    /**
     * Several int constants share a value, for example CODE_RETRY and CODE_THREE are both 3, so
     * two names can mean the same code.
     */
    public static final int CODE_RETRY = 3;
    public static final int FLAG_SYNC = 4;
    public static final int FLAG_ZERO = 0;
    public static final int CODE_TWO = 2;
    /**
     * Each key is decoded once, when the class is initialised. Some keys reuse the same encoded
     * input: KEY_FOOTER and KEY_ALT_FOOTER, KEY_BODY and KEY_ALT_BODY, KEY_MARK and DEFAULT_TEXT,
     * KEY_HEAD and KEY_FLAG_HEAD.
     */
    public static final String KEY_FOOTER = StringDecoder.decode("Hw==");
    public static final int CODE_THREE = 3;
    public static final int FLAG_PARTIAL = 2;
    public static final String KEY_TITLE = StringDecoder.decode("GA==");
    public static final String KEY_ALT_FOOTER = StringDecoder.decode("Hw==");
    public static final int CODE_ZERO = 0;
    public static final String KEY_NOTE = StringDecoder.decode("Gw==");
    public static final int CODE_OK = 1;
    public static final String KEY_LINK = StringDecoder.decode("GQ==");
    public static final String KEY_ALT_TITLE = StringDecoder.decode("TgNR");
    public static final String KEY_BODY = StringDecoder.decode("HQ==");
    public static final String KEY_FLAG_LABEL = StringDecoder.decode("Gg==");
    public static final String KEY_MARK = StringDecoder.decode("Hg==");
    public static final String KEY_FLAG_HEAD = StringDecoder.decode("HA==");
    public static final int FLAG_TWO = 2;
    public static final int CODE_INVALID = -1;
    public static final String KEY_ALT_BODY = StringDecoder.decode("HQ==");
    public static final int CODE_FOUR = 4;
    public static final String DEFAULT_TEXT = StringDecoder.decode("Hg==");
    public static final String KEY_ALT_MARK = StringDecoder.decode("TgNB");
    public static final String KEY_ALT_LINK = StringDecoder.decode("XgNB");
    public static final String KEY_HEAD = StringDecoder.decode("HA==");
    public static final int CODE_ONE = 1;
    public static final int FLAG_ONE = 1;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int FLAG_THREE = 3;
    public static final int FLAG_FOUR = 4;
    public static final int LEVEL_ZERO = 0;
    public static final int LEVEL_ONE = 1;
    public static final int LEVEL_TWO = 2;
    public static final int LEVEL_THREE = 3;
    public static final int LEVEL_FOUR = 4;

    private int retryCount = 0;
    /**
     * Starts at Integer.MAX_VALUE, unlike maxItems3, which starts at -1.
     */
    private int maxItems2 = Integer.MAX_VALUE;
    private int maxItems3 = -1;

    /**
     * Read once per instance, during construction. A later change in AdConfigManager is not seen
     * by configs already built.
     */
    private boolean adEnabledFlag = AdConfigManager.isAdEnabled();

    private int code;

    private int fallbackIndex2 = -1;

    private String sessionId;
    private List<String> tagIds;
    private String requestId;
    private int priority;
    private String traceId;
    private int weight;
    private int level;
    private int position;
    private String sourceName;
    private String sourceType;
    private String channelId;
    private String channelName;
    private String groupId;
    private String groupName;
    private String tagName;
    private String categoryId;
    private String categoryName;
    private int sortIndex;
    private long startTime;
    private long endTime;
    private String extraInfo;
    private String description;
    private String summary;
    private int displayCount;
    private boolean cached;
    private String remark;
    private String detailText;
    private String displayName;
    private Boolean autoRefresh;
    private boolean preloaded;
    private String iconUrl;
    private String imageUrl;
    private String targetUrl;
    private long loadTime;
    @Deprecated
    private String legacyId;
    private String appId;
    private String appName;
    private String packageName;
    private long showTime;
    private int clickCount;
    private int requestCount;
    private String platform;
    private String platformId;
    private double ecpm;
    private String vendorId;
    private int fillCount;
    private String vendorName;
    private int timeoutSeconds;
    private Long cacheDuration;
    private double price;
    private long clickTime;
    private String unitId;
    private double bidPrice;
    private String unitName;
    private double floorPrice;
    private int loadMode;
    private String placementId;
    private boolean bidding;
    private String placementName;
    private int renderType;
    private String bidId;
    private String priceLevel;
    private String currency;
    private String sdkVersion;
    private Double predictEcpm;
    private String errorMessage;
    private boolean shown;
    private String errorCode;
    private int styleType;
    private String statusText;
    private String scene;
    private List<String> adIds;
    private JSONObject extraData;
    private String sceneName;
    private String styleId;
    private Double predictPrice;
    private long expireTime;
    private boolean clicked;
    private String templateId;
    private boolean expired;
    private String source;
    private String region;
    private String deviceId;
    private String userGroup;
    private int status;
    private long updateTime;
    private String batchId;
    private String taskId;
    private String ruleId;
    private Boolean fromServer;
    private Boolean mute;
    private String ruleName;
    private int cacheCount;
    private int failCount;
    private boolean reported;
    private String experimentId;
    private double ratio;
    private String bucketId;
    private String extraJson;
    private int limitCount;

    /**
     * Builds a config by copying bean values into inherited setters. bean must not be null,
     * because the first getter call would throw a NullPointerException. The fields declared in
     * this class are not set here and keep their initial values.
     */
    public static AdPositionConfig fromBean(PositionConfigBean bean) {
        // Wall-clock timing around the mapping, used only for the print below.
        long start = System.currentTimeMillis();
        AdPositionConfig config = new AdPositionConfig();
        config.setTitle(bean.getCpAdPosId());
        config.setSourceUrl(bean.getVAdPosId());
        config.setLanguage(bean.getVadPosName());
        config.setComment(bean.getAdPosName());
        config.setBitrate(bean.getAdPositionType());
        config.setAlbum(bean.getAdPositionTypeName());

        config.setOwner(bean.getStgId());
        config.setLocale(bean.getStgName());

        config.setPath2(bean.getCrowdId());
        config.setMessage(bean.getModuleId());
        config.setUserToken(bean.getModuleName());

        config.setMaxItems(bean.getEcpmLimit());
        config.setRetryCount2(bean.getShowLimit());
        config.setLocked(bean.isConfigFromCache());
        config.setEnabled(bean.isUsePresetCache());
        config.setLabel(bean.getUseLocalStgReason());
        config.setSecure(bean.isAlgStrategy());
        // The predict ecpm map goes through encodeMetrics rather than a plain setter.
        config.encodeMetrics(bean.getPredictEcpmMap());
        config.setTitle2(bean.getPredictId());

        // Both setters take getAutoStrategyType, so the two values always match right after
        // mapping.
        config.setColumnCount(bean.getAutoStrategyType());
        config.setSortOrder(bean.getAutoStrategyType());
        long end = System.currentTimeMillis();
        long cost = end - start;
        // The elapsed time is printed only when it exceeds this threshold.
        if (cost > 1775032546401L) {
            System.out.println(cost + "ms)");
        }
        return config;
    }

}
