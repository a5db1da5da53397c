/*
 * The public fields carry the parsed display config: rules per position type, show rules, source
 * entries and thresholds, blocked ids and a floor price setting. The position-key constructor
 * makes a per-load record whose traces and per-source event counts are guarded by the instance
 * lock. LoadTracker times one load against the wall clock.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告展示配置（服务端下发的 JSON，fastjson 解析后存于 MMKV）：各类型广告位的展示规则、
 * 屏蔽的广告位和广告源阈值。按广告位 id 新建时也记一次加载的过程（trace、底价、各源事件）。
 */
public class AdConfig {
    /** 按广告位类型的规则 */
    public List<PositionRule> rules;
    /** 展示规则 */
    public List<ShowRuleItem> showRules;
    public SourceConfig sourceConfig;
    public List<String> blockedPosIds;
    public int maxRetry;
    public long timeoutMillis;
    public int sceneType;
    public FloorConfig floorConfig;

    private String positionKey;
    private final List<String> traces = new ArrayList<>();
    private final Map<String, Integer> events = new HashMap<>();

    public AdConfig() {
    }

    public AdConfig(String positionKey) {
        this.positionKey = positionKey;
    }

    public String getPositionKey() {
        return positionKey;
    }

    public String getAdId() {
        return positionKey;
    }

    /** 记下加载过程的一步 */
    public synchronized void addTrace(String step) {
        traces.add(step);
        // Each step is also passed to AdLogger.logTrace under this record's key as it is added.
        AdLogger.logTrace(positionKey, step, 2);
    }

    public synchronized List<String> getTraces() {
        // Returns a copy taken under the lock, so callers can iterate while other threads add
        // steps.
        return new ArrayList<>(traces);
    }

    /** 一个广告源的事件计数 */
    public synchronized void reportEvent(String sourceName) {
        Integer n = events.get(sourceName);
        // The first event for a source stores 1 and each later one adds 1, so three reports of one
        // name give 3.
        events.put(sourceName, n == null ? 1 : n + 1);
    }

    public synchronized int getEventCount(String sourceName) {
        Integer n = events.get(sourceName);
        return n == null ? 0 : n;
    }

    public boolean isFloorEnabled() {
        // A missing floor config counts as disabled, and getFloorPrice then gives 0, so callers
        // need no null check.
        return floorConfig != null && floorConfig.enabled;
    }

    public double getFloorPrice() {
        return floorConfig == null ? 0 : floorConfig.price;
    }

    public static class PositionRule {
        public int positionType;
        public List<String> blockedIds;
    }

    public static class ShowRuleItem {
        public int positionType;
        public int priority;
        public int retryLimit;
    }

    public static class SourceConfig {
        public List<SourceEntry> entries;
        public List<ThresholdEntry> thresholds;
        /** Minutes a loaded ad stays usable in the pool (AdPoolController's filter). */
        public int timeoutMinutes = 10;
    }

    public static class SourceEntry {
        public String name;
        public boolean enabled;
        public List<String> positionIds;
    }

    public static class ThresholdEntry {
        public int type;
        public double threshold;
    }

    public static class FloorConfig {
        public boolean enabled;
        public double price;
    }

    /** 记录一次加载（AdLoaderManager2 交来的加载控制器）从开始到结束的耗时 */
    public static class LoadTracker {
        private final AdLoadController controller;
        private long startTime;

        public LoadTracker(AdLoadController controller) {
            this.controller = controller;
        }

        public void start() {
            startTime = System.currentTimeMillis();
            // The start is logged only when a controller was given; the timing works either way.
            if (controller != null) AdLogger.logTrace(controller.getRequestKey(), "start " + startTime, 2);
        }

        public long elapsed() {
            // Before start() is called, startTime is 0, so this returns the full current epoch
            // milliseconds.
            return System.currentTimeMillis() - startTime;
        }
    }
}
