/*
 * Holds the process-wide ad configuration in one shared instance, reached through the nested
 * holder class. It keeps three kinds of data. First, a product-to-position id mapping: it starts
 * from a stored map or a bundled asset, is then replaced by a server list under a read-write lock,
 * and lookups use the server map once it has any entry. Second, a show config: applied from
 * storage when fresh, otherwise fetched; applyConfig copies its fields into members and posts an
 * update event. Third, display params, loaded one request at a time behind an atomic flag. Many
 * switch queries re-read the stored show config on every call instead of using the member fields.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ResourceUtils;
import com.talratra.guang.adcore.ad.loader.config.AdProdID2PosAdIDBean;
import com.talratra.guang.adcore.ad.loader.config.AdSourceIDConfig;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.greenrobot.eventbus.EventBus;

public class ConfigManager2 {

    /**
     * Private so that the holder's INSTANCE is the only object; every caller reaches it through
     * getInstance.
     */
    private ConfigManager2() {}

    /**
     * INSTANCE is created when ConfigHolder is first initialised, which the JVM does once, so
     * every getInstance call returns the same object without explicit locking.
     */
    public static class ConfigHolder {
        private static final ConfigManager2 INSTANCE = new ConfigManager2();

        private ConfigHolder() {}

        public static ConfigManager2 getInstance() {
            long t = System.currentTimeMillis();
            ConfigManager2 r = INSTANCE;
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1775032546389L) {
                System.out.println(elapsed + "");
            }
            return r;
        }
    }

    private static final long CONFIG_TTL_MS = 43200000L;
    private static final long RETRY_INTERVAL_MS = 300000L;
    /**
     * Static set of keys already accepted by registerOnce; keys are only added, never removed
     * here, so each key can start at most one display-params load per process.
     */
    private static final Set<String> onceKeys = new HashSet<>();
    /**
     * Filled from the switch config in applyConfig and null until then; isInWhiteList answers
     * false while it is null or empty.
     */
    private List<String> whiteList;
    /**
     * Names that shouldShow always lets through before any percentage roll; applyConfig replaces
     * it with an empty list when it receives a null response.
     */
    public List<String> bypassList;
    /**
     * Copied from the switch config; isInBlockList also returns it when the stored config carries
     * no block list.
     */
    @Deprecated
    private boolean legacyFlag;
    /**
     * Set by markDirty; no method here sets it back to false, so once set, shouldSkipRequest keeps
     * returning true.
     */
    private boolean reloadPending;
    /**
     * Percentage of shouldShow rolls that pass; 100 until a response supplies another value.
     */
    public int showPercent = 100;
    /**
     * Overwritten by every applied response; getRetryCount turns values below 1 into 3.
     */
    public int retryCount = 3;
    /**
     * Both prices are parsed from response strings in applyConfig; the getters fill in 1 while a
     * price is still null.
     */
    private BigDecimal maxPrice;
    private BigDecimal minPrice;
    /**
     * Boxed so that null means not loaded yet; getBidType retries loadBidType on each call while
     * it stays null.
     */
    private Integer bidType;
    private String configVersion;
    /**
     * Guards both position maps for the writers and the two lookups; getDataLock hands it out so
     * holders of the raw maps from the static accessors can lock the same way.
     */
    private final ReadWriteLock dataLock = new ReentrantReadWriteLock();
    /**
     * Server mapping keyed by product id; fetches only put entries, so keys from earlier fetches
     * stay until overwritten.
     */
    private final Map<String, String> remotePosMap = new HashMap<>();
    /**
     * Bundled or previously stored mapping, used only while remotePosMap is empty and cleared once
     * server entries arrive.
     */
    private final Map<String, String> defaultPosMap = new HashMap<>();
    /**
     * Per-product settings merged from responses by productId; getProdConfig falls back to a
     * default for unknown ids.
     */
    private final Map<Integer, AdConfigResponse.ProductConfig> productConfigs = new HashMap<>();
    /**
     * elapsedRealtime of the last display-params success, or of a skipped nightly refresh; -1
     * means never requested and 0 means the last request failed, which checkAndRefresh retries at
     * once.
     */
    private long lastRequestTime = -1;
    /**
     * -1 until a config is applied; shouldShow refetches when it is at least 0 and more than 12
     * hours (43,200,000 ms) old. The failure path stores 0, so a refetch happens once device
     * uptime passes 12 hours.
     */
    private long lastConfigTime = -1;
    /**
     * Set by start when the server mapping fetch must wait for init; refreshAsync consumes it
     * once.
     */
    private boolean startupRefreshPending = false;
    private final AtomicBoolean fetchingFlag = new AtomicBoolean(false);
    /**
     * Allows one display-params request at a time: loadFromNetwork claims it with compareAndSet,
     * both callbacks release it, and registerOnce backs off while it is set.
     */
    private final AtomicBoolean loadingFlag = new AtomicBoolean(false);

    /**
     * Delegates to the holder, so both entry points yield the same object.
     */
    public static ConfigManager2 getInstance() {
        long t = System.currentTimeMillis();
        ConfigManager2 r = ConfigHolder.getInstance();
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1775032546389L) {
            System.out.println(elapsed + "");
        }
        return r;
    }

    /**
     * Order matters: AdConfigManager3.init runs before the default positions load, and the server
     * mapping fetch comes last, either now or deferred to refreshAsync.
     */
    public void start() {
        long t = System.currentTimeMillis();
        AdConfigManager3.init();
        loadDefaultPositions();
        // The server mapping is fetched only when position mapping is enabled; otherwise only the
        // stored or bundled defaults are ever used.
        if (SdkEnv.getParams().isPositionMappingEnabled()) {
            if (!SdkEnv.isInitReady() || SdkEnv.getParams().isDelayedInit()) {
                startupRefreshPending = true;
            } else {
                // Runs fetchRemoteConfig 3000 ms later on the task executor, not inline, so start
                // returns before the request is made.
                TaskExecutor.runDelayed(() -> fetchRemoteConfig(), 3000L);
            }
        }
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1775032546389L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Does nothing unless start deferred the fetch; the flag is cleared before posting, so
     * repeated calls post the fetch only once.
     */
    public void refreshAsync() {
        long t = System.currentTimeMillis();
        if (startupRefreshPending) {
            startupRefreshPending = false;
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    long t = System.currentTimeMillis();
                    reloadTimed(ConfigManager2.this);
                    long elapsed = System.currentTimeMillis() - t;
                    if (elapsed > 1775032546388L) {
                        System.out.println(elapsed + "");
                    }
                }
            });
        }
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1775032546389L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Static bridge that lets the anonymous Runnable in refreshAsync call the private
     * fetchRemoteConfig.
     */
    public static void reloadTimed(ConfigManager2 mgr) {
        long t = System.currentTimeMillis();
        mgr.fetchRemoteConfig();
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1775032546389L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Records a start time in a report object, requests the mapping list, and reports the outcome
     * through AdReporter: priority -1 with an end time on failure, priority 0 on a non-empty
     * success.
     */
    private void fetchRemoteConfig() {
        long t = System.currentTimeMillis();
        AdConfigStore store = new AdConfigStore();
        store.setStartTime(SystemClock.uptimeMillis());
        PositionIdApi.getInstance(SdkEnv.getApplication()).requestPositionIds(new RequestCallback<List<AdProdID2PosAdIDBean>>() {
            @Override
            public void onFail(String msg) {
                long t = System.currentTimeMillis();
                // On failure the maps are left untouched, so lookups keep using whatever mapping
                // is already loaded.
                store.setPriority(-1);
                store.setTimeout(SystemClock.uptimeMillis());
                AdReporter.reportAdLoad(store);
                long elapsed = System.currentTimeMillis() - t;
                if (elapsed > 1775032546388L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onSuccess(List<AdProdID2PosAdIDBean> data) {
                long t = System.currentTimeMillis();
                applyPositions(data);
                long elapsed = System.currentTimeMillis() - t;
                if (elapsed > 1775032546388L) {
                    System.out.println(elapsed + "");
                }
            }

            private void applyPositions(List<AdProdID2PosAdIDBean> data) {
                long t = System.currentTimeMillis();
                // An empty list returns before reporting and before taking the lock, so the
                // current mapping stays in force.
                if (data.isEmpty()) {
                    long elapsed = System.currentTimeMillis() - t;
                    if (elapsed > 1775032546388L) {
                        System.out.println(elapsed + "");
                    }
                    return;
                }
                store.setTimeout(SystemClock.uptimeMillis());
                store.setPriority(0);
                AdReporter.reportAdLoad(store);
                try {
                    // The write lock keeps hasPosition and getPosId from reading a half-filled map
                    // while entries are added.
                    dataLock.writeLock().lock();
                    for (int i = 0; i < data.size(); i++) {
                        AdProdID2PosAdIDBean b = data.get(i);
                        // A repeated productID in the list keeps the last positionId, because put
                        // overwrites the earlier value.
                        remotePosMap.put(b.productID, b.positionId);
                    }
                    // Once server entries exist, the defaults are dropped and the server map is
                    // passed to AdConfigManager.saveStringMap; loadDefaultPositions reads through
                    // AdConfigManager.loadStringMap on the next start.
                    if (!remotePosMap.isEmpty()) {
                        defaultPosMap.clear();
                        AdConfigManager.saveStringMap(remotePosMap);
                    }
                } finally {
                    dataLock.writeLock().unlock();
                    long elapsed = System.currentTimeMillis() - t;
                    if (elapsed > 1775032546388L) {
                        System.out.println(elapsed + "");
                    }
                }
            }
        });
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1775032546389L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Uses the stored map when it is non-empty; otherwise posts the asset load to the main thread,
     * so defaultPosMap can still be empty right after start returns.
     */
    private void loadDefaultPositions() {
        long t = System.currentTimeMillis();
        Map<String, String> cached = AdConfigManager.loadStringMap();
        if (cached != null && !cached.isEmpty()) {
            defaultPosMap.putAll(cached);
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1775032546389L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        MainThreadPoster.post(() -> {
            loadLocalAssetConfig();
        });
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1775032546389L) {
            System.out.println(elapsed + "");
        }
    }

    private void loadLocalAssetConfig() {
        long t = System.currentTimeMillis();
        // A null asset string skips parsing, leaving the defaults empty.
        String json = ResourceUtils.readAssets2String(StringTable.decode(""));
        if (json != null) {
            List<AdProdID2PosAdIDBean> items = null;
            try {
                // A parse failure prints the stack trace and leaves items null, so the map is not
                // changed.
                items = JSON.parseArray(json, AdProdID2PosAdIDBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (items != null) {
                try {
                    dataLock.writeLock().lock();
                    for (int i = 0; i < items.size(); i++) {
                        AdProdID2PosAdIDBean b = items.get(i);
                        // Later duplicates of a productID overwrite earlier ones.
                        defaultPosMap.put(b.productID, b.positionId);
                    }
                } finally {
                    dataLock.writeLock().unlock();
                }
            }
        }
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1775032546389L) {
            System.out.println(elapsed + "");
        }
    }

    // Remote mappings take precedence over the bundled defaults once present.
    public boolean hasPosition(String name) {
        long t = System.currentTimeMillis();
        try {
            dataLock.readLock().lock();
            Map<String, String> source = defaultPosMap;
            if (remotePosMap != null && !remotePosMap.isEmpty()) {
                source = remotePosMap;
            }
            if (source == null) {
                return false;
            }
            // Answers true even when the mapped value is empty, whereas getPosId treats an empty
            // value as missing and returns the key.
            return source.containsKey(name);
        } finally {
            dataLock.readLock().unlock();
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1775032546389L) {
                System.out.println(elapsed + "");
            }
        }
    }

    // Returns the mapped position id, or the key itself when no mapping exists.
    public String getPosId(String key) {
        long t = System.currentTimeMillis();
        try {
            dataLock.readLock().lock();
            Map<String, String> source = defaultPosMap;
            if (remotePosMap != null && !remotePosMap.isEmpty()) {
                source = remotePosMap;
            }
            if (source != null && source.containsKey(key)) {
                String result = source.get(key);
                // A key mapped to an empty value also falls back: for a server entry "A" -> "",
                // the method returns "A".
                if (!TextUtils.isEmpty(result)) {
                    return result;
                }
            }
        } finally {
            dataLock.readLock().unlock();
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1775032546389L) {
                System.out.println(elapsed + "");
            }
        }
        // Reached for unknown keys and empty values, after finally has released the read lock.
        return key;
    }

    /**
     * Defaults to 1 when no price was ever parsed; a later applyConfig with a parsable price
     * replaces it.
     */
    public BigDecimal getMaxPrice() {
        long t = System.currentTimeMillis();
        if (maxPrice == null) {
            maxPrice = BigDecimal.valueOf(1L);
        }
        BigDecimal result = maxPrice;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1775032546389L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public BigDecimal getMinPrice() {
        long t = System.currentTimeMillis();
        if (minPrice == null) {
            minPrice = BigDecimal.valueOf(1L);
        }
        BigDecimal result = minPrice;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1775032546389L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Returns 1 while no ad source config provides a bid type; each such call tries loadBidType
     * again.
     */
    public int getBidType() {
        long t = System.currentTimeMillis();
        if (bidType == null) {
            loadBidType();
        }
        if (bidType == null) {
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1775032546389L) {
                System.out.println(elapsed + "");
            }
            return 1;
        }
        int result = bidType;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1775032546389L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    private void loadBidType() {
        long t = System.currentTimeMillis();
        // The config is looked up in AdConfigManager3; a null result leaves bidType null, so
        // getBidType keeps its fallback.
        AdSourceIDConfig config = AdConfigManager3.getInstance().getAdSourceConfig(StringTable.decode(""));
        if (config != null) {
            bidType = config.bidType;
        }
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1775032546389L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Copies a show-config response into the members; a null response resets only the bypass list
     * and percentage, and the update event is posted in both cases.
     */
    private void applyConfig(AdConfigResponse resp) {
        long t = System.currentTimeMillis();
        if (resp != null) {
            bypassList = resp.bypassList;
            // A missing percentage means 100, so shouldShow then lets every roll pass.
            showPercent = resp.showPercent != null ? resp.showPercent : 100;
            AdConfigResponse.SwitchConfig switches = resp.switchConfig;
            // Without switches, whiteList and legacyFlag keep their previous values.
            if (switches != null) {
                whiteList = switches.whiteList;
                legacyFlag = switches.legacyFlag;
            }
            try {
                // minPrice is assigned first: if only maxPrice fails to parse, including a null
                // string, minPrice is updated and maxPrice keeps its old value. The exception is
                // swallowed.
                minPrice = new BigDecimal(resp.minPrice);
                maxPrice = new BigDecimal(resp.maxPrice);
            } catch (Exception e) {}
            String adSourceConfig = resp.adSourceConfig;
            configVersion = resp.configVersion;
            // The bid type is re-read only after the ad source configs are saved and reloaded, so
            // it reflects the new config; an exception in loadAdConfigs skips loadBidType.
            if (!TextUtils.isEmpty(adSourceConfig)) {
                AdConfigManager.saveAdSourceIdConfigs(adSourceConfig);
                AdConfigManager3.reload();
                try {
                    AdSourceManager.getInstance().loadAdConfigs();
                    loadBidType();
                } catch (Exception e) {}
            }
            // Merges by productId: ids in this response overwrite stored ones, and ids it omits
            // keep their earlier settings.
            if (resp.productConfigs != null && !resp.productConfigs.isEmpty()) {
                for (AdConfigResponse.ProductConfig v : resp.productConfigs) {
                    productConfigs.put(v.productId, v);
                }
            }
            AdLoaderUtil.onConfigUpdated(resp);
            retryCount = resp.retryCount;
        } else {
            bypassList = new ArrayList<>();
            showPercent = 100;
        }
        // Listeners are told even for a null response, so they must handle a null config.
        EventBus.getDefault().post(new ConfigUpdatedEvent(resp));
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1775032546389L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Static bridge that lets the anonymous callbacks in fetchConfigRemote reach the private
     * applyConfig.
     */
    public static void applyConfigTo(ConfigManager2 mgr, AdConfigResponse resp) {
        long t = System.currentTimeMillis();
        mgr.applyConfig(resp);
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1775032546389L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Uses the stored config when it exists, test mode is off, and it was saved less than
     * 1,800,000 ms (30 minutes) ago; otherwise it fetches. A config saved 20 minutes ago
     * (1,200,000 ms) is applied without a request.
     */
    public void loadOnStart() {
        long t = System.currentTimeMillis();
        fetchingFlag.set(true);
        AdConfigResponse cached = AdConfigManager.loadShowConfig();
        if (cached != null && !SdkEnv.isTestMode()) {
            long ts = AdConfigManager.getLastUpdateTime();
            // The stored timestamp is compared with System.currentTimeMillis; a value of 0 or less
            // sends the call down the fetch path.
            if (ts > 0 && (System.currentTimeMillis() - ts) < 1800000) {
                fetchingFlag.set(false);
                applyConfig(cached);
                // Stamping lastConfigTime starts the 12-hour window after which shouldShow
                // refetches.
                lastConfigTime = SystemClock.elapsedRealtime();
                Logger3.d(null, StringTable.decode(""));
                long elapsed = System.currentTimeMillis() - t;
                if (elapsed > 1775032546389L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
        }

        // Reached when there is no cached config, test mode is on, or the cache is older than 30
        // minutes.
        fetchingFlag.set(false);
        fetchConfigRemote();
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1775032546389L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * On success the response is applied, then stored, then timestamped. On failure the stored
     * config is applied again and the timestamp is set to 0.
     */
    public void fetchConfigRemote() {
        long t = System.currentTimeMillis();
        AdConfigApi.getInstance(SdkEnv.getApplication()).requestAdConfig(new RequestCallback<AdConfigResponse>() {
            @Override
            public void onFail(String msg) {
                long t = System.currentTimeMillis();
                // The stored config may be null, in which case applyConfig takes its reset branch.
                AdConfigResponse fallback = AdConfigManager.loadShowConfig();
                applyConfigTo(ConfigManager2.this, fallback);
                // With 0, shouldShow refetches once uptime passes 12 hours: at 13 hours uptime,
                // 46,800,000 - 0 exceeds 43,200,000.
                setLastConfigTime(ConfigManager2.this, 0L);
                long elapsed = System.currentTimeMillis() - t;
                if (elapsed > 1775032546388L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onSuccess(AdConfigResponse data) {
                long t = System.currentTimeMillis();
                applyResponse(data);
                long elapsed = System.currentTimeMillis() - t;
                if (elapsed > 1775032546388L) {
                    System.out.println(elapsed + "");
                }
            }

            private void applyResponse(AdConfigResponse data) {
                long t = System.currentTimeMillis();
                applyConfigTo(ConfigManager2.this, data);
                // Stored after it is applied, so the switch queries that read the stored config
                // see the same response.
                AdConfigManager.saveShowConfig(data);
                setLastConfigTime(ConfigManager2.this, SystemClock.elapsedRealtime());
                // Feature flags change only when the response carries switches; otherwise the
                // previous flags stay.
                if (data.switchConfig != null) {
                    FeatureFlags.update(data.switchConfig.flagGroup,
                            data.switchConfig.flagValues,
                            data.switchConfig.flagMode,
                            data.switchConfig.flagExtra);
                }
                long elapsed = System.currentTimeMillis() - t;
                if (elapsed > 1775032546388L) {
                    System.out.println(elapsed + "");
                }
            }
        });
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1775032546389L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns the value it stored, so callers can use it inline.
     */
    public static long setLastConfigTime(ConfigManager2 mgr, long value) {
        long t = System.currentTimeMillis();
        mgr.lastConfigTime = value;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1775032546389L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Returns the live map, not a copy; readers should hold getDataLock's read lock, because
     * fetches rewrite it under the write lock.
     */
    public static Map getDefaultPosMap(ConfigManager2 mgr) {
        long t = System.currentTimeMillis();
        Map<String, String> map = mgr.defaultPosMap;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1775032546389L) {
            System.out.println(elapsed + "");
        }
        return map;
    }

    /**
     * Same live-map rule as getDefaultPosMap; the returned map is the one lookups prefer once it
     * has entries.
     */
    public static Map getRemotePosMap(ConfigManager2 mgr) {
        long t = System.currentTimeMillis();
        Map<String, String> map = mgr.remotePosMap;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1775032546389L) {
            System.out.println(elapsed + "");
        }
        return map;
    }

    public static ReadWriteLock getDataLock(ConfigManager2 mgr) {
        long t = System.currentTimeMillis();
        ReadWriteLock lock = mgr.dataLock;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1775032546389L) {
            System.out.println(elapsed + "");
        }
        return lock;
    }

    /**
     * Reads the stored config on each call, so after a failed fetch it reflects what was last
     * saved; it is false when there is no config or no switches.
     */
    public static boolean isAdEnabled() {
        long t = System.currentTimeMillis();
        AdConfigResponse cfg = AdConfigManager.loadShowConfig();
        if (cfg != null && cfg.switchConfig != null && cfg.switchConfig.adEnabled) {
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1775032546389L) {
                System.out.println(elapsed + "");
            }
            return true;
        }
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1775032546389L) {
            System.out.println(elapsed + "");
        }
        return false;
    }

    /**
     * Same stored-config lookup as isAdEnabled, for the featureEnabled switch.
     */
    public boolean isFeatureEnabled() {
        long t = System.currentTimeMillis();
        AdConfigResponse cfg = AdConfigManager.loadShowConfig();
        if (cfg != null && cfg.switchConfig != null && cfg.switchConfig.featureEnabled) {
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1775032546389L) {
                System.out.println(elapsed + "");
            }
            return true;
        }
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1775032546389L) {
            System.out.println(elapsed + "");
        }
        return false;
    }

    /**
     * Same stored-config lookup, for the strictMode switch; missing data means false.
     */
    public boolean isStrictMode() {
        long t = System.currentTimeMillis();
        AdConfigResponse cfg = AdConfigManager.loadShowConfig();
        if (cfg != null && cfg.switchConfig != null && cfg.switchConfig.strictMode) {
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1775032546389L) {
                System.out.println(elapsed + "");
            }
            return true;
        }
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1775032546389L) {
            System.out.println(elapsed + "");
        }
        return false;
    }

    /**
     * Null when there is no config or no switches; otherwise the switch's floorPrice, which itself
     * may be null.
     */
    public static Double getFloorPrice() {
        long t = System.currentTimeMillis();
        AdConfigResponse cfg = AdConfigManager.loadShowConfig();
        if (cfg != null && cfg.switchConfig != null) {
            Double r = cfg.switchConfig.floorPrice;
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1775032546389L) {
                System.out.println(elapsed + "");
            }
            return r;
        }
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1775032546389L) {
            System.out.println(elapsed + "");
        }
        return null;
    }

    /**
     * A pending reload from markDirty overrides the stored switch and forces a skip.
     */
    public boolean shouldSkipRequest() {
        long t = System.currentTimeMillis();
        if (reloadPending) {
            Logger3.i(AdReporter.TAG, StringTable.decode(""));
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1775032546389L) {
                System.out.println(elapsed + "");
            }
            return true;
        }
        AdConfigResponse cfg = AdConfigManager.loadShowConfig();
        if (cfg != null && cfg.switchConfig != null) {
            boolean result = cfg.switchConfig.skipRequest;
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1775032546389L) {
                System.out.println(elapsed + "");
            }
            return result;
        }
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1775032546389L) {
            System.out.println(elapsed + "");
        }
        return false;
    }

    /**
     * Null when nothing is stored; otherwise whatever positionParams the stored config holds.
     */
    public AdConfigResponse.PositionParams getPositionParams() {
        long t = System.currentTimeMillis();
        AdConfigResponse cfg = AdConfigManager.loadShowConfig();
        AdConfigResponse.PositionParams result = null;
        if (cfg != null) {
            result = cfg.positionParams;
        }
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1775032546389L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Before deciding, it may start a show-config fetch and a display-params reload, so calling it
     * has network side effects.
     */
    public boolean shouldShow(String result) {
        long t = System.currentTimeMillis();
        // Skipped while lastConfigTime is -1, so no fetch happens here before a config has been
        // applied once.
        if (lastConfigTime >= 0 && (SystemClock.elapsedRealtime() - lastConfigTime) > 43200000) {
            fetchConfigRemote();
        }
        checkAndRefresh();
        List<String> bl = bypassList;
        // Bypass entries match by exact, case-sensitive equality and skip the percentage roll.
        if (bl != null && bl.contains(result)) {
            Logger3.d(AdReporter.TAG, result + StringTable.decode(""));
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1775032546389L) {
                System.out.println(elapsed + "");
            }
            return true;
        }
        // nextInt(99) gives 0 to 98 and the call passes when the value is below showPercent. At
        // showPercent 30, values 0 to 29 pass (30 of 99); showPercent 99 or 100 always passes; 0
        // never does.
        int randomValue = new Random().nextInt(99);
        System.out.println(randomValue);
        if (showPercent != 100) {
            Logger3.d(AdReporter.TAG, result + StringTable.decode("") + showPercent);
        }
        if (randomValue < showPercent) {
            if (showPercent != 100) {
                Logger3.d(AdReporter.TAG, result + StringTable.decode(""));
            }
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1775032546389L) {
                System.out.println(elapsed + "");
            }
            return true;
        }
        if (showPercent != 100) {
            Logger3.d(AdReporter.TAG, result + StringTable.decode(""));
        }
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1775032546389L) {
            System.out.println(elapsed + "");
        }
        return false;
    }

    /**
     * Null or empty names and an empty or missing list all give false; matching is case-sensitive,
     * unlike isInBlockList.
     */
    public boolean isInWhiteList(String pn) {
        long t = System.currentTimeMillis();
        if (TextUtils.isEmpty(pn)) {
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1775032546389L) {
                System.out.println(elapsed + "");
            }
            return false;
        }
        if (whiteList != null && whiteList.size() > 0) {
            boolean contains = whiteList.contains(pn);
            Logger3.d(StringTable.decode(""), StringTable.decode("") + pn + StringTable.decode("") + contains);
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1775032546389L) {
                System.out.println(elapsed + "");
            }
            return contains;
        }
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1775032546389L) {
            System.out.println(elapsed + "");
        }
        return false;
    }

    /**
     * Without a stored block list it answers legacyFlag; with a list, even an empty one, it
     * answers by case-insensitive match, and a null name matches nothing.
     */
    public boolean isInBlockList(String pn) {
        long t = System.currentTimeMillis();
        AdConfigResponse cfg = AdConfigManager.loadShowConfig();
        List<String> blackList = null;
        if (cfg != null && cfg.switchConfig != null) {
            blackList = cfg.switchConfig.blockList;
        }
        if (blackList == null) {
            boolean r = legacyFlag;
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1775032546389L) {
                System.out.println(elapsed + "");
            }
            return r;
        }
        for (String blocked : blackList) {
            if (blocked.equalsIgnoreCase(pn)) {
                long elapsed = System.currentTimeMillis() - t;
                if (elapsed > 1775032546389L) {
                    System.out.println(elapsed + "");
                }
                return true;
            }
        }
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1775032546389L) {
            System.out.println(elapsed + "");
        }
        return false;
    }

    /**
     * Reflects the last switches that carried this flag; it is false before any config is applied.
     */
    public boolean isLegacyFlag() {
        long t = System.currentTimeMillis();
        boolean r = legacyFlag;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1775032546389L) {
            System.out.println(elapsed + "");
        }
        return r;
    }

    /**
     * Makes shouldSkipRequest return true from now on.
     */
    public void markDirty() {
        long t = System.currentTimeMillis();
        reloadPending = true;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1775032546389L) {
            System.out.println(elapsed + "");
        }
    }

    public void touchCache() {
        long t = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1775032546389L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Null until a response carrying a version has been applied.
     */
    public String getConfigVersion() {
        long t = System.currentTimeMillis();
        String r = configVersion;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1775032546389L) {
            System.out.println(elapsed + "");
        }
        return r;
    }

    /**
     * Empty string when no config is stored; otherwise the stored field, which may be null.
     */
    public String getAdSlotKey() {
        long t = System.currentTimeMillis();
        AdConfigResponse cfg = AdConfigManager.loadShowConfig();
        String slot = (cfg != null) ? cfg.adSlotKey : "";
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1775032546389L) {
            System.out.println(elapsed + "");
        }
        return slot;
    }

    /**
     * Same rule as getAdSlotKey: empty only when no config is stored.
     */
    public String getAppKey() {
        long t = System.currentTimeMillis();
        AdConfigResponse cfg = AdConfigManager.loadShowConfig();
        String key = (cfg != null) ? cfg.appKey : "";
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1775032546389L) {
            System.out.println(elapsed + "");
        }
        return key;
    }

    /**
     * Values below 1 map to 3, so 0 or -2 give 3 and 5 stays 5.
     */
    public int getRetryCount() {
        long t = System.currentTimeMillis();
        int r = retryCount;
        if (r < 1) {
            long elapsed = System.currentTimeMillis() - t; if (elapsed > 1775032546389L) System.out.println(elapsed + "");
            return 3;
        }
        long elapsed = System.currentTimeMillis() - t; if (elapsed > 1775032546389L) System.out.println(elapsed + "");
        return r;
    }

