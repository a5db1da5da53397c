package unnamed;

import java.util.List;

import org.json.JSONObject;

public class AdPositionConfig  extends MediaInfo{

    /**
     * Several constants across these groups share numeric values. For example, MODE_SINGLE,
     * CODE_ONE and CODE_OK are all 1, and MODE_QUAD, CODE_FOUR and FLAG_SYNC are all 4. A bare int
     * therefore cannot tell which group it came from.
     */
    public static final int MODE_SINGLE = 1;
    public static final int MODE_QUAD = 4;
    public static final int CODE_TWO = 2;
    public static final int CODE_THREE = 3;
    /**
     * Evaluates to 4 at compile time. It stays a constant expression, so changing CODE_THREE also
     * moves this value.
     */
    public static final int CODE_FOUR = CODE_THREE + 1;
    public static final int CODE_ONE = 1;
    public static final int CODE_ZERO = 0;
    /**
     * FLAG_CLEAR is 0, so a field left at its default int value reads as the clear flag.
     */
    public static final int FLAG_PARTIAL = 2;
    public static final int FLAG_FULL = 3;
    public static final int FLAG_CLEAR = 0;
    public static final int FLAG_SYNC = 4;


    /**
     * This is the only negative code, so it cannot clash with any of the positive codes or modes.
     */
    public static final int CODE_INVALID = -1;
    public static final int CODE_OK = 1;

    public static final int CODE_RETRY = 3;


    public static final int CODE_ABORT = 2;


    /**
     * These are assigned in the static initializer rather than from literals, so they are not
     * compile-time constants. Other classes read them at run time, which triggers this class's
     * initialization.
     */
    public static final String KEY_ALT_LINK;
    public static final String KEY_ALT_TITLE;


    static {
        // Both keys are set exactly once here. Any exception thrown while decoding fails
        // initialization of the whole class.
        KEY_ALT_LINK = StringDecoder.decode("XgNB");
        KEY_ALT_TITLE = StringDecoder.decode("TgNR");
    }

    private String title2;
    private List<String> tags;
    private String author2;
    private int hits;
    private int count2;
    private String creator;
    private String deviceId;
    private String category;
    private String host;
    private String codeA;
    private String codeB;
    private String accountName;
    private String hostName;
    private String language2;
    private int countB;
    private long deadline2;
    private long readCount;
    private String cookie;
    private String metricsText;
    private String description2;
    private boolean flagC;
    private String label;
    private String title;
    private String imageUrl;
    /**
     * Boxed fields such as this one can be null, which is distinct from false or 0. The hash gives
     * null its own 43 contribution.
     */
    private Boolean boxA;
    private boolean active;
    private String sessionId2;
    private String nickname;
    private long startTime;
    private String hash;
    private String description;
    private String cookieValue;
    private long endTime;
    private int priority;
    private int mode;
    private String errorMessage;
    private String authHeader;
    private int count3;
    private String encodingName;
    private int color;
    private Long expireTime;
    private double amountD;
    private long deadline;
    private String password;
    private String comment2;
    private double amountE;
    private String caption;
    private boolean visible;
    private String category2;
    private int width;
    private String heading;
    private String footer;
    private String colorCode;
    private String badge;
    private Double boxC;
    private String body;
    private boolean clickable;
    private String brief;
    private int height;
    private String bundle;
    private String group;
    private List<String> items;
    private int position;
    private JSONObject extras;
    private String content;
    private String description3;
    private long createTime;
    private boolean loaded;
    private boolean expired;
    private String altText;
    private String fileName2;
    private String footer2;
    private String context;
    private int index;
    private long refreshTime;
    private String alias2;
    private String brand;
    private String contentType;
    private Boolean boxD;
    private String checksum;
    private int status;
    private int orientation;
    private String alias3;
    private double amountF;
    private String maxItems2;
    private String subtitle;
    /**
     * These four start at -1 rather than the default 0, so an unset value can be told apart from a
     * real zero.
     */
    private long deadline3 = -1L;
    private double amountD2 = -1.0;
    private double amountE2 = -1.0;
    private double amountF2 = -1.0;



