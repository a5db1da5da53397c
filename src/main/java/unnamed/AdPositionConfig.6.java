package unnamed;

import java.util.List;

/**
 * Configuration for one ad position. Most of its state lives in MediaInfo and is reached through
 * the inherited accessors; the fields declared here add to that state.
 */
public class AdPositionConfig extends MediaInfo {

    /**
     * Several constants share a value: MODE_QUAD and FLAG_SYNC are both 4, CODE_OK, MODE_SINGLE
     * and CODE_ONE are 1, and CODE_ABORT, CODE_TWO and FLAG_PARTIAL are 2. Code that compares
     * numbers cannot tell which group a value came from.
     */
    public static final int MODE_QUAD = 4;
    public static final int MODE_SINGLE = 1;
    public static final int FLAG_SYNC = 4;
    public static final int CODE_ABORT = 2;
    public static final int CODE_OK = 1;
    public static final int FLAG_CLEAR = 0;
    public static final int FLAG_PARTIAL = 2;
    public static final int CODE_RETRY = 3;
    public static final int CODE_ZERO = 0;
    public static final int CODE_FOUR = 4;
    public static final int CODE_INVALID = -1;
    public static final int CODE_ONE = 1;
    public static final int FLAG_FULL = 3;
    public static final int CODE_TWO = 2;
    public static final String KEY_HEAD = StringTable.decode("HA==");
    public static final String KEY_BODY = StringTable.decode("HQ==");
    public static final String KEY_FOOTER = StringTable.decode("Hw==");
    public static final String KEY_MARK = StringTable.decode("Hg==");
    public static final String KEY_LINK = StringTable.decode("GQ==");
    public static final String KEY_TITLE = StringTable.decode("GA==");
    public static final String KEY_NOTE = StringTable.decode("Gw==");
    public static final String KEY_LABEL = StringTable.decode("Gg==");
    /**
     * KEY_ALT_HEAD, KEY_ALT_BODY and KEY_ALT_FOOTER are built from the same encoded literals as
     * KEY_HEAD, KEY_BODY and KEY_FOOTER. Changing one literal of such a pair splits the two keys
     * apart.
     */
    public static final String KEY_ALT_HEAD = StringTable.decode("HA==");
    public static final String KEY_ALT_BODY = StringTable.decode("HQ==");
    public static final String KEY_ALT_FOOTER = StringTable.decode("Hw==");
    public static final String KEY_ALT_MARK = StringTable.decode("TgNB");
    public static final String KEY_ALT_LINK = StringTable.decode("XgNB");
    public static final String KEY_ALT_TITLE = StringTable.decode("TgNR");

    private String rawText;
    private List<String> tagList;
    private String sortRange;
    private int statusCode;
    private String statusText;
    private int itemCount;
    private int pageSize;
    private int maxCount;
    private String titleText;
    private String summary;
    private String note;
    private String iconPath;
    private String imagePath;
    private String videoPath;
    private String adDesc;
    private String coverUrl;
    private int priority;
    private long createdAt;
    private long updatedAt;
    private String metricsText;
    private String description2;
    private String label;
    private int columnCount;
    private boolean visible;
    private String jumpUrl;
    private String sourceName;
    private String publisherName;
    private Boolean clickable;
    private boolean shown;
    private String extraJson;
    private String adType;
    private long expireAt;
    private String materialId;
    private String groupId;
    private String taskId;
    private long loadedAt;
    private int showTimes;
    private int clickTimes;
    private String actionType;
    private String sortOrder;
    private double ecpm;
    private String currency;
    private int weight;
    private String positionKey;
    private int timeoutMillis;
    private Long lastClickTime;
    private double ctr;
    private long intervalMillis;
    private String provider;
    private String unitId;
    private double bidPrice;
    private int frequency;
    private String descriptionText;
    private boolean clicked;
    private String reportData;
    private int sequence;
    private String cacheKey;
    private String fileName;
    private String filePath;
    private String checksum;
    private Double discount;
    private String mimeType;
    private boolean ready;

