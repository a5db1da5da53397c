package unnamed;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

// Constants, fields and accessors of an ad position's settings; every accessor times itself
// and prints the cost once it passes a fixed threshold.
public class AdPositionConfig extends MediaInfo {

    public static final int CODE_ONE = 1;
    public static final int CODE_TWO = 2;
    public static final int CODE_THREE = 3;

    public static final int CODE_FOUR = 4;

    private String sessionId;
    private String fileName2;

    private String errorMessage;


    /**
     * -1 marks these doubles as not yet set, which keeps them distinct from a real zero.
     */
    private double threshold = -1;

    private double interval = -1;

    private double progress = -1;
    private long durationMillis;


    private long deadline;


    /**
     * Only setDeadline writes this field, and it starts at -1 until that call is made.
     */
    private long deadline2 = -1;
    private long deadline3;

    /**
     * Defaults to Integer.MAX_VALUE, so an unset limit never caps anything compared against it.
     */
    private int maxItems2 = Integer.MAX_VALUE;

    /**
     * Stays -1 here because setMaxItems writes maxItems2, not this field.
     */
    private int maxItems = -1;

    /**
     * Read once per instance at construction, so later changes in AdConfigManager do not reach
     * existing objects unless setAutoRefresh is called.
     */
    private boolean autoRefresh = AdConfigManager.isAdEnabled();

    @Deprecated
    private String alias;
    private String language2;
    private String codeB;
    private int priority;

    private String category;
    private long startTime;
    private long endTime;
    private int errorCode;

    private JSONObject extras;
    private int bufferSize;
    private long startUptime;
    private String cookieValue;
    private double score;
    private String cookie;
    private List<String> items;
    private int count;
    private String colorCode;
    private String accountName;
    private double weight;
    private String dateText;
    private String content;
    private String deviceId;
    private int countK;
    private String caption;
    private String body;
    private String category2;
    private String brief;
    private String brand;
    private String footer;
    private Long boxB;
    private int columnCount;
    private int delay;
    private int mode;
    private String description3;
    private int batchSize;
    private String path2;
    private int attempts;
    private String comment2;
    private String name2;
    private String city;
    private String cookie2;
    private String alias2;
    private String category3;
    private long endTimeMillis;

    private String heading;
    private String footer2;
    private boolean enabled2;

    /**
     * Boxed, so its default is null rather than false, and unboxing it before assignment throws
     * NullPointerException.
     */
    private Boolean boxA;

    private String metricsText;

    private int color;
    private String title3;
    private String title2;
    private double ratio;
    private String title;

    private String images;


