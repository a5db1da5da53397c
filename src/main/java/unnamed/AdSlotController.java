/*
 * Keeps the report state of one ad slot in a single ReportBundle and passes it to AdReporter at
 * set points in a load. loadAd fills in request timing, cache data from the target key's bid entry
 * and a result code, then sends a plain report. startLoad and handleLoadResult record a success or
 * failure and go through prepareRequest, which walks AdChainNode parents for failure and node
 * codes and sends a detail report. Two atomic flags are shared across these calls: initializeSlot
 * sets configured, loadAd sets loading, and prepareRequest clears both unless a pending status-500
 * key record absorbs the result. markRequestTime uses them to decide whether to start a load, and
 * resetState clears the per-load fields between loads.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Keeps the report state of one ad slot and hands it to {@link AdReporter}.
 */
public class AdSlotController {
    public static final String LOG_TAG = StringTable.decode("");
    /**
     * Id given at construction; applyConfig writes it back into slotState, and getRequestTime
     * includes it in its log message.
     */
    private final String slotId;
    /**
     * The one bundle every method mutates and hands by reference to AdReporter; getSlotState
     * returns this same instance, so callers see later changes.
     */
    private final ReportBundle slotState;
    /**
     * True once initializeSlot has run and false again after prepareRequest clears it; loadAd uses
     * compareAndSet on it so its own initializeSlot call happens only when it was false.
     */
    private final AtomicBoolean configured;
    /**
     * Set by loadAd only after the slot-key and target checks pass, and cleared together with
     * configured in prepareRequest; ensureInitialized starts a load whenever this or configured is
     * false.
     */
    private final AtomicBoolean loading;
    public static final int RESULT_FAILURE = 0;
    public static final int RESULT_SUCCESS = 1;
    /**
     * Uptime of the first markRequestTime call since the last resetState; null until then, and
     * getRequestTime falls back to the current uptime while it is null.
     */
    private Long startUptime;
    public static final boolean DEBUG_ENABLED = false;


    /**
     * Both flags start false, so the first enabled markRequestTime call runs initializeSlot and
     * then loadAd.
     */
    public AdSlotController(String id) {
        this.slotId = id;
        this.slotState = new ReportBundle();
        this.slotState.setSlotId(id);
        this.configured = new AtomicBoolean(false);
        this.loading = new AtomicBoolean(false);
    }

    /**
     * Does nothing unless an SDK config exists and the SDK is initialized; then it always sets the
     * retry flag. Only a success with no slot key yet goes on to onSlotReady, which runs
     * initializeSlot, so a failure outcome never touches the slot state.
     */
    private void reportResult(int outcome, String key) {
        long _tStart = System.currentTimeMillis();
        AdConfig2 sdkConfig = AppSdk.getSdkConfig();
        if (sdkConfig != null && AppSdk.isInited()){
            sdkConfig.setRetryFlag(true);
            // A success that arrives after the slot key is already set skips onSlotReady, so a
            // stats report is sent only while the key is empty.
            if (outcome == RESULT_SUCCESS && TextUtils.isEmpty(slotState.getSlotKey())) {
                onSlotReady(key);
            }
        }
        long _tEnd = System.currentTimeMillis();
        long _tCost = _tEnd - _tStart;
        if (_tCost > 1775032546405L) {
            System.out.println(_tCost + "");
        }
        return;
    }

    /**
     * Both prepareRequest and handleNode reach this; the node code it stores comes from
     * resolveNodeCode's walk up the chain and is sent in a detail report.
     */
    private void saveNodeState(AdChainNode node) {
        long _tStart = System.currentTimeMillis();
        int statusCode = resolveNodeCode(node);
        slotState.setNodeCode(statusCode);
        logInfo(StringTable.decode(""));
        AdReporter.reportSlotDetail(slotState);
        long _tEnd = System.currentTimeMillis();
        long _tCost = _tEnd - _tStart;
        if (_tCost > 1775032546405L) {
            System.out.println(_tCost + "");
        }
        return;
    }

    /**
     * Called only from ensureInitialized once it has decided a load must start.
     */
    private void dispatchRequest(AdLoadController config) {
        long _tStart = System.currentTimeMillis();
        logInfo(StringTable.decode(""));
        loadAd(config);
        long _tEnd = System.currentTimeMillis();
        long _tCost = _tEnd - _tStart;
        if (_tCost > 1775032546405L) {
            System.out.println(_tCost + "");
        }
        return;
    }

