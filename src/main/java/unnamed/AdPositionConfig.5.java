package unnamed;

import android.os.SystemClock;

import java.util.List;

/**
 * Holds ad display settings, state and timing data.
 *
 * <p>Each accessor prints its own running time when that exceeds a fixed threshold.</p>
 */
public class AdPositionConfig extends MediaInfo{

    // ===== Static Encoded Keys =====

    public static final String KEY_PRIMARY = StringDecoder.decode("XgNB");
    public static final String KEY_SECONDARY = StringDecoder.decode("TgNR");
    // ===== Static Data =====
    public static final int MODE_NONE = 0;

    // ===== Instance Fields =====

    public static final int MODE_SINGLE = 1;
    public static final int MODE_DUAL = 2;
    public static final int TYPE_DEFAULT = 1;
    public static final int MODE_MULTI = 4;
    private String displayName;
    private long endTimeMillis;
    private Boolean boxA;
    private String checksum;
    private String category;
    private String bundle;
    private String city;
    private int code;
    private int count;

    private int countB;

    private String deviceId;
    private String brand;
    private int retryCount;

    private String fileName;

    private String host;

    private String hostName;

    private Double limit;

    private String group;
    private int mode;

    private String footer;
    private boolean enabled;
    /**
     * Read once when the instance is created, so later changes to the ad setting do not update
     * this field.
     */
    private boolean autoRefresh = AdConfigManager.isAdEnabled();
    private long startUptime;
    private String errorMessage;
    private String title;
    private int batchSize;
    private long durationMillis;
    private String viewCache;
    private String author2;
    private String path2;
    private String authScheme;

    private List<String> items;

