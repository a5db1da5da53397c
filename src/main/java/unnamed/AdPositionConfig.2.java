package unnamed;

import java.util.List;

import org.json.JSONObject;

/**
 * Extends MediaInfo. Equality is decided by super.equals first, then by one value after another
 * read through getters. The first difference found ends the comparison.
 */
public class AdPositionConfig extends MediaInfo {

    /**
     * All int constants here are compile-time constants, so other classes copy their values in
     * when they compile. If a value changes, every class that uses it must be recompiled or it
     * keeps the old number.
     */
    public static final int MODE_QUAD = 4;
    public static final int MODE_SINGLE = 1;
    /**
     * CODE_FOUR, MODE_QUAD and FLAG_SYNC all hold 4, so a caller cannot tell them apart by value.
     * Two of them cannot be case labels in the same switch, because the compiler rejects duplicate
     * labels.
     */
    public static final int CODE_FOUR = 4;
    /**
     * FLAG_FULL, CODE_THREE and LEVEL_THREE all hold 3. Likewise FLAG_PARTIAL, CODE_TWO and
     * LEVEL_TWO hold 2, and CODE_ONE, MODE_SINGLE and LEVEL_ONE hold 1. Any check on the number
     * alone matches every name in its group.
     */
    public static final int FLAG_FULL = 3;
    public static final int FLAG_PARTIAL = 2;
    public static final int CODE_ONE = 1;
    /**
     * FLAG_CLEAR and CODE_ZERO both hold 0, which is also the default of an int field that was
     * never assigned.
     */
    public static final int FLAG_CLEAR = 0;
    public static final int CODE_TWO = 2;
    public static final int CODE_THREE = 3;
    public static final int CODE_ZERO = 0;
    public static final int FLAG_SYNC = 4;
    /**
     * CODE_NONE is the only negative code here, so it cannot collide with the 0 to 4 values above.
     */
    public static final int CODE_NONE = -1;
    public static final int LEVEL_ONE = 1;
    public static final int LEVEL_THREE = 3;
    public static final int LEVEL_TWO = 2;
    /**
     * These three strings come from a method call, so they are set when the class initializes and
     * are not compile-time constants. They cannot be switch case labels, and other classes read
     * the field at run time instead of copying the text.
     */
    public static final String DEFAULT_TEXT = StringDecoder.decode("Hg==");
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
    private long expireTime;
    private String tcpId;
    private String appId;
    private String appName;
    private boolean hasFile;
    private String packageName;
    private String channelName;
    private String placementName;
    /**
     * Boxed Boolean, so it has three states: true, false and null. Unboxing it while it is null
     * throws NullPointerException.
     */
    private Boolean autoPlay;
    private boolean muted;
    private String adType;
    private String adSource;
    private long showInterval;
    private String creativeId;
    private String requestId;
    private String slotId;
    private long loadTimeout;
    private int partCount;
    private int retryLimit;
    private String templateId;
    private String styleId;
    private int displayCount;
    private String imageUrl;
    private int clickCount;
    /**
     * Boxed Long, so null is possible and differs from 0. Unboxing a null value throws
     * NullPointerException.
     */
    private Long lastShowTime;
    private double bidPrice;
    private long cacheDuration;
    private String iconUrl;
    private String videoUrl;
    private double floorPrice;
    private String landingUrl;
    private boolean skippable;
    private String deepLink;
    private int width;
    private String clickUrl;
    private String trackingUrl;
    private String buttonText;
    private String description;
    /**
     * Boxed Double, so null is possible and differs from 0.0.
     */
    private Double ecpm;
    private String titleText;
    private boolean preload;
    private String sdkVersion;
    private int height;
    private String extraInfo;
    private String groupId;
    private List<String> keywordList;
    private int orientation;
    private JSONObject extraJson;
    private String reportUrl;
    private String userTag;
    private long validFrom;
    private boolean closable;
    private boolean enabled;
    private String region;
    private String language;
    private String brandName;
    private String versionName;
    private int priorityLevel;
    private long validUntil;
    private String sceneId;
    private String strategyId;
    private String experimentId;
    /**
     * Like autoPlay, this Boolean may be null, and unboxing it then throws.
     */
    private Boolean fullScreen;
    private String adUnitName;
    private int maxImpressions;
    private int intervalCount;
    private String rewardName;
    private double rewardAmount;
    private String sizeText;
    private String mediaType;
    /**
     * lastLoadTime and lastPrice start at -1. Every other primitive field here starts at the Java
     * default of 0, 0.0 or false.
     */
    private long lastLoadTime = -1L;
    private double lastPrice = -1.0;