    // Builds a copy of this configuration.
    public AdPositionConfig snapshot() {
        // The elapsed time is a wall-clock difference from currentTimeMillis. It can be zero or
        // negative if the clock moves during the call.
        long startTime = System.currentTimeMillis();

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
        // A null expire time becomes 0L in the copy. After a snapshot, "unset" and "zero" look the
        // same.
        copy.setExpireTime(getExpireTime() != null
                ? getExpireTime().longValue() : 0L);
        copy.setDescription2(getDescription2());
        copy.setUserAgent(getUserAgent());
        copy.setDeviceId(getDeviceId());
        copy.setOsVersion(getOsVersion());
        copy.setCreateTime(getCreateTime());
        copy.setPageCount(getPageCount());
        copy.setUpdateTime(getUpdateTime());
        copy.setShowStartTime(getShowStartTime());
        // price is only used for the null test. The value stored comes from a second getPrice
        // call, and null becomes 0.0.
        Double price = getPrice();
        // Stands in for a null scale on line 226, so a missing scale is copied as 0.0.
        double defaultScale = 0.0;
        copy.setPrice(price != null ? getPrice().doubleValue() : 0.0);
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
        // Readiness is carried over, so a snapshot of a ready config is also ready.
        copy.setReady(isReady());
        copy.setTextColor(getTextColor());
        copy.setFontSize(getFontSize());
        copy.setCountry(getCountry());
        copy.setCity(getCity());
        copy.setNetwork(getNetwork());
        copy.setLastShowTime(getLastShowTime());
        copy.setPageTitle(getPageTitle());
        copy.setSubtitle(getSubtitle());
        copy.setSortOrder(getSortOrder());
        copy.setKeywords(getKeywords());
        copy.setDailyLimit(getDailyLimit());
        copy.setHourlyLimit(getHourlyLimit());
        copy.setReportUrl(getReportUrl());
        copy.setGender(getGender());
        copy.setAgeRange(getAgeRange());
        copy.setVersion(getVersion());
        // Null Boolean flags (muted, enabled, fullScreen and, on line 228, cacheEnabled) become
        // FALSE in the copy. Code that reads null as "not configured" sees an explicit false after
        // a snapshot.
        copy.setMuted(getMuted() != null ? getMuted() : Boolean.FALSE);
        copy.setEnabled(getEnabled() != null ? getEnabled() : Boolean.FALSE);
        copy.setFullScreen(getFullScreen() != null ? getFullScreen()
                : Boolean.FALSE);
        copy.setClickArea(getClickArea());
        // extraData, metricsText, sortRange and timeZone are assigned directly rather than through
        // setters. Any logic later added to those setters will not run for a snapshot.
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
        copy.setRegion(getRegion());
        // Copies this class's own columnCount through the getter. The priority, label, pageSize,
        // sortOrder and description2 values above also go through this class's accessors.
        copy.setColumnCount(getColumnCount());
        copy.setCloseable(getCloseable());
        copy.sortRange = sortRange;
        copy.timeZone = timeZone;
        copy.setRowCount(getRowCount());
        copy.setLevel(getLevel());
        copy.setMediaType(getMediaType());
        copy.setScale(getScale() != null ? getScale().doubleValue() : defaultScale);
        copy.setChannelId(getChannelId());
        copy.setCacheEnabled(getCacheEnabled() != null ? getCacheEnabled() : Boolean.FALSE);
        copy.setExtraParams(getExtraParams());
        copy.setExperimentGroup(getExperimentGroup());

        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1775032546401L) {
            System.out.println(cost + "ms)");
        }

