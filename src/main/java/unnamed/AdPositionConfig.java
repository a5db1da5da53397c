/*
 * Mutable record for one ad position's configuration. fromBean fills a fresh instance from a
 * PositionConfigBean. Loading code then writes and reads dozens of values through getter and
 * setter pairs, and snapshot builds a copy by running values back through those pairs. Many
 * accessor names do not match the field they touch: getLabel reads city, setMode writes maxItems
 * and getVersion reads author2, so the field behind each accessor decides what a caller gets.
 * equals and hashCode extend the parent's versions with long null-safe field chains and a 59-based
 * hash, and toString joins many getter values with decoded separators. A group of time helpers
 * turn stored start, end, deadline and uptime stamps into durations; most return 0 for an unset
 * start and clamp negative differences to 0. Many methods are wrapped in a wall-clock measurement
 * that prints the elapsed milliseconds only past a fixed constant and never changes the result.
 */
package unnamed;

import android.os.SystemClock;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
/**
 * 投放位配置
 *
 */
public class AdPositionConfig extends MediaInfo {
    /**
     * Backs getDurationMs and is written by setDeadline. It starts at -1, and hashCode folds that
     * -1 to 0.
     */
    private long deadline2 = -1;
    /**
     * Returned by getBaseScore, which equals compares with Double.compare and hashCode folds
     * through doubleToLongBits. It starts at -1.
     */
    private double amountD = -1;
    /**
     * Starts at -1 and is read by getAmountA, which toString includes.
     */
    private double amountA = -1;
    /**
     * Written by setInterval and read by getInterval. hashCode boxes the primitive, so the initial
     * -1 still contributes a normal Double hash.
     */
    private double interval = -1;
    /**
     * Starts at -1 and is read by getAmountF for toString.
     */
    private double amountF = -1;
    /**
     * Boxed so it can be null; it stays null until setPinned runs, and getPinned may return null.
     */
    private Boolean pinned;

    /**
     * The int codes, flags, modes and levels below are compile-time constants, so javac copies
     * their values into every class that reads them, and changing one means recompiling those
     * readers. Several share a value: CODE_RETRY and CODE_THREE are both 3, and CODE_TWO,
     * FLAG_PARTIAL and FLAG_TWO are all 2.
     */
    public static final int CODE_RETRY = 3;
    public static final int FLAG_SYNC = 4;
    public static final int FLAG_ZERO = 0;
    public static final int CODE_TWO = 2;
    /**
     * The String keys are computed by StringDecoder.decode while the class initialises. They are
     * not compile-time constants, so readers see the runtime result rather than an inlined
     * literal.
     */
    public static final String KEY_FOOTER = StringDecoder.decode("Hw==");
    public static final int CODE_THREE = 3;
    public static final int FLAG_PARTIAL = 2;
    public static final String KEY_TITLE = StringDecoder.decode("GA==");
    /**
     * Passes the same encoded argument as KEY_FOOTER. KEY_ALT_BODY repeats KEY_BODY's argument,
     * DEFAULT_TEXT repeats KEY_MARK's and KEY_FLAG_HEAD repeats KEY_HEAD's in the same way.
     */
    public static final String KEY_ALT_FOOTER = StringDecoder.decode("Hw==");
    public static final int CODE_ZERO = 0;
    public static final String KEY_NOTE = StringDecoder.decode("Gw==");
    public static final int CODE_OK = 1;
    public static final String KEY_LINK = StringDecoder.decode("GQ==");
    /**
     * Public and not final, so any code can reassign it. The static block further down assigns it
     * a second time with the same argument, after this initialiser has run.
     */
    public static String KEY_ALT_TITLE = StringDecoder.decode("TgNR");
    public static final String KEY_BODY = StringDecoder.decode("HQ==");
    public static final String KEY_FLAG_LABEL = StringDecoder.decode("Gg==");
    public static final String KEY_MARK = StringDecoder.decode("Hg==");
    public static final String KEY_FLAG_HEAD = StringDecoder.decode("HA==");
    public static final int FLAG_TWO = 2;
    /**
     * CODE_INVALID and CODE_NONE both hold -1.
     */
    public static final int CODE_INVALID = -1;
    public static final String KEY_ALT_BODY = StringDecoder.decode("HQ==");
    /**
     * CODE_THREE + 1 is folded by the compiler into the constant 4, so this stays a compile-time
     * constant like the literals around it.
     */
    public static final int CODE_FOUR = CODE_THREE + 1;
    /**
     * Same encoded argument as KEY_MARK.
     */
    public static final String DEFAULT_TEXT = StringDecoder.decode("Hg==");
    public static final String KEY_ALT_MARK = StringDecoder.decode("TgNB");
    /**
     * Like KEY_ALT_TITLE, this key is a mutable public static that the static block assigns again
     * with the same argument.
     */
    public static String KEY_ALT_LINK = StringDecoder.decode("XgNB");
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

    /**
     * Backs setRetryCount, getRetryCount and getRetryCount3, so equals and hashCode each see it,
     * and snapshot copies it through the first pair.
     */
    private int retryCount = 0;
    /**
     * Starts at Integer.MAX_VALUE and is written only by setMaxItems, which fromBean feeds with
     * the bean's ecpm limit. getMaxItems reads the separate maxItems field.
     */
    private int maxItems2 = Integer.MAX_VALUE;
    private int maxItems3 = -1;

    /**
     * Captured from AdConfigManager.isAdEnabled() once per instance, while the field initialisers
     * run during construction, so later changes in that result do not reach it.
     */
    private boolean adEnabledFlag = AdConfigManager.isAdEnabled();

    /**
     * Written by setCode.
     */
    private int code;

    private int fallbackIndex2 = -1;

    /**
     * Backs getSessionId and setSessionId. equals and hashCode both include it, and snapshot
     * copies it.
     */
    private String sessionId;
    private List<String> tagIds;
    private String requestId;
    /**
     * The int written by both setPriority and setPriority2 and read by getPriority. It is separate
     * from the priority2 string that getPriority2 returns.
     */
    private int priority;
    private String traceId;
    /**
     * Stored as an int. setWeight and setWeight2 truncate their double argument and getWeight
     * widens it back, so a weight of 2.75 reads as 2.0.
     */
    private int weight;
    /**
     * Written by setLevel and setLevel2 and read by getLevel; equals compares it and snapshot
     * copies it.
     */
    private int level;
    private int position;
    /**
     * Returned by getSourceName, which hashCode and toString use.
     */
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
    /**
     * Written by setUpdateTime and read by getUpdateTime and getRemainingDuration. It is separate
     * from startMillis, which setStartTime writes.
     */
    private long startTime;
    /**
     * Written by setEndTime. getEndTime, getRemainingDuration and getLoadDuration all read it.
     */
    private long endTime;
    private String extraInfo;
    private String description;
    private String summary;
    private int displayCount;
    private boolean cached;
    private String remark;
    private String detailText;
    private String displayName;
    /**
     * Also seeded from isAdEnabled() at construction. isReady returns it only while isAdEnabled()
     * is true at call time, and snapshot does not copy it, so a copy gets the value current when
     * the copy is built.
     */
    private boolean autoRefresh = AdConfigManager.isAdEnabled();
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
    /**
     * Returned by getEcpm for toString.
     */
    private double ecpm;
    private String vendorId;
    private int fillCount;
    private String vendorName;
    private int timeoutSeconds;
    /**
     * Boxed so it can be null; snapshot passes it through getCacheDuration and setCacheDuration
     * unchanged, null included.
     */
    private Long cacheDuration;
    /**
     * Primitive, so getPrice never returns null, and snapshot's boxed copy of it is never null
     * either.
     */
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
    /**
     * Written by setMessage, which fromBean feeds with the bean's module id. Read by
     * getErrorMessage and getMessage.
     */
    private String errorMessage;
    private boolean shown;
    private String errorCode;
    private int styleType;
    private String statusText;
    private String scene;
    /**
     * Written by no accessor shown here.
     */
    private List<String> adIds;
    /**
     * snapshot assigns this reference directly to the copy, so both objects share one JSONObject
     * and a put on either is visible through both.
     */
    private JSONObject extraData;
    private String sceneName;
    private String styleId;
    private Double predictPrice;
    private long expireTime;
    private boolean clicked;
    private String templateId;
    private boolean expired;
    private String source;
    /**
     * Kept as text. setRegion stores String.valueOf of a double and getRegion parses it back,
     * returning 0.0 while the field is null; getRegion2 hands out the raw text.
     */
    private String region;
    private String deviceId;
    private String userGroup;
    /**
     * Written by setStatus and read by getStatus, which equals compares.
     */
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
     * Builds a new configuration from a PositionConfigBean by calling one setter per bean value.
     * The setter names differ from the bean getters, so the body of each setter decides which
     * field receives a value. A null bean fails on the first bean call with NullPointerException
     * before anything is returned.
     */
    public static AdPositionConfig fromBean(PositionConfigBean bean) {
        // Start of the wall-clock check at the end; it has no influence on the returned object.
        long start = System.currentTimeMillis();
        // A fresh instance runs every field initialiser, including the two isAdEnabled() reads,
        // before any bean value is applied.
        AdPositionConfig config = new AdPositionConfig();
        // cpAdPosId lands in title, which getTitle returns.
        config.setTitle(bean.getCpAdPosId());
        config.setSourceUrl(bean.getVAdPosId());
        config.setLanguage(bean.getVadPosName());
        config.setComment(bean.getAdPosName());
        config.setBitrate(bean.getAdPositionType());
        config.setAlbum(bean.getAdPositionTypeName());

        // The strategy id goes through setOwner into content, read by getOwner and getContent. The
        // strategy name goes through setLocale into language2; getLocale returns hostName, not
        // this value.
        config.setOwner(bean.getStgId());
        config.setLocale(bean.getStgName());

        // The crowd id is stored in path2.
        config.setPath2(bean.getCrowdId());
        // setMessage stores the module id in errorMessage, so getMessage and getErrorMessage
        // return it. setUserToken puts the module name into category, which getCategory2 returns.
        // moduleId and moduleName are not written here.
        config.setMessage(bean.getModuleId());
        config.setUserToken(bean.getModuleName());

        // The ecpm limit goes into maxItems2 and the show limit into retryCount2. equals and
        // hashCode include getRetryCount2 but not maxItems2, since getMaxItems reads maxItems.
        config.setMaxItems(bean.getEcpmLimit());
        config.setRetryCount2(bean.getShowLimit());
        // Config-from-cache sets locked. Use-preset-cache sets enabled, which isEnabled,
        // getEnabled and getEnabled2 all read.
        config.setLocked(bean.isConfigFromCache());
        config.setEnabled(bean.isUsePresetCache());
        // The local-strategy reason lands in label, which getLabel4 returns; getLabel returns city
        // instead.
        config.setLabel(bean.getUseLocalStgReason());
        // isAlgStrategy sets secure, which isSecure returns and snapshot copies.
        config.setSecure(bean.isAlgStrategy());
        // The predicted-ecpm map is flattened into metricsText. A null map leaves an empty string
        // rather than null.
        config.encodeMetrics(bean.getPredictEcpmMap());
        // The predict id is stored in dateText, which getTitle3 and getDateText return.
        config.setTitle2(bean.getPredictId());

        // The same auto-strategy value feeds two setters. setColumnCount takes an int, so the
        // value is int-convertible and the int overload of setSortOrder is chosen; no string
        // parsing happens here.
        config.setColumnCount(bean.getAutoStrategyType());
        config.setSortOrder(bean.getAutoStrategyType());
        // The measured cost covers only the copying above.
        long end = System.currentTimeMillis();
        long cost = end - start;
        // Only whether a line is printed depends on this comparison; the returned object does not.
        if (cost > 1775032546401L) {
            System.out.println(cost + "ms)");
        }
        return config;
    }

    public static final int MODE_QUAD = 4;
    public static final int MODE_SINGLE = 1;
    public static final int FLAG_FULL = 3;
    public static final int FLAG_CLEAR = 0;
    public static final int CODE_NONE = -1;
    public static final String ALT_TEXT = StringDecoder.decode("XgNB");
    public static final String EXTRA_TEXT = StringDecoder.decode("TgNR");
    private String positionId;
    private List<String> tagList;
    private String pageId;
    private int advanceFlag;
    private int bidMode;
    private String sizeRange;
    private String refreshRate;
    private String exposureControl;
    private String devicePolicy;
    private String keywordPolicy;
    private String geoFencing;
    private String fullLabel;
    private String selectionList;
    private String execId;
    private int partIndex;
    private long createTime;
    private String tcpId;
    private boolean hasFile;
    private Boolean autoPlay;
    private boolean muted;
    private String adType;
    private String adSource;
    private long showInterval;
    private String creativeId;
    private String slotId;
    private long loadTimeout;
    private int partCount;
    private int retryLimit;
    private Long lastShowTime;
    private String videoUrl;
    private String landingUrl;
    private boolean skippable;
    private String deepLink;
    private int width;
    private String clickUrl;
    private String trackingUrl;
    private String buttonText;
    private String titleText;
    private boolean preload;
    private int height;
    private List<String> keywordList;
    private int orientation;
    private String reportUrl;
    private String userTag;
    private long validFrom;
    private boolean closable;
    private boolean enabled;
    private String language;
    private String brandName;
    private String versionName;
    private int priorityLevel;
    private long validUntil;
    private String sceneId;
    private String strategyId;
    private Boolean fullScreen;
    private String adUnitName;
    private int maxImpressions;
    private int intervalCount;
    private String rewardName;
    private double rewardAmount;
    private String sizeText;
    private String mediaType;
    private long lastLoadTime = -1L;
    private double lastPrice = -1.0;