    // Each exit reports the elapsed time once it passes the threshold.
    @Override
    public boolean equals(final Object o) {
        // The timer starts before any comparison, so each exit measures the whole time spent up to
        // that return. System.currentTimeMillis follows the wall clock, so elapsed can be negative
        // if the clock is set back during the call. A negative value never passes the threshold.
        final long startTime = System.currentTimeMillis();
        // The identity check comes first, so an object always equals itself without any getter
        // being called.
        if (o == this) {
            final long elapsed = System.currentTimeMillis() - startTime;
            // elapsed would have to exceed 1775032546401 milliseconds for this line to print. The
            // printed text is the number followed by "ms)".
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return true;
        }
        // instanceof is false for null, so equals(null) returns false here and never reaches a
        // getter call on a null reference.
        if (!(o instanceof AdPositionConfig)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // The cast is safe because the instanceof check above returned early for any other type.
        final AdPositionConfig that = (AdPositionConfig) o;
        // The check is asked of the other object and is given this one. The argument's own class
        // therefore gets a say, which keeps a.equals(b) and b.equals(a) in step when one side is a
        // subclass.
        if (!that.matchesType(this)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // The MediaInfo part must match before any of this class's values are compared. A
        // difference there ends the comparison.
        if (!super.equals(o)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // From here on the checks stop at the first mismatch. Values checked later are only read
        // when every earlier one matched.
        if (this.getPriority2() != that.getPriority2()) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (this.getTagMode() != that.getTagMode()) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (this.getPageSize() != that.getPageSize()) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (this.getMode() != that.getMode()) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (this.getColor() != that.getColor()) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (this.getPriority() != that.getPriority()) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (this.getCount() != that.getCount()) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // Double.compare counts NaN as equal to NaN, and it counts 0.0 and -0.0 as different. A
        // plain == would give the opposite answer in both cases. For example, two objects whose
        // score is NaN get past this check.
        if (Double.compare(this.getScore(), that.getScore()) != 0) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // Same Double.compare rule as the score check above. Every double comparison in this
        // method follows it.
        if (Double.compare(this.getWeight(), that.getWeight()) != 0) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (this.getElapsedMillis2() != that.getElapsedMillis2()) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (this.getTimeout() != that.getTimeout()) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (this.getTimeoutMillis() != that.getTimeoutMillis()) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (this.getUpdateTime() != that.getUpdateTime()) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (this.getEndTime() != that.getEndTime()) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (this.getAccessTime() != that.getAccessTime()) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (Double.compare(this.getBaseScore(), that.getBaseScore()) != 0) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (Double.compare(this.getThreshold(), that.getThreshold()) != 0) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (this.getPageCount() != that.getPageCount()) {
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
        if (this.getPageIndex() != that.getPageIndex()) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (this.getDuration() != that.getDuration()) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (Double.compare(this.getThreshold2(), that.getThreshold2()) != 0) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (Double.compare(this.getRatio(), that.getRatio()) != 0) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (this.getRetryCount2() != that.getRetryCount2()) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (this.getRetryCount() != that.getRetryCount()) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (this.getReady() != that.getReady()) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (this.getCacheEnabled() != that.getCacheEnabled()) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (this.getTitle3() != that.getTitle3()) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (this.getTitleTwo() != that.getTitleTwo()) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (this.getTitleThree() != that.getTitleThree()) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (this.getCommentTwo() != that.getCommentTwo()) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (this.getCaption() != that.getCaption()) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (this.getCategory2() != that.getCategory2()) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (this.getStatusMessage() != that.getStatusMessage()) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (this.getSessionId() != that.getSessionId()) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (this.getGroupName() != that.getGroupName()) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (this.getSubtitle() != that.getSubtitle()) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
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
        if (this.getVersionCode() != that.getVersionCode()) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (this.getTypeCode() != that.getTypeCode()) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (Double.compare(this.getScale(), that.getScale()) != 0) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (this.getSortOrder() != that.getSortOrder()) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // From here the values are objects and may be null. Each is read once from each side
        // before the comparison.
        final Long thisLabel2Millis = this.getLabel2Millis();
        final Long otherLabel2Millis = that.getLabel2Millis();
        // Both null counts as a match, and exactly one null counts as a mismatch. Otherwise equals
        // on the boxed value decides. For example, null against 5L returns false here, and null
        // against null moves on.
        if (thisLabel2Millis == null ? otherLabel2Millis != null : !thisLabel2Millis.equals(otherLabel2Millis)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // Double.equals compares bit patterns. It agrees with Double.compare above: NaN matches
        // NaN, and 0.0 does not match -0.0.
        final Double thisDateDouble = this.getDateDouble();
        final Double otherDateDouble = that.getDateDouble();
        if (thisDateDouble == null ? otherDateDouble != null : !thisDateDouble.equals(otherDateDouble)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // A null Boolean on one side against false on the other is a mismatch. null is not treated
        // as false.
        final Boolean thisBody2 = this.getBody2();
        final Boolean otherBody2 = that.getBody2();
        if (thisBody2 == null ? otherBody2 != null : !thisBody2.equals(otherBody2)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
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
        // The String comparisons are case-sensitive and exact. "a" and "A" differ, and so do ""
        // and null.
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
            // From this check on, the threshold is 1775032546402, one more than in the checks
            // above.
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
        // The same null rule as above applies. Otherwise the outcome depends on JSONObject.equals,
        // not on comparing the JSON text.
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
        // List.equals compares size and then each element in order. ["a","b"] and ["b","a"] are
        // therefore unequal, and an empty list does not match null.
        final List<String> thisTagNames = this.getTagNames();
        final List<String> otherTagNames = that.getTagNames();
        if (thisTagNames == null ? otherTagNames != null : !thisTagNames.equals(otherTagNames)) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546402L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // Same ordered list comparison as the list above.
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
        // Reached only when every value matched. The elapsed check here has the same threshold as
        // the checks just above.
        final long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546402L) {
            System.out.println(elapsed + "ms)");
        }
        // true means super.equals matched and every value compared above matched, with the null
        // and NaN rules applied at each step.
        return true;
    }
}
