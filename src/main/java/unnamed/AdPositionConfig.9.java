package unnamed;

import android.os.SystemClock;

import java.util.List;

public class AdPositionConfig extends MediaInfo {

    public static final int FLAG_CLEAR = 0;
    public static final int CODE_ONE = 1;
    public static final int CODE_ABORT = 2;
    public static final int FLAG_FULL = 3;
    public static final int FLAG_SYNC = 4;

    public static final int STATUS_ERROR = 3;

    public static final int CODE_INVALID = -1;

    public static final int STATUS_LOADING = 2;

    public static final int CODE_OK = 1;

    public static final int STATUS_CANCELLED = 4;

    public static final int CODE_RETRY = 3;

    private int level;
    private long endTime;
    private boolean locked;
    private String signature;
    private String label;
    private String category;
    private String imageUrl;
    private String summary;
    private double weight;
    private double ratio;
    private String title;
    private int count;
    private boolean visible;
    private int index;
    private String keyword;
    private String token;
    private Long requestTime;
    private boolean enabled;
    private String description2;
    private String category2;
    private int retryCount;
    private String language;
    private String pathPrefix;
    private long startTime;
    private String cookie;
    private String contentType;
    private double score;
    private Boolean pinned;
    private int itemCount;
    private String host;
    private String note;
    private Boolean premium = null;
    private int priority;
    private long deadline;
    private int batchSize;
    private boolean ready;
    private int maxItems = Integer.MAX_VALUE;
    private String url;
    private int sizeLimit;
    private int mode;
    private String authHeader;
    private int quota;
    private String description;
    private double rate;
    private double threshold = -1.0;
    private long lastUpdateTime;
    private int version;
    private String query;
    private int sortOrder = -1;
    private long startUptime;
    private List<String> tags;
    private String encodingName;
    private String displayName;
    private String region;
    private String nickname;
    private long deadline2 = -1L;
    private int offset;

    private double multiplier = -1.0;
    private String footer;
    private String userAgent;
    private String fileName;
    private String alias;
    private String subtitle;
    public static final String DEFAULT_TEXT = StringDecoder.decode("");
    private Boolean featured;
    private String brief;