        return copy;
    }

    /**
     * Every accessor in this class wraps a plain field read or write in the same elapsed-time
     * measurement. The measured span covers only that single assignment.
     */
    public void setPriority(int priority) {
        long startTime = System.currentTimeMillis();

        this.priority = priority;

        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1775032546401L) {
            System.out.println(cost + "ms)");
        }
    }

    public void setPageTitle(String pageTitle) {
        long startTime = System.currentTimeMillis();

        this.pageTitle = pageTitle;

        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1775032546402L) {
            System.out.println(cost + "ms)");
        }
    }

    /**
     * May return null when enabled was never set or was set to null. Callers that unbox it
     * directly will fail on null.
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

    public int getColumnCount() {
        long startTime = System.currentTimeMillis();

        int result = this.columnCount;

        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1775032546402L) {
            System.out.println(cost + "ms)");
        }

        return result;
    }

    public int getPageSize() {
        long startTime = System.currentTimeMillis();

        int result = this.pageSize;

        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1775032546401L) {
            System.out.println(cost + "ms)");
        }

        return result;
    }

    public String getHostName() {
        long startTime = System.currentTimeMillis();

        String value = this.hostName;

        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1775032546401L) {
            System.out.println(cost + "ms)");
        }

        return value;
    }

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
     * The region is returned as a double, not as text.
     */
    public double getRegion() {
        long startTime = System.currentTimeMillis();

        double value = this.region;

        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1775032546402L) {
            System.out.println(cost + "ms)");
        }

        return value;
    }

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
     * The parameter is named description but is stored in description2.
     */
    public void setDescription2(String description) {
        long startTime = System.currentTimeMillis();

        this.description2 = description;

        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1775032546401L) {
            System.out.println(cost + "ms)");
        }
    }

    public void setLabel(String label) {
        long startTime = System.currentTimeMillis();

        this.label = label;

        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1775032546401L) {
            System.out.println(cost + "ms)");
        }
    }

    public String getCaption() {
        long startTime = System.currentTimeMillis();

        String text = this.caption;

        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1775032546402L) {
            System.out.println(cost + "ms)");
        }

        return text;
    }

    public void setEnabled(Boolean enabled) {
        long startTime = System.currentTimeMillis();

        this.enabled = enabled;

        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1775032546402L) {
            System.out.println(cost + "ms)");
        }
    }

    /**
     * The page count is held and returned as a String, so callers must parse it before doing any
     * arithmetic.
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

    public void setPathPrefix(String pathPrefix) {
        long startTime = System.currentTimeMillis();

        this.pathPrefix = pathPrefix;

        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1775032546402L) {
            System.out.println(cost + "ms)");
        }
    }

    /**
     * Stores the range as text: start, then a fixed separator, then end. For example, start 3 and
     * end 7 give "3", the separator, and "7". The bounds are not ordered or checked, so start 7
     * and end 3 are stored as given. Negative numbers keep their minus sign. The earlier sortRange
     * value is replaced, not merged.
     */
    public void joinRange(int start, int end) {
        long startTime = System.currentTimeMillis();

        this.sortRange = start + StringTable.decode("AA==") + end;

        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1775032546401L) {
            System.out.println(cost + "ms)");
        }
    }

    public int getRetryCount() {
        long startTime = System.currentTimeMillis();

        int result = this.retryCount;

        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1775032546402L) {
            System.out.println(cost + "ms)");
        }

        return result;
    }

    public String getTimeZone() {
        long startTime = System.currentTimeMillis();

        String value = this.timeZone;

        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1775032546402L) {
            System.out.println(cost + "ms)");
        }

        return value;
    }

    public String getSortOrder() {
        long startTime = System.currentTimeMillis();

        String value = this.sortOrder;

        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1775032546402L) {
            System.out.println(cost + "ms)");
        }

        return value;
    }

    public void setSortOrder(String sortOrder) {
        long startTime = System.currentTimeMillis();

        this.sortOrder = sortOrder;

        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1775032546402L) {
            System.out.println(cost + "ms)");
        }
    }

    public String getPageTitle() {
        long startTime = System.currentTimeMillis();

        String value = this.pageTitle;

        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1775032546402L) {
            System.out.println(cost + "ms)");
        }

        return value;
    }

    public void setFlagText(String flagText) {
        long startTime = System.currentTimeMillis();

        this.flagText = flagText;

        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1775032546402L) {
            System.out.println(cost + "ms)");
        }
    }

    public int getThreshold() {
        long startTime = System.currentTimeMillis();

        int value = this.threshold;

        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1775032546402L) {
            System.out.println(cost + "ms)");
        }

        return value;
    }

    public void setLevel(int level) {
        long startTime = System.currentTimeMillis();

        this.level = level;

        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1775032546402L) {
            System.out.println(cost + "ms)");
        }
    }

    public void setSecure(boolean secure) {
        long startTime = System.currentTimeMillis();

        this.secure = secure;

        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1775032546402L) {
            System.out.println(cost + "ms)");
        }
    }

    /**
     * Reads the ready field declared in this class.
     */
    public boolean isReady() {
        long startTime = System.currentTimeMillis();

        boolean value = this.ready;

        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1775032546402L) {
            System.out.println(cost + "ms)");
        }

        return value;
    }

    /**
     * May return null. snapshot maps that to FALSE in the copy.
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

    public String getAdDesc() {
        long startTime = System.currentTimeMillis();

        String value = this.adDesc;

        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1775032546402L) {
            System.out.println(cost + "ms)");
        }

        return value;
    }
}