    /**
     * Gives -1 for a null task and -2 when unwrapping yields null; otherwise it walks from the
     * node toward its parents. An all-failed node stops the walk at -2. An empty chain moves up a
     * level. A ready node gives 0 when the original task is bidding or the node is a direct node.
     * A node that is not running gives either the result code of its next loader (bidding) or its
     * own status code. Example: a running node whose parent is not running, not bidding and has
     * status 3 returns 3.
     */
    private int resolveErrorCode(AdChainNode loadTask) {
        long _tStart = System.currentTimeMillis();
        logInfo(StringTable.decode(""));
        if (loadTask == null) {
            logInfo(StringTable.decode(""));
            long _tEnd = System.currentTimeMillis();
            long _tCost = _tEnd - _tStart;
            if (_tCost > 1775032546405L) {
                System.out.println(_tCost + "");
            }
            return -1;
        }
        AdChainNode node = unwrapNode(loadTask);
        if (node == null) {
            logInfo(StringTable.decode(""));
            long _tEnd = System.currentTimeMillis();
            long _tCost = _tEnd - _tStart;
            if (_tCost > 1775032546405L) {
                System.out.println(_tCost + "");
            }
            return -2;
        }
        // Stays -2 unless a ready or not-running node replaces it, so running out of parents also
        // yields -2.
        int resultCode = -2;
        do {
            logInfo(StringTable.decode("") + node.getStatusCode());
            boolean linkBroken = node.isAllFailed();
            boolean isChain = node.isChainEmpty();
            if (linkBroken) {
                logInfo(StringTable.decode("") + node.getStatusCode());
                break;
            }
            if (isChain) {
                // This branch only logs; node then becomes null and the loop ends with -2.
                if (node.getParentRunner() == null) {
                    logInfo(StringTable.decode(""));
                    resultCode = -2;
                }
                node = node.getParentRunner();
                continue;
            }
            // Computed before the ready check, but a ready node that qualifies wins and returns 0
            // before this value is used.
            boolean isBranch = !node.isRunning();
            // Bidding is checked on the original task passed in, not on the current node in the
            // walk.
            if (node.isAdReady() && (loadTask.isBidding() || node instanceof AdDirectNode)) {
                resultCode = 0;
                logInfo(StringTable.decode("") + "0");
                break;
            }
            if (isBranch) {
                if (node.isBidding()) {
                    AdLoader loader = node.pollNextLoader();
                    // With no next loader the code stays at -2.
                    if (loader != null) {
                        resultCode = loader.getPositionConfig().getResultCode();
                    }
                    logInfo(StringTable.decode("") + resultCode);
                } else {
                    resultCode = node.getStatusCode();
                    logInfo(StringTable.decode("") + resultCode);
                }
                break;
            }
            if (node.getParentRunner() == null) {
                logInfo(StringTable.decode(""));
                break;
            }
            node = node.getParentRunner();
        } while (node != null);
        long _tEnd = System.currentTimeMillis();
        long _tCost = _tEnd - _tStart;
        if (_tCost > 1775032546405L) {
            System.out.println(_tCost + "");
        }
        return resultCode;
    }

    private void logDebug(String message) {
        long _tStart = System.currentTimeMillis();
        long _tEnd = System.currentTimeMillis();
        long _tCost = _tEnd - _tStart;
        if (_tCost > 1775032546405L) {
            System.out.println(_tCost + "");
        }
        return;
    }

    /**
     * Null-safe: a missing callback gives a null key, which reportResult treats like an empty one.
     */
    private String extractInfoKey(AdCallback callback) {
        long _tStart = System.currentTimeMillis();
        if (callback != null) {
            String result = callback.getSlotKey();
            long _tEnd = System.currentTimeMillis();
            long _tCost = _tEnd - _tStart;
            if (_tCost > 1775032546405L) {
                System.out.println(_tCost + "");
            }
            return result;
        }
        long _tEnd = System.currentTimeMillis();
        long _tCost = _tEnd - _tStart;
        if (_tCost > 1775032546405L) {
            System.out.println(_tCost + "");
        }
        return null;
    }