    /**
     * Builds the hash from the parent hash plus every getter listed below, in a fixed order.
     * Reordering, adding or dropping a step changes the value for every instance. Because the
     * result follows mutable state, changing any of these values while the object sits in a
     * hash-based collection leaves it under a stale bucket.
     */
    @Override
    public int hashCode() {
        long startMillis = System.currentTimeMillis();
        // The parent hash is folded in first, so two instances whose own getters match still hash
        // apart when their inherited state differs.
        int result = super.hashCode();
        // Each step multiplies by 59 before adding. Int overflow simply wraps, which is expected
        // here and never throws.
        result = result * 59 + this.getPriority2();
        long $readCount = this.getDurationMs();
        // A long is folded by XOR-ing its high and low 32-bit halves. For example, 5_000_000_000L
        // is 0x1_2A05F200, which folds to 0x2A05F201. Values that differ only in ways that cancel
        // under XOR collide.
        result = result * 59 + (int)($readCount ^ $readCount >>> 32);
        result = result * 59 + this.getPageSize();
        result = result * 59 + this.getMode();
        result = result * 59 + this.getColor();
        result = result * 59 + this.getPriority();
        result = result * 59 + this.getCount();
        // Doubles are hashed through their raw bits. As a result 0.0 and -0.0 give different
        // contributions, while every NaN collapses to one canonical pattern.
        long $maxDuration = Double.doubleToLongBits(this.getScore());
        result = result * 59 + (int)($maxDuration ^ $maxDuration >>> 32);
        $maxDuration = Double.doubleToLongBits(this.getWeight());
        result = result * 59 + (int)($maxDuration ^ $maxDuration >>> 32);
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
        $maxDuration = Double.doubleToLongBits(this.getThreshold());
        result = result * 59 + (int)($maxDuration ^ $maxDuration >>> 32);
        result = result * 59 + this.getPageCount();
        // This value is added directly rather than mapped to 79/97 like the boolean getters
        // further down.
        result = result * 59 + this.isHasCache();
        result = result * 59 + this.getPageIndex();
        $maxDuration = this.getDuration();
        result = result * 59 + (int)($maxDuration ^ $maxDuration >>> 32);
        $maxDuration = Double.doubleToLongBits(this.getThreshold2());
        result = result * 59 + (int)($maxDuration ^ $maxDuration >>> 32);
        $maxDuration = Double.doubleToLongBits(this.getRatio());
        result = result * 59 + (int)($maxDuration ^ $maxDuration >>> 32);
        result = result * 59 + this.getRetryCount2();
        result = result * 59 + this.getRetryCount();
        // Primitive booleans contribute 79 for true and 97 for false, so a flipped flag always
        // changes the hash.
        result = result * 59 + (this.getPathPrefix() ? 79 : 97);
        result = result * 59 + (this.getReady() ? 79 : 97);
        result = result * 59 + (this.isEnabled() ? 79 : 97);
        result = result * 59 + this.getMaxItems();
        result = result * 59 + this.getOffset();
        result = result * 59 + this.getCount3();
        result = result * 59 + (this.isClosed() ? 79 : 97);
        result = result * 59 + (this.getEnabled2() ? 79 : 97);
        result = result * 59 + this.getCount2();
        result = result * 59 + (this.isReady() ? 79 : 97);
        result = result * 59 + (this.getEtagValue() ? 79 : 97);
        result = result * 59 + (this.isReady2() ? 79 : 97);
        result = result * 59 + this.getLimit();
        $maxDuration = Double.doubleToLongBits(this.getAngle());
        result = result * 59 + (int)($maxDuration ^ $maxDuration >>> 32);
        $maxDuration = Double.doubleToLongBits(this.getRegion());
        result = result * 59 + (int)($maxDuration ^ $maxDuration >>> 32);
        result = result * 59 + this.getColumnCount();
        result = result * 59 + this.getPage();
        result = result * 59 + this.getSize();
        result = result * 59 + this.getSortOrder();
        result = result * 59 + this.getRowCount();
        $maxDuration = Double.doubleToLongBits(this.getRatio2());
        result = result * 59 + (int)($maxDuration ^ $maxDuration >>> 32);
        result = result * 59 + this.getRetryCount3();
        // From here on, boxed and reference values contribute 43 when null. A Long of 43 also
        // hashes to 43, so it collides with null.
        Long $totalBytes = this.getLastSeen();
        result = result * 59 + ($totalBytes == null ? 43 : $totalBytes.hashCode());
        Double $elapsedTime = this.getRating();
        result = result * 59 + ($elapsedTime == null ? 43 : $elapsedTime.hashCode());
        Boolean $startTimestamp = this.getCacheTag();
        result = result * 59 + ($startTimestamp == null ? 43 : $startTimestamp.hashCode());
        Boolean $lastAccess = this.getEnabled();
        result = result * 59 + ($lastAccess == null ? 43 : $lastAccess.hashCode());
        Boolean $lastUpdateTime = this.getHidden();
        result = result * 59 + ($lastUpdateTime == null ? 43 : $lastUpdateTime.hashCode());
        Double $duration = this.getDeadline();
        result = result * 59 + ($duration == null ? 43 : $duration.hashCode());
        Boolean $cacheHits = this.getCookieValue();
        result = result * 59 + ($cacheHits == null ? 43 : $cacheHits.hashCode());
        // String contributions depend on the exact characters, so case or whitespace differences
        // change the hash.
        String $description = this.getDescription2();
        result = result * 59 + ($description == null ? 43 : $description.hashCode());
        String $title = this.getOwner();
        result = result * 59 + ($title == null ? 43 : $title.hashCode());
        String $author = this.getRefererUrl();
        result = result * 59 + ($author == null ? 43 : $author.hashCode());
        String $imageUrl = this.getSource();
        result = result * 59 + ($imageUrl == null ? 43 : $imageUrl.hashCode());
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
        String $codeA = this.getCacheEnabled();
        result = result * 59 + ($codeA == null ? 43 : $codeA.hashCode());
        String $codeB = this.getCookie();
        result = result * 59 + ($codeB == null ? 43 : $codeB.hashCode());
        String $label = this.getAlias();
        result = result * 59 + ($label == null ? 43 : $label.hashCode());
        String $description2 = this.getHostName();
        result = result * 59 + ($description2 == null ? 43 : $description2.hashCode());
        String $category = this.getNickname();
        result = result * 59 + ($category == null ? 43 : $category.hashCode());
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
        String $caption = this.getHost();
        result = result * 59 + ($caption == null ? 43 : $caption.hashCode());
        String $captionText = this.getKey();
        result = result * 59 + ($captionText == null ? 43 : $captionText.hashCode());
        String $content = this.getSummary();
        result = result * 59 + ($content == null ? 43 : $content.hashCode());
        String $text = this.getAccountName();
        result = result * 59 + ($text == null ? 43 : $text.hashCode());
        String $summary = this.getLabel();
        result = result * 59 + ($summary == null ? 43 : $summary.hashCode());
        String $nickname = this.getStatusMessage();
        result = result * 59 + ($nickname == null ? 43 : $nickname.hashCode());
        String $table = this.getEncodingName();
        result = result * 59 + ($table == null ? 43 : $table.hashCode());
        String $row = this.getUrl();
        result = result * 59 + ($row == null ? 43 : $row.hashCode());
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
        // A List's hash depends on both element order and content. The same tags in a different
        // order give a different contribution, and mutating the list afterwards changes this
        // object's hash.
        List<String> $timestamp2 = this.getItems();
        result = result * 59 + ($timestamp2 == null ? 43 : $timestamp2.hashCode());
        List<String> $region = this.getTags();
        result = result * 59 + ($region == null ? 43 : $region.hashCode());
        String $params = this.getSubtitle();
        result = result * 59 + ($params == null ? 43 : $params.hashCode());
        String $duration2 = this.getInterval();
        result = result * 59 + ($duration2 == null ? 43 : $duration2.hashCode());
        String $value = this.getTitle3();
        result = result * 59 + ($value == null ? 43 : $value.hashCode());
        String $title2 = this.getPriority3();
        result = result * 59 + ($title2 == null ? 43 : $title2.hashCode());
        String $version = this.getLabel2();
        result = result * 59 + ($version == null ? 43 : $version.hashCode());
        String $signature2 = this.getSignature();
        result = result * 59 + ($signature2 == null ? 43 : $signature2.hashCode());
        String $screenshot = this.getCategory();
        result = result * 59 + ($screenshot == null ? 43 : $screenshot.hashCode());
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

        // The result may be negative after wrapping. Callers that use it as an index must mask or
        // take a floor modulus.
        return result;
    }

}