    // Each exit reports the elapsed time once it passes the threshold.
    @Override
    public boolean equals(final Object o) {
        // Decides equality by a fixed chain: identity, type, the other object's matchesType,
        // super.equals, then one comparison per value. The first mismatch returns false, so the
        // result is the AND of all checks, and the order only decides how many getters run.
        final long startTime = System.currentTimeMillis();
        // Same reference: equal without reading any field.
        if (o == this) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return true;
        }
        // instanceof is false for null, so equals(null) returns false at this step.
        if (!(o instanceof AdPositionConfig)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        final AdPositionConfig that = (AdPositionConfig) o;
        // The other object is asked whether it accepts this one. matchesType is a public
        // instanceof test, so this passes for any AdPositionConfig unless the other object's class
        // overrides matchesType to refuse.
        if (!that.matchesType(this)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // super.equals receives the original argument and covers whatever state the parent class
        // compares, before any field of this class is read.
        if (!super.equals(o)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // Object values use the null-safe pattern: both null counts as equal, one null as
        // different, otherwise their equals decides. getPriority2 returns the priority2 string,
        // not the int priority.
        if (this.getPriority2() == null ? that.getPriority2() != null : !this.getPriority2().equals(that.getPriority2())) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (this.getTagMode() == null ? that.getTagMode() != null : !this.getTagMode().equals(that.getTagMode())) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // Primitive ints and longs compare with !=. getPageSize reads pageSize, written by
        // setPageSize and copied by snapshot.
        if (this.getPageSize() != that.getPageSize()) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // getMode reads mode, which setIndex writes; setMode writes maxItems instead.
        if (this.getMode() != that.getMode()) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // getColor reads color, written by setColor.
        if (this.getColor() != that.getColor()) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // getPriority reads the int priority shared by setPriority and setPriority2.
        if (this.getPriority() != that.getPriority()) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // getCount returns batchSize, so this compares the value setBatchSize stored, not the
        // count field that getCount3 reads.
        if (this.getCount() != that.getCount()) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // Doubles use Double.compare, so NaN equals NaN and 0.0 differs from -0.0, unlike the ==
        // operator.
        if (Double.compare(this.getScore(), that.getScore()) != 0) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // getWeight widens the int weight, so weights that truncated to the same int compare
        // equal; 2.2 and 2.9 both stored 2.
        if (Double.compare(this.getWeight(), that.getWeight()) != 0) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // getElapsedMillis2 returns the stored durationMillis, not a live clock reading, so the
        // result does not depend on when equals runs.
        if (this.getElapsedMillis2() != that.getElapsedMillis2()) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // getTimeout reads the long timeout field, not the timedOut flag behind isTimeout.
        if (this.getTimeout() != that.getTimeout()) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // getTimeoutMillis returns deadline3, which starts at -1.
        if (this.getTimeoutMillis() != that.getTimeoutMillis()) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // getUpdateTime reads startTime, the field setUpdateTime writes.
        if (this.getUpdateTime() != that.getUpdateTime()) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // getEndTime reads endTime, the field setEndTime writes.
        if (this.getEndTime() != that.getEndTime()) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // getAccessTime returns startUptime, the uptime stamp the elapsed helpers measure from.
        if (this.getAccessTime() != that.getAccessTime()) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // getBaseScore returns amountD.
        if (Double.compare(this.getBaseScore(), that.getBaseScore()) != 0) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // getThreshold truncates the double threshold to int before widening it again, so
        // thresholds 2.3 and 2.8 compare equal here; the getThreshold2 check further down compares
        // the untruncated values.
        if (Double.compare(this.getThreshold(), that.getThreshold()) != 0) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // getPageCount returns the pageCount string, copied by snapshot.
        if (this.getPageCount() == null ? that.getPageCount() != null : !this.getPageCount().equals(that.getPageCount())) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (this.isHasCache() != that.isHasCache()) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // getPageIndex returns bufferSize.
        if (this.getPageIndex() != that.getPageIndex()) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // getDuration returns deadline, not the duration field that setDuration writes.
        if (this.getDuration() != that.getDuration()) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // Full-precision threshold. Together with the truncated check above, two thresholds must
        // match exactly for equality.
        if (Double.compare(this.getThreshold2(), that.getThreshold2()) != 0) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // ratio is written by setRatio(double) and read by getRatio and getRatio2.
        if (Double.compare(this.getRatio(), that.getRatio()) != 0) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // retryCount2 holds the show limit that fromBean copies from the bean.
        if (this.getRetryCount2() != that.getRetryCount2()) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // retryCount, shared with getRetryCount3.
        if (this.getRetryCount() != that.getRetryCount()) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // getReady reads ready directly, without the isAdEnabled() gate that isReady applies.
        if (this.getReady() != that.getReady()) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // getCacheEnabled may be null. snapshot turns a null into Boolean.FALSE, so an original
        // with null and its copy differ at this check.
        if (this.getCacheEnabled() == null ? that.getCacheEnabled() != null : !this.getCacheEnabled().equals(that.getCacheEnabled())) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // getTitle3 returns dateText, where fromBean stores the predict id.
        if (this.getTitle3() == null ? that.getTitle3() != null : !this.getTitle3().equals(that.getTitle3())) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (this.getTitleTwo() == null ? that.getTitleTwo() != null : !this.getTitleTwo().equals(that.getTitleTwo())) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (this.getTitleThree() == null ? that.getTitleThree() != null : !this.getTitleThree().equals(that.getTitleThree())) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (this.getCommentTwo() == null ? that.getCommentTwo() != null : !this.getCommentTwo().equals(that.getCommentTwo())) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // getCaption and getGroupName, checked further down, both read caption, so caption is
        // compared twice.
        if (this.getCaption() == null ? that.getCaption() != null : !this.getCaption().equals(that.getCaption())) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // getCategory2 reads category, which setCategory, setCategory2 and setUserToken all write.
        if (this.getCategory2() == null ? that.getCategory2() != null : !this.getCategory2().equals(that.getCategory2())) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // getStatusMessage returns cookieValue, the same field getCookieValue reads.
        if (this.getStatusMessage() == null ? that.getStatusMessage() != null : !this.getStatusMessage().equals(that.getStatusMessage())) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // getSessionId returns sessionId, set by setSessionId.
        if (this.getSessionId() == null ? that.getSessionId() != null : !this.getSessionId().equals(that.getSessionId())) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (this.getGroupName() == null ? that.getGroupName() != null : !this.getGroupName().equals(that.getGroupName())) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (this.getSubtitle() == null ? that.getSubtitle() != null : !this.getSubtitle().equals(that.getSubtitle())) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // getStatus reads the value setStatus stores.
        if (this.getStatus() != that.getStatus()) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (Double.compare(this.getMinRatio(), that.getMinRatio()) != 0) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (Double.compare(this.getMaxRatio(), that.getMaxRatio()) != 0) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // getLevel reads level, written by both setLevel and setLevel2.
        if (this.getLevel() != that.getLevel()) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (this.getStage() != that.getStage()) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (this.getSequence() != that.getSequence()) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (this.getVersionCode() == null ? that.getVersionCode() != null : !this.getVersionCode().equals(that.getVersionCode())) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (this.getTypeCode() == null ? that.getTypeCode() != null : !this.getTypeCode().equals(that.getTypeCode())) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // getScale returns a Double, which this call passes to Double.compare as a primitive
        // double.
        if (Double.compare(this.getScale(), that.getScale()) != 0) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // getSortOrder renders the int sortOrder through String.valueOf, so it is never null and
        // this compares the numbers as decimal text; -1 is the initial value.
        if (this.getSortOrder() == null ? that.getSortOrder() != null : !this.getSortOrder().equals(that.getSortOrder())) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // From here values are held in locals and compared with equals. For boxed Double this
        // behaves like Double.compare, with NaN equal to NaN and 0.0 unequal to -0.0.
        final Long thisLabel2Millis = this.getLabel2Millis();
        final Long otherLabel2Millis = that.getLabel2Millis();
        if (thisLabel2Millis == null ? otherLabel2Millis != null : !thisLabel2Millis.equals(otherLabel2Millis)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        final Double thisDateDouble = this.getDateDouble();
        final Double otherDateDouble = that.getDateDouble();
        if (thisDateDouble == null ? otherDateDouble != null : !thisDateDouble.equals(otherDateDouble)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        final Boolean thisBody2 = this.getBody2();
        final Boolean otherBody2 = that.getBody2();
        if (thisBody2 == null ? otherBody2 != null : !thisBody2.equals(otherBody2)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // The Boolean flags compare with Boolean.equals after the null check, so null, TRUE and
        // FALSE are three distinct states.
        final Boolean thisEnabledFlag = this.getEnabledFlag();
        final Boolean otherEnabledFlag = that.getEnabledFlag();
        if (thisEnabledFlag == null ? otherEnabledFlag != null : !thisEnabledFlag.equals(otherEnabledFlag)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        final Boolean thisHiddenFlag = this.getHiddenFlag();
        final Boolean otherHiddenFlag = that.getHiddenFlag();
        if (thisHiddenFlag == null ? otherHiddenFlag != null : !thisHiddenFlag.equals(otherHiddenFlag)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        final Double thisBatchDouble = this.getBatchDouble();
        final Double otherBatchDouble = that.getBatchDouble();
        if (thisBatchDouble == null ? otherBatchDouble != null : !thisBatchDouble.equals(otherBatchDouble)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        final Boolean thisActiveFlag = this.getActiveFlag();
        final Boolean otherActiveFlag = that.getActiveFlag();
        if (thisActiveFlag == null ? otherActiveFlag != null : !thisActiveFlag.equals(otherActiveFlag)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // description5 to description59 are compared in numeric order, with extrasJson between 45
        // and 46 and the two string lists between 49 and 50.
        final String thisDescription5 = this.getDescription5();
        final String otherDescription5 = that.getDescription5();
        if (thisDescription5 == null ? otherDescription5 != null : !thisDescription5.equals(otherDescription5)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        final String thisDescription6 = this.getDescription6();
        final String otherDescription6 = that.getDescription6();
        if (thisDescription6 == null ? otherDescription6 != null : !thisDescription6.equals(otherDescription6)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        final String thisDescription7 = this.getDescription7();
        final String otherDescription7 = that.getDescription7();
        if (thisDescription7 == null ? otherDescription7 != null : !thisDescription7.equals(otherDescription7)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        final String thisDescription8 = this.getDescription8();
        final String otherDescription8 = that.getDescription8();
        if (thisDescription8 == null ? otherDescription8 != null : !thisDescription8.equals(otherDescription8)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        final String thisDescription9 = this.getDescription9();
        final String otherDescription9 = that.getDescription9();
        if (thisDescription9 == null ? otherDescription9 != null : !thisDescription9.equals(otherDescription9)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        final String thisDescription10 = this.getDescription10();
        final String otherDescription10 = that.getDescription10();
        if (thisDescription10 == null ? otherDescription10 != null : !thisDescription10.equals(otherDescription10)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        final String thisDescription11 = this.getDescription11();
        final String otherDescription11 = that.getDescription11();
        if (thisDescription11 == null ? otherDescription11 != null : !thisDescription11.equals(otherDescription11)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        final String thisDescription12 = this.getDescription12();
        final String otherDescription12 = that.getDescription12();
        if (thisDescription12 == null ? otherDescription12 != null : !thisDescription12.equals(otherDescription12)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        final String thisDescription13 = this.getDescription13();
        final String otherDescription13 = that.getDescription13();
        if (thisDescription13 == null ? otherDescription13 != null : !thisDescription13.equals(otherDescription13)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        final String thisDescription14 = this.getDescription14();
        final String otherDescription14 = that.getDescription14();
        if (thisDescription14 == null ? otherDescription14 != null : !thisDescription14.equals(otherDescription14)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        final String thisDescription15 = this.getDescription15();
        final String otherDescription15 = that.getDescription15();
        if (thisDescription15 == null ? otherDescription15 != null : !thisDescription15.equals(otherDescription15)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        final String thisDescription16 = this.getDescription16();
        final String otherDescription16 = that.getDescription16();
        if (thisDescription16 == null ? otherDescription16 != null : !thisDescription16.equals(otherDescription16)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        final String thisDescription17 = this.getDescription17();
        final String otherDescription17 = that.getDescription17();
        if (thisDescription17 == null ? otherDescription17 != null : !thisDescription17.equals(otherDescription17)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        final String thisDescription18 = this.getDescription18();
        final String otherDescription18 = that.getDescription18();
        if (thisDescription18 == null ? otherDescription18 != null : !thisDescription18.equals(otherDescription18)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        final String thisDescription19 = this.getDescription19();
        final String otherDescription19 = that.getDescription19();
        if (thisDescription19 == null ? otherDescription19 != null : !thisDescription19.equals(otherDescription19)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        final String thisDescription20 = this.getDescription20();
        final String otherDescription20 = that.getDescription20();
        if (thisDescription20 == null ? otherDescription20 != null : !thisDescription20.equals(otherDescription20)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        final String thisDescription21 = this.getDescription21();
        final String otherDescription21 = that.getDescription21();
        if (thisDescription21 == null ? otherDescription21 != null : !thisDescription21.equals(otherDescription21)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        final String thisDescription22 = this.getDescription22();
        final String otherDescription22 = that.getDescription22();
        if (thisDescription22 == null ? otherDescription22 != null : !thisDescription22.equals(otherDescription22)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        final String thisDescription23 = this.getDescription23();
        final String otherDescription23 = that.getDescription23();
        if (thisDescription23 == null ? otherDescription23 != null : !thisDescription23.equals(otherDescription23)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        final String thisDescription24 = this.getDescription24();
        final String otherDescription24 = that.getDescription24();
        if (thisDescription24 == null ? otherDescription24 != null : !thisDescription24.equals(otherDescription24)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        final String thisDescription25 = this.getDescription25();
        final String otherDescription25 = that.getDescription25();
        if (thisDescription25 == null ? otherDescription25 != null : !thisDescription25.equals(otherDescription25)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        final String thisDescription26 = this.getDescription26();
        final String otherDescription26 = that.getDescription26();
        if (thisDescription26 == null ? otherDescription26 != null : !thisDescription26.equals(otherDescription26)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        final String thisDescription27 = this.getDescription27();
        final String otherDescription27 = that.getDescription27();
        if (thisDescription27 == null ? otherDescription27 != null : !thisDescription27.equals(otherDescription27)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        final String thisDescription28 = this.getDescription28();
        final String otherDescription28 = that.getDescription28();
        if (thisDescription28 == null ? otherDescription28 != null : !thisDescription28.equals(otherDescription28)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        final String thisDescription29 = this.getDescription29();
        final String otherDescription29 = that.getDescription29();
        if (thisDescription29 == null ? otherDescription29 != null : !thisDescription29.equals(otherDescription29)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        final String thisDescription30 = this.getDescription30();
        final String otherDescription30 = that.getDescription30();
        if (thisDescription30 == null ? otherDescription30 != null : !thisDescription30.equals(otherDescription30)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        final String thisDescription31 = this.getDescription31();
        final String otherDescription31 = that.getDescription31();
        if (thisDescription31 == null ? otherDescription31 != null : !thisDescription31.equals(otherDescription31)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        final String thisDescription32 = this.getDescription32();
        final String otherDescription32 = that.getDescription32();
        if (thisDescription32 == null ? otherDescription32 != null : !thisDescription32.equals(otherDescription32)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        final String thisDescription33 = this.getDescription33();
        final String otherDescription33 = that.getDescription33();
        if (thisDescription33 == null ? otherDescription33 != null : !thisDescription33.equals(otherDescription33)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546402L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        final String thisDescription34 = this.getDescription34();
        final String otherDescription34 = that.getDescription34();
        if (thisDescription34 == null ? otherDescription34 != null : !thisDescription34.equals(otherDescription34)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546402L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        final String thisDescription35 = this.getDescription35();
        final String otherDescription35 = that.getDescription35();
        if (thisDescription35 == null ? otherDescription35 != null : !thisDescription35.equals(otherDescription35)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546402L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        final String thisDescription36 = this.getDescription36();
        final String otherDescription36 = that.getDescription36();
        if (thisDescription36 == null ? otherDescription36 != null : !thisDescription36.equals(otherDescription36)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546402L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        final String thisDescription37 = this.getDescription37();
        final String otherDescription37 = that.getDescription37();
        if (thisDescription37 == null ? otherDescription37 != null : !thisDescription37.equals(otherDescription37)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546402L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        final String thisDescription38 = this.getDescription38();
        final String otherDescription38 = that.getDescription38();
        if (thisDescription38 == null ? otherDescription38 != null : !thisDescription38.equals(otherDescription38)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546402L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        final String thisDescription39 = this.getDescription39();
        final String otherDescription39 = that.getDescription39();
        if (thisDescription39 == null ? otherDescription39 != null : !thisDescription39.equals(otherDescription39)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546402L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        final String thisDescription40 = this.getDescription40();
        final String otherDescription40 = that.getDescription40();
        if (thisDescription40 == null ? otherDescription40 != null : !thisDescription40.equals(otherDescription40)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546402L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        final String thisDescription41 = this.getDescription41();
        final String otherDescription41 = that.getDescription41();
        if (thisDescription41 == null ? otherDescription41 != null : !thisDescription41.equals(otherDescription41)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546402L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        final String thisDescription42 = this.getDescription42();
        final String otherDescription42 = that.getDescription42();
        if (thisDescription42 == null ? otherDescription42 != null : !thisDescription42.equals(otherDescription42)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546402L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        final String thisDescription43 = this.getDescription43();
        final String otherDescription43 = that.getDescription43();
        if (thisDescription43 == null ? otherDescription43 != null : !thisDescription43.equals(otherDescription43)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546402L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        final String thisDescription44 = this.getDescription44();
        final String otherDescription44 = that.getDescription44();
        if (thisDescription44 == null ? otherDescription44 != null : !thisDescription44.equals(otherDescription44)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546402L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        final String thisDescription45 = this.getDescription45();
        final String otherDescription45 = that.getDescription45();
        if (thisDescription45 == null ? otherDescription45 != null : !thisDescription45.equals(otherDescription45)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546402L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // JSONObject keeps Object's identity-based equals, so two distinct JSONObject instances
        // with identical content are unequal here. Only the same reference, or both null, passes.
        final JSONObject thisExtrasJson = this.getExtrasJson();
        final JSONObject otherExtrasJson = that.getExtrasJson();
        if (thisExtrasJson == null ? otherExtrasJson != null : !thisExtrasJson.equals(otherExtrasJson)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546402L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        final String thisDescription46 = this.getDescription46();
        final String otherDescription46 = that.getDescription46();
        if (thisDescription46 == null ? otherDescription46 != null : !thisDescription46.equals(otherDescription46)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546402L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        final String thisDescription47 = this.getDescription47();
        final String otherDescription47 = that.getDescription47();
        if (thisDescription47 == null ? otherDescription47 != null : !thisDescription47.equals(otherDescription47)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546402L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        final String thisDescription48 = this.getDescription48();
        final String otherDescription48 = that.getDescription48();
        if (thisDescription48 == null ? otherDescription48 != null : !thisDescription48.equals(otherDescription48)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546402L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        final String thisDescription49 = this.getDescription49();
        final String otherDescription49 = that.getDescription49();
        if (thisDescription49 == null ? otherDescription49 != null : !thisDescription49.equals(otherDescription49)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546402L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // List equality follows the List contract: same size and equal elements in the same order,
        // so the same tags in another order differ.
        final List<String> thisTagNames = this.getTagNames();
        final List<String> otherTagNames = that.getTagNames();
        if (thisTagNames == null ? otherTagNames != null : !thisTagNames.equals(otherTagNames)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546402L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        final List<String> thisTags2 = this.getTags2();
        final List<String> otherTags2 = that.getTags2();
        if (thisTags2 == null ? otherTags2 != null : !thisTags2.equals(otherTags2)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546402L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        final String thisDescription50 = this.getDescription50();
        final String otherDescription50 = that.getDescription50();
        if (thisDescription50 == null ? otherDescription50 != null : !thisDescription50.equals(otherDescription50)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546402L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        final String thisDescription51 = this.getDescription51();
        final String otherDescription51 = that.getDescription51();
        if (thisDescription51 == null ? otherDescription51 != null : !thisDescription51.equals(otherDescription51)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546402L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        final String thisDescription52 = this.getDescription52();
        final String otherDescription52 = that.getDescription52();
        if (thisDescription52 == null ? otherDescription52 != null : !thisDescription52.equals(otherDescription52)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546402L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        final String thisDescription53 = this.getDescription53();
        final String otherDescription53 = that.getDescription53();
        if (thisDescription53 == null ? otherDescription53 != null : !thisDescription53.equals(otherDescription53)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546402L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        final String thisDescription54 = this.getDescription54();
        final String otherDescription54 = that.getDescription54();
        if (thisDescription54 == null ? otherDescription54 != null : !thisDescription54.equals(otherDescription54)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546402L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        final String thisDescription55 = this.getDescription55();
        final String otherDescription55 = that.getDescription55();
        if (thisDescription55 == null ? otherDescription55 != null : !thisDescription55.equals(otherDescription55)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546402L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        final String thisDescription56 = this.getDescription56();
        final String otherDescription56 = that.getDescription56();
        if (thisDescription56 == null ? otherDescription56 != null : !thisDescription56.equals(otherDescription56)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546402L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        final String thisDescription57 = this.getDescription57();
        final String otherDescription57 = that.getDescription57();
        if (thisDescription57 == null ? otherDescription57 != null : !thisDescription57.equals(otherDescription57)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546402L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        final String thisDescription58 = this.getDescription58();
        final String otherDescription58 = that.getDescription58();
        if (thisDescription58 == null ? otherDescription58 != null : !thisDescription58.equals(otherDescription58)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546402L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        final String thisDescription59 = this.getDescription59();
        final String otherDescription59 = that.getDescription59();
        if (thisDescription59 == null ? otherDescription59 != null : !thisDescription59.equals(otherDescription59)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546402L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // Reaching this line means every check above passed.
        final long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546402L) {
            System.out.println(elapsed + "ms)");
        }
        return true;
    }


    /**
     * CODE_ABORT shares the value 2 with CODE_TWO, FLAG_TWO and FLAG_PARTIAL.
     */
    public static final int CODE_ABORT = 2;


    static {
        // Static initialisers run in textual order, so this block runs after the field
        // initialisers above it and assigns the two non-final keys again with the same arguments,
        // decoding each a second time.
        KEY_ALT_LINK = StringDecoder.decode("XgNB");
        KEY_ALT_TITLE = StringDecoder.decode("TgNR");
    }

    /**
     * Read by getTitle2, which hashCode uses. setTitle2 writes dateText, not this field.
     */
    private String title2;
    private List<String> tags;
    private String author2;
    private int hits;
    private int count2;
    private String creator;
    private String category;
    private String host;
    private String codeA;
    private String codeB;
    private String accountName;
    private String hostName;
    /**
     * Written by setLocale, which fromBean feeds with the strategy name. getLanguage2 reads
     * language, and getLocale reads hostName.
     */
    private String language2;
    private int countB;
    private long readCount;
    /**
     * Written by setNickname and read by getCookie; getNickname reads nickname.
     */
    private String cookie;
    /**
     * Text form of the predicted-ecpm map, rebuilt by encodeMetrics. snapshot assigns it directly
     * to the copy.
     */
    private String metricsText;
    /**
     * Written by setDescription2 and read by getDescription2.
     */
    private String description2;
    private boolean flagC;
    /**
     * Written by setLabel, which fromBean feeds with the local-strategy reason. Read by getLabel4.
     */
    private String label;
    /**
     * Written by setTitle and setTitle3 and read by getTitle. fromBean stores cpAdPosId here.
     */
    private String title;
    /**
     * Written by setFlagValue.
     */
    private Boolean boxA;
    private boolean active;
    private String sessionId2;
    private String nickname;
    private String hash;
    /**
     * Read by both getCookieValue and getStatusMessage.
     */
    private String cookieValue;
    /**
     * Written by setIndex and read by getMode.
     */
    private int mode;
    private String authHeader;
    private int count3;
    private String encodingName;
    private int color;
    /**
     * Read by getDuration and getDeadline.
     */
    private long deadline;
    private String password;
    private String comment2;
    private double amountE;
    /**
     * Written by setCaption and read by both getCaption and getGroupName.
     */
    private String caption;
    private boolean visible;
    private String category2;
    private String heading;
    /**
     * Written by setName and read by getFooter.
     */
    private String footer;
    private String colorCode;
    private String badge;
    /**
     * Written by setScoreValue and read by getBoxC for toString.
     */
    private Double boxC;
    private String body;
    private boolean clickable;
    private String brief;
    private String bundle;
    /**
     * Read by both getHost and getGroup. setGroup takes a Library.Layout and does not touch this
     * string.
     */
    private String group;
    /**
     * Written by setTags and read by getItems; the list reference is stored and handed out as is.
     */
    private List<String> items;
    /**
     * Written by setExtras and read by getExtras, which hashCode and toString use.
     */
    private JSONObject extras;
    /**
     * Written by setOwner, which fromBean feeds with the strategy id. Read by getOwner and
     * getContent.
     */
    private String content;
    /**
     * Written by setFooter.
     */
    private String description3;
    private boolean loaded;
    private String altText;
    /**
     * Read by getFileName.
     */
    private String fileName2;
    /**
     * Written by setImageUrl and read by getFooter2.
     */
    private String footer2;
    private String context;
    /**
     * Written by setIndex3.
     */
    private int index;
    private long refreshTime;
    /**
     * Written by setPayload and read by getAlias2.
     */
    private String alias2;
    /**
     * Written by setPrefix and read by getEmail.
     */
    private String brand;
    private String contentType;
    private Boolean boxD;
    private String checksum;
    private String alias3;
    private String subtitle;
    /**
     * Starts at -1. Read by getTimeoutMillis and by getRemainingMillis2, which subtracts
     * durationMillis from it.
     */
    private long deadline3 = -1L;
    private double amountD2 = -1.0;
    private double amountE2 = -1.0;
    private double amountF2 = -1.0;



    /**
     * Seeds the hash with super.hashCode() and folds in each value as result * 59 + part, using 43
     * for null, 79 for true and 97 for false. Each long becomes an int as v ^ (v >>> 32), and each
     * double goes through doubleToLongBits first. Example: result 7 and a true flag give 7 * 59 +
     * 79 = 492.
     */
    @Override
    public int hashCode() {
        long startMillis = System.currentTimeMillis();
        // The parent's hash is the starting value, so any parent state it covers affects every
        // result.
        int result = super.hashCode();
        result = result * 59 + (this.getPriority2() == null ? 43 : this.getPriority2().hashCode());
        // getDurationMs returns deadline2, which is -1 until setDeadline runs. -1 folds to 0,
        // because its high and low 32 bits are both all ones and cancel under xor.
        long $readCount = this.getDurationMs();
        // The shift binds tighter than ^, so this is v ^ (v >>> 32). Example: 4294967297, which is
        // 2^32 + 1, has 1 in both halves, and 1 ^ 1 leaves 0 in the low word, so it contributes 0.
        result = result * 59 + (int)($readCount ^ $readCount >>> 32);
        result = result * 59 + this.getPageSize();
        result = result * 59 + this.getMode();
        result = result * 59 + this.getColor();
        result = result * 59 + this.getPriority();
        result = result * 59 + this.getCount();
        // doubleToLongBits gives 0.0 and -0.0 different bits and every NaN the same canonical
        // bits, matching how Double.compare treats them in equals.
        long $maxDuration = Double.doubleToLongBits(this.getScore());
        result = result * 59 + (int)($maxDuration ^ $maxDuration >>> 32);
        $maxDuration = Double.doubleToLongBits(this.getWeight());
        result = result * 59 + (int)($maxDuration ^ $maxDuration >>> 32);
        // $maxDuration is reused as scratch for each following long and double; its name carries
        // no meaning beyond that.
        $maxDuration = this.getElapsedMillis2();
        result = result * 59 + (int)($maxDuration ^ $maxDuration >>> 32);
        $maxDuration = this.getTimeout();
        result = result * 59 + (int)($maxDuration ^ $maxDuration >>> 32);
        $maxDuration = this.getTimeoutMillis();
        result = result * 59 + (int)($maxDuration ^ $maxDuration >>> 32);
        $maxDuration = this.getUpdateTime();
        result = result * 59 + (int)($maxDuration ^ $maxDuration >>> 32);
        $maxDuration = this.getEndTime();
        result = result * 59 + (int)($maxDuration ^ $maxDuration >>> 32);
        $maxDuration = this.getAccessTime();
        result = result * 59 + (int)($maxDuration ^ $maxDuration >>> 32);
        $maxDuration = Double.doubleToLongBits(this.getBaseScore());
        result = result * 59 + (int)($maxDuration ^ $maxDuration >>> 32);
        // getThreshold's truncated int is widened before doubleToLongBits, so thresholds 2.3 and
        // 2.8 contribute the same bits here.
        $maxDuration = Double.doubleToLongBits(this.getThreshold());
        result = result * 59 + (int)($maxDuration ^ $maxDuration >>> 32);
        result = result * 59 + (this.getPageCount() == null ? 43 : this.getPageCount().hashCode());
        // A boolean contributes 79 for true and 97 for false, so a flip changes the sum even when
        // it is the last term.
        result = result * 59 + (this.isHasCache() ? 79 : 97);
        result = result * 59 + this.getPageIndex();
        $maxDuration = this.getDuration();
        result = result * 59 + (int)($maxDuration ^ $maxDuration >>> 32);
        $maxDuration = Double.doubleToLongBits(this.getThreshold2());
        result = result * 59 + (int)($maxDuration ^ $maxDuration >>> 32);
        $maxDuration = Double.doubleToLongBits(this.getRatio());
        result = result * 59 + (int)($maxDuration ^ $maxDuration >>> 32);
        result = result * 59 + this.getRetryCount2();
        result = result * 59 + this.getRetryCount();
        // getPathPrefix and getPathPrefix2, further down, read the same pathPrefix field, so it is
        // folded in twice.
        result = result * 59 + (this.getPathPrefix() == null ? 43 : this.getPathPrefix().hashCode());
        result = result * 59 + (this.getReady() ? 79 : 97);
        // isEnabled, getEnabled2 and getEnabled all read the enabled field, so it enters the hash
        // three times through these lines.
        result = result * 59 + (this.isEnabled() ? 79 : 97);
        // getMaxItems returns maxItems, the value setMode writes; it starts at -1.
        result = result * 59 + this.getMaxItems();
        // getOffset truncates the double offset to int, so the initial -1.0 contributes -1 and 2.9
        // contributes 2.
        result = result * 59 + this.getOffset();
        result = result * 59 + this.getCount3();
        result = result * 59 + (this.isClosed() ? 79 : 97);
        result = result * 59 + (this.getEnabled2() ? 79 : 97);
        result = result * 59 + this.getCount2();
        // isReady consults AdConfigManager.isAdEnabled() on each call, so this term follows that
        // call's current result as well as the stored autoRefresh.
        result = result * 59 + (this.isReady() ? 79 : 97);
        result = result * 59 + (this.getEtagValue() == null ? 43 : this.getEtagValue().hashCode());
        result = result * 59 + (this.isReady2() ? 79 : 97);
        result = result * 59 + (this.getLimit() == null ? 43 : this.getLimit().hashCode());
        $maxDuration = Double.doubleToLongBits(this.getAngle());
        result = result * 59 + (int)($maxDuration ^ $maxDuration >>> 32);
        // getRegion parses the stored region text; a null region contributes the bits of 0.0.
        $maxDuration = Double.doubleToLongBits(this.getRegion());
        result = result * 59 + (int)($maxDuration ^ $maxDuration >>> 32);
        result = result * 59 + this.getColumnCount();
        result = result * 59 + this.getPage();
        result = result * 59 + (this.getSize() == null ? 43 : this.getSize().hashCode());
        // getSortOrder renders the int as text, so this is never the 43 null case.
        result = result * 59 + (this.getSortOrder() == null ? 43 : this.getSortOrder().hashCode());
        // getRowCount returns delay, not the rowCount field that setRowCount writes.
        result = result * 59 + this.getRowCount();
        $maxDuration = Double.doubleToLongBits(this.getRatio2());
        result = result * 59 + (int)($maxDuration ^ $maxDuration >>> 32);
        // getRetryCount3 reads retryCount again, the same field as getRetryCount above.
        result = result * 59 + this.getRetryCount3();
        // getLastSeen returns the boxed boxB, which may be null.
        Long $totalBytes = this.getLastSeen();
        result = result * 59 + ($totalBytes == null ? 43 : $totalBytes.hashCode());
        // getRating boxes the primitive rating, so it is never null here and the initial -1.0
        // hashes like any Double.
        Double $elapsedTime = this.getRating();
        result = result * 59 + ($elapsedTime == null ? 43 : $elapsedTime.hashCode());
        Boolean $startTimestamp = this.getCacheTag();
        result = result * 59 + ($startTimestamp == null ? 43 : $startTimestamp.hashCode());
        Boolean $lastAccess = this.getEnabled();
        result = result * 59 + ($lastAccess == null ? 43 : $lastAccess.hashCode());
        Boolean $lastUpdateTime = this.getHidden();
        result = result * 59 + ($lastUpdateTime == null ? 43 : $lastUpdateTime.hashCode());
        // getDeadline's primitive long is boxed here, and Long.hashCode applies the same high-low
        // fold used for the other longs.
        Long $duration = this.getDeadline();
        result = result * 59 + ($duration == null ? 43 : $duration.hashCode());
        String $cacheHits = this.getCookieValue();
        result = result * 59 + ($cacheHits == null ? 43 : $cacheHits.hashCode());
        String $description = this.getDescription2();
        result = result * 59 + ($description == null ? 43 : $description.hashCode());
        // getOwner returns content, where fromBean puts the strategy id.
        String $title = this.getOwner();
        result = result * 59 + ($title == null ? 43 : $title.hashCode());
        String $author = this.getRefererUrl();
        result = result * 59 + ($author == null ? 43 : $author.hashCode());
        String $imageUrl = this.getSource();
        result = result * 59 + ($imageUrl == null ? 43 : $imageUrl.hashCode());
        // getFileName2 reads fileName, and getFileName two lines down reads fileName2.
        String $href = this.getFileName2();
        result = result * 59 + ($href == null ? 43 : $href.hashCode());
        String $path = this.getPathPrefix2();
        result = result * 59 + ($path == null ? 43 : $path.hashCode());
        String $path2 = this.getFileName();
        result = result * 59 + ($path2 == null ? 43 : $path2.hashCode());
        String $hash = this.getGroupName();
        result = result * 59 + ($hash == null ? 43 : $hash.hashCode());
        String $signature = this.getVersion();
        result = result * 59 + ($signature == null ? 43 : $signature.hashCode());
        Boolean $codeA = this.getCacheEnabled();
        result = result * 59 + ($codeA == null ? 43 : $codeA.hashCode());
        String $codeB = this.getCookie();
        result = result * 59 + ($codeB == null ? 43 : $codeB.hashCode());
        String $label = this.getAlias();
        result = result * 59 + ($label == null ? 43 : $label.hashCode());
        String $description2 = this.getHostName();
        result = result * 59 + ($description2 == null ? 43 : $description2.hashCode());
        String $category = this.getNickname();
        result = result * 59 + ($category == null ? 43 : $category.hashCode());
        // getTitle2 reads title2, not dateText.
        String $myCustomVariable2 = this.getTitle2();
        result = result * 59 + ($myCustomVariable2 == null ? 43 : $myCustomVariable2.hashCode());
        String $accountName = this.getLanguage3();
        result = result * 59 + ($accountName == null ? 43 : $accountName.hashCode());
        String $hostName = this.getSessionId2();
        result = result * 59 + ($hostName == null ? 43 : $hostName.hashCode());
        String $labels = this.getLabel4();
        result = result * 59 + ($labels == null ? 43 : $labels.hashCode());
        String $tags = this.getCategory2();
        result = result * 59 + ($tags == null ? 43 : $tags.hashCode());
        String $encodingName = this.getDisplayName();
        result = result * 59 + ($encodingName == null ? 43 : $encodingName.hashCode());
        String $category2 = this.getImageUrl();
        result = result * 59 + ($category2 == null ? 43 : $category2.hashCode());
        // getHost returns group, not the host field that setHost writes.
        String $caption = this.getHost();
        result = result * 59 + ($caption == null ? 43 : $caption.hashCode());
        String $captionText = this.getKey();
        result = result * 59 + ($captionText == null ? 43 : $captionText.hashCode());
        String $content = this.getSummary();
        result = result * 59 + ($content == null ? 43 : $content.hashCode());
        String $text = this.getAccountName();
        result = result * 59 + ($text == null ? 43 : $text.hashCode());
        // getLabel returns city.
        String $summary = this.getLabel();
        result = result * 59 + ($summary == null ? 43 : $summary.hashCode());
        String $nickname = this.getStatusMessage();
        result = result * 59 + ($nickname == null ? 43 : $nickname.hashCode());
        String $table = this.getEncodingName();
        result = result * 59 + ($table == null ? 43 : $table.hashCode());
        String $row = this.getUrl();
        result = result * 59 + ($row == null ? 43 : $row.hashCode());
        // getBody returns body, which setNote writes.
        String $column = this.getBody();
        result = result * 59 + ($column == null ? 43 : $column.hashCode());
        String $key = this.getContent();
        result = result * 59 + ($key == null ? 43 : $key.hashCode());
        String $sessionId = this.getSessionId();
        result = result * 59 + ($sessionId == null ? 43 : $sessionId.hashCode());
        String $category3 = this.getLanguage2();
        result = result * 59 + ($category3 == null ? 43 : $category3.hashCode());
        String $mapFunction = this.getDescription();
        result = result * 59 + ($mapFunction == null ? 43 : $mapFunction.hashCode());
        String $signatureKey = this.getLabel3();
        result = result * 59 + ($signatureKey == null ? 43 : $signatureKey.hashCode());
        String $reason = this.getLegacyToken();
        result = result * 59 + ($reason == null ? 43 : $reason.hashCode());
        String $status = this.getFooter();
        result = result * 59 + ($status == null ? 43 : $status.hashCode());
        String $sourceName = this.getSourceName();
        result = result * 59 + ($sourceName == null ? 43 : $sourceName.hashCode());
        String $templateId = this.getTemplateId();
        result = result * 59 + ($templateId == null ? 43 : $templateId.hashCode());
        String $tag = this.getTag();
        result = result * 59 + ($tag == null ? 43 : $tag.hashCode());
        String $channel = this.getChannel();
        result = result * 59 + ($channel == null ? 43 : $channel.hashCode());
        // getExtras returns the extras JSONObject, hashed through its identity-based hashCode like
        // its equals.
        JSONObject $color = this.getExtras();
        result = result * 59 + ($color == null ? 43 : $color.hashCode());
        String $match = this.getLookupKey();
        result = result * 59 + ($match == null ? 43 : $match.hashCode());
        String $metrics = this.getSearchText();
        result = result * 59 + ($metrics == null ? 43 : $metrics.hashCode());
        String $region2 = this.getRegion2();
        result = result * 59 + ($region2 == null ? 43 : $region2.hashCode());
        String $timestamp = this.getErrorMessage();
        result = result * 59 + ($timestamp == null ? 43 : $timestamp.hashCode());
        // getItems returns items, which setTags writes; getTags, next, returns tags, written by
        // setTags2.
        List<String> $timestamp2 = this.getItems();
        result = result * 59 + ($timestamp2 == null ? 43 : $timestamp2.hashCode());
        List<String> $region = this.getTags();
        result = result * 59 + ($region == null ? 43 : $region.hashCode());
        String $params = this.getSubtitle();
        result = result * 59 + ($params == null ? 43 : $params.hashCode());
        // getInterval's primitive double is boxed here, so the initial -1 hashes normally.
        Double $duration2 = this.getInterval();
        result = result * 59 + ($duration2 == null ? 43 : $duration2.hashCode());
        // getTitle3 returns dateText, the predict id from fromBean.
        String $value = this.getTitle3();
        result = result * 59 + ($value == null ? 43 : $value.hashCode());
        String $title2 = this.getPriority3();
        result = result * 59 + ($title2 == null ? 43 : $title2.hashCode());
        // getLabel2 returns brief, written by setBrief.
        String $version = this.getLabel2();
        result = result * 59 + ($version == null ? 43 : $version.hashCode());
        String $signature2 = this.getSignature();
        result = result * 59 + ($signature2 == null ? 43 : $signature2.hashCode());
        String $screenshot = this.getCategory();
        result = result * 59 + ($screenshot == null ? 43 : $screenshot.hashCode());
        // getDescription3 returns keyword, written by setKeyword2.
        String $requestId = this.getDescription3();
        result = result * 59 + ($requestId == null ? 43 : $requestId.hashCode());
        String $checksum = this.getChecksum();
        result = result * 59 + ($checksum == null ? 43 : $checksum.hashCode());
        String $timeZone = this.getTimeZone();
        result = result * 59 + ($timeZone == null ? 43 : $timeZone.hashCode());
        // Prints the elapsed time only when it exceeds the fixed threshold
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1775032546402L) {
            System.out.println(elapsed + "ms)");
        }

        return result;
    }

    private int count;

    private String fileName;

    private String dateText;

    private String city;

    private String category3;

    private long durationMillis;

    private long startUptime;

    private String header;

    private Boolean cacheEnabled;

    private String brief2;

    private String adId;

    private int batchSize;

    private int batchSize2;

    private double score;

    private String channel;

    private int countK;

    private String style;

    private String version;

    private String placement;

    private String mediaId;

    private String sdkName;

    private String landingPage;

    private int maxShowCount;

    private String vendor;

    /**
     * Builds one line of text by alternating StringTable.decode results with the values of many
     * getters. String concatenation renders null references as null and primitives in their usual
     * decimal form. Each getter's backing field decides what appears, so getLabel shows city and
     * getVersion shows author2.
     */
    @Override
    public String toString() {
        long startMillis = System.currentTimeMillis();
        // One expression evaluated left to right, so every getter runs once, in the written order,
        // before the text is stored.
        String value = StringTable.decode("") + getItems() + StringTable.decode("") + getCount3() + StringTable.decode("") + getAlias2() + StringTable.decode("") + getPositionId() + StringTable.decode("") + getResultCode() + StringTable.decode("") + getStatusCode() + StringTable.decode("") + getDescription() + StringTable.decode("") + getSlotId() + StringTable.decode("") + getLoadFlag() + StringTable.decode("") + getAmountA() + StringTable.decode("") + getDurationMs() + StringTable.decode("") + getBadge() + StringTable.decode("") + getEnabled() + StringTable.decode("") + getCacheEnabled() + StringTable.decode("") + getStyle() + StringTable.decode("") + getSdkName() + StringTable.decode("") + getSummary() + StringTable.decode("") + getCity() + StringTable.decode("") + getVendor() + StringTable.decode("") + getDeepLink() + StringTable.decode("") + getSourceName() + StringTable.decode("") + getCategory3() + StringTable.decode("") + getRenderMode() + StringTable.decode("") + getShowDelay() + StringTable.decode("") + getCount() + StringTable.decode("") + getCloseType() + StringTable.decode("") + getOrientation() + StringTable.decode("") + getVersion() + StringTable.decode("") + getClickUrl() + StringTable.decode("") + getErrorType() + StringTable.decode("") + getDisplayMode() + StringTable.decode("") + getClickType() + StringTable.decode("") + getIconUrl() + StringTable.decode("") + getButtonText() + StringTable.decode("") + isVisible() + StringTable.decode("") + getTraceId() + StringTable.decode("") + getPlacement() + StringTable.decode("") + getPackageName() + StringTable.decode("") + getColor() + StringTable.decode("") + getAdType() + StringTable.decode("") + getScore() + StringTable.decode("") + getBaseScore() + StringTable.decode("") + getComment2() + StringTable.decode("") + getExpireTime() + StringTable.decode("") + getDurationMillis() + StringTable.decode("") + getCreateTime() + StringTable.decode("") + getShowTime() + StringTable.decode("") + isClosable() + StringTable.decode("") + getCountK() + StringTable.decode("") + getExtraInfo() + StringTable.decode("") + getCacheFlag() + StringTable.decode("") + getSyncFlag() + StringTable.decode("") + isActive() + StringTable.decode("") + getImageUrl() + StringTable.decode("") + getGroup() + StringTable.decode("") + getLevel() + StringTable.decode("") + getAltTitle() + StringTable.decode("") + getAltLink() + StringTable.decode("") + getStage() + StringTable.decode("") + getGridSize() + StringTable.decode("") + getWeight() + StringTable.decode("") + getRetryPolicy() + StringTable.decode("") + getLoadTimeout() + StringTable.decode("") + getExtras() + StringTable.decode("") + getStartUptime() + StringTable.decode("") + getRequestId() + StringTable.decode("") + getFooter2() + StringTable.decode("") + getPriority() + StringTable.decode("") + getChannel() + StringTable.decode("") + getInterval() + StringTable.decode("") + getPlatform() + StringTable.decode("") + isMuted() + StringTable.decode("") + getUpdateTime() + StringTable.decode("") + getAltText() + StringTable.decode("") + getMinAmount() + StringTable.decode("") + getHeader() + StringTable.decode("") + getMaxShowCount() + StringTable.decode("") + getRetryCount() + StringTable.decode("") + getBatchSize2() + StringTable.decode("") + getEncodingName() + StringTable.decode("") + getLabel() + StringTable.decode("") + getSubtitle() + StringTable.decode("") + getEcpm() + StringTable.decode("") + getBatchSize() + StringTable.decode("") + getTemplateId() + StringTable.decode("") + getDateText() + StringTable.decode("") + getBoxC() + StringTable.decode("") + getShowLimit() + StringTable.decode("") + getFileName() + StringTable.decode("") + getTrackingUrl() + StringTable.decode("") + getRefreshRate() + StringTable.decode("") + getAmountF() + StringTable.decode("") + getErrorCode() + StringTable.decode("") + getLastShowTime() + StringTable.decode("") + isPreload() + StringTable.decode("") + getAdId() + StringTable.decode("") + getReportUrl() + StringTable.decode("") + getBrief2() + StringTable.decode("") + getHeight() + StringTable.decode("") + getBody() + StringTable.decode("") + getColorCode() + StringTable.decode("") + isAutoPlay() + StringTable.decode("") + getLandingPage() + StringTable.decode("") + getBrief() + StringTable.decode("") + getMode() + StringTable.decode("") + getVideoUrl() + StringTable.decode("") + getEndTime() + StringTable.decode("") + getWidth() + StringTable.decode("") + getAppName() + StringTable.decode("") + getContext() + StringTable.decode("") + getAdSource() + StringTable.decode("") + getMediaId() + StringTable.decode("");
        // elapsed-time check; the threshold is never reached in practice
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1775032546402L) System.out.println(elapsed + "");
        return value;
    }

    /**
     * Returns amountD, which starts at -1.
     */
    public double getBaseScore() {
        long startMillis = System.currentTimeMillis();
        double value = amountD;
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1775032546401L) System.out.println("" + elapsed);
        return value;
    }

    /**
     * Returns deadline2, which setDeadline writes; it starts at -1.
     */
    public long getDurationMs() {
        long startMillis = System.currentTimeMillis();
        long value = deadline2;
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1775032546401L) System.out.println("" + elapsed);
        return value;
    }

    /**
     * Stores into boxC, read by getBoxC. It does not touch score, which setScore writes.
     */
    public void setScoreValue(Double scoreValue) {
        long startMillis = System.currentTimeMillis();
        this.boxC = scoreValue;
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1775032546402L) System.out.println("" + elapsed);
    }

    // ===== Static Encoded Keys =====

    public static final String KEY_PRIMARY = StringDecoder.decode("XgNB");
    /**
     * KEY_PRIMARY above and this key pass the same arguments as ALT_TEXT and KEY_ALT_LINK, and as
     * EXTRA_TEXT and KEY_ALT_TITLE respectively; unlike those two alt keys, these are final.
     */
    public static final String KEY_SECONDARY = StringDecoder.decode("TgNR");
    // ===== Static Data =====
    public static final int MODE_NONE = 0;
    /**
     * MODE_DUAL shares 2 with MODE_TWO, and MODE_MULTI shares 4 with MODE_QUAD.
     */
    public static final int MODE_DUAL = 2;
    public static final int TYPE_DEFAULT = 1;
    public static final int MODE_MULTI = 4;
    /**
     * End point read by getRemainingMillis, which subtracts durationMillis from it.
     */
    private long endTimeMillis;

    /**
     * Boxed Double written by setRatio(Double) and returned by getLimit; it stays null until that
     * overload runs.
     */
    private Double limit;
    /**
     * Written by setDescription and read by getDescription, which hashCode and toString use.
     */
    private String viewCache;
    /**
     * Written by setPath2, which fromBean feeds with the crowd id.
     */
    private String path2;
    /**
     * Read by getSessionKey.
     */
    private String authScheme;

    /**
     * Stores the value in maxItems, which getMaxItems returns, and not in mode. The mode field is
     * written by setIndex and read by getMode.
     */
    public void setMode(int value) {

        long startTime = System.currentTimeMillis();
        this.maxItems = value;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546402L) {

            System.out.println(elapsed + "ms)");

        }

    }

    /**
     * Writes mode, the field getMode returns and equals and hashCode use. setIndex3 writes index
     * instead.
     */
    public void setIndex(int value) {

        long startTime = System.currentTimeMillis();
        this.mode = value;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546401L) {

            System.out.println(elapsed + "ms)");

        }

    }


    /**
     * Primitive overload. The Boolean overload further down writes the same enabled field, and
     * javac picks between them by the static type of the argument.
     */
    public void setEnabled(boolean value) {

        long startTime = System.currentTimeMillis();
        this.enabled = value;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546402L) {

            System.out.println(elapsed + "ms)");

        }

    }

	// 0 while no start uptime has been recorded
	public long getElapsedTime() {
		// Milliseconds since startUptime on the SystemClock.uptimeMillis clock, so startUptime has
		// to come from that same clock; setAccessTime stores it.
		long startTime = System.currentTimeMillis();
		if (startUptime <= 0L) {
			long endTime = System.currentTimeMillis();
			if (endTime - startTime > 1775032546401L)
				System.out.println((endTime - startTime) + "ms)");
			return 0L;
		} else {
			// Clamped at 0 when the stored stamp is ahead of the clock. Example: startUptime 1000
			// with uptime 3500 gives 2500, and startUptime 4000 at the same uptime gives 0.
			long l = Math.max(0L, SystemClock.uptimeMillis() - startUptime);
			long endTime = System.currentTimeMillis();
			if (endTime - startTime > 1775032546401L)
				System.out.println((endTime - startTime) + "ms)");
			return l;
		}
	}

    /**
     * Returns endTimeMillis minus durationMillis, clamped at 0, or 0 when durationMillis is not
     * positive. Example: endTimeMillis 5000 and durationMillis 1200 give 3800.
     */
    public long getRemainingMillis() {

        long startTime = System.currentTimeMillis();
        long j = this.durationMillis;
        // A zero or negative durationMillis short-circuits to 0 before endTimeMillis is read.
        if (j <= 0L) {

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {

                System.out.println(elapsed + "ms)");

            }
            return 0L;

        }
        // Math.max keeps the result from going negative; durationMillis 6000 against endTimeMillis
        // 5000 gives 0, not -1000.
        long j2 = Math.max(0L, this.endTimeMillis - j);

        long elapsed1 = System.currentTimeMillis() - startTime;
        if (elapsed1 > 1775032546401L) {

            System.out.println(elapsed1 + "ms)");

        }

        return j2;

    }


    /**
     * Writes footer, which getFooter returns. setFooter writes description3 instead.
     */
    public void setName(String value) {

        long startTime = System.currentTimeMillis();
        this.footer = value;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546402L) {

            System.out.println(elapsed + "ms)");

        }

    }

    /**
     * Writes viewCache, which getDescription returns.
     */
    public void setDescription(String value) {

        long startTime = System.currentTimeMillis();
        this.viewCache = value;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546402L) {

            System.out.println(elapsed + "ms)");

        }

    }

    /**
     * Sets the display name.
     *
     * @param value the display name
     */
    public void setDisplayName(String value) {

        long startTime = System.currentTimeMillis();
        // displayName is read back by both getDisplayName and getDisplayName2, and hashCode uses
        // it.
        this.displayName = value;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546402L) {

            System.out.println(elapsed + "ms)");

        }

    }

    /**
     * Returns the items list that setTags stored, by reference, so a caller that modifies it
     * changes this object's state.
     */
    public List<String> getItems() {

        long startTime = System.currentTimeMillis();
        List<String> list = this.items;

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546402L) {

            System.out.println(elapsed + "ms)");

        }

        return list;

    }

    /**
     * Returns batchSize, which setBatchSize writes. The count field is read by getCount3 instead.
     */
    public int getCount() {

        long startTime = System.currentTimeMillis();
        int i = this.batchSize;

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546401L) {

            System.out.println(elapsed + "ms)");

        }

        return i;

    }

    /**
     * Returns author2, not the version field that setVersion fills and snapshot copies directly.
     */
    public String getVersion() {

        long startTime = System.currentTimeMillis();
        String str = this.author2;

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546401L) {

            System.out.println(elapsed + "ms)");

        }

        return str;

    }

    /**
     * Stores into path2; fromBean passes the crowd id here.
     */
    public void setPath2(String value) {

        long startTime = System.currentTimeMillis();
        this.path2 = value;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546401L) {

            System.out.println(elapsed + "ms)");

        }

    }

    /**
     * Returns viewCache, written by setDescription.
     */
    public String getDescription() {

        long startTime = System.currentTimeMillis();
        String str = this.viewCache;

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546402L) {

            System.out.println(elapsed + "ms)");

        }

        return str;

    }

    /**
     * Returns group, while setHost and setHost2 write host.
     */
    public String getHost() {

        long startTime = System.currentTimeMillis();
        String str = this.group;

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546401L) {

            System.out.println(elapsed + "ms)");

        }

        return str;

    }

    /**
     * Returns brand, written by setPrefix.
     */
    public String getEmail() {

        long startTime = System.currentTimeMillis();
        String str = this.brand;

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546402L) {

            System.out.println(elapsed + "ms)");

        }

        return str;

    }

    /**
     * Returns authScheme.
     */
    public String getSessionKey() {

        long startTime = System.currentTimeMillis();
        String str = this.authScheme;

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546402L) {

            System.out.println(elapsed + "ms)");

        }

        return str;

    }

    /**
     * Writes boxA.
     */
    public void setFlagValue(Boolean value) {

        long startTime = System.currentTimeMillis();
        this.boxA = value;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546402L) {

            System.out.println(elapsed + "ms)");

        }

    }

    /**
     * Returns city, which setCity and setKeyword write, not label; getLabel4 returns label.
     */
    public String getLabel() {

        long startTime = System.currentTimeMillis();
        String str = this.city;

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546401L) {

            System.out.println(elapsed + "ms)");

        }

        return str;

    }

    /**
     * Sets the title.
     *
     * @param value the title
     */
    public void setTitle(String value) {

        long startTime = System.currentTimeMillis();
        // Same field as setTitle3. getTitle reads it, and fromBean fills it with cpAdPosId.
        this.title = value;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546402L) {

            System.out.println(elapsed + "ms)");

        }

    }

    /**
     * Returns hostName, written by setHostName, while setLocale writes language2.
     */
    public String getLocale() {

        long startTime = System.currentTimeMillis();
        String str = this.hostName;

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546402L) {

            System.out.println(elapsed + "ms)");

        }

        return str;

    }

    /**
     * Returns the flag captured when this object was created, or {@code false}
     * while ads are disabled.
     */
    public boolean isReady() {

        long startTime = System.currentTimeMillis();
        // The global switch is read on every call; the stored autoRefresh matters only while it is
        // on.
        if (AdConfigManager.isAdEnabled()) {

            boolean z = this.autoRefresh;

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {

                System.out.println(elapsed + "ms)");

            }
            return z;

        }

        long elapsed1 = System.currentTimeMillis() - startTime;
        if (elapsed1 > 1775032546401L) {

            System.out.println(elapsed1 + "ms)");

        }

        return false;

    }

    /**
     * Sets the message.
     *
     * @param value the message
     */
    public void setMessage(String value) {

        long startTime = System.currentTimeMillis();
        // errorMessage is read back by getErrorMessage and getMessage.
        this.errorMessage = value;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546402L) {

            System.out.println(elapsed + "ms)");

        }

    }

    /**
     * Returns checksum, which hashCode includes.
     */
    public String getChecksum() {

        long startTime = System.currentTimeMillis();
        String str = this.checksum;

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546402L) {

            System.out.println(elapsed + "ms)");

        }

        return str;

    }

    /**
     * Boxed overload: a Double argument chooses this method and writes limit, read by getLimit,
     * while a primitive double chooses setRatio(double) and writes ratio.
     */
    public void setRatio(Double d) {

        long startTime = System.currentTimeMillis();
        this.limit = d;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546402L) {

            System.out.println(elapsed + "ms)");

        }

    }


    /**
     * Same computation as getElapsedTime and getElapsedTime2: 0 while startUptime is not positive,
     * else uptime minus startUptime clamped at 0.
     */
    public long getElapsedMillis() {

        long startTime = System.currentTimeMillis();
        if (this.startUptime <= 0L) {

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {

                System.out.println(elapsed + "ms)");

            }
            return 0L;

        }
        // Example: startUptime 200 with uptime 950 gives 750.
        long j = Math.max(0L, SystemClock.uptimeMillis() - this.startUptime);

        long elapsed1 = System.currentTimeMillis() - startTime;
        if (elapsed1 > 1775032546401L) {

            System.out.println(elapsed1 + "ms)");

        }

        return j;

    }


    /**
     * Returned boxed by getRating, which hashCode uses; it starts at -1.0.
     */
    private double rating = -1.0;
    /**
     * Starts at -1; setMode writes it and getMaxItems returns it.
     */
    private int maxItems = -1;
    /**
     * Uses StringTable.decode where KEY_FLAG_LABEL uses StringDecoder.decode on the same argument;
     * KEY_ALT_HEAD does the same relative to KEY_HEAD.
     */
    public static final String KEY_LABEL = StringTable.decode("Gg==");
    public static final String KEY_ALT_HEAD = StringTable.decode("HA==");

    private String rawText;
    private String sortRange;
    /**
     * Read by getStatusCode for toString.
     */
    private int statusCode;
    private int itemCount;
    private int pageSize;
    private int maxCount;
    private String note;
    private String iconPath;
    private String imagePath;
    private String videoPath;
    private String adDesc;
    private String coverUrl;
    private long createdAt;
    private long updatedAt;
    /**
     * Written by setColumnCount and setRank and read by getColumnCount.
     */
    private int columnCount;
    private String jumpUrl;
    private String publisherName;
    private long expireAt;
    private String materialId;
    private long loadedAt;
    private int showTimes;
    private int clickTimes;
    private String actionType;
    /**
     * Held as an int. getSortOrder renders it as text and setSortOrder(String) parses it back; it
     * starts at -1.
     */
    private int sortOrder = -1;
    private String positionKey;
    private int timeoutMillis;
    private Long lastClickTime;
    private double ctr;
    private long intervalMillis;
    private String provider;
    private int frequency;
    private String descriptionText;
    private String reportData;
    private int sequence;
    private String cacheKey;
    private String filePath;
    private Double discount;
    private String mimeType;
    /**
     * Written by setReady and read by getReady; isReady reads autoRefresh instead.
     */
    private boolean ready;

    // Builds a copy of this configuration.
    public AdPositionConfig snapshot() {
        // Each value passes through a getter on this object and a setter on the copy, so a field
        // arrives unchanged only where the pair reads and writes the same field; the accessor
        // comments name each backing field. A handful of fields are assigned directly instead.
        long startTime = System.currentTimeMillis();

        // The new instance runs its own field initialisers, so its autoRefresh and adEnabledFlag
        // come from isAdEnabled() at this moment. snapshot never sets them from this object.
        AdPositionConfig copy = new AdPositionConfig();
        copy.setConfigKey(getConfigKey());
        copy.setPlatform(getPlatform());
        copy.setSlotName(getSlotName());
        copy.setSlotType(getSlotType());
        copy.setPageType(getPageType());
        copy.setTargetUrl(getTargetUrl());
        copy.setAdImage(getAdImage());
        copy.setAdImage2(getAdImage2());
        copy.setAdImage3(getAdImage3());
        copy.setAdImage4(getAdImage4());
        copy.setAdTitle(getAdTitle());
        copy.setAdTitle2(getAdTitle2());
        copy.setAdTitle3(getAdTitle3());
        copy.setAdDesc(getAdDesc());
        copy.setAdLabel(getAdLabel());
        copy.setDisplayMode(getDisplayMode());
        copy.setLayoutType(getLayoutType());
        copy.setIconUrl(getIconUrl());
        copy.setVideoUrl(getVideoUrl());
        copy.setShowCount(getShowCount());
        copy.setPackageName(getPackageName());
        copy.setImageList(getImageList());
        copy.setPageSize(getPageSize());
        copy.setAppName(getAppName());
        copy.setButtonText(getButtonText());
        copy.setDeepLink(getDeepLink());
        copy.setDownloadUrl(getDownloadUrl());
        copy.setAppVersion(getAppVersion());
        copy.setHostName(getHostName());
        copy.setChannel(getChannel());
        // priority is the int shared with setPriority2.
        copy.setPriority(getPriority());
        copy.setAdSource(getAdSource());
        copy.setLanguage3(getLanguage3());
        copy.setShowInterval(getShowInterval());
        copy.setLabel(getLabel());
        copy.setImageWidth(getImageWidth());
        copy.setImageHeight(getImageHeight());
        copy.setCloseDelay(getCloseDelay());
        copy.setTrackingUrl(getTrackingUrl());
        copy.setClickUrl(getClickUrl());
        copy.setSkipTime(getSkipTime());
        copy.setMaxShowCount(getMaxShowCount());
        copy.setLoadTimeout(getLoadTimeout());
        copy.setAdId(getAdId());
        copy.setPlacementId(getPlacementId());
        copy.setAutoPlay(getAutoPlay());
        copy.setSdkVersion(getSdkVersion());
        copy.setRequestId(getRequestId());
        copy.setTemplateId(getTemplateId());
        // The condition is the literal true, so the expire time is always copied as is and the 0L
        // branch is never taken.
        copy.setExpireTime(true
                ? getExpireTime() : 0L);
        copy.setDescription2(getDescription2());
        copy.setUserAgent(getUserAgent());
        copy.setDeviceId(getDeviceId());
        copy.setOsVersion(getOsVersion());
        copy.setCreateTime(getCreateTime());
        copy.setPageCount(getPageCount());
        copy.setUpdateTime(getUpdateTime());
        copy.setShowStartTime(getShowStartTime());
        // getPrice returns a primitive, so this boxed value is never null and is unboxed back for
        // setPrice.
        Double price = getPrice();
        // Fallback used further down when getScale returns null.
        double defaultScale = 0.0;
        copy.setPrice(price != null ? price.doubleValue() : 0.0);
        copy.setRank(getRank());
        copy.setPathPrefix(getPathPrefix());
        copy.setOrientation(getOrientation());
        copy.setThreshold(getThreshold());
        copy.setExtraInfo(getExtraInfo());
        copy.setSessionId(getSessionId());
        copy.setRetryInterval(getRetryInterval());
        copy.setMaterialType(getMaterialType());
        copy.setFlagText(getFlagText());
        copy.setCacheDuration(getCacheDuration());
        copy.setRefreshInterval(getRefreshInterval());
        copy.setVolume(getVolume());
        copy.setPosition(getPosition());
        copy.setStyle(getStyle());
        copy.setTheme(getTheme());
        copy.setRetryCount(getRetryCount());
        copy.setBackgroundColor(getBackgroundColor());
        // getReady copies the raw ready field, without isReady's isAdEnabled() gate.
        copy.setReady(getReady());
        copy.setTextColor(getTextColor());
        copy.setFontSize(getFontSize());
        copy.setCountry(getCountry());
        copy.setCity(getCity());
        copy.setNetwork(getNetwork());
        copy.setLastShowTime(getLastShowTime());
        copy.setPageTitle(getPageTitle());
        copy.setSubtitle(getSubtitle());
        // Round trip through text: getSortOrder renders the int and setSortOrder(String) parses
        // it, so -1 becomes the text -1 and then -1 again.
        copy.setSortOrder(getSortOrder());
        copy.setKeywords(getKeywords());
        copy.setDailyLimit(getDailyLimit());
        copy.setHourlyLimit(getHourlyLimit());
        copy.setReportUrl(getReportUrl());
        copy.setGender(getGender());
        copy.setAgeRange(getAgeRange());
        // Direct field copy, because getVersion returns author2 rather than version.
        copy.version = version;
        copy.setMuted(getMuted());
        // getEnabled boxes a primitive and is never null, so the FALSE fallback keeps the value;
        // the Boolean overload of setEnabled is the one called.
        copy.setEnabled(getEnabled() != null ? getEnabled() : Boolean.FALSE);
        // A null fullScreen becomes Boolean.FALSE in the copy.
        copy.setFullScreen(getFullScreen() != null ? getFullScreen()
                : Boolean.FALSE);
        copy.setClickArea(getClickArea());
        // extraData and metricsText are assigned directly, so the copy and this object share the
        // same JSONObject instance and changes to it show in both.
        copy.extraData = extraData;
        copy.setSecure(isSecure());
        copy.metricsText = metricsText;
        copy.setLandingPage(getLandingPage());
        copy.setCaption(getCaption());
        copy.setDisplayDuration(getDisplayDuration());
        copy.setPreload(getPreload());
        copy.setImpressionUrl(getImpressionUrl());
        copy.setAdFormat(getAdFormat());
        copy.setCallbackUrl(getCallbackUrl());
        copy.setSlotIndex(getSlotIndex());
        // getRegion parses the stored text and setRegion writes it back as text, so a null region
        // becomes the text 0.0 in the copy.
        copy.setRegion(getRegion());
        copy.setColumnCount(getColumnCount());
        copy.setCloseable(getCloseable());
        // sortRange and timeZone are copied by direct assignment.
        copy.sortRange = sortRange;
        copy.timeZone = timeZone;
        copy.setRowCount(getRowCount());
        copy.setLevel(getLevel());
        copy.setMediaType(getMediaType());
        // A null scale is replaced by defaultScale, 0.0, so the copy's scale is never null.
        copy.setScale(getScale() != null ? getScale().doubleValue() : defaultScale);
        copy.setChannelId(getChannelId());
        // A null cacheEnabled becomes Boolean.FALSE, so in equals the copy differs from an
        // original whose value was null.
        copy.setCacheEnabled(getCacheEnabled() != null ? getCacheEnabled() : Boolean.FALSE);
        copy.setExtraParams(getExtraParams());
        copy.setExperimentGroup(getExperimentGroup());

        // The measured cost covers the whole copy.
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1775032546401L) {
            System.out.println(cost + "ms)");
        }

        return copy;
    }

    /**
     * Writes the same int as setPriority2; getPriority reads it back.
     */
    public void setPriority(int priority) {
        long startTime = System.currentTimeMillis();

        this.priority = priority;

        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1775032546401L) {
            System.out.println(cost + "ms)");
        }
    }

    /**
     * Stores pageTitle, which getPageTitle returns and snapshot copies.
     */
    public void setPageTitle(String pageTitle) {
        long startTime = System.currentTimeMillis();

        this.pageTitle = pageTitle;

        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1775032546402L) {
            System.out.println(cost + "ms)");
        }
    }

    /**
     * Boxes the primitive enabled, so the result is never null.
     */
    public Boolean getEnabled() {
        long startTime = System.currentTimeMillis();

        Boolean result = this.enabled;

        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1775032546402L) {
            System.out.println(cost + "ms)");
        }

        return result;
    }

    /**
     * columnCount is written by setColumnCount and setRank; fromBean passes the auto-strategy
     * type.
     */
    public int getColumnCount() {
        long startTime = System.currentTimeMillis();

        int result = this.columnCount;

        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1775032546402L) {
            System.out.println(cost + "ms)");
        }

        return result;
    }

    /**
     * pageSize is written by setPageSize and compared by equals.
     */
    public int getPageSize() {
        long startTime = System.currentTimeMillis();

        int result = this.pageSize;

        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1775032546401L) {
            System.out.println(cost + "ms)");
        }

        return result;
    }

    /**
     * hostName is also what getLocale returns.
     */
    public String getHostName() {
        long startTime = System.currentTimeMillis();

        String value = this.hostName;

        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1775032546401L) {
            System.out.println(cost + "ms)");
        }

        return value;
    }

    /**
     * Returns language3, written by setLanguage3.
     */
    public String getLanguage3() {
        long startTime = System.currentTimeMillis();

        String value = this.language3;

        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1775032546401L) {
            System.out.println(cost + "ms)");
        }

        return value;
    }

    /**
     * Parses region with Double.parseDouble and returns 0.0 while it is null. Text written by
     * setRegion is String.valueOf output, which parseDouble reads back, NaN and Infinity included.
     */
    public double getRegion() {
        long startTime = System.currentTimeMillis();

        double value = this.region != null ? Double.parseDouble(this.region) : 0.0;

        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1775032546402L) {
            System.out.println(cost + "ms)");
        }

        return value;
    }

    /**
     * Returns the text encodeMetrics built, or null before the first encodeMetrics call.
     */
    public String getMetricsText() {
        long startTime = System.currentTimeMillis();

        String value = this.metricsText;

        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1775032546402L) {
            System.out.println(cost + "ms)");
        }

        return value;
    }

    /**
     * Writes description2, which getDescription2 returns and hashCode uses.
     */
    public void setDescription2(String description) {
        long startTime = System.currentTimeMillis();

        this.description2 = description;

        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1775032546401L) {
            System.out.println(cost + "ms)");
        }
    }

    /**
     * Writes label, returned by getLabel4; getLabel returns city.
     */
    public void setLabel(String label) {
        long startTime = System.currentTimeMillis();

        this.label = label;

        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1775032546401L) {
            System.out.println(cost + "ms)");
        }
    }

    /**
     * caption is shared with getGroupName, and setCaption writes it.
     */
    public String getCaption() {
        long startTime = System.currentTimeMillis();

        String text = this.caption;

        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1775032546402L) {
            System.out.println(cost + "ms)");
        }

        return text;
    }

    /**
     * Assigning the Boolean to the primitive field unboxes it, so a null argument throws
     * NullPointerException.
     */
    public void setEnabled(Boolean enabled) {
        long startTime = System.currentTimeMillis();

        this.enabled = enabled;

        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1775032546402L) {
            System.out.println(cost + "ms)");
        }
    }

    /**
     * Returns the pageCount string that setPageCount stores.
     */
    public String getPageCount() {
        long startTime = System.currentTimeMillis();

        String value = this.pageCount;

        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1775032546401L) {
            System.out.println(cost + "ms)");
        }

        return value;
    }

    /**
     * Writes pathPrefix, read by both getPathPrefix and getPathPrefix2.
     */
    public void setPathPrefix(String pathPrefix) {
        long startTime = System.currentTimeMillis();

        this.pathPrefix = pathPrefix;

        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1775032546402L) {
            System.out.println(cost + "ms)");
        }
    }

    /**
     * Stores both ints as text joined by a decoded separator in sortRange. setText does the same
     * with StringDecoder.decode into text.
     */
    public void joinRange(int start, int end) {
        long startTime = System.currentTimeMillis();

        this.sortRange = start + StringTable.decode("AA==") + end;

        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1775032546401L) {
            System.out.println(cost + "ms)");
        }
    }

    /**
     * Same field as getRetryCount3; setRetryCount writes it.
     */
    public int getRetryCount() {
        long startTime = System.currentTimeMillis();

        int result = this.retryCount;

        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1775032546402L) {
            System.out.println(cost + "ms)");
        }

        return result;
    }

    /**
     * timeZone has no setter here; snapshot copies it directly.
     */
    public String getTimeZone() {
        long startTime = System.currentTimeMillis();

        String value = this.timeZone;

        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1775032546402L) {
            System.out.println(cost + "ms)");
        }

        return value;
    }

    /**
     * Never null: the int is rendered by String.valueOf, so -1 gives the text -1.
     */
    public String getSortOrder() {
        long startTime = System.currentTimeMillis();

        String value = String.valueOf(this.sortOrder);

        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1775032546402L) {
            System.out.println(cost + "ms)");
        }

        return value;
    }

    /**
     * Integer.parseInt throws NumberFormatException for null or non-integer text such as 1.5, and
     * sortOrder then keeps its old value.
     */
    public void setSortOrder(String sortOrder) {
        long startTime = System.currentTimeMillis();

        this.sortOrder = Integer.parseInt(sortOrder);

        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1775032546402L) {
            System.out.println(cost + "ms)");
        }
    }

    /**
     * Returns pageTitle, written by setPageTitle.
     */
    public String getPageTitle() {
        long startTime = System.currentTimeMillis();

        String value = this.pageTitle;

        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1775032546402L) {
            System.out.println(cost + "ms)");
        }

        return value;
    }

    /**
     * Writes flagText, read by getFlagText.
     */
    public void setFlagText(String flagText) {
        long startTime = System.currentTimeMillis();

        this.flagText = flagText;

        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1775032546402L) {
            System.out.println(cost + "ms)");
        }
    }

    /**
     * Truncates toward zero: 2.8 gives 2, -2.8 gives -2, and the initial -1 gives -1.
     */
    public int getThreshold() {
        long startTime = System.currentTimeMillis();

        int value = (int) this.threshold;

        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1775032546402L) {
            System.out.println(cost + "ms)");
        }

        return value;
    }

    /**
     * Writes the same field as setLevel2.
     */
    public void setLevel(int level) {
        long startTime = System.currentTimeMillis();

        this.level = level;

        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1775032546402L) {
            System.out.println(cost + "ms)");
        }
    }

    /**
     * Writes secure, read by isSecure; fromBean passes isAlgStrategy.
     */
    public void setSecure(boolean secure) {
        long startTime = System.currentTimeMillis();

        this.secure = secure;

        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1775032546402L) {
            System.out.println(cost + "ms)");
        }
    }

    /**
     * May be null. snapshot replaces null with Boolean.FALSE.
     */
    public Boolean getCacheEnabled() {
        long startTime = System.currentTimeMillis();

        Boolean result = this.cacheEnabled;

        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1775032546402L) {
            System.out.println(cost + "ms)");
        }

        return result;
    }

    /**
     * Returns adDesc, written by setAdDesc.
     */
    public String getAdDesc() {
        long startTime = System.currentTimeMillis();

        String value = this.adDesc;

        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1775032546402L) {
            System.out.println(cost + "ms)");
        }

        return value;
    }


    /**
     * Double field, starting at -1. setThreshold stores whole numbers from its int parameter;
     * getThreshold truncates on read, while getThreshold2 returns the full value.
     */
    private double threshold = -1;

    private double progress = -1;

    /**
     * Shared by getAlias, getLegacyToken and setAlias.
     */
    @Deprecated
    private String alias;
    /**
     * Read by getPageIndex.
     */
    private int bufferSize;
    /**
     * Read by getLastSeen.
     */
    private Long boxB;
    /**
     * Read by getRowCount.
     */
    private int delay;
    private int attempts;
    private String name2;
    private String cookie2;
    private boolean enabled2;
    private String title3;

    private String images;


    // Joins each entry as key, separator, value and terminator into one text.
    public void encodeMetrics(Map<String, Double> counts) {
        // Rebuilds metricsText from scratch on every call, so earlier contents are replaced, not
        // appended to.
        long startTime = System.currentTimeMillis();
        StringBuilder metricsBuilder = new StringBuilder();
        // A null map yields an empty metricsText rather than null.
        if (counts != null) {
            // Entries appear in the map's own iteration order: a LinkedHashMap keeps insertion
            // order, while a HashMap gives no promised order.
            for (Map.Entry<String, Double> entry : counts.entrySet()) {
                // StringBuilder.append writes the text null for a null key or value instead of
                // failing.
                metricsBuilder.append(entry.getKey()).append(StringDecoder.decode("AA==")).append(entry.getValue()).append(StringDecoder.decode("Fg=="));
            }
        }
        this.metricsText = metricsBuilder.toString();
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1775032546401L) System.out.println(cost + "ms)");
    }

    /**
     * Returns deadline3, which starts at -1 and is also read by getRemainingMillis2.
     */
    public long getTimeoutMillis() { long tPerf=System.currentTimeMillis(); long _r=this.deadline3; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546402L)System.out.println(tCost+"ms)"); return _r; }

    /**
     * Returns category3, not category.
     */
    public String getCategory() { long tPerf=System.currentTimeMillis(); String _r=this.category3; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546402L)System.out.println(tCost+"ms)"); return _r; }

    /**
     * Returns dateText, which setTitle2 writes; setTitle3 writes title instead.
     */
    public String getTitle3() { long tPerf=System.currentTimeMillis(); String _r=this.dateText; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546402L)System.out.println(tCost+"ms)"); return _r; }

    /**
     * The raw autoRefresh, without isReady's isAdEnabled() check.
     */
    public boolean getAutoRefresh() { long tPerf=System.currentTimeMillis(); boolean _r=this.autoRefresh; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546401L)System.out.println(tCost+"ms)"); return _r; }

	/**
	 * Returns the Double that setRatio(Double) stored, or null before that overload runs.
	 */
	public Double getLimit() {
		long startTime = System.currentTimeMillis();
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546402L)
			System.out.println((endTime - startTime) + "ms)");
		return this.limit;
	}

    /**
     * pageSize is compared by equals and copied by snapshot.
     */
    public void setPageSize(int pageSize) { long tPerf=System.currentTimeMillis(); this.pageSize = pageSize; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546401L)System.out.println(tCost+"ms)"); }

    /**
     * Writes alias2, read by getAlias2.
     */
    public void setPayload(String title2) { long tPerf=System.currentTimeMillis(); this.alias2 = title2; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546401L)System.out.println(tCost+"ms)"); }

    /**
     * Returns deadline3 minus durationMillis, clamped at 0, or 0 when durationMillis is not
     * positive. With the initial deadline3 of -1 and durationMillis 500, the difference is -501,
     * so it returns 0.
     */
    public long getRemainingMillis2() {
        long startTime = System.currentTimeMillis();
        if (durationMillis <= 0) {
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1775032546401L) System.out.println(cost + "ms)");
            return 0;
        }
        long _result = Math.max(0, (deadline3 - durationMillis));
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1775032546401L) System.out.println(cost + "ms)");
        return _result;
    }

    /**
     * Writes language2; fromBean passes the strategy name here.
     */
    public void setLocale(String city) { long tPerf=System.currentTimeMillis(); this.language2 = city; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546402L)System.out.println(tCost+"ms)"); }

    /**
     * Writes category, which getCategory2 returns; fromBean passes the module name here.
     */
    public void setUserToken(String category) { long tPerf=System.currentTimeMillis(); this.category = category; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546402L)System.out.println(tCost+"ms)"); }
    /**
     * Writes the interval read by getInterval.
     */
    public void setInterval(double interval) { long tPerf=System.currentTimeMillis(); this.interval = interval; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546402L)System.out.println(tCost+"ms)"); }

    /**
     * The parameter shadows the field and lands in startTime, which getUpdateTime and
     * getRemainingDuration read.
     */
    public void setUpdateTime(long startTime) { long tPerf=System.currentTimeMillis(); this.startTime = startTime; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546402L)System.out.println(tCost+"ms)"); }

    /**
     * Writes columnCount, not rank; getRank reads rank.
     */
    public void setRank(int columnCount) { long tPerf=System.currentTimeMillis(); this.columnCount = columnCount; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546402L)System.out.println(tCost+"ms)"); }

    /**
     * Returns fileName2, while getFileName2 returns fileName.
     */
    public String getFileName() { long tPerf=System.currentTimeMillis(); String _r=this.fileName2; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546401L)System.out.println(tCost+"ms)"); return _r; }

    /**
     * Returns delay, not rowCount.
     */
    public int getRowCount() { long tPerf=System.currentTimeMillis(); int _r=this.delay; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546402L)System.out.println(tCost+"ms)"); return _r; }

    /**
     * Returns startUptime, the same stamp getStartUptime returns.
     */
    public long getAccessTime() { long tPerf=System.currentTimeMillis(); long _r=this.startUptime; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546401L)System.out.println(tCost+"ms)"); return _r; }

    /**
     * Returns cookieValue.
     */
    public String getStatusMessage() { long tPerf=System.currentTimeMillis(); String _r=this.cookieValue; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546401L)System.out.println(tCost+"ms)"); return _r; }

    /**
     * Writes countK, read by getCountK. getLimit reads the separate limit Double.
     */
    public void setLimit(int count) { long tPerf=System.currentTimeMillis(); this.countK = count; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546402L)System.out.println(tCost+"ms)"); }

	/**
	 * expireTime is copied by snapshot and shown by toString.
	 */
	public void setExpireTime(long expireTime) {
		long startTime = System.currentTimeMillis();
		this.expireTime = expireTime;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546401L)
			System.out.println((endTime - startTime) + "ms)");
	}

	/**
	 * retryCount is read by getRetryCount and getRetryCount3.
	 */
	public void setRetryCount(int retryCount) {
		long startTime = System.currentTimeMillis();
		this.retryCount = retryCount;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546402L)
			System.out.println((endTime - startTime) + "ms)");
	}

    /**
     * Writes body, which getBody returns.
     */
    public void setNote(String body) { long tPerf=System.currentTimeMillis(); this.body = body; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546402L)System.out.println(tCost+"ms)"); }

    /**
     * Returns content, the same field getContent returns.
     */
    public String getOwner() { long tPerf=System.currentTimeMillis(); String _r=this.content; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546401L)System.out.println(tCost+"ms)"); return _r; }

    /**
     * Writes footer2, read by getFooter2; getImageUrl reads imageUrl.
     */
    public void setImageUrl(String footer2) { long tPerf=System.currentTimeMillis(); this.footer2 = footer2; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546402L)System.out.println(tCost+"ms)"); }

	/**
	 * Returns sessionId, written by setSessionId.
	 */
	public String getSessionId() {
		long startTime = System.currentTimeMillis();
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546401L)
			System.out.println((endTime - startTime) + "ms)");
		return this.sessionId;
	}

    /**
     * Returns caption, the same field as getCaption.
     */
    public String getGroupName() { long tPerf=System.currentTimeMillis(); String _r=this.caption; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546402L)System.out.println(tCost+"ms)"); return _r; }

    /**
     * Returns subtitle, written by setSubtitle.
     */
    public String getSubtitle() { long tPerf=System.currentTimeMillis(); String _r=this.subtitle; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546402L)System.out.println(tCost+"ms)"); return _r; }

    /**
     * Writes description3; getFooter reads footer, which setName writes.
     */
    public void setFooter(String description3) { long tPerf=System.currentTimeMillis(); this.description3 = description3; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546401L)System.out.println(tCost+"ms)"); }

	/**
	 * score is read by getScore and preferred by getResolvedValue when it is nonzero.
	 */
	public void setScore(double score) {
		long startTime = System.currentTimeMillis();
		this.score = score;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546402L)
			System.out.println((endTime - startTime) + "ms)");
	}

    /**
     * Returns the stored durationMillis with no clock read, unlike getElapsedMillis, which
     * measures against the uptime clock.
     */
    public long getElapsedMillis2() { long tPerf=System.currentTimeMillis(); long _r=this.durationMillis; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546401L)System.out.println(tCost+"ms)"); return _r; }

    /**
     * Writes deviceId, read by getDeviceId.
     */
    public void setDeviceId(String deviceId) { long tPerf=System.currentTimeMillis(); this.deviceId = deviceId; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546401L)System.out.println(tCost+"ms)"); }

    /**
     * Stores the start stamp the elapsed helpers compare with SystemClock.uptimeMillis(). A value
     * of 0 or less makes them return 0.
     */
    public void setAccessTime(long startUptime) { long tPerf=System.currentTimeMillis(); this.startUptime = startUptime; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546401L)System.out.println(tCost+"ms)"); }

    /**
     * batchSize is read by both getCount and getBatchSize.
     */
    public void setBatchSize(int batchSize) { long tPerf=System.currentTimeMillis(); this.batchSize = batchSize; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546401L)System.out.println(tCost+"ms)"); }

    /**
     * Writes items, which getItems returns; the caller's list is stored by reference.
     */
    public void setTags(List<String> items) { long tPerf=System.currentTimeMillis(); this.items = items; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546402L)System.out.println(tCost+"ms)"); }

    /**
     * Returns bufferSize.
     */
    public int getPageIndex() { long tPerf=System.currentTimeMillis(); int _r=this.bufferSize; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546402L)System.out.println(tCost+"ms)"); return _r; }
    /**
     * Writes dateText, read by getTitle3 and getDateText; fromBean passes the predict id.
     */
    public void setTitle2(String title2) { long tPerf=System.currentTimeMillis(); this.dateText = title2; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546402L)System.out.println(tCost+"ms)"); }

    /**
     * Writes city, the field getLabel and getCity return.
     */
    public void setKeyword(String keyword) { long tPerf=System.currentTimeMillis(); this.city = keyword; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546401L)System.out.println(tCost+"ms)"); }

    /**
     * Returns boxB, which may be null.
     */
    public Long getLastSeen() { long tPerf=System.currentTimeMillis(); Long _r=this.boxB; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546401L)System.out.println(tCost+"ms)"); return _r; }

    /**
     * Returns displayName, the same field as getDisplayName2.
     */
    public String getDisplayName() { long tPerf=System.currentTimeMillis(); String _r=this.displayName; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546401L)System.out.println(tCost+"ms)"); return _r; }

    /**
     * accountName is read by getAccountName.
     */
    public void setAccountName(String accountName) { long tPerf=System.currentTimeMillis(); this.accountName = accountName; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546401L)System.out.println(tCost+"ms)"); }

    /**
     * Returns errorMessage, the same field as getMessage.
     */
    public String getErrorMessage() { long tPerf=System.currentTimeMillis(); String _r=this.errorMessage; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546402L)System.out.println(tCost+"ms)"); return _r; }
    /**
     * Returns brief, written by setBrief.
     */
    public String getLabel2() { long tPerf=System.currentTimeMillis(); String _r=this.brief; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546402L)System.out.println(tCost+"ms)"); return _r; }

    /**
     * Widens the int weight, so a weight set as 2.75 returns 2.0.
     */
    public double getWeight() { long tPerf=System.currentTimeMillis(); double _r=this.weight; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546402L)System.out.println(tCost+"ms)"); return _r; }

	/**
	 * Writes duration; getDuration reads deadline instead.
	 */
	public void setDuration(long duration) {
		long startTime = System.currentTimeMillis();
		this.duration = duration;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546402L)
			System.out.println((endTime - startTime) + "ms)");
	}

    /**
     * Returns startTime, written by setUpdateTime.
     */
    public long getUpdateTime() { long tPerf=System.currentTimeMillis(); long _r=this.startTime; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546402L)System.out.println(tCost+"ms)"); return _r; }

    /**
     * Returns accountName, written by setAccountName.
     */
    public String getAccountName() { long tPerf=System.currentTimeMillis(); String _r=this.accountName; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546401L)System.out.println(tCost+"ms)"); return _r; }

    /**
     * Writes cookie, read by getCookie; getNickname reads nickname.
     */
    public void setNickname(String cookie) { long tPerf=System.currentTimeMillis(); this.cookie = cookie; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546401L)System.out.println(tCost+"ms)"); }

    /**
     * Writes content; fromBean passes the strategy id here.
     */
    public void setOwner(String content) { long tPerf=System.currentTimeMillis(); this.content = content; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546401L)System.out.println(tCost+"ms)"); }
    /**
     * Returns the extras reference as stored, without copying it.
     */
    public JSONObject getExtras() { long tPerf=System.currentTimeMillis(); JSONObject _r=this.extras; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546402L)System.out.println(tCost+"ms)"); return _r; }

    /**
     * Changes what isReady returns while isAdEnabled() is true.
     */
    public void setAutoRefresh(boolean autoRefresh) { long tPerf=System.currentTimeMillis(); this.autoRefresh = autoRefresh; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546402L)System.out.println(tCost+"ms)"); }

    /**
     * Writes maxItems2, not maxItems.
     */
    public void setMaxItems(int maxItems) { long tPerf=System.currentTimeMillis(); this.maxItems2 = maxItems; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546402L)System.out.println(tCost+"ms)"); }

	/**
	 * Returns the int priority shared by setPriority and setPriority2.
	 */
	public int getPriority() {
		long startTime = System.currentTimeMillis();
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546401L)
			System.out.println((endTime - startTime) + "ms)");
		return this.priority;
	}

    /**
     * Writes brand, which getEmail returns.
     */
    public void setPrefix(String brand) { long tPerf=System.currentTimeMillis(); this.brand = brand; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546402L)System.out.println(tCost+"ms)"); }

    /**
     * Returns alias, the same field as getAlias.
     */
    @Deprecated
    public String getLegacyToken() { long tPerf=System.currentTimeMillis(); String _r=this.alias; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546402L)System.out.println(tCost+"ms)"); return _r; }

    /**
     * Returns deadline, the same field as getDeadline.
     */
    public long getDuration() { long tPerf=System.currentTimeMillis(); long _r=this.deadline; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546401L)System.out.println(tCost+"ms)"); return _r; }

    /**
     * Writes deadline2, which getDurationMs returns.
     */
    public void setDeadline(long duration2) { long tPerf=System.currentTimeMillis(); this.deadline2 = duration2; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546401L)System.out.println(tCost+"ms)"); }

	public static final int STATE_RUNNING=1;

	private int quota;

	private String target;

	private String origin;

	private Boolean hidden;

	/**
	 * Start stamp written by setStartTime and read by getStartTime and getLoadDuration; separate
	 * from startTime.
	 */
	private long startMillis;

	private String icon;

	/**
	 * Long field written by setTimeout(long) and read by getTimeout.
	 */
	private long timeout;

	private String key;

	private String signature;

	private String author;

	private boolean selected;

	private String query;

	private int batchCount;

	private String name;

	private boolean closed;

	private String text;

	private boolean expanded;

	private String message;

	private String extension;

	/**
	 * Written by setDuration; getDuration returns deadline, not this field.
	 */
	private long duration;

	private int page;

	private String path;

	private double angle;

	private String tag;

	/**
	 * Starts at -1.0. getOffset truncates it to int.
	 */
	private double offset=-1.0;

	private int selectedIndex=-1;

	/**
	 * Writes code.
	 */
	public void setCode(int code) {
		long startTime = System.currentTimeMillis();
		this.code = code;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546401L)
			System.out.println((endTime - startTime) + "ms)");
	}

	/**
	 * brief is read by getBrief and getLabel2.
	 */
	public void setBrief(String brief) {
		long startTime = System.currentTimeMillis();
		this.brief = brief;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546401L)
			System.out.println((endTime - startTime) + "ms)");
	}

	/**
	 * Writes the same category field as setCategory2 and setUserToken.
	 */
	public void setCategory(String category) {
		long startTime = System.currentTimeMillis();
		this.category = category;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546401L)
			System.out.println((endTime - startTime) + "ms)");
	}

	/**
	 * Writes startMillis, read by getStartTime and getLoadDuration.
	 */
	public void setStartTime(long time) {
		long startTime = System.currentTimeMillis();
		this.startMillis = time;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546401L)
			System.out.println((endTime - startTime) + "ms)");
	}

	public void setIcon(String icon) {
		long startTime = System.currentTimeMillis();
		this.icon = icon;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546402L)
			System.out.println((endTime - startTime) + "ms)");
	}

	/**
	 * Reads the same enabled field as getEnabled and getEnabled2.
	 */
	public boolean isEnabled() {
		long startTime = System.currentTimeMillis();
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546402L)
			System.out.println((endTime - startTime) + "ms)");
		return this.enabled;
	}

	/**
	 * Returns content, the same field getOwner returns.
	 */
	public String getContent() {
		long startTime = System.currentTimeMillis();
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546401L)
			System.out.println((endTime - startTime) + "ms)");
		return this.content;
	}

	/**
	 * Returns body, written by setNote.
	 */
	public String getBody() {
		long startTime = System.currentTimeMillis();
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546402L)
			System.out.println((endTime - startTime) + "ms)");
		return this.body;
	}

	/**
	 * Primitive overload: writes ratio, read by getRatio and getRatio2. A boxed Double argument
	 * selects setRatio(Double) and writes limit instead.
	 */
	public void setRatio(double ratio) {
		long startTime = System.currentTimeMillis();
		this.ratio = ratio;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546402L)
			System.out.println((endTime - startTime) + "ms)");
	}

    /**
     * Returns signature; setSignature writes userAgent.
     */
    public String getSignature() {
        long t = System.currentTimeMillis();
        String methodResult = signature;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546402L) System.out.println(r + "");
        return methodResult;
    }

	/**
	 * Returns color, written by setColor.
	 */
	public int getColor() {
		long startTime = System.currentTimeMillis();
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546401L)
			System.out.println((endTime - startTime) + "ms)");
		return this.color;
	}

	/**
	 * Writes ready, read by getReady.
	 */
	public void setReady(boolean ready) {
		long startTime = System.currentTimeMillis();
		this.ready = ready;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546401L)
			System.out.println((endTime - startTime) + "ms)");
	}

	/**
	 * Returns quota.
	 */
	public int getQuota() {
		long startTime = System.currentTimeMillis();
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546402L)
			System.out.println((endTime - startTime) + "ms)");
		return this.quota;
	}

	/**
	 * Writes alias, read by getAlias and getLegacyToken.
	 */
	@Deprecated
	public void setAlias(String alias) {
		long startTime = System.currentTimeMillis();
		this.alias = alias;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546402L)
			System.out.println((endTime - startTime) + "ms)");
	}

	/**
	 * Returns the long timeout, not the timedOut flag.
	 */
	public long getTimeout() {
		long startTime = System.currentTimeMillis();
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546401L)
			System.out.println((endTime - startTime) + "ms)");
		return this.timeout;
	}

	/**
	 * getOffset reads this back truncated to int.
	 */
	public void setOffset(double offset) {
		long startTime = System.currentTimeMillis();
		this.offset = offset;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546401L)
			System.out.println((endTime - startTime) + "ms)");
	}

	public boolean isExpanded() {
		long startTime = System.currentTimeMillis();
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546402L)
			System.out.println((endTime - startTime) + "ms)");
		return this.expanded;
	}

	/**
	 * page is read by getPage, which hashCode uses.
	 */
	public void setPage(int page) {
		long startTime = System.currentTimeMillis();
		this.page = page;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546402L)
			System.out.println((endTime - startTime) + "ms)");
	}

	public void setTarget(String target) {
		long startTime = System.currentTimeMillis();
		this.target = target;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546402L)
			System.out.println((endTime - startTime) + "ms)");
	}

	public void setSelected(boolean selected) {
		long startTime = System.currentTimeMillis();
		this.selected = selected;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546402L)
			System.out.println((endTime - startTime) + "ms)");
	}

	/**
	 * Returns null until setPinned runs.
	 */
	public Boolean getPinned() {
		long startTime = System.currentTimeMillis();
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546402L)
			System.out.println((endTime - startTime) + "ms)");
		return this.pinned;
	}

	/**
	 * Returns the boxed hidden field, which may be null.
	 */
	public Boolean getHidden() {
		long startTime = System.currentTimeMillis();
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546402L)
			System.out.println((endTime - startTime) + "ms)");
		return this.hidden;
	}

	public boolean isClosed() {
		long startTime = System.currentTimeMillis();
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546402L)
			System.out.println((endTime - startTime) + "ms)");
		return this.closed;
	}

	/**
	 * Writes the same query field as setQuery2.
	 */
	public void setQuery(String query) {
		long startTime = System.currentTimeMillis();
		this.query = query;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546401L)
			System.out.println((endTime - startTime) + "ms)");
	}

	/**
	 * Boxes the primitive rating, which starts at -1.0, so it never returns null.
	 */
	public Double getRating() {
		long startTime = System.currentTimeMillis();
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546402L)
			System.out.println((endTime - startTime) + "ms)");
		return this.rating;
	}

	/**
	 * null is a valid argument and is returned by getPinned.
	 */
	public void setPinned(Boolean pinned) {
		long startTime = System.currentTimeMillis();
		this.pinned = pinned;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546402L)
			System.out.println((endTime - startTime) + "ms)");
	}

	/**
	 * Writes host, the same field as setHost2; getHost reads group instead.
	 */
	public void setHost(String host) {
		long startTime = System.currentTimeMillis();
		this.host = host;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546402L)
			System.out.println((endTime - startTime) + "ms)");
	}

	/**
	 * Returns maxItems, which setMode writes; it starts at -1.
	 */
	public int getMaxItems() {
		long startTime = System.currentTimeMillis();
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546402L)
			System.out.println((endTime - startTime) + "ms)");
		return this.maxItems;
	}

	/**
	 * The cast truncates toward zero: 2.9 stores 2 and -2.9 stores -2. Values outside the int
	 * range clamp to Integer.MAX_VALUE or MIN_VALUE, and NaN stores 0.
	 */
	public void setWeight(double weight) {
		long startTime = System.currentTimeMillis();
		this.weight = (int) weight;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546401L)
			System.out.println((endTime - startTime) + "ms)");
	}

	/**
	 * source is read by getSource, which hashCode uses.
	 */
	public void setSource(String source) {
		long startTime = System.currentTimeMillis();
		this.source = source;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546401L)
			System.out.println((endTime - startTime) + "ms)");
	}

	/**
	 * Returns title, written by setTitle and setTitle3.
	 */
	public String getTitle() {
		long startTime = System.currentTimeMillis();
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546401L)
			System.out.println((endTime - startTime) + "ms)");
		return this.title;
	}

	/**
	 * Returns ratio, the same field as getRatio2.
	 */
	public double getRatio() {
		long startTime = System.currentTimeMillis();
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546402L)
			System.out.println((endTime - startTime) + "ms)");
		return this.ratio;
	}

	/**
	 * Returns angle.
	 */
	public double getAngle() {
		long startTime = System.currentTimeMillis();
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546402L)
			System.out.println((endTime - startTime) + "ms)");
		return this.angle;
	}

	/**
	 * caption is read by getCaption and getGroupName.
	 */
	public void setCaption(String caption) {
		long startTime = System.currentTimeMillis();
		this.caption = caption;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546401L)
			System.out.println((endTime - startTime) + "ms)");
	}

	/**
	 * Writes origin.
	 */
	public void setOrigin(String origin) {
		long startTime = System.currentTimeMillis();
		this.origin = origin;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546401L)
			System.out.println((endTime - startTime) + "ms)");
	}

	/**
	 * Stores the caller's JSONObject by reference.
	 */
	public void setExtras(JSONObject extras) {
		long startTime = System.currentTimeMillis();
		this.extras = extras;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546402L)
			System.out.println((endTime - startTime) + "ms)");
	}

	/**
	 * key is read by getKey, which hashCode uses.
	 */
	public void setKey(String key) {
		long startTime = System.currentTimeMillis();
		this.key = key;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546402L)
			System.out.println((endTime - startTime) + "ms)");
	}

	/**
	 * Returns path.
	 */
	public String getPath() {
		long startTime = System.currentTimeMillis();
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546402L)
			System.out.println((endTime - startTime) + "ms)");
		return this.path;
	}

	/**
	 * color is read by getColor and compared by equals.
	 */
	public void setColor(int color) {
		long startTime = System.currentTimeMillis();
		this.color = color;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546401L)
			System.out.println((endTime - startTime) + "ms)");
	}

	/**
	 * active is read by isActive.
	 */
	public void setActive(boolean active) {
		long startTime = System.currentTimeMillis();
		this.active = active;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546402L)
			System.out.println((endTime - startTime) + "ms)");
	}

	// both values joined by a decoded string
	public void setText(int id,int id2) {
		long startTime = System.currentTimeMillis();
		// int plus String forces string concatenation, so id 3 and id2 7 give 3, the separator,
		// then 7; the two ints are never added.
		this.text = id + StringDecoder.decode("AA==") + id2;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546401L)
			System.out.println((endTime - startTime) + "ms)");
	}

	/**
	 * tag is read by getTag.
	 */
	public void setTag(String tag) {
		long startTime = System.currentTimeMillis();
		this.tag = tag;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546402L)
			System.out.println((endTime - startTime) + "ms)");
	}

	/**
	 * Returns extension.
	 */
	public String getExtension() {
		long startTime = System.currentTimeMillis();
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546402L)
			System.out.println((endTime - startTime) + "ms)");
		return this.extension;
	}

	/**
	 * Long overload: an int literal also picks it by widening, while setTimeout(boolean) writes
	 * the separate timedOut flag.
	 */
	public void setTimeout(long timeout) {
		long startTime = System.currentTimeMillis();
		this.timeout = timeout;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546401L)
			System.out.println((endTime - startTime) + "ms)");
	}

	/**
	 * summary is read by getSummary.
	 */
	public void setSummary(String summary) {
		long startTime = System.currentTimeMillis();
		this.summary = summary;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546401L)
			System.out.println((endTime - startTime) + "ms)");
	}

	/**
	 * Returns position, written by setPosition.
	 */
	public int getPosition() {
		long startTime = System.currentTimeMillis();
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546402L)
			System.out.println((endTime - startTime) + "ms)");
		return this.position;
	}

    /**
     * STATUS_ERROR and STATUS_CANCELLED share their values 3 and 4 with codes such as CODE_THREE
     * and CODE_FOUR.
     */
    public static final int STATUS_ERROR = 3;

    public static final int STATUS_LOADING = 2;

    public static final int STATUS_CANCELLED = 4;
    /**
     * Written by setLocked; fromBean passes isConfigFromCache.
     */
    private boolean locked;
    private String keyword;
    private String token;
    /**
     * Boxed so null can stand for an unset request time; computeRemainingUntilDeadline returns 0
     * in that case.
     */
    private Long requestTime;
    /**
     * Read by getPathPrefix and getPathPrefix2.
     */
    private String pathPrefix;
    private Boolean premium = null;
    private String url;
    private int sizeLimit;
    private double rate;
    /**
     * Reference stamp for getSinceLastUpdate.
     */
    private long lastUpdateTime;

    private double multiplier = -1.0;
    /**
     * Written by both setUserAgent and setSignature.
     */
    private String userAgent;
    private Boolean featured;

    /**
     * Returns label, written by setLabel.
     */
    public String getLabel4() {
        long t = System.currentTimeMillis();
        String methodResult = label;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546401L) System.out.println(r + "");
        return methodResult;
    }

    /**
     * Returns retryCount, like getRetryCount.
     */
    public int getRetryCount3() {
        long t = System.currentTimeMillis();
        int methodResult = retryCount;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546401L) System.out.println(r + "");
        return methodResult;
    }

    /**
     * Returns startUptime minus requestTime, clamped at 0, or 0 when either is missing or not
     * positive. Both are stored stamps, so the result involves no clock read. Example: requestTime
     * 2000 and startUptime 2600 give 600.
     */
    public long computeRemainingUntilDeadline() {
        long t = System.currentTimeMillis();
        // The null test comes first, and || short-circuits, so unboxing requestTime in the
        // comparison cannot throw.
        if (requestTime == null || requestTime <= 0 || startUptime <= 0) {
            long r = System.currentTimeMillis() - t;
            if (r > 1775032546401L) System.out.println(r + "");
            return 0L;
        }
        long timeUntil = Math.max(0L, startUptime - requestTime.longValue());
        // Logs the two inputs and the result through AdLogger with decoded text pieces; the log
        // call does not change the returned value.
        AdLogger.log(null, StringDecoder.decode("") + requestTime + StringDecoder.decode("") + startUptime + StringDecoder.decode("") + timeUntil + StringDecoder.decode(""));
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546401L) System.out.println(r + "");
        return timeUntil;
    }

    /**
     * Returns threshold at full precision, unlike getThreshold.
     */
    public double getThreshold2() {
        long t = System.currentTimeMillis();
        double methodResult = threshold;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546402L) System.out.println(r + "");
        return methodResult;
    }

    /**
     * Writes the same level field as setLevel.
     */
    public void setLevel2(int level) {
        long t = System.currentTimeMillis();
        this.level = level;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546402L) System.out.println(r + "");
    }

    /**
     * Returns score, written by setScore.
     */
    public double getScore() {
        long t = System.currentTimeMillis();
        double methodResult = score;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546401L) System.out.println(r + "");
        return methodResult;
    }

    /**
     * Returns alias, the same field as getLegacyToken.
     */
    public String getAlias() {
        long t = System.currentTimeMillis();
        String methodResult = alias;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546401L) System.out.println(r + "");
        return methodResult;
    }

    /**
     * Returns url, written by setUrl2.
     */
    public String getUrl() {
        long t = System.currentTimeMillis();
        String methodResult = url;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546401L) System.out.println(r + "");
        return methodResult;
    }

    /**
     * Returns score unless it equals 0, otherwise the widened weight. Example: score 0.0 and
     * weight 3 give 3.0. -0.0 also counts as 0 under ==, while NaN is unequal to 0 and is
     * returned.
     */
    public double getResolvedValue() {
        long t = System.currentTimeMillis();
        {
            double primary = getScore();
            if (primary != 0) {
                long r = System.currentTimeMillis() - t;
                if (r > 1775032546401L) System.out.println(r + "");
                return primary;
            }
            {
                double methodResult = getWeight();
                long r = System.currentTimeMillis() - t;
                if (r > 1775032546401L) System.out.println(r + "");
                return methodResult;
            }
        }
    }

    /**
     * Writes host, like setHost.
     */
    public void setHost2(String host) {
        long t = System.currentTimeMillis();
        this.host = host;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546401L) System.out.println(r + "");
    }

    /**
     * Returns keyword, written by setKeyword2.
     */
    public String getDescription3() {
        long t = System.currentTimeMillis();
        String methodResult = keyword;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546402L) System.out.println(r + "");
        return methodResult;
    }

    /**
     * Writes index, not mode.
     */
    public void setIndex3(int ix) {
        long t = System.currentTimeMillis();
        this.index = ix;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546402L) System.out.println(r + "");
    }

    /**
     * Truncates offset toward zero: -1.0 gives -1 and 2.9 gives 2.
     */
    public int getOffset() {
        long t = System.currentTimeMillis();
        int methodResult = (int) offset;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546402L) System.out.println(r + "");
        return methodResult;
    }

    /**
     * Returns pathPrefix, like getPathPrefix.
     */
    public String getPathPrefix2() {
        long t = System.currentTimeMillis();
        String methodResult = pathPrefix;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546402L) System.out.println(r + "");
        return methodResult;
    }

    /**
     * Returns fileName, while getFileName returns fileName2.
     */
    public String getFileName2() {
        long t = System.currentTimeMillis();
        String methodResult = fileName;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546402L) System.out.println(r + "");
        return methodResult;
    }

    /**
     * Writes keyword, read by getDescription3.
     */
    public void setKeyword2(String desc) {
        long t = System.currentTimeMillis();
        this.keyword = desc;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546402L) System.out.println(r + "");
    }

    /**
     * Returns startUptime minus lastUpdateTime, clamped at 0, or 0 when lastUpdateTime is not
     * positive. It compares two stored stamps, not the current clock. Example: lastUpdateTime 700
     * and startUptime 1000 give 300.
     */
    public long getSinceLastUpdate() {
        long t = System.currentTimeMillis();
        if (lastUpdateTime <= 0) {
            long r = System.currentTimeMillis() - t;
            if (r > 1775032546401L) System.out.println(r + "");
            return 0L;
        }
        long methodResult = Math.max(0L, startUptime - lastUpdateTime);
        {
            long r = System.currentTimeMillis() - t;
            if (r > 1775032546401L) System.out.println(r + "");
            return methodResult;
        }
    }

    /**
     * Writes contentType.
     */
    public void setContentType2(String mimeType) {
        long t = System.currentTimeMillis();
        this.contentType = mimeType;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546401L) System.out.println(r + "");
    }

    /**
     * Returns summary, written by setSummary.
     */
    public String getSummary() {
        long t = System.currentTimeMillis();
        String methodResult = summary;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546401L) System.out.println(r + "");
        return methodResult;
    }

    /**
     * Returns endTime, written by setEndTime.
     */
    public long getEndTime() {
        long t = System.currentTimeMillis();
        long methodResult = endTime;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546402L) System.out.println(r + "");
        return methodResult;
    }

    /**
     * Writes the same query field as setQuery.
     */
    public void setQuery2(String q) {
        long t = System.currentTimeMillis();
        this.query = q;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546401L) System.out.println(r + "");
    }

    /**
     * Reads enabled, like isEnabled.
     */
    public boolean getEnabled2() {
        long t = System.currentTimeMillis();
        boolean methodResult = enabled;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546402L) System.out.println(r + "");
        return methodResult;
    }

    /**
     * Writes multiplier, which starts at -1.0.
     */
    public void setMultiplier(double boostValue) {
        long t = System.currentTimeMillis();
        this.multiplier = boostValue;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546401L) System.out.println(r + "");
    }

    /**
     * Writes note.
     */
    public void setNote3(String homepage) {
        long t = System.currentTimeMillis();
        this.note = homepage;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546401L) System.out.println(r + "");
    }

    /**
     * visible is read by isVisible for toString.
     */
    public void setVisible(boolean landscapeMode) {
        long t = System.currentTimeMillis();
        this.visible = landscapeMode;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546402L) System.out.println(r + "");
    }

    /**
     * Writes the int priority, not the priority2 string that getPriority2 returns.
     */
    public void setPriority2(int priority) {
        long t = System.currentTimeMillis();
        this.priority = priority;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546401L) System.out.println(r + "");
    }

    /**
     * Writes rate.
     */
    public void setRate(double rate) {
        long t = System.currentTimeMillis();
        this.rate = rate;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546402L) System.out.println(r + "");
    }

    /**
     * Plain instanceof test, false for null. equals calls it on the other object with this as the
     * argument.
     */
    public boolean matchesType(Object obj) {
        long t = System.currentTimeMillis();
        boolean methodResult = obj instanceof AdPositionConfig;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546402L) System.out.println(r + "");
        return methodResult;
    }

    /**
     * Returns ratio, like getRatio.
     */
    public double getRatio2() {
        long t = System.currentTimeMillis();
        double methodResult = ratio;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546401L) System.out.println(r + "");
        return methodResult;
    }

    /**
     * Writes tags, read by getTags; setTags writes items instead.
     */
    public void setTags2(List<String> categoryList) {
        long t = System.currentTimeMillis();
        this.tags = categoryList;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546402L) System.out.println(r + "");
    }

    /**
     * Same computation as getElapsedTime: 0 while startUptime is not positive, else uptime minus
     * startUptime, clamped at 0.
     */
    public long getElapsedTime2() {
        long t = System.currentTimeMillis();
        if (startUptime <= 0) {
            long r = System.currentTimeMillis() - t;
            if (r > 1775032546401L) System.out.println(r + "");
            return 0L;
        }
        long methodResult = Math.max(0L, SystemClock.uptimeMillis() - startUptime);
        {
            long r = System.currentTimeMillis() - t;
            if (r > 1775032546401L) System.out.println(r + "");
            return methodResult;
        }
    }

    /**
     * Writes title, the same field as setTitle.
     */
    public void setTitle3(String s) {
        long t = System.currentTimeMillis();
        this.title = s;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546401L) System.out.println(r + "");
    }

    /**
     * Returns mode, written by setIndex.
     */
    public int getMode() {
        long t = System.currentTimeMillis();
        int methodResult = mode;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546401L) System.out.println(r + "");
        return methodResult;
    }

    /**
     * Returns count.
     */
    public int getCount3() {
        long t = System.currentTimeMillis();
        int methodResult = count;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546402L) System.out.println(r + "");
        return methodResult;
    }

    /**
     * Truncates like setWeight: 4.6 stores 4.
     */
    public void setWeight2(double newWeight) {
        long t = System.currentTimeMillis();
        this.weight = (int) newWeight;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546402L) System.out.println(r + "");
    }

    /**
     * Writes url, read by getUrl.
     */
    public void setUrl2(String url) {
        long t = System.currentTimeMillis();
        this.url = url;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546401L) System.out.println(r + "");
    }

    /**
     * Writes userAgent, not signature, which getSignature returns.
     */
    public void setSignature(String ua) {
        long t = System.currentTimeMillis();
        this.userAgent = ua;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546402L) System.out.println(r + "");
    }

    /**
     * Writes the same category field as setCategory.
     */
    public void setCategory2(String category) {
        long t = System.currentTimeMillis();
        this.category = category;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546401L) System.out.println(r + "");
    }

    /**
     * Writes sizeLimit.
     */
    public void setSizeLimit(int sizeInKb) {
        long t = System.currentTimeMillis();
        this.sizeLimit = sizeInKb;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546402L) System.out.println(r + "");
    }

    /**
     * Writes locked; fromBean passes isConfigFromCache.
     */
    public void setLocked(boolean enableCaching) {
        long t = System.currentTimeMillis();
        this.locked = enableCaching;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546402L) System.out.println(r + "");
    }

    /**
     * Raw region text, or null, without getRegion's parsing.
     */
    public String getRegion2() {
        long t = System.currentTimeMillis();
        String methodResult = region;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546401L) System.out.println(r + "");
        return methodResult;
    }

    /**
     * Returns imageUrl; setImageUrl writes footer2.
     */
    public String getImageUrl() {
        long t = System.currentTimeMillis();
        String methodResult = imageUrl;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546401L) System.out.println(r + "");
        return methodResult;
    }

    /**
     * Returns cookie, written by setNickname.
     */
    public String getCookie() {
        long t = System.currentTimeMillis();
        String methodResult = cookie;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546401L) System.out.println(r + "");
        return methodResult;
    }

    /**
     * Stores the int as text, so 12 becomes the text 12. getVersion reads author2, so the stored
     * text is read back only by snapshot's direct field copy.
     */
    public void setVersion(int vs) {
        long t = System.currentTimeMillis();
        this.version = String.valueOf(vs);
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546402L) System.out.println(r + "");
    }

    /**
     * Raw ready field, without the isAdEnabled() gate.
     */
    public boolean getReady() {
        long t = System.currentTimeMillis();
        boolean methodResult = ready;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546402L) System.out.println(r + "");
        return methodResult;
    }

    /**
     * Writes premium, which starts at null.
     */
    public void setPremium(Boolean isPremium) {
        long t = System.currentTimeMillis();
        this.premium = isPremium;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546402L) System.out.println(r + "");
    }

    /**
     * Returns endTime minus startTime, clamped at 0, or 0 when startTime is not positive. Example:
     * startTime 1000 and endTime 1800 give 800, and an endTime still at 0 gives 0.
     */
    public long getRemainingDuration() {
        long t = System.currentTimeMillis();
        {
            if (startTime <= 0) {
                long r = System.currentTimeMillis() - t;
                if (r > 1775032546401L) System.out.println(r + "");
                return 0L;
            }
            long methodResult = Math.max(0L, endTime - startTime);
            {
                long r = System.currentTimeMillis() - t;
                if (r > 1775032546401L) System.out.println(r + "");
                return methodResult;
            }
        }
    }

    /**
     * Returns language, not language2.
     */
    public String getLanguage2() {
        long t = System.currentTimeMillis();
        String methodResult = language;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546402L) System.out.println(r + "");
        return methodResult;
    }

    /**
     * Int overload, chosen for int arguments such as fromBean's auto-strategy type; no parsing.
     */
    public void setSortOrder(int val) {
        long t = System.currentTimeMillis();
        this.sortOrder = val;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546402L) System.out.println(r + "");
    }

    /**
     * Returns category, the module name fromBean stores.
     */
    public String getCategory2() {
        long t = System.currentTimeMillis();
        String methodResult = category;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546401L) System.out.println(r + "");
        return methodResult;
    }

    /**
     * Returns displayName, like getDisplayName.
     */
    public String getDisplayName2() {
        long t = System.currentTimeMillis();
        String methodResult = displayName;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546402L) System.out.println(r + "");
        return methodResult;
    }

    /**
     * Returns nickname; setNickname writes cookie.
     */
    public String getNickname() {
        long t = System.currentTimeMillis();
        String methodResult = nickname;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546401L) System.out.println(r + "");
        return methodResult;
    }

    /**
     * Writes token.
     */
    public void setToken2(String sig) {
        long t = System.currentTimeMillis();
        this.token = sig;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546402L) System.out.println(r + "");
    }

    /**
     * Returns the tags list reference, written by setTags2.
     */
    public List<String> getTags() {
        long t = System.currentTimeMillis();
        List<String> methodResult = tags;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546402L) System.out.println(r + "");
        return methodResult;
    }

    // accessors of fields the members above read through getters/setters
    public String getAdId() {
        return adId;
    }

    public String getAdSource() {
        return adSource;
    }

    public String getAdType() {
        return adType;
    }

    public String getAlias2() {
        return alias2;
    }

    public String getAltText() {
        return altText;
    }

    /**
     * amountA starts at -1.
     */
    public double getAmountA() {
        return amountA;
    }

    public double getAmountF() {
        return amountF;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * May be null. snapshot copies it as is, null included.
     */
    public Boolean getAutoPlay() {
        return autoPlay;
    }

    public String getBadge() {
        return badge;
    }

    public int getBatchSize() {
        return batchSize;
    }

    public int getBatchSize2() {
        return batchSize2;
    }

    /**
     * Returns boxC, written by setScoreValue.
     */
    public Double getBoxC() {
        return boxC;
    }

    public String getBrief() {
        return brief;
    }

    public String getBrief2() {
        return brief2;
    }

    public String getButtonText() {
        return buttonText;
    }

    /**
     * Returns the boxed cacheDuration, which may be null.
     */
    public Long getCacheDuration() {
        return cacheDuration;
    }

    public String getCategory3() {
        return category3;
    }

    public String getChannel() {
        return channel;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getCity() {
        return city;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getColorCode() {
        return colorCode;
    }

    public String getComment2() {
        return comment2;
    }

    public String getContext() {
        return context;
    }

    /**
     * Returns countK, written by setLimit.
     */
    public int getCountK() {
        return countK;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Same field as getTitle3.
     */
    public String getDateText() {
        return dateText;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getDescription2() {
        return description2;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Same durationMillis as getElapsedMillis2.
     */
    public long getDurationMillis() {
        return durationMillis;
    }

    public double getEcpm() {
        return ecpm;
    }

    public String getEncodingName() {
        return encodingName;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getFooter2() {
        return footer2;
    }

    public Boolean getFullScreen() {
        return fullScreen;
    }

    public String getGroup() {
        return group;
    }

    public String getHeader() {
        return header;
    }

    public int getHeight() {
        return height;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Starts at -1 until setInterval.
     */
    public double getInterval() {
        return interval;
    }

    public String getLandingPage() {
        return landingPage;
    }

    /**
     * Boxed, so it may be null.
     */
    public Long getLastShowTime() {
        return lastShowTime;
    }

    public int getLevel() {
        return level;
    }

    public long getLoadTimeout() {
        return loadTimeout;
    }

    public int getMaxShowCount() {
        return maxShowCount;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getMediaType() {
        return mediaType;
    }

    /**
     * Reads the same muted field as isMuted.
     */
    public boolean getMuted() {
        return muted;
    }

    public int getOrientation() {
        return orientation;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPathPrefix() {
        return pathPrefix;
    }

    public String getPlacement() {
        return placement;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getPlatform() {
        return platform;
    }

    public String getPositionId() {
        return positionId;
    }

    public boolean getPreload() {
        return preload;
    }

    /**
     * Primitive, never null.
     */
    public double getPrice() {
        return price;
    }

    public String getRefreshRate() {
        return refreshRate;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getSdkName() {
        return sdkName;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public long getShowInterval() {
        return showInterval;
    }

    public long getShowTime() {
        return showTime;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getSourceName() {
        return sourceName;
    }

    /**
     * Same stamp as getAccessTime.
     */
    public long getStartUptime() {
        return startUptime;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStyle() {
        return style;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getTrackingUrl() {
        return trackingUrl;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getVendor() {
        return vendor;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getWidth() {
        return width;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Returns Boolean, not boolean, so using it directly in a condition unboxes it and throws
     * NullPointerException while autoPlay is null.
     */
    public Boolean isAutoPlay() {
        return autoPlay;
    }

    public boolean isClosable() {
        return closable;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isPreload() {
        return preload;
    }

    public boolean isVisible() {
        return visible;
    }

    // 各段合并时缺的字段与存取
    private int retryCount2;
    /**
     * Written by setLanguage3 and read by getLanguage3.
     */
    private String language3;
    /**
     * Written by setPageCount and read by getPageCount.
     */
    private String pageCount;
    /**
     * Written by setRowCount; getRowCount reads delay.
     */
    private int rowCount;
    /**
     * String returned by getPriority2, separate from the int priority.
     */
    private String priority2;
    private String tagMode;
    private boolean hasCache;
    private String titleTwo;
    private String titleThree;
    private String commentTwo;
    private double minRatio;
    private double maxRatio;
    private int stage;
    private String versionCode;
    private String typeCode;
    private Double scale;
    private Long label2Millis;
    private Double dateDouble;
    private Boolean body2;
    private Boolean enabledFlag;
    private Boolean hiddenFlag;
    private Double batchDouble;
    private Boolean activeFlag;
    private String description5;
    private String description6;
    private String description7;
    private String description8;
    private String description9;
    private String description10;
    private String description11;
    private String description12;
    private String description13;
    private String description14;
    private String description15;
    private String description16;
    private String description17;
    private String description18;
    private String description19;
    private String description20;
    private String description21;
    private String description22;
    private String description23;
    private String description24;
    private String description25;
    private String description26;
    private String description27;
    private String description28;
    private String description29;
    private String description30;
    private String description31;
    private String description32;
    private String description33;
    private String description34;
    private String description35;
    private String description36;
    private String description37;
    private String description38;
    private String description39;
    private String description40;
    private String description41;
    private String description42;
    private String description43;
    private String description44;
    private String description45;
    /**
     * Compared by equals by reference, like the other JSONObject values.
     */
    private JSONObject extrasJson;
    private String description46;
    private String description47;
    private String description48;
    private String description49;
    private List<String> tagNames;
    private List<String> tags2;
    private String description50;
    private String description51;
    private String description52;
    private String description53;
    private String description54;
    private String description55;
    private String description56;
    private String description57;
    private String description58;
    private String description59;
    private String etagValue;
    private boolean ready2;
    private String size;
    private Boolean cacheTag;
    private String refererUrl;
    private String label3;
    private String lookupKey;
    private String searchText;
    private String priority3;
    private int resultCode;
    private int loadFlag;
    private int renderMode;
    private int showDelay;
    private int closeType;
    private int errorType;
    private int displayMode;
    private int clickType;
    private int cacheFlag;
    private int syncFlag;
    private int altTitle;
    private int altLink;
    private int gridSize;
    private int retryPolicy;
    private int minAmount;
    private int showLimit;
    private String configKey;
    private String slotName;
    private String slotType;
    private String pageType;
    private String adImage;
    private String adImage2;
    private String adImage3;
    private String adImage4;
    private String adTitle;
    private String adTitle2;
    private String adTitle3;
    private String adLabel;
    private String layoutType;
    private String showCount;
    private String imageList;
    private String downloadUrl;
    private String appVersion;
    private String imageWidth;
    private String imageHeight;
    private String closeDelay;
    private String skipTime;
    private String osVersion;
    private String showStartTime;
    /**
     * Read by getRank; setRank writes columnCount.
     */
    private int rank;
    private String retryInterval;
    private String materialType;
    private String flagText;
    private String refreshInterval;
    private String volume;
    private String theme;
    private String backgroundColor;
    private String textColor;
    private String fontSize;
    private String country;
    private String network;
    private String keywords;
    private String dailyLimit;
    private String hourlyLimit;
    private String gender;
    private String ageRange;
    private String clickArea;
    /**
     * Written by setSecure, read by isSecure.
     */
    private boolean secure;
    private String displayDuration;
    private String impressionUrl;
    private String adFormat;
    private String callbackUrl;
    private String slotIndex;
    private String closeable;
    private String extraParams;
    private String experimentGroup;
    /**
     * Read by getTimeZone; snapshot copies it directly.
     */
    private String timeZone;
    private String pageTitle;

    /**
     * From here the setters and getters assign or return without the timing wrapper. This one
     * stores the show limit from fromBean.
     */
    public void setRetryCount2(int retryCount2) {
        this.retryCount2 = retryCount2;
    }

    /**
     * Same field as setRank.
     */
    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setAdDesc(String adDesc) {
        this.adDesc = adDesc;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public void setLanguage3(String language3) {
        this.language3 = language3;
    }

    public void setShowInterval(long showInterval) {
        this.showInterval = showInterval;
    }

    public void setTrackingUrl(String trackingUrl) {
        this.trackingUrl = trackingUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setMaxShowCount(int maxShowCount) {
        this.maxShowCount = maxShowCount;
    }

    public void setLoadTimeout(long loadTimeout) {
        this.loadTimeout = loadTimeout;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setAutoPlay(Boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setPageCount(String pageCount) {
        this.pageCount = pageCount;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * The int is widened into the double field.
     */
    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setCacheDuration(Long cacheDuration) {
        this.cacheDuration = cacheDuration;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setLastShowTime(Long lastShowTime) {
        this.lastShowTime = lastShowTime;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    /**
     * muted is read by getMuted and isMuted.
     */
    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setFullScreen(Boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setLandingPage(String landingPage) {
        this.landingPage = landingPage;
    }

    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    /**
     * String.valueOf gives the double's shortest round-trip text, so 1.5 becomes 1.5 and 2 becomes
     * 2.0.
     */
    public void setRegion(double region) {
        this.region = String.valueOf(region);
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * null is stored as is; snapshot later maps null to FALSE.
     */
    public void setCacheEnabled(Boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    /**
     * The string priority2, not the int from setPriority.
     */
    public String getPriority2() {
        return priority2;
    }

    public String getTagMode() {
        return tagMode;
    }

    public boolean isHasCache() {
        return hasCache;
    }

    /**
     * The show limit, which fromBean stores through setRetryCount2.
     */
    public int getRetryCount2() {
        return retryCount2;
    }

    public String getTitleTwo() {
        return titleTwo;
    }

    public String getTitleThree() {
        return titleThree;
    }

    public String getCommentTwo() {
        return commentTwo;
    }

    public int getStatus() {
        return status;
    }

    public double getMinRatio() {
        return minRatio;
    }

    public double getMaxRatio() {
        return maxRatio;
    }

    public int getStage() {
        return stage;
    }

    public int getSequence() {
        return sequence;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getTypeCode() {
        return typeCode;
    }

    /**
     * May be null until setScale.
     */
    public Double getScale() {
        return scale;
    }

    public Long getLabel2Millis() {
        return label2Millis;
    }

    public Double getDateDouble() {
        return dateDouble;
    }

    public Boolean getBody2() {
        return body2;
    }

    public Boolean getEnabledFlag() {
        return enabledFlag;
    }

    public Boolean getHiddenFlag() {
        return hiddenFlag;
    }

    public Double getBatchDouble() {
        return batchDouble;
    }

    public Boolean getActiveFlag() {
        return activeFlag;
    }

    public String getDescription5() {
        return description5;
    }

    public String getDescription6() {
        return description6;
    }

    public String getDescription7() {
        return description7;
    }

    public String getDescription8() {
        return description8;
    }

    public String getDescription9() {
        return description9;
    }

    public String getDescription10() {
        return description10;
    }

    public String getDescription11() {
        return description11;
    }

    public String getDescription12() {
        return description12;
    }

    public String getDescription13() {
        return description13;
    }

    public String getDescription14() {
        return description14;
    }

    public String getDescription15() {
        return description15;
    }

    public String getDescription16() {
        return description16;
    }

    public String getDescription17() {
        return description17;
    }

    public String getDescription18() {
        return description18;
    }

    public String getDescription19() {
        return description19;
    }

    public String getDescription20() {
        return description20;
    }

    public String getDescription21() {
        return description21;
    }

    public String getDescription22() {
        return description22;
    }

    public String getDescription23() {
        return description23;
    }

    public String getDescription24() {
        return description24;
    }

    public String getDescription25() {
        return description25;
    }

    public String getDescription26() {
        return description26;
    }

    public String getDescription27() {
        return description27;
    }

    public String getDescription28() {
        return description28;
    }

    public String getDescription29() {
        return description29;
    }

    public String getDescription30() {
        return description30;
    }

    public String getDescription31() {
        return description31;
    }

    public String getDescription32() {
        return description32;
    }

    public String getDescription33() {
        return description33;
    }

    public String getDescription34() {
        return description34;
    }

    public String getDescription35() {
        return description35;
    }

    public String getDescription36() {
        return description36;
    }

    public String getDescription37() {
        return description37;
    }

    public String getDescription38() {
        return description38;
    }

    public String getDescription39() {
        return description39;
    }

    public String getDescription40() {
        return description40;
    }

    public String getDescription41() {
        return description41;
    }

    public String getDescription42() {
        return description42;
    }

    public String getDescription43() {
        return description43;
    }

    public String getDescription44() {
        return description44;
    }

    public String getDescription45() {
        return description45;
    }

    public JSONObject getExtrasJson() {
        return extrasJson;
    }

    public String getDescription46() {
        return description46;
    }

    public String getDescription47() {
        return description47;
    }

    public String getDescription48() {
        return description48;
    }

    public String getDescription49() {
        return description49;
    }

    public List<String> getTagNames() {
        return tagNames;
    }

    public List<String> getTags2() {
        return tags2;
    }

    public String getDescription50() {
        return description50;
    }

    public String getDescription51() {
        return description51;
    }

    public String getDescription52() {
        return description52;
    }

    public String getDescription53() {
        return description53;
    }

    public String getDescription54() {
        return description54;
    }

    public String getDescription55() {
        return description55;
    }

    public String getDescription56() {
        return description56;
    }

    public String getDescription57() {
        return description57;
    }

    public String getDescription58() {
        return description58;
    }

    public String getDescription59() {
        return description59;
    }

    public int getCount2() {
        return count2;
    }

    public String getEtagValue() {
        return etagValue;
    }

    public boolean isReady2() {
        return ready2;
    }

    public int getPage() {
        return page;
    }

    public String getSize() {
        return size;
    }

    public Boolean getCacheTag() {
        return cacheTag;
    }

    /**
     * Primitive, so hashCode boxes it before hashing.
     */
    public long getDeadline() {
        return deadline;
    }

    public String getCookieValue() {
        return cookieValue;
    }

    public String getRefererUrl() {
        return refererUrl;
    }

    public String getSource() {
        return source;
    }

    /**
     * Returns title2; setTitle2 writes dateText.
     */
    public String getTitle2() {
        return title2;
    }

    public String getSessionId2() {
        return sessionId2;
    }

    public String getKey() {
        return key;
    }

    public String getLabel3() {
        return label3;
    }

    /**
     * Returns footer, written by setName.
     */
    public String getFooter() {
        return footer;
    }

    public String getTag() {
        return tag;
    }

    public String getLookupKey() {
        return lookupKey;
    }

    public String getSearchText() {
        return searchText;
    }

    public String getPriority3() {
        return priority3;
    }

    public int getResultCode() {
        return resultCode;
    }

    public int getLoadFlag() {
        return loadFlag;
    }

    public int getRenderMode() {
        return renderMode;
    }

    public int getShowDelay() {
        return showDelay;
    }

    public int getCloseType() {
        return closeType;
    }

    public int getErrorType() {
        return errorType;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public int getClickType() {
        return clickType;
    }

    public int getCacheFlag() {
        return cacheFlag;
    }

    public int getSyncFlag() {
        return syncFlag;
    }

    public int getAltTitle() {
        return altTitle;
    }

    public int getAltLink() {
        return altLink;
    }

    public int getGridSize() {
        return gridSize;
    }

    public int getRetryPolicy() {
        return retryPolicy;
    }

    public int getMinAmount() {
        return minAmount;
    }

    public int getShowLimit() {
        return showLimit;
    }

    public String getConfigKey() {
        return configKey;
    }

    public String getSlotName() {
        return slotName;
    }

    public String getSlotType() {
        return slotType;
    }

    public String getPageType() {
        return pageType;
    }

    public String getAdImage() {
        return adImage;
    }

    public String getAdImage2() {
        return adImage2;
    }

    public String getAdImage3() {
        return adImage3;
    }

    public String getAdImage4() {
        return adImage4;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public String getAdTitle2() {
        return adTitle2;
    }

    public String getAdTitle3() {
        return adTitle3;
    }

    public String getAdLabel() {
        return adLabel;
    }

    public String getLayoutType() {
        return layoutType;
    }

    public String getShowCount() {
        return showCount;
    }

    public String getImageList() {
        return imageList;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getImageWidth() {
        return imageWidth;
    }

    public String getImageHeight() {
        return imageHeight;
    }

    public String getCloseDelay() {
        return closeDelay;
    }

    public String getSkipTime() {
        return skipTime;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getShowStartTime() {
        return showStartTime;
    }

    public int getRank() {
        return rank;
    }

    public String getRetryInterval() {
        return retryInterval;
    }

    public String getMaterialType() {
        return materialType;
    }

    public String getFlagText() {
        return flagText;
    }

    public String getRefreshInterval() {
        return refreshInterval;
    }

    public String getVolume() {
        return volume;
    }

    public String getTheme() {
        return theme;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getFontSize() {
        return fontSize;
    }

    public String getCountry() {
        return country;
    }

    public String getNetwork() {
        return network;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getDailyLimit() {
        return dailyLimit;
    }

    public String getHourlyLimit() {
        return hourlyLimit;
    }

    public String getGender() {
        return gender;
    }

    public String getAgeRange() {
        return ageRange;
    }

    public String getClickArea() {
        return clickArea;
    }

    /**
     * Returns secure, written by setSecure.
     */
    public boolean isSecure() {
        return secure;
    }

    public String getDisplayDuration() {
        return displayDuration;
    }

    public String getImpressionUrl() {
        return impressionUrl;
    }

    public String getAdFormat() {
        return adFormat;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public String getSlotIndex() {
        return slotIndex;
    }

    public String getCloseable() {
        return closeable;
    }

    public String getExtraParams() {
        return extraParams;
    }

    public String getExperimentGroup() {
        return experimentGroup;
    }


    public void setConfigKey(String configKey) {
        this.configKey = configKey;
    }

    public void setSlotName(String slotName) {
        this.slotName = slotName;
    }

    public void setSlotType(String slotType) {
        this.slotType = slotType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setAdImage(String adImage) {
        this.adImage = adImage;
    }

    public void setAdImage2(String adImage2) {
        this.adImage2 = adImage2;
    }

    public void setAdImage3(String adImage3) {
        this.adImage3 = adImage3;
    }

    public void setAdImage4(String adImage4) {
        this.adImage4 = adImage4;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public void setAdTitle2(String adTitle2) {
        this.adTitle2 = adTitle2;
    }

    public void setAdTitle3(String adTitle3) {
        this.adTitle3 = adTitle3;
    }

    public void setAdLabel(String adLabel) {
        this.adLabel = adLabel;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public void setLayoutType(String layoutType) {
        this.layoutType = layoutType;
    }

    public void setShowCount(String showCount) {
        this.showCount = showCount;
    }

    public void setImageList(String imageList) {
        this.imageList = imageList;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setImageWidth(String imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setImageHeight(String imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setCloseDelay(String closeDelay) {
        this.closeDelay = closeDelay;
    }

    public void setSkipTime(String skipTime) {
        this.skipTime = skipTime;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setShowStartTime(String showStartTime) {
        this.showStartTime = showStartTime;
    }

    public void setRetryInterval(String retryInterval) {
        this.retryInterval = retryInterval;
    }

    public void setMaterialType(String materialType) {
        this.materialType = materialType;
    }

    public void setRefreshInterval(String refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setDailyLimit(String dailyLimit) {
        this.dailyLimit = dailyLimit;
    }

    public void setHourlyLimit(String hourlyLimit) {
        this.hourlyLimit = hourlyLimit;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setAgeRange(String ageRange) {
        this.ageRange = ageRange;
    }

    public void setClickArea(String clickArea) {
        this.clickArea = clickArea;
    }

    public void setDisplayDuration(String displayDuration) {
        this.displayDuration = displayDuration;
    }

    public void setImpressionUrl(String impressionUrl) {
        this.impressionUrl = impressionUrl;
    }

    public void setAdFormat(String adFormat) {
        this.adFormat = adFormat;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public void setSlotIndex(String slotIndex) {
        this.slotIndex = slotIndex;
    }

    public void setCloseable(String closeable) {
        this.closeable = closeable;
    }

    public void setExtraParams(String extraParams) {
        this.extraParams = extraParams;
    }

    public void setExperimentGroup(String experimentGroup) {
        this.experimentGroup = experimentGroup;
    }

    /**
     * snapshot passes its own unboxed price here.
     */
    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * The double autoboxes into the Double field, so getScale is non-null after this call.
     */
    public void setScale(double scale) {
        this.scale = scale;
    }

    // ---- members the loader chain reads and writes (AdLoadController, AdBiddingTask, AdLoaderManager, AdSlotController) ----
    private int loadCount;
    private int currentMode;
    private String lastAdId;
    private int loaderId;
    /**
     * Flag behind isTimeout and setTimeout(boolean); separate from the long timeout.
     */
    private boolean timedOut;
    private String sourceId;
    private String winSourceId;
    private String winSourceType;
    private double winEcpm;
    private int winPriority;
    private long winLoadTime;
    private String finishReason;
    private int loaderHash;
    private int groupIndex;
    private int redundancy;
    private String sourceTag;
    private String adPosition;
    private String adKey;
    private String flagsBinary;
    private String cacheInfo;

    public int getClickCount() { return clickCount; }
    public void setClickCount(int clickCount) { this.clickCount = clickCount; }
    public int getFillCount() { return fillCount; }
    public void setFillCount(int fillCount) { this.fillCount = fillCount; }
    public int getLoadCount() { return loadCount; }
    public void setLoadCount(int loadCount) { this.loadCount = loadCount; }
    public long getLastLoadTime() { return lastLoadTime; }
    public void setLastLoadTime(long lastLoadTime) { this.lastLoadTime = lastLoadTime; }
    public int getCurrentMode() { return currentMode; }
    public void setCurrentMode(int currentMode) { this.currentMode = currentMode; }
    public String getLastAdId() { return lastAdId; }
    public void setLastAdId(String lastAdId) { this.lastAdId = lastAdId; }
    public int getLoaderId() { return loaderId; }
    public void setLoaderId(int loaderId) { this.loaderId = loaderId; }
    /**
     * Reads timedOut, not the long timeout.
     */
    public boolean isTimeout() { return timedOut; }
    /**
     * Boolean overload: chosen only for boolean arguments.
     */
    public void setTimeout(boolean timedOut) { this.timedOut = timedOut; }
    /** 开始加载的时刻（setStartTime 记下的） */
    public long getStartTime() { return startMillis; }
    /**
     * endTime feeds getEndTime, getRemainingDuration and getLoadDuration. getLoadDuration
     * subtracts startMillis without clamping, so with startMillis 1000 and endTime still 0 it
     * returns -1000.
     */
    public void setEndTime(long endTime) { this.endTime = endTime; }
    /** 加载用时：结束时刻减开始时刻 */
    public long getLoadDuration() { return endTime - startMillis; }
    /**
     * sourceId is written by setSourceId.
     */
    public String getSourceId() { return sourceId; }
    public void setSourceId(String sourceId) { this.sourceId = sourceId; }
    /**
     * Returns sourceType.
     */
    public String getSourceType() { return sourceType; }
    /**
     * The winning source's id, type, ecpm, priority and load time are each kept in their own field
     * by these setters.
     */
    public void setWinSourceId(String winSourceId) { this.winSourceId = winSourceId; }
    public void setWinSourceType(String winSourceType) { this.winSourceType = winSourceType; }
    public void setWinEcpm(double winEcpm) { this.winEcpm = winEcpm; }
    public void setWinPriority(int winPriority) { this.winPriority = winPriority; }
    public void setWinLoadTime(long winLoadTime) { this.winLoadTime = winLoadTime; }
    public void setFinishReason(String finishReason) { this.finishReason = finishReason; }
    public void setLoaderHash(int loaderHash) { this.loaderHash = loaderHash; }
    /**
     * Writes sortIndex.
     */
    public void setSortIndex(int sortIndex) { this.sortIndex = sortIndex; }
    public void setGroupIndex(int groupIndex) { this.groupIndex = groupIndex; }
    public void setRedundancy(int redundancy) { this.redundancy = redundancy; }
    /**
     * status is read by getStatus and compared by equals.
     */
    public void setStatus(int status) { this.status = status; }
    public void setSourceTag(String sourceTag) { this.sourceTag = sourceTag; }
    public void setAdPosition(String adPosition) { this.adPosition = adPosition; }
    public void setAdKey(String adKey) { this.adKey = adKey; }
    public void setUnitId(String unitId) { this.unitId = unitId; }
    /**
     * Read back by getAdPositionKey.
     */
    public void setPositionKey(String positionKey) { this.positionKey = positionKey; }
    public void setFlagsBinary(String flagsBinary) { this.flagsBinary = flagsBinary; }
    public void setCacheInfo(String cacheInfo) { this.cacheInfo = cacheInfo; }
    /** 错误信息（setMessage 记下的） */
    public String getMessage() { return errorMessage; }
    /**
     * Returns sceneId, written by setSceneId.
     */
    public String getSceneId() { return sceneId; }
    /**
     * Returns strategyId, written by setStrategyId.
     */
    public String getStrategyId() { return strategyId; }
    /**
     * Returns platformId.
     */
    public String getPlatformId() { return platformId; }

    // ---- more of what the loader chain writes into the record (AdLoadHelper, AdLoaderManager/2, AdLoadController, AdLoadDispatcher) ----
    private long bidEndTime;
    private String strategyName;
    private int groupCount;
    /**
     * Separate from score; setScore2 writes it.
     */
    private double score2;
    /** The strategy rule (layout) the zone matched, its id and its value range (RegionLookup.Zone). */
    private Library.Layout layout;
    /**
     * Written by setLayoutId.
     */
    private int layoutId;
    /**
     * layoutMin and layoutMax are set together by setLayoutValues.
     */
    private int layoutMin;
    private int layoutMax;

    /**
     * Returns positionKey, written by setPositionKey.
     */
    public String getAdPositionKey() { return positionKey; }
    public void setSceneId(String sceneId) { this.sceneId = sceneId; }
    public void setStrategyId(String strategyId) { this.strategyId = strategyId; }
    /** The request's tracking id; read back as getTraceId(). */
    public void setTrackId(String trackId) { this.traceId = trackId; }
    /**
     * Writes retryLimit.
     */
    public void setRetryLimit(int retryLimit) { this.retryLimit = retryLimit; }
    /** Real-time bid price of the loader; -1 when none. */
    public void setBidPrice(double bidPrice) { this.bidPrice = bidPrice; }
    /**
     * Writes bidEndTime.
     */
    public void setBidEndTime(long bidEndTime) { this.bidEndTime = bidEndTime; }
    public void setStrategyName(String strategyName) { this.strategyName = strategyName; }
    public void setGroupCount(int groupCount) { this.groupCount = groupCount; }
    public void setCacheCount(int cacheCount) { this.cacheCount = cacheCount; }
    /**
     * Writes score2, not score.
     */
    public void setScore2(double score2) { this.score2 = score2; }
    /**
     * Takes a Library.Layout and stores it in layout; the group string read by getGroup and
     * getHost is not touched.
     */
    public void setGroup(Library.Layout layout) { this.layout = layout; }
    public void setLayoutId(int layoutId) { this.layoutId = layoutId; }
    /**
     * Stores both bounds in one call, as given, with no check that min is not above max.
     */
    public void setLayoutValues(int min, int max) { this.layoutMin = min; this.layoutMax = max; }

    // ---- the module and position type of a preloaded position (AdLoadController) ----
    private String moduleId;
    private String moduleName;
    private int adPositionType;

    /**
     * Stores into moduleId. fromBean puts the bean's module id into errorMessage through
     * setMessage instead.
     */
    public void setModuleId(String moduleId) { this.moduleId = moduleId; }
    public void setModuleName(String moduleName) { this.moduleName = moduleName; }
    /**
     * Writes adPositionType.
     */
    public void setAdPositionType(int adPositionType) { this.adPositionType = adPositionType; }
}