    /**
     * Replaces the root with its parent controller only when the root is an AdLoaderManager2 with
     * status 0; that parent may be null, and both callers map null to -2. The root itself must be
     * non-null, which both callers check first.
     */
    private AdChainNode unwrapNode(AdChainNode root) {
        long _tStart = System.currentTimeMillis();
        AdChainNode node = root;
        if (node.getStatusCode() == 0 && node instanceof AdLoaderManager2) {
            node = ((AdLoaderManager2) node).getParentController();
        }
        long _tEnd = System.currentTimeMillis();
        long _tCost = _tEnd - _tStart;
        if (_tCost > 1775032546405L) {
            System.out.println(_tCost + "");
        }
        return node;
    }

    /**
     * After a status-500 request, the first result for the last key is absorbed once: its bid
     * record is marked handled, the flags stay set and no detail report is sent. Any later result,
     * or one with no last key, clears both flags and reports node detail.
     */
    private void prepareRequest(AdLoadController config) {
        long _tStart = System.currentTimeMillis();
        boolean resetConfigured = true;
        if (slotState.getRequestStatus() == 500) {
            String lastKey = slotState.getLastKey();
            boolean hasKey = !TextUtils.isEmpty(lastKey);
            if (hasKey) {
                AdBidEntry record = config.getKeyRecord(lastKey);
                if (!record.isHandled()) {
                    record.setHandled(true);
                    resetConfigured = false;
                }
            }
        }
        // The failure code is stored before the branch, so it is updated even when the result is
        // absorbed.
        slotState.setFailureCode(resolveErrorCode(config.getLoaderCache()));
        if (resetConfigured) {
            loading.set(false);
            configured.set(false);
            saveNodeState(config.getLoaderCache());
        } else {
            logInfo(StringTable.decode(""));
        }
        long _tEnd = System.currentTimeMillis();
        long _tCost = _tEnd - _tStart;
        if (_tCost > 1775032546405L) {
            System.out.println(_tCost + "");
        }
        return;
    }

    /**
     * configured false means initialize and load; configured true with loading false means load
     * only; both true does nothing.
     */
    private void ensureInitialized(AdLoadController detail) {
        long _tStart = System.currentTimeMillis();
        boolean isConfigured = configured.get();
        boolean isLoading = loading.get();
        if (!isConfigured || !isLoading) {
            if (!isConfigured) {
                logInfo(StringTable.decode(""));
                initializeSlot();
            } else {
                logInfo(StringTable.decode(""));
            }
            dispatchRequest(detail);
        }
        long _tEnd = System.currentTimeMillis();
        long _tCost = _tEnd - _tStart;
        if (_tCost > 1775032546405L) {
            System.out.println(_tCost + "");
        }
        return;
    }

    /**
     * Copies the SDK session token into the slot identity and marks the slot configured; it may
     * run again, because onSlotReady calls it on every enabled call.
     */
    private void initializeSlot() {
        long _tStart = System.currentTimeMillis();
        slotState.setSlotIdentity(AppSdk.getSessionToken());
        logDebug(StringTable.decode("") + slotState.getSlotKey());
        configured.set(true);
        long _tEnd = System.currentTimeMillis();
        long _tCost = _tEnd - _tStart;
        if (_tCost > 1775032546405L) {
            System.out.println(_tCost + "");
        }
        return;
    }

    private void logInfo(String message) {
        long _tStart = System.currentTimeMillis();
        long _tEnd = System.currentTimeMillis();
        long _tCost = _tEnd - _tStart;
        if (_tCost > 1775032546405L) {
            System.out.println(_tCost + "");
        }
        return;
    }

    /**
     * Load state values used in this class: 0 after resetState, 1 success, 2 failure, 3 or 4 as
     * set in loadAd.
     */
    public void markLoadFailed() {
        long _tStart = System.currentTimeMillis();
        slotState.setLoadState(2);
        long _tEnd = System.currentTimeMillis();
        long _tCost = _tEnd - _tStart;
        if (_tCost > 1775032546405L) {
            System.out.println(_tCost + "");
        }
        return;
    }

    /**
     * A failure outcome in reportResult only sets the retry flag, so s does not reach the slot
     * state here.
     */
    public void onLoadError(String s) {
        long _tStart = System.currentTimeMillis();
        reportResult(RESULT_FAILURE, s);
        logInfo(StringTable.decode(""));
        long _tEnd = System.currentTimeMillis();
        long _tCost = _tEnd - _tStart;
        if (_tCost > 1775032546405L) {
            System.out.println(_tCost + "");
        }
        return;
    }