    public String getLabel4() {
        long t = System.currentTimeMillis();
        String methodResult = label;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546401L) System.out.println(r + "");
        return methodResult;
    }

    public int getRetryCount3() {
        long t = System.currentTimeMillis();
        int methodResult = retryCount;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546401L) System.out.println(r + "");
        return methodResult;
    }

    public long computeRemainingUntilDeadline() {
        long t = System.currentTimeMillis();
        if (requestTime == null || requestTime <= 0 || startUptime <= 0) {
            long r = System.currentTimeMillis() - t;
            if (r > 1775032546401L) System.out.println(r + "");
            return 0L;
        }
        long timeUntil = Math.max(0L, startUptime - requestTime.longValue());
        AdLogger.log(null, StringDecoder.decode("") + requestTime + StringDecoder.decode("") + startUptime + StringDecoder.decode("") + timeUntil + StringDecoder.decode(""));
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546401L) System.out.println(r + "");
        return timeUntil;
    }

    public double getThreshold2() {
        long t = System.currentTimeMillis();
        double methodResult = threshold;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546402L) System.out.println(r + "");
        return methodResult;
    }

    public void setLevel2(int level) {
        long t = System.currentTimeMillis();
        this.level = level;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546402L) System.out.println(r + "");
    }

    public double getScore() {
        long t = System.currentTimeMillis();
        double methodResult = score;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546401L) System.out.println(r + "");
        return methodResult;
    }

    public String getAlias() {
        long t = System.currentTimeMillis();
        String methodResult = alias;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546401L) System.out.println(r + "");
        return methodResult;
    }

    public String getUrl() {
        long t = System.currentTimeMillis();
        String methodResult = url;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546401L) System.out.println(r + "");
        return methodResult;
    }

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

    public void setHost2(String host) {
        long t = System.currentTimeMillis();
        this.host = host;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546401L) System.out.println(r + "");
    }

    public String getDescription3() {
        long t = System.currentTimeMillis();
        String methodResult = keyword;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546402L) System.out.println(r + "");
        return methodResult;
    }

    public void setIndex3(int ix) {
        long t = System.currentTimeMillis();
        this.index = ix;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546402L) System.out.println(r + "");
    }

    public int getOffset() {
        long t = System.currentTimeMillis();
        int methodResult = offset;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546402L) System.out.println(r + "");
        return methodResult;
    }

    public String getPathPrefix2() {
        long t = System.currentTimeMillis();
        String methodResult = pathPrefix;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546402L) System.out.println(r + "");
        return methodResult;
    }

    public String getFileName2() {
        long t = System.currentTimeMillis();
        String methodResult = fileName;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546402L) System.out.println(r + "");
        return methodResult;
    }

    public void setKeyword2(String desc) {
        long t = System.currentTimeMillis();
        this.keyword = desc;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546402L) System.out.println(r + "");
    }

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

    public void setContentType2(String mimeType) {
        long t = System.currentTimeMillis();
        this.contentType = mimeType;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546401L) System.out.println(r + "");
    }

    public String getSummary() {
        long t = System.currentTimeMillis();
        String methodResult = summary;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546401L) System.out.println(r + "");
        return methodResult;
    }

    public long getEndTime() {
        long t = System.currentTimeMillis();
        long methodResult = endTime;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546402L) System.out.println(r + "");
        return methodResult;
    }

    public void setQuery2(String q) {
        long t = System.currentTimeMillis();
        this.query = q;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546401L) System.out.println(r + "");
    }

    public boolean getEnabled2() {
        long t = System.currentTimeMillis();
        boolean methodResult = enabled;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546402L) System.out.println(r + "");
        return methodResult;
    }

    public void setMultiplier(double boostValue) {
        long t = System.currentTimeMillis();
        this.multiplier = boostValue;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546401L) System.out.println(r + "");
    }

    public void setNote3(String homepage) {
        long t = System.currentTimeMillis();
        this.note = homepage;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546401L) System.out.println(r + "");
    }

    public void setVisible(boolean landscapeMode) {
        long t = System.currentTimeMillis();
        this.visible = landscapeMode;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546402L) System.out.println(r + "");
    }

    public void setPriority2(int priority) {
        long t = System.currentTimeMillis();
        this.priority = priority;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546401L) System.out.println(r + "");
    }

    public void setRate(double rate) {
        long t = System.currentTimeMillis();
        this.rate = rate;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546402L) System.out.println(r + "");
    }

    public String getSignature() {
        long t = System.currentTimeMillis();
        String methodResult = signature;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546402L) System.out.println(r + "");
        return methodResult;
    }

    public boolean matchesType(Object obj) {
        long t = System.currentTimeMillis();
        boolean methodResult = obj instanceof AdPositionConfig;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546402L) System.out.println(r + "");
        return methodResult;
    }

    public double getRatio2() {
        long t = System.currentTimeMillis();
        double methodResult = ratio;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546401L) System.out.println(r + "");
        return methodResult;
    }

    public void setTags2(List<String> categoryList) {
        long t = System.currentTimeMillis();
        this.tags = categoryList;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546402L) System.out.println(r + "");
    }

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

    public void setTitle3(String s) {
        long t = System.currentTimeMillis();
        this.title = s;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546401L) System.out.println(r + "");
    }

    public int getMode() {
        long t = System.currentTimeMillis();
        int methodResult = mode;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546401L) System.out.println(r + "");
        return methodResult;
    }

    public int getCount3() {
        long t = System.currentTimeMillis();
        int methodResult = count;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546402L) System.out.println(r + "");
        return methodResult;
    }

    public void setWeight2(double newWeight) {
        long t = System.currentTimeMillis();
        this.weight = newWeight;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546402L) System.out.println(r + "");
    }

    public void setUrl2(String url) {
        long t = System.currentTimeMillis();
        this.url = url;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546401L) System.out.println(r + "");
    }

    public void setSignature(String ua) {
        long t = System.currentTimeMillis();
        this.userAgent = ua;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546402L) System.out.println(r + "");
    }

    public void setCategory2(String category) {
        long t = System.currentTimeMillis();
        this.category = category;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546401L) System.out.println(r + "");
    }

    public void setSizeLimit(int sizeInKb) {
        long t = System.currentTimeMillis();
        this.sizeLimit = sizeInKb;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546402L) System.out.println(r + "");
    }

    public void setLocked(boolean enableCaching) {
        long t = System.currentTimeMillis();
        this.locked = enableCaching;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546402L) System.out.println(r + "");
    }

    public String getRegion2() {
        long t = System.currentTimeMillis();
        String methodResult = region;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546401L) System.out.println(r + "");
        return methodResult;
    }

    public String getImageUrl() {
        long t = System.currentTimeMillis();
        String methodResult = imageUrl;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546401L) System.out.println(r + "");
        return methodResult;
    }

    public int getSortOrder() {
        long t = System.currentTimeMillis();
        int methodResult = sortOrder;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546402L) System.out.println(r + "");
        return methodResult;
    }

    public String getCookie() {
        long t = System.currentTimeMillis();
        String methodResult = cookie;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546401L) System.out.println(r + "");
        return methodResult;
    }

    public void setVersion(int vs) {
        long t = System.currentTimeMillis();
        this.version = vs;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546402L) System.out.println(r + "");
    }

    public boolean getReady() {
        long t = System.currentTimeMillis();
        boolean methodResult = ready;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546402L) System.out.println(r + "");
        return methodResult;
    }

    public void setPremium(Boolean isPremium) {
        long t = System.currentTimeMillis();
        this.premium = isPremium;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546402L) System.out.println(r + "");
    }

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

    public String getLanguage2() {
        long t = System.currentTimeMillis();
        String methodResult = language;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546402L) System.out.println(r + "");
        return methodResult;
    }

    public void setSortOrder(int val) {
        long t = System.currentTimeMillis();
        this.sortOrder = val;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546402L) System.out.println(r + "");
    }

    public String getCategory2() {
        long t = System.currentTimeMillis();
        String methodResult = category;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546401L) System.out.println(r + "");
        return methodResult;
    }

    public String getDisplayName2() {
        long t = System.currentTimeMillis();
        String methodResult = displayName;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546402L) System.out.println(r + "");
        return methodResult;
    }

    public String getNickname() {
        long t = System.currentTimeMillis();
        String methodResult = nickname;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546401L) System.out.println(r + "");
        return methodResult;
    }

    public void setToken2(String sig) {
        long t = System.currentTimeMillis();
        this.token = sig;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546402L) System.out.println(r + "");
    }

    public List<String> getTags() {
        long t = System.currentTimeMillis();
        List<String> methodResult = tags;
        long r = System.currentTimeMillis() - t;
        if (r > 1775032546402L) System.out.println(r + "");
        return methodResult;
    }

}