    public void setMode(int value) {

        // Wall-clock time is read twice around the work, so a clock change in between can make
        // elapsed negative, and then nothing is printed.
        long startTime = System.currentTimeMillis();
        // This setter writes maxItems, not mode; mode is written by setIndex.
        this.maxItems = value;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546402L) {

            System.out.println(elapsed + "ms)");

        }

    }

    public void setIndex(int value) {

        long startTime = System.currentTimeMillis();
        this.mode = value;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546401L) {

            System.out.println(elapsed + "ms)");

        }

    }


    public void setEnabled(boolean value) {

        long startTime = System.currentTimeMillis();
        this.enabled = value;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546402L) {

            System.out.println(elapsed + "ms)");

        }

    }


    public long getElapsedTime() {

        long startTime = System.currentTimeMillis();
        // A startUptime of 0 or below means no start was recorded, so the span is reported as 0.
        if (this.startUptime <= 0L) {

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {

                System.out.println(elapsed + "ms)");

            }
            return 0L;

        }
        // Uptime is used rather than wall time, so clock changes do not affect the span, though it
        // pauses while the device is asleep. Math.max returns 0 if startUptime is ahead of the
        // current uptime. Example: started at uptime 1000, now 4500, returns 3500.
        long j = Math.max(0L, SystemClock.uptimeMillis() - this.startUptime);

        long elapsed1 = System.currentTimeMillis() - startTime;
        if (elapsed1 > 1775032546401L) {

            System.out.println(elapsed1 + "ms)");

        }

        return j;

    }

    public long getRemainingMillis() {

        long startTime = System.currentTimeMillis();
        long j = this.durationMillis;
        // A duration of 0 or below returns 0 without reading endTimeMillis.
        if (j <= 0L) {

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {

                System.out.println(elapsed + "ms)");

            }
            return 0L;

        }
        // The result comes only from stored values, never from the current time. Example:
        // endTimeMillis 10000 and durationMillis 3000 give 7000; a duration of 12000 would give
        // -2000, clamped to 0.
        long j2 = Math.max(0L, this.endTimeMillis - j);

        long elapsed1 = System.currentTimeMillis() - startTime;
        if (elapsed1 > 1775032546401L) {

            System.out.println(elapsed1 + "ms)");

        }

        return j2;

    }


    public void setName(String value) {

        long startTime = System.currentTimeMillis();
        // The value goes into footer, not displayName, which has its own setter.
        this.footer = value;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546402L) {

            System.out.println(elapsed + "ms)");

        }

    }

    public void setDescription(String value) {

        long startTime = System.currentTimeMillis();
        // Shares viewCache with getDescription, so the two always round-trip.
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
        this.displayName = value;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546402L) {

            System.out.println(elapsed + "ms)");

        }

    }

    public List<String> getItems() {

        long startTime = System.currentTimeMillis();
        // The stored list itself is returned, not a copy, so changes made by callers show up here;
        // it is null until assigned.
        List<String> list = this.items;

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546402L) {

            System.out.println(elapsed + "ms)");

        }

        return list;

    }

    public int getCount() {

        long startTime = System.currentTimeMillis();
        // Returns batchSize, not count or countB.
        int i = this.batchSize;

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546401L) {

            System.out.println(elapsed + "ms)");

        }

        return i;

    }

    public String getVersion() {

        long startTime = System.currentTimeMillis();
        // Returns author2.
        String str = this.author2;

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546401L) {

            System.out.println(elapsed + "ms)");

        }

        return str;

    }

    public void setPath2(String value) {

        long startTime = System.currentTimeMillis();
        this.path2 = value;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546401L) {

            System.out.println(elapsed + "ms)");

        }

    }

    public String getDescription() {

        long startTime = System.currentTimeMillis();
        String str = this.viewCache;

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546402L) {

            System.out.println(elapsed + "ms)");

        }

        return str;

    }

    public String getHost() {

        long startTime = System.currentTimeMillis();
        // Returns group; the host field is not read here.
        String str = this.group;

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546401L) {

            System.out.println(elapsed + "ms)");

        }

        return str;

    }

    public String getEmail() {

        long startTime = System.currentTimeMillis();
        // Returns brand.
        String str = this.brand;

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546402L) {

            System.out.println(elapsed + "ms)");

        }

        return str;

    }

    public String getSessionKey() {

        long startTime = System.currentTimeMillis();
        String str = this.authScheme;

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546402L) {

            System.out.println(elapsed + "ms)");

        }

        return str;

    }

    public void setFlagValue(Boolean value) {

        long startTime = System.currentTimeMillis();
        this.boxA = value;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546402L) {

            System.out.println(elapsed + "ms)");

        }

    }

    public String getLabel() {

        long startTime = System.currentTimeMillis();
        // Returns city.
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
        this.title = value;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546402L) {

            System.out.println(elapsed + "ms)");

        }

    }

    public String getLocale() {

        long startTime = System.currentTimeMillis();
        // Returns hostName.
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
        // The ad setting is checked again on every call, and when it is off, false is returned
        // whatever was captured at creation.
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
        this.errorMessage = value;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546402L) {

            System.out.println(elapsed + "ms)");

        }

    }

    public String getChecksum() {

        long startTime = System.currentTimeMillis();
        String str = this.checksum;

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546402L) {

            System.out.println(elapsed + "ms)");

        }

        return str;

    }

    public void setRatio(Double d) {

        long startTime = System.currentTimeMillis();
        this.limit = d;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546402L) {

            System.out.println(elapsed + "ms)");

        }

    }


    public long getElapsedMillis() {

        long startTime = System.currentTimeMillis();
        if (this.startUptime <= 0L) {

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546401L) {

                System.out.println(elapsed + "ms)");

            }
            return 0L;

        }
        // Same computation as getElapsedTime, including the 0 result when startUptime is 0 or
        // below.
        long j = Math.max(0L, SystemClock.uptimeMillis() - this.startUptime);

        long elapsed1 = System.currentTimeMillis() - startTime;
        if (elapsed1 > 1775032546401L) {

            System.out.println(elapsed1 + "ms)");

        }

        return j;

    }


    private double rating = -1.0;
    /**
     * Both fields start at -1 until set; maxItems is written by setMode.
     */
    private int maxItems = -1;
}