    /**
     * Reports only when a slot key exists and the SDK config enables it. It then copies the
     * loader's eCPM and price if a loader is given, marks the slot loaded with status 200, load
     * count 0 and empty error text, and finishes in prepareRequest.
     */
    public void startLoad(AdLoadController config, AdLoader loader) {
        long _tStart = System.currentTimeMillis();
        boolean canReport = slotState.getSlotKey() != null
                && AppSdk.getSdkConfig().isEnabled2();
        if (!canReport) {
            logInfo(StringTable.decode(""));
            long _tEnd = System.currentTimeMillis();
            long _tCost = _tEnd - _tStart;
            if (_tCost > 1775032546405L) {
                System.out.println(_tCost + "");
            }
            return;
        }
        if (loader != null) {
            slotState.setEcpm(loader.getPositionConfig().getEcpm());
            slotState.setPrice(loader.getPositionConfig().getPrice());
        }
        slotState.setLoaded(true);
        slotState.setLoadCount(0);
        slotState.setStatusCode(200);
        slotState.setErrorText("");
        logInfo(StringTable.decode(""));
        prepareRequest(config);
        long _tEnd = System.currentTimeMillis();
        long _tCost = _tEnd - _tStart;
        if (_tCost > 1775032546405L) {
            System.out.println(_tCost + "");
        }
        return;
    }

    /**
     * itemId only appears in the log message; the value returned is startUptime, or the current
     * uptime when it is null.
     */
    public long getRequestTime(String itemId) {
        long _tStart = System.currentTimeMillis();
        Long currentUptime = startUptime;
        long resultUptime = currentUptime != null ? currentUptime : SystemClock.uptimeMillis();
        String slotIdValue = slotId;
        logInfo(StringTable.decode("") + slotIdValue + StringTable.decode("") + itemId + StringTable.decode("") + resultUptime);
        long _tEnd = System.currentTimeMillis();
        long _tCost = _tEnd - _tStart;
        if (_tCost > 1775032546405L) {
            System.out.println(_tCost + "");
        }
        return resultUptime;
    }