public void loadFromNetwork() {
long t = System.currentTimeMillis();
        // A second call while a request is in flight returns at once, so at most one
        // display-params request runs.
        if (!loadingFlag.compareAndSet(false, true)) {
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1775032546389L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // The callbacks run onLoadSuccess or onLoadError, and each of them releases loadingFlag.
        StrategyLoader.getInstance().requestDisplayParams(params -> onLoadSuccess(params), error -> onLoadError(error));

long elapsed = System.currentTimeMillis() - t;
if (elapsed > 1775032546389L) System.out.println(elapsed + "");
}

/**
 * Releases the flag, stores the params through AdConfigManager.updateAdConfig, and stamps
 * lastRequestTime to start the 12-hour wait in checkAndRefresh.
 */
private void onLoadSuccess(AdDisplayParams params) {
long t = System.currentTimeMillis();
        if (Logger3.isDebugEnabled()) {
            Logger3.printDebug(StringTable.decode(""), StringTable.decode("") + ParamsFormatter.format(params), 2);
        }
        loadingFlag.set(false);
        AdConfigManager.updateAdConfig(params);
        lastRequestTime = SystemClock.elapsedRealtime();

long elapsed = System.currentTimeMillis() - t; 
if (elapsed > 1775032546389L) System.out.println(elapsed + "");
}

/**
 * Setting lastRequestTime to 0 makes the next checkAndRefresh, reached from shouldShow, retry at
 * once.
 */
private void onLoadError(VolleyError err) {
long t = System.currentTimeMillis();
        Logger3.printError(StringTable.decode(""), StringTable.decode("") + err.getMessage(), 2);
        loadingFlag.set(false);
        lastRequestTime = 0;

long elapsed = System.currentTimeMillis() - t; 
if (elapsed > 1775032546389L) System.out.println(elapsed + "");
}

/**
 * Synchronized so that the check-then-add on onceKeys is not interleaved. A key equal to one fixed
 * StringTable string is ignored, and keys already accepted are ignored. Keys rejected because a
 * load is running or a permission is missing are not recorded, so they can try again later.
 */
public synchronized void registerOnce(String key) {
long t = System.currentTimeMillis();
            if (StringTable.decode("").equals(key)) {
                long elapsed = System.currentTimeMillis() - t;
                if (elapsed > 1775032546389L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
            if (onceKeys.contains(key)) {
                long elapsed = System.currentTimeMillis() - t;
                if (elapsed > 1775032546389L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
            if (loadingFlag.get()) {
                long elapsed = System.currentTimeMillis() - t;
                if (elapsed > 1775032546389L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
            if (!PermissionChecker.hasPermission(SdkEnv.getApplication())) {
                Logger3.d(StringTable.decode(""), StringTable.decode("") + key + StringTable.decode(""));
                long elapsed = System.currentTimeMillis() - t;
                if (elapsed > 1775032546389L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
            Logger3.w(StringTable.decode(""), StringTable.decode("") + key + StringTable.decode(""));
            // Recorded before the load starts, so a later call with this key returns early even if
            // the load fails.
            onceKeys.add(key);
            loadFromNetwork();

long elapsed = System.currentTimeMillis() - t; 
if (elapsed > 1775032546389L) System.out.println(elapsed + "");
}

/**
 * Loads at once when nothing is stored or test mode is on; otherwise skips in the first ten
 * minutes after midnight (when the night check is on) or within two hours of the last stored
 * timestamp. Each skip stamps lastRequestTime, so checkAndRefresh waits another 12 hours.
 */
public void scheduleNightlyRefresh() {
long t = System.currentTimeMillis();
        if (!AdConfigManager.hasAdConfig() || SdkEnv.isTestMode()) {
            loadFromNetwork();
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1775032546389L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // Calendar.getInstance uses the device's default time zone, so the midnight window follows
        // local time.
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        // Skip refreshing shortly after midnight.
        if (PermissionChecker.isNightCheckEnabled() && hour == 0 && minute >= 0 && minute <= 10) {
            Logger3.d(null, StringTable.decode(""));
            lastRequestTime = SystemClock.elapsedRealtime();
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1775032546389L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // A last timestamp 90 minutes old (5,400,000 ms) is under 7,200,000 ms, so the call skips;
        // 0 or less counts as no earlier refresh.
        long lastTs = MmkvStore.get(StringTable.decode("")).decodeLong(StringTable.decode(""));
        if (lastTs > 0 && (System.currentTimeMillis() - lastTs) < 7200000) {
            Logger3.d(null, StringTable.decode(""));
            lastRequestTime = SystemClock.elapsedRealtime();
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1775032546389L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        loadFromNetwork();
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1775032546389L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Reloads when the last request failed (0) or succeeded more than 12 hours ago; -1 never
     * triggers a load here. Example: stamped 13 hours ago gives 46,800,000 > 43,200,000, so it
     * reloads.
     */
    private void checkAndRefresh() {
        long t = System.currentTimeMillis();
        if (lastRequestTime == 0 || (lastRequestTime > 0 && (SystemClock.elapsedRealtime() - lastRequestTime) > 43200000)) {
            Logger3.i(StringTable.decode(""), StringTable.decode(""));
            loadFromNetwork();
        }
        long elapsed = System.currentTimeMillis() - t; if (elapsed > 1775032546389L) System.out.println(elapsed + "");
    }

/**
 * The int id is boxed to match the map's Integer keys; unknown ids get
 * ProductConfig.createDefault().
 */
public AdConfigResponse.ProductConfig getProdConfig(int id) {
long t = System.currentTimeMillis();
if (productConfigs.containsKey(id)) {
AdConfigResponse.ProductConfig v = productConfigs.get(id);
long elapsed = System.currentTimeMillis() - t; if (elapsed > 1775032546389L) System.out.println(elapsed + "");
return v;
}
AdConfigResponse.ProductConfig def = AdConfigResponse.ProductConfig.createDefault();
long elapsed = System.currentTimeMillis() - t; if (elapsed > 1775032546389L) System.out.println(elapsed + "");
return def;
}

    // --- for the loader chain (AdLoaderManager, LoaderFinder): switches of the stored show config ---
    /** A loaded ad may be handed from one loader to another. */
    public boolean isTransferEnabled() {
        AdConfigResponse cfg = AdConfigManager.loadShowConfig();
        // False when no config or no switches are stored.
        return cfg != null && cfg.switchConfig != null && cfg.switchConfig.transferEnabled;
    }

    /** Loaders a cache queue keeps at most; no limit when the config sends none. */
    public int getMaxCacheSize() {
        AdConfigResponse cfg = AdConfigManager.loadShowConfig();
        // A stored maxCacheSize of 0 or below, or no stored config, gives Integer.MAX_VALUE.
        return cfg != null && cfg.maxCacheSize > 0 ? cfg.maxCacheSize : Integer.MAX_VALUE;
    }

    /** The position's cached loaders are kept to the position (and its virtual position) only. */
    public boolean isPositionFilterEnabled(String adPosId) {
        AdConfigResponse cfg = AdConfigManager.loadShowConfig();
        // Matches the id exactly through List.contains; a missing id list gives false for every
        // position.
        return cfg != null && cfg.switchConfig != null && cfg.switchConfig.positionFilterIds != null
                && cfg.switchConfig.positionFilterIds.contains(adPosId);
    }
}