    // Joins each entry as key, separator, value and terminator into one text.
    public void encodeMetrics(Map<String, Double> counts) {
        // The timing bracket here is the same one every accessor carries; the elapsed value comes
        // from the wall clock, so a clock adjustment between the two reads can make it negative or
        // unusually large.
        long startTime = System.currentTimeMillis();
        StringBuilder metricsBuilder = new StringBuilder();
        // A null map leaves metricsText as the empty string rather than null.
        if (counts != null) {
            for (Map.Entry<String, Double> entry : counts.entrySet()) {
                // Entries are emitted in the map's own iteration order, so the text is only stable
                // across calls when the caller passes an ordered map. A null key or null value is
                // written as the text "null", because both go through StringBuilder's null
                // handling.
                metricsBuilder.append(entry.getKey()).append(StringDecoder.decode("AA==")).append(entry.getValue()).append(StringDecoder.decode("Fg=="));
            }
        }
        // Each call replaces metricsText entirely; nothing from an earlier call is kept.
        this.metricsText = metricsBuilder.toString();
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1775032546401L) System.out.println(cost + "ms)");
    }

    /**
     * Several accessors read or write a field whose name differs from the method name; this one
     * returns errorCode.
     */
    public int getPageCount() { long tPerf=System.currentTimeMillis(); int _r=this.errorCode; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546402L)System.out.println(tCost+"ms)"); return _r; }

    public String getCacheEnabled() { long tPerf=System.currentTimeMillis(); String _r=this.codeB; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546401L)System.out.println(tCost+"ms)"); return _r; }

    /**
     * Returns deadline3, the same value getRemainingMillis2 subtracts durationMillis from.
     */
    public long getTimeoutMillis() { long tPerf=System.currentTimeMillis(); long _r=this.deadline3; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546402L)System.out.println(tCost+"ms)"); return _r; }

    public String getCategory() { long tPerf=System.currentTimeMillis(); String _r=this.category3; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546402L)System.out.println(tCost+"ms)"); return _r; }

    /**
     * Reads dateText, the field setTitle2 stores into.
     */
    public String getTitle3() { long tPerf=System.currentTimeMillis(); String _r=this.dateText; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546402L)System.out.println(tCost+"ms)"); return _r; }

    public boolean getAutoRefresh() { long tPerf=System.currentTimeMillis(); boolean _r=this.autoRefresh; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546401L)System.out.println(tCost+"ms)"); return _r; }

    public int getLimit() { long tPerf=System.currentTimeMillis(); int _r=this.countK; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546402L)System.out.println(tCost+"ms)"); return _r; }

    public void setPageSize(int color) { long tPerf=System.currentTimeMillis(); this.color = color; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546401L)System.out.println(tCost+"ms)"); }

    public double getThreshold() { long tPerf=System.currentTimeMillis(); double _r=this.threshold; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546401L)System.out.println(tCost+"ms)"); return _r; }

    /**
     * The parameter named title2 is stored in alias2.
     */
    public void setPayload(String title2) { long tPerf=System.currentTimeMillis(); this.alias2 = title2; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546401L)System.out.println(tCost+"ms)"); }

    /**
     * Remaining time is deadline3 minus durationMillis, floored at zero so the result is never
     * negative. For example, deadline3 5000 and durationMillis 1200 give 3800, while
     * durationMillis 6000 gives 0.
     */
    public long getRemainingMillis2() {
        long startTime = System.currentTimeMillis();
        // A zero or negative elapsed value short-circuits to 0, so a deadline3 set without any
        // recorded duration never reports time left.
        if (durationMillis <= 0) {
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1775032546401L) System.out.println(cost + "ms)");
            return 0;
        }
        // Both operands are longs, so the subtraction stays in long arithmetic before clamping.
        long _result = Math.max(0, (deadline3 - durationMillis));
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1775032546401L) System.out.println(cost + "ms)");
        return _result;
    }

    /**
     * The parameter named city is stored in language2, not in the city field that setKeyword
     * writes.
     */
    public void setLocale(String city) { long tPerf=System.currentTimeMillis(); this.language2 = city; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546402L)System.out.println(tCost+"ms)"); }

    public void setUserToken(String category) { long tPerf=System.currentTimeMillis(); this.category = category; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546402L)System.out.println(tCost+"ms)"); }
    public void setInterval(double interval) { long tPerf=System.currentTimeMillis(); this.interval = interval; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546402L)System.out.println(tCost+"ms)"); }

    public void setUpdateTime(long startTime) { long tPerf=System.currentTimeMillis(); this.startTime = startTime; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546402L)System.out.println(tCost+"ms)"); }

    public void setRank(int columnCount) { long tPerf=System.currentTimeMillis(); this.columnCount = columnCount; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546402L)System.out.println(tCost+"ms)"); }

    public String getFileName() { long tPerf=System.currentTimeMillis(); String _r=this.fileName2; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546401L)System.out.println(tCost+"ms)"); return _r; }

    public int getRowCount() { long tPerf=System.currentTimeMillis(); int _r=this.delay; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546402L)System.out.println(tCost+"ms)"); return _r; }

    public long getAccessTime() { long tPerf=System.currentTimeMillis(); long _r=this.startUptime; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546401L)System.out.println(tCost+"ms)"); return _r; }

    public String getStatusMessage() { long tPerf=System.currentTimeMillis(); String _r=this.cookieValue; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546401L)System.out.println(tCost+"ms)"); return _r; }

    /**
     * Shares countK with getLimit, while setRetryCount writes the separate count field.
     */
    public void setLimit(int count) { long tPerf=System.currentTimeMillis(); this.countK = count; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546402L)System.out.println(tCost+"ms)"); }
    public void setExpireTime(long endTime) { long tPerf=System.currentTimeMillis(); this.endTime = endTime; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546402L)System.out.println(tCost+"ms)"); }

    public void setRetryCount(int count) { long tPerf=System.currentTimeMillis(); this.count = count; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546402L)System.out.println(tCost+"ms)"); }

    public void setNote(String body) { long tPerf=System.currentTimeMillis(); this.body = body; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546402L)System.out.println(tCost+"ms)"); }

    public String getOwner() { long tPerf=System.currentTimeMillis(); String _r=this.content; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546401L)System.out.println(tCost+"ms)"); return _r; }

    public void setImageUrl(String footer2) { long tPerf=System.currentTimeMillis(); this.footer2 = footer2; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546402L)System.out.println(tCost+"ms)"); }

    public String getSessionId() { long tPerf=System.currentTimeMillis(); String _r=this.sessionId; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546402L)System.out.println(tCost+"ms)"); return _r; }

    public String getGroupName() { long tPerf=System.currentTimeMillis(); String _r=this.caption; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546402L)System.out.println(tCost+"ms)"); return _r; }

    public String getSubtitle() { long tPerf=System.currentTimeMillis(); String _r=this.footer; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546402L)System.out.println(tCost+"ms)"); return _r; }

    public void setFooter(String description3) { long tPerf=System.currentTimeMillis(); this.description3 = description3; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546401L)System.out.println(tCost+"ms)"); }

    public void setScore(double score) { long tPerf=System.currentTimeMillis(); this.score = score; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546401L)System.out.println(tCost+"ms)"); }

    /**
     * Returns durationMillis, the elapsed part of the getRemainingMillis2 calculation.
     */
    public long getElapsedMillis2() { long tPerf=System.currentTimeMillis(); long _r=this.durationMillis; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546401L)System.out.println(tCost+"ms)"); return _r; }

    public void setDeviceId(String deviceId) { long tPerf=System.currentTimeMillis(); this.deviceId = deviceId; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546401L)System.out.println(tCost+"ms)"); }

    public void setAccessTime(long startUptime) { long tPerf=System.currentTimeMillis(); this.startUptime = startUptime; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546401L)System.out.println(tCost+"ms)"); }

    public void setBatchSize(int batchSize) { long tPerf=System.currentTimeMillis(); this.batchSize = batchSize; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546401L)System.out.println(tCost+"ms)"); }

    /**
     * Keeps the caller's list reference as given, so later changes the caller makes to that list
     * show through this object.
     */
    public void setTags(List<String> items) { long tPerf=System.currentTimeMillis(); this.items = items; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546402L)System.out.println(tCost+"ms)"); }

    public int getPageIndex() { long tPerf=System.currentTimeMillis(); int _r=this.bufferSize; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546402L)System.out.println(tCost+"ms)"); return _r; }
    /**
     * Stores into dateText, so getTitle3 returns what is passed here.
     */
    public void setTitle2(String title2) { long tPerf=System.currentTimeMillis(); this.dateText = title2; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546402L)System.out.println(tCost+"ms)"); }

    public void setKeyword(String keyword) { long tPerf=System.currentTimeMillis(); this.city = keyword; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546401L)System.out.println(tCost+"ms)"); }

    /**
     * May return null because the field is a Long that is never assigned here, and a caller that
     * unboxes it will throw.
     */
    public Long getLastSeen() { long tPerf=System.currentTimeMillis(); Long _r=this.boxB; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546401L)System.out.println(tCost+"ms)"); return _r; }

    public String getDisplayName() { long tPerf=System.currentTimeMillis(); String _r=this.comment2; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546401L)System.out.println(tCost+"ms)"); return _r; }

    public void setAccountName(String accountName) { long tPerf=System.currentTimeMillis(); this.accountName = accountName; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546401L)System.out.println(tCost+"ms)"); }

    public String getErrorMessage() { long tPerf=System.currentTimeMillis(); String _r=this.errorMessage; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546402L)System.out.println(tCost+"ms)"); return _r; }
    public String getLabel2() { long tPerf=System.currentTimeMillis(); String _r=this.brief; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546402L)System.out.println(tCost+"ms)"); return _r; }

    public double getWeight() { long tPerf=System.currentTimeMillis(); double _r=this.weight; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546402L)System.out.println(tCost+"ms)"); return _r; }

    /**
     * Stores into deadline, the field getDuration returns, not durationMillis.
     */
    public void setDuration(long duration) { long tPerf=System.currentTimeMillis(); this.deadline = duration; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546401L)System.out.println(tCost+"ms)"); }

    public long getUpdateTime() { long tPerf=System.currentTimeMillis(); long _r=this.startTime; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546402L)System.out.println(tCost+"ms)"); return _r; }

    public void setDescription2(String description) { long tPerf=System.currentTimeMillis(); this.colorCode = description; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546402L)System.out.println(tCost+"ms)"); }

    public String getAccountName() { long tPerf=System.currentTimeMillis(); String _r=this.accountName; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546401L)System.out.println(tCost+"ms)"); return _r; }

    public void setNickname(String cookie) { long tPerf=System.currentTimeMillis(); this.cookie = cookie; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546401L)System.out.println(tCost+"ms)"); }

    public void setOwner(String content) { long tPerf=System.currentTimeMillis(); this.content = content; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546401L)System.out.println(tCost+"ms)"); }
    /**
     * Returns the held JSONObject itself, so a caller that edits it changes this object's extras.
     */
    public JSONObject getExtras() { long tPerf=System.currentTimeMillis(); JSONObject _r=this.extras; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546402L)System.out.println(tCost+"ms)"); return _r; }

    public void setAutoRefresh(boolean autoRefresh) { long tPerf=System.currentTimeMillis(); this.autoRefresh = autoRefresh; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546402L)System.out.println(tCost+"ms)"); }

    /**
     * Writes brief, which getLabel2 reads back.
     */
    public void setLabel(String brief) { long tPerf=System.currentTimeMillis(); this.brief = brief; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546402L)System.out.println(tCost+"ms)"); }

    /**
     * Writes maxItems2; the -1 default of maxItems is unaffected.
     */
    public void setMaxItems(int maxItems) { long tPerf=System.currentTimeMillis(); this.maxItems2 = maxItems; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546402L)System.out.println(tCost+"ms)"); }

    public int getPriority() { long tPerf=System.currentTimeMillis(); int _r=this.priority; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546401L)System.out.println(tCost+"ms)"); return _r; }

    public void setPrefix(String brand) { long tPerf=System.currentTimeMillis(); this.brand = brand; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546402L)System.out.println(tCost+"ms)"); }

    @Deprecated
    public String getLegacyToken() { long tPerf=System.currentTimeMillis(); String _r=this.alias; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546402L)System.out.println(tCost+"ms)"); return _r; }

    public long getDuration() { long tPerf=System.currentTimeMillis(); long _r=this.deadline; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546401L)System.out.println(tCost+"ms)"); return _r; }

    public void setDeadline(long duration2) { long tPerf=System.currentTimeMillis(); this.deadline2 = duration2; long tCost=System.currentTimeMillis()-tPerf; if(tCost>1775032546401L)System.out.println(tCost+"ms)"); }

}