    /**
     * reportResult runs first because onSlotReady may fill in the slot identity before the
     * slot-key check below. Returning early on a missing key or an empty target leaves loading
     * unchanged, so ensureInitialized will try again.
     */
    public void loadAd(AdLoadController config) {
        long _tStart = System.currentTimeMillis();
        AdLoader loader = config.getLoader();
        AdCallback dispatcher = config.getAdCallback();
        // Empty when there is no loader cache, which makes the target check below return.
        String targetId = config.getLoaderCache() != null ? config.getLoaderCache().placementId : "";
        String errKey = extractInfoKey(dispatcher);
        reportResult(RESULT_SUCCESS, errKey);
        boolean hasSlot = slotState.getSlotKey() != null;
        if (!hasSlot) {
            logInfo(StringTable.decode(""));
            logInfo(StringTable.decode(""));
            long _tEnd = System.currentTimeMillis();
            long _tCost = _tEnd - _tStart;
            if (_tCost > 1775032546405L) {
                System.out.println(_tCost + "");
            }
            return;
        }
        if (TextUtils.isEmpty(targetId)) {
            logInfo(StringTable.decode(""));
            long _tEnd = System.currentTimeMillis();
            long _tCost = _tEnd - _tStart;
            if (_tCost > 1775032546405L) {
                System.out.println(_tCost + "");
            }
            return;
        }
        loading.set(true);
        long nowUptime = SystemClock.uptimeMillis();
        slotState.setRequestTime(nowUptime);
        // The start time is kept from the first load until resetState clears it; the request time
        // is refreshed on every call.
        if (slotState.getStartTime() == null) {
            slotState.setStartTime(nowUptime);
        }
        // Both values are only logged.
        long currentPos = slotState.getEndTime() - slotState.getBeginTime();
        long configPos = slotState.getCachedDelay();
        logInfo(StringTable.decode("") + currentPos + StringTable.decode("") + configPos);
        AdBidEntry record = config.getKeyRecord(targetId);
        AdPositionConfig positionConfig = record.getPositionConfig();
        // Cache data is copied from the target's position config only when it has a non-empty
        // label. Otherwise, a retry count of exactly 1 resets the cache limit to -1 and blanks
        // label and message; any other count sets limit 0 and keeps the earlier label and message.
        boolean triedLoad = positionConfig != null && !TextUtils.isEmpty(positionConfig.getLabel());
        if (triedLoad) {
            slotState.setEcpm(positionConfig.getEcpm());
            slotState.setPrice(positionConfig.getPrice());
            slotState.setCacheLimit(positionConfig.getLimit());
            slotState.setCacheLabel(positionConfig.getLabel());
            slotState.setMessage(positionConfig.getMessage());
        } else {
            boolean hasRetried = slotState.getRetryCount() == 1;
            if (hasRetried) {
                slotState.setCacheLimit(-1.0);
                slotState.setCacheLabel("");
                slotState.setMessage("");
            } else {
                slotState.setCacheLimit(0.0);
            }
        }
        slotState.setLoadFlag(false);
        AdConfig2.AdConfigWrapper configWrapper = new AdConfig2.AdConfigWrapper(config);
        // Without an available chain the result code comes from walking the loader cache; with
        // one, the load state is 4 (and the load flag set) when a loader is present, otherwise 3,
        // and the result code is -2.
        boolean adChain = configWrapper.isAvailable();
        if (!adChain) {
            long _dStart = System.currentTimeMillis();
            int directCode = resolveErrorCode(config.getLoaderCache());
            slotState.setResultCode(directCode);
            long _dEnd = System.currentTimeMillis();
            long _dCost = _dEnd - _dStart;
            logInfo(StringTable.decode("") + slotState.getResultCode() + StringTable.decode("") + _dCost + StringTable.decode(""));
        } else {
            boolean triedChainLoad = loader != null;
            if (triedChainLoad) {
                slotState.setLoadFlag(true);
                slotState.setLoadState(4);
            } else {
                slotState.setLoadState(3);
            }
            slotState.setResultCode(-2);
        }
        // Falls back to the bundle's default slot status only when none is set; resetState nulls
        // it, so each new load gets the default again.
        if (slotState.getSlotStatus() == null) {
            slotState.setSlotStatus(slotState.getDefaultSlotStatus());
        }
        // Atomic check-and-set so the slot is initialized here only when the flag was clear;
        // ensureInitialized has already done it on its own path.
        boolean firstLoad = configured.compareAndSet(false, true);
        if (firstLoad) {
            logInfo(StringTable.decode(""));
            initializeSlot();
        }
        logInfo(StringTable.decode(""));
        AdReporter.reportSlotPlain(slotState);
        long _tEnd = System.currentTimeMillis();
        long _tCost = _tEnd - _tStart;
        if (_tCost > 1775032546405L) {
            System.out.println(_tCost + "");
        }
        return;
    }

    public ReportBundle getSlotState() {
        long _tStart = System.currentTimeMillis();
        ReportBundle result = slotState;
        long _tEnd = System.currentTimeMillis();
        long _tCost = _tEnd - _tStart;
        if (_tCost > 1775032546405L) {
            System.out.println(_tCost + "");
        }
        return result;
    }

    /**
     * Copies position metadata and the request id into the bundle. The priority comes from the
     * last entry of the ad config list, or 0 when the list is null or empty; for entries with
     * priorities 5 then 3, it stores 3.
     */
    public void applyConfig(PositionConfigBean positionConfig, String requestId) {
        long _tStart = System.currentTimeMillis();
        slotState.setSlotId(slotId);
        slotState.setPosName(positionConfig.getAdPosName());
        slotState.setAdPositionType(positionConfig.getAdPositionType());
        slotState.setAdPositionTypeName(positionConfig.getAdPositionTypeName());
        slotState.setVAdPosId(positionConfig.getVAdPosId());
        slotState.setVadPosName(positionConfig.getVadPosName());
        slotState.setStgId(positionConfig.getStgId());
        slotState.setStgName(positionConfig.getStgName());
        slotState.setCrowdId(positionConfig.getCrowdId());
        slotState.setRequestId(requestId);
        List<PositionConfigBean.PositionConfigItem> configs = positionConfig.getAdConfig();
        PositionConfigBean.PositionConfigItem lastItem = null;
        if (configs != null && configs.size() > 0) {
            lastItem = configs.get(configs.size() - 1);
        }
        int priority = lastItem != null ? lastItem.getPriorityS() : 0;
        slotState.setPriority(priority);
        long _tEnd = System.currentTimeMillis();
        long _tCost = _tEnd - _tStart;
        if (_tCost > 1775032546405L) {
            System.out.println(_tCost + "");
        }
        return;
    }

    public void setLoadTimeout(long timeoutMillis) {
        long _tStart = System.currentTimeMillis();
        slotState.setTimeoutMillis(timeoutMillis);
        long _tEnd = System.currentTimeMillis();
        long _tCost = _tEnd - _tStart;
        if (_tCost > 1775032546405L) {
            System.out.println(_tCost + "");
        }
        return;
    }

    public String getRequestId() {
        long _tStart = System.currentTimeMillis();
        String result = slotState.getSlotKey();
        long _tEnd = System.currentTimeMillis();
        long _tCost = _tEnd - _tStart;
        if (_tCost > 1775032546405L) {
            System.out.println(_tCost + "");
        }
        return result;
    }

    /**
     * Sends a detail report for any node without touching the flags or the failure code.
     */
    public void handleNode(AdChainNode node) {
        long _tStart = System.currentTimeMillis();
        logInfo(StringTable.decode(""));
        saveNodeState(node);
        long _tEnd = System.currentTimeMillis();
        long _tCost = _tEnd - _tStart;
        if (_tCost > 1775032546405L) {
            System.out.println(_tCost + "");
        }
        return;
    }

    public void markLoadSuccess() {
        long _tStart = System.currentTimeMillis();
        slotState.setLoadState(1);
        long _tEnd = System.currentTimeMillis();
        long _tCost = _tEnd - _tStart;
        if (_tCost > 1775032546405L) {
            System.out.println(_tCost + "");
        }
        return;
    }

    /**
     * A non-empty key is stored even when reporting is disabled; the ready time, initializeSlot
     * and the stats report happen only when enabled.
     */
    public void onSlotReady(String s) {
        long _tStart = System.currentTimeMillis();
        if (!TextUtils.isEmpty(s)) {
            slotState.setCallbackKey(s);
        }
        boolean enabled = AppSdk.getSdkConfig().isEnabled2();
        if (!enabled) {
            logInfo(StringTable.decode(""));
            long _tEnd = System.currentTimeMillis();
            long _tCost = _tEnd - _tStart;
            if (_tCost > 1775032546405L) {
                System.out.println(_tCost + "");
            }
            return;
        }
        slotState.setReadyTime(SystemClock.uptimeMillis());
        logInfo(StringTable.decode(""));
        initializeSlot();
        AdReporter.reportSlotStats(slotState);
        long _tEnd = System.currentTimeMillis();
        long _tCost = _tEnd - _tStart;
        if (_tCost > 1775032546405L) {
            System.out.println(_tCost + "");
        }
        return;
    }

    /**
     * Does nothing when reporting is disabled. Otherwise it may start a load through
     * ensureInitialized and records the uptime only on the first call; later calls keep that first
     * value until resetState.
     */
    public void markRequestTime(AdLoadController config, String eventName, String metadata) {
        long _tStart = System.currentTimeMillis();
        boolean enabled = AppSdk.getSdkConfig().isEnabled2();
        if (!enabled) {
            long _tEnd = System.currentTimeMillis();
            long _tCost = _tEnd - _tStart;
            if (_tCost > 1775032546405L) {
                System.out.println(_tCost + "");
            }
            return;
        }
        ensureInitialized(config);
        Long uptime = startUptime;
        if (uptime == null) {
            long nowUptime = SystemClock.uptimeMillis();
            logInfo(StringTable.decode("") + eventName + StringTable.decode("") + metadata + StringTable.decode("") + nowUptime);
            startUptime = nowUptime;
        } else {
            logInfo(StringTable.decode("") + eventName + StringTable.decode("") + metadata + StringTable.decode("") + SystemClock.uptimeMillis() + StringTable.decode("") + startUptime);
        }
        long _tEnd = System.currentTimeMillis();
        long _tCost = _tEnd - _tStart;
        if (_tCost > 1775032546405L) {
            System.out.println(_tCost + "");
        }
        return;
    }

    /**
     * A null zone or empty key leaves the strategy id alone; any other key replaces a differing or
     * empty current id.
     */
    public void updateStrategyId(RegionLookup.Zone result) {
        long _tStart = System.currentTimeMillis();
        String newId = result != null ? result.key : null;
        boolean emptyId = TextUtils.isEmpty(newId);
        if (emptyId) {
            long _tEnd = System.currentTimeMillis();
            long _tCost = _tEnd - _tStart;
            if (_tCost > 1775032546405L) {
                System.out.println(_tCost + "");
            }
            return;
        }
        String currentId = slotState.getStrategyId();
        boolean empty = TextUtils.isEmpty(currentId);
        if (empty || !newId.equals(currentId)) {
            slotState.setStrategyId(newId);
        }
        long _tEnd = System.currentTimeMillis();
        long _tCost = _tEnd - _tStart;
        if (_tCost > 1775032546405L) {
            System.out.println(_tCost + "");
        }
        return;
    }

    /**
     * Error code 701 ends the call before anything is recorded, the flags included.
     */
    public void handleLoadResult(AdLoadController config, AdLoader loader, AdError2 error) {
        long _tStart = System.currentTimeMillis();
        boolean notSupported = error != null && error.getCode() == 701;
        if (notSupported) {
            long _tEnd = System.currentTimeMillis();
            long _tCost = _tEnd - _tStart;
            if (_tCost > 1775032546405L) {
                System.out.println(_tCost + "");
            }
            return;
        }
        boolean canReport = slotState.getSlotKey() != null
                && AppSdk.getSdkConfig().isEnabled2();
        if (!canReport) {
            logInfo(StringTable.decode(""));
            long _tEnd = System.currentTimeMillis();
            long _tCost = _tEnd - _tStart;
            if (_tCost > 1775032546405L) {
                System.out.println(_tCost + "");
            }
            return;
        }
        // Unlike startLoad, the loaded flag is set false, and the error fields change only for a
        // non-null error, so a null error leaves the previous code and text in place.
        if (loader != null) {
            slotState.setEcpm(loader.getPositionConfig().getEcpm());
            slotState.setPrice(loader.getPositionConfig().getPrice());
        }
        slotState.setLoaded(false);
        if (error != null) {
            slotState.setErrorCode(error.getCode());
            slotState.setErrorText(error.getMessage());
        }
        logInfo(StringTable.decode(""));
        prepareRequest(config);
        long _tEnd = System.currentTimeMillis();
        long _tCost = _tEnd - _tStart;
        if (_tCost > 1775032546405L) {
            System.out.println(_tCost + "");
        }
        return;
    }

    /**
     * Strategy type 0 here, 1 in applyDefaultStrategy and 2 after resetState. A non-empty ad
     * config list marks load state 1, while a null or empty one marks 2.
     */
    public void applyAutoStrategy(PositionConfigBean positionConfig) {
        long _tStart = System.currentTimeMillis();
        slotState.setStrategyType(0);
        slotState.setStrategyId(positionConfig.getAutoStrategyId());
        slotState.setAutoStrategyType(positionConfig.getAutoStrategyType());
        List<PositionConfigBean.PositionConfigItem> items = positionConfig.getAdConfig();
        boolean hasImpression = items != null && items.size() > 0;
        if (hasImpression) {
            markLoadSuccess();
        } else {
            markLoadFailed();
        }
        long _tEnd = System.currentTimeMillis();
        long _tCost = _tEnd - _tStart;
        if (_tCost > 1775032546405L) {
            System.out.println(_tCost + "");
        }
        return;
    }

    /**
     * Same as applyAutoStrategy apart from type 1; it also reads the auto strategy id and type
     * from the config.
     */
    public void applyDefaultStrategy(PositionConfigBean positionConfig) {
        long _tStart = System.currentTimeMillis();
        slotState.setStrategyType(1);
        slotState.setStrategyId(positionConfig.getAutoStrategyId());
        slotState.setAutoStrategyType(positionConfig.getAutoStrategyType());
        List<PositionConfigBean.PositionConfigItem> items = positionConfig.getAdConfig();
        boolean hasImpression = items != null && items.size() > 0;
        if (hasImpression) {
            markLoadSuccess();
        } else {
            markLoadFailed();
        }
        long _tEnd = System.currentTimeMillis();
        long _tCost = _tEnd - _tStart;
        if (_tCost > 1775032546405L) {
            System.out.println(_tCost + "");
        }
        return;
    }

    /**
     * Gives -1 for a null task or an AdLoadTask and -2 when unwrapping yields null. The walk then
     * returns the status of the first destroyed or all-failed node; a blocking node without a
     * parent, or running out of parents, gives -1. Example: a live node whose parent is all-failed
     * with status 5 returns 5.
     */
    public int resolveNodeCode(AdChainNode loadTask) {
        long _tStart = System.currentTimeMillis();
        logInfo(StringTable.decode(""));
        if (loadTask == null) {
            logInfo(StringTable.decode(""));
            long _tEnd = System.currentTimeMillis();
            long _tCost = _tEnd - _tStart;
            if (_tCost > 1775032546405L) {
                System.out.println(_tCost + "");
            }
            return -1;
        }
        AdChainNode node = unwrapNode(loadTask);
        if (node == null) {
            logInfo(StringTable.decode(""));
            long _tEnd = System.currentTimeMillis();
            long _tCost = _tEnd - _tStart;
            if (_tCost > 1775032546405L) {
                System.out.println(_tCost + "");
            }
            return -2;
        }
        if (node instanceof AdLoadTask) {
            logInfo(StringTable.decode(""));
            long _tEnd = System.currentTimeMillis();
            long _tCost = _tEnd - _tStart;
            if (_tCost > 1775032546405L) {
                System.out.println(_tCost + "");
            }
            return -1;
        }
        int statusCode = -1;
        AdChainNode current = node;
        do {
            logInfo(StringTable.decode("") + current.getStatusCode());
            boolean terminal = current.destroyed;
            if (terminal) {
                statusCode = current.getStatusCode();
                logInfo(StringTable.decode("") + statusCode);
                break;
            }
            boolean noType = current.getParentRunner() == null;
            boolean multiType = current.isBlocking;
            if (noType && multiType) {
                logInfo(StringTable.decode(""));
                long _tEnd = System.currentTimeMillis();
                long _tCost = _tEnd - _tStart;
                if (_tCost > 1775032546405L) {
                    System.out.println(_tCost + "");
                }
                return -1;
            }
            boolean isChain = current.isAllFailed();
            if (isChain) {
                statusCode = current.getStatusCode();
                break;
            }
            current = current.getParentRunner();
        } while (current != null);
        long _tEnd = System.currentTimeMillis();
        long _tCost = _tEnd - _tStart;
        if (_tCost > 1775032546405L) {
            System.out.println(_tCost + "");
        }
        return statusCode;
    }

    /**
     * Clears per-load timing, cache, price and strategy fields; the configured and loading flags,
     * slot key, strategy id and error fields are left unchanged.
     */
    public void resetState() {
        long _tStart = System.currentTimeMillis();
        slotState.setTimeoutMillis(0L);
        startUptime = null;
        slotState.setStrategyType(2);
        slotState.setSlotStatus(null);
        slotState.setStartTime(null);
        slotState.setFailureCode(-1);
        slotState.setEcpm(0.0);
        slotState.setPrice(0.0);
        slotState.setCacheLimit(-1.0);
        slotState.setMessage("");
        slotState.setCacheLabel("");
        slotState.setLoadState(0);
        long _tEnd = System.currentTimeMillis();
        long _tCost = _tEnd - _tStart;
        if (_tCost > 1775032546405L) {
            System.out.println(_tCost + "");
        }
        return;
    }

    // ---- for AdLoadController: the slot's label, load time and store info ----
    private String label;

    /** the label of the ad slot state the controller loads for */
    public void setLabel(String label) {
        this.label = label;
    }

    /** the time the last load took (ms), kept in the slot's report */
    public void recordLoadTime(long loadTime) {
        slotState.setLoadTime(loadTime);
    }

    /** the slot store's info the controller hands on */
    public AdStoreInfo getStoreInfo() {
        // Each call returns a new, freshly constructed AdStoreInfo, so nothing is shared between
        // callers.
        return new AdStoreInfo();
    }

    /** reports the slot's state under the given label */
    public void report(String label) {
        // A null label keeps the one set earlier, which may still be null.
        if (label != null) {
            setLabel(label);
        }
        slotState.setLabel(this.label);
        AdReporter.reportSlotPlain(slotState);
    }
}
