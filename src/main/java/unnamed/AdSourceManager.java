/*
 * Keeps one process-wide registry of ad source adapters, keyed by name, and records which source
 * names count as loaded. Creating the single instance through getOrCreate runs initSources, which
 * fills the adapter map from provider values through addSource, runs initAll when canInit allows
 * it, and then adds sources from ExternalSourceRegistry. addSource skips a source when any
 * supplied argument is empty, and it records the upper-cased name in loadedNames only when
 * createAdapter returns something other than a FallbackAdapter. loadAdConfigs later adds
 * configured sources that are not yet loaded. The init methods then initialize adapters by name
 * and guard against initializing the same adapter twice.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.config.AdSourceIDConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AdSourceManager {

    /**
     * Set once by getOrCreate, and getInstance throws until that has happened.
     */
    private static AdSourceManager instance;
    /**
     * Read by loadAdConfigs and loadRegisteredClass, and a source takes the reflective
     * instantiation path only when its name is a key here.
     */
    private static final Map<String, Class<? extends AdRequest>> registeredClasses = new HashMap<>();
    /**
     * Keyed by sourceName, so registering a second config with the same name replaces the first.
     */
    private static final Map<String, AdSourceConfig> configMap = new HashMap<>();

    // 需要在 initAll 中预先初始化的广告源
    private final String[] pendingNames = {StringDecoder.decode("")};

    /**
     * Makes initAll run at most once per instance, and it is set even when some pending adapters
     * were skipped or were still loading.
     */
    private boolean initialized = false;
    private AdConfig2 provider;
    /**
     * putAdapter keys entries by the requested name, while registerClass and loadRegisteredClass
     * key them by adapter.getName(), so map keys need not match the names in loadedNames.
     */
    private Map<String, AdRequest> adapters;

    // 已加载的广告源名称（大写）
    private Set<String> loadedNames;

    /**
     * 按名称登记广告源配置
     */
    public static void registerConfig(AdSourceConfig config) {
        // Null configs and blank names are ignored without any error.
        if (config != null && !TextUtils.isEmpty(config.sourceName)) {
            configMap.put(config.sourceName, config);
        }
    }

    @Nullable
    public static AdSourceConfig findConfig(String canonicalClassName) {
        return configMap.get(canonicalClassName);
    }

    /**
     * loadedNames must exist before initSources runs, because every addSource call may write to
     * it.
     */
    private AdSourceManager(AdConfig2 provider) {
        this.provider = provider;
        this.loadedNames = new HashSet<>();

        initSources();
    }

    /**
     * The provider is used only by the call that creates the instance, and later calls return the
     * existing instance whatever they pass.
     */
    public static AdSourceManager getOrCreate(AdConfig2 provider) {
        if (instance == null) {
            synchronized (AdSourceManager.class) {
                if (instance == null) {
                    instance = new AdSourceManager(provider);
                }
            }
        }
        return instance;
    }

    private void registerClass(String name, Class<? extends AdRequest> adapter) {
        AdRequest mAdapter = null;
        try {
            // This needs a no-arg constructor, and on any failure the stack trace is printed and
            // nothing is registered.
            mAdapter = adapter.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mAdapter != null) {
            adapters.put(mAdapter.getName(), mAdapter);
            loadedNames.add(name.toUpperCase());
        }
    }


    /**
     * Lookup order is AdapterCache first, then ExternalSourceRegistry wrapped in a ConfigAdapter,
     * and a FallbackAdapter otherwise, so this never returns null.
     */
    public AdRequest createAdapter(String name) {
        AdRequest ret = AdapterCache.get(name);
        if (ret != null) {
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + name, 2);
            return ret;
        }
        AdUnit external = ExternalSourceRegistry.find(name);
        if (external != null) {
            AdLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + name);
            return new ConfigAdapter(external);
        }
        AdLogger.error(
                StringDecoder.decode(""),
                StringDecoder.decode("") + name
                        + StringDecoder.decode("") + name
                        + StringDecoder.decode("") + name
                        + StringDecoder.decode("")
        );
        return new FallbackAdapter(name);
    }

    public void loadAdConfigs() {
        Map<String, AdSourceIDConfig> configs = AdConfigManager3.getInstance().getConfigs();
        for (String partner : configs.keySet()) {
            AdSourceIDConfig idConfig = configs.get(partner);
            // loadedNames holds upper-case names, so a partner already loaded under any letter
            // case is skipped.
            if (loadedNames.contains(partner.toUpperCase())) {
                AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + partner + StringDecoder.decode(""));
                continue;
            }
            if (idConfig == null) {
                AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + partner + StringDecoder.decode(""));
                continue;
            }
            // Only non-empty values are kept, in the order appId, appKey, appSecret. For example,
            // appId "a", an empty appKey and appSecret "s" give args ["a","s"], so the later
            // empty-argument check cannot reject them.
            List<String> keys = new ArrayList<>();
            if (!TextUtils.isEmpty(idConfig.appId)) {
                keys.add(idConfig.appId);
            }
            if (!TextUtils.isEmpty(idConfig.appKey)) {
                keys.add(idConfig.appKey);
            }
            if (!TextUtils.isEmpty(idConfig.appSecret)) {
                keys.add(idConfig.appSecret);
            }
            String[] args = keys.toArray(new String[0]);
            // In debug configuration the second log prints only the argument count, not the
            // values.
            if (AppSdk.isConfigDebug()) {
                AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + partner + " " + idConfig.toString());
                // 只输出参数个数，不输出密钥本身
                AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + partner + " " + args.length);
            }
            // The check uses the partner key, but loading uses idConfig.platform as the name.
            if (registeredClasses.containsKey(partner)) {
                AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                loadRegisteredClass(idConfig.platform, args);
            } else {
                AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                addSource(idConfig.platform, args);
            }
        }
    }

    /**
     * Throws IllegalArgumentException when the name has no registered class, and it does not fall
     * back to addSource.
     */
    private void loadRegisteredClass(String name, String... args) {
        Class<? extends AdRequest> clazz = registeredClasses.get(name);
        if (clazz == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        // Any empty argument leaves the source unloaded and only logs a warning.
        if (!hasEmptyArg(args)) {
            AdRequest adapter = null;
            try {
                adapter = clazz.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                AdLogger.warn(null, clazz.getSimpleName() + StringDecoder.decode(""));
            }
            if (adapter != null) {
                adapters.put(adapter.getName(), adapter);
                loadedNames.add(name.toUpperCase());
                AdLogger.log(null, StringDecoder.decode("") + adapter.getClass().getSimpleName(), 2);
            }
        } else {
            AdLogger.warn(null,
                    StringDecoder.decode("") + clazz.getSimpleName()
                            + StringDecoder.decode(""));
        }
    }

    /**
     * Units with blank names and units whose upper-cased name is already loaded are skipped with a
     * warning. Every other unit goes through addSource, which resolves it again by name through
     * createAdapter.
     */
    private void loadExternalSources() {
        for (AdUnit external : ExternalSourceRegistry.getAll()) {
            String name = external.getName();
            if (TextUtils.isEmpty(name)) {
                AdLogger.warn(StringDecoder.decode(""),
                        StringDecoder.decode("") + external.getClass().getCanonicalName() + StringDecoder.decode(""));
                continue;
            }
            String key = name.toUpperCase();
            if (loadedNames.contains(key)) {
                AdLogger.warn(StringDecoder.decode(""), "");
                continue;
            }
            addSource(name, StringDecoder.decode(""));
        }
    }

    /**
     * Returns true or throws, never false. Outside debug configuration nothing is checked, and in
     * debug it throws a RuntimeException when the cached entry's version is lower than the latest
     * one.
     */
    private boolean checkVersion(String name) {
        if (!AppSdk.isConfigDebug()) {
            return true; // 非调试模式不检查版本
        }
        AdCacheManager2.CacheEntry ae = AdCacheManager2.get(name);
        AdCacheManager2.CacheEntry aeNew = AdCacheManager2.getLatest(name);
        if (ae != null && ae.getVersion() < aeNew.getVersion()) {
            String hint = StringDecoder.decode("")
                    + name
                    + StringDecoder.decode("") + aeNew.getVersionName();
            throw new RuntimeException(hint);
        }
        return true;
    }

    /**
     * Initialization needs an SDK config and a session manager that is not busy.
     */
    private boolean canInit() {
        if (AppSdk.getSdkConfig() == null) {
            return false;
        }
        if (SessionManager.getInstance().isBusy()) {
            return false;
        }
        return true;
    }

    /**
     * Fallback adapters are stored as well, so getAdapter returns a FallbackAdapter for an
     * unresolved name, and the return value tells the caller whether a real adapter was found.
     */
    private boolean putAdapter(String name) {
        AdRequest adapter = createAdapter(name);
        adapters.put(name, adapter);
        return !(adapter instanceof FallbackAdapter);
    }

    /**
     * For example, addSource("X", "id", "") returns false and stores nothing, while addSource("X")
     * with no arguments goes ahead, because hasEmptyArg treats an empty array as acceptable.
     */
    private boolean addSource(String name, String... args) {
        if (hasEmptyArg(args)) {
            return false;
        }
        boolean registered = putAdapter(name);
        if (registered) {
            boolean isMatch = checkVersion(name);
            if (isMatch) {
                loadedNames.add(name.toUpperCase());
            }
        }
        return registered;
    }

    /**
     * The map is cleared first, so calling this again rebuilds it. External sources load last, so
     * one whose name matches a provider-backed source is skipped.
     */
    private void initSources() {
        if (adapters == null) {
            adapters = new HashMap<>();
        } else {
            adapters.clear();
        }

        addSource(StringDecoder.decode(""),
                provider.getStrategy());

        addSource(StringDecoder.decode(""),
                provider.getSlotId());

        addSource(StringDecoder.decode(""),
                provider.getMaxCacheSize());

        addSource(StringDecoder.decode(""),
                provider.isVisible(),
                provider.isClickable());

        addSource(StringDecoder.decode(""),
                provider.getServiceList());

        addSource(StringDecoder.decode(""),
                provider.getAppId(),
                provider.getAppKey());

        addSource(StringDecoder.decode(""),
                provider.getTimeout());

        addSource(StringDecoder.decode(""),
                provider.getAdType());

        addSource(StringDecoder.decode(""),
                provider.getFallbackName());

        addSource(StringDecoder.decode(""),
                provider.getPlatform(),
                provider.getSecret());

        addSource(StringDecoder.decode(""),
                provider.getCacheKey());

        addSource(StringDecoder.decode(""),
                provider.getSlotType());

        addSource(StringDecoder.decode(""),
                StringDecoder.decode(""));

        addSource(StringDecoder.decode(""),
                provider.getFallbackId());

        addSource(StringDecoder.decode(""),
                provider.getCodeId());

        addSource(StringDecoder.decode(""),
                provider.getPriority(),
                provider.getBidFloor());

        addSource(StringDecoder.decode(""),
                provider.getTag());

        addSource(StringDecoder.decode(""),
                provider.getGdtList());

        addSource(StringDecoder.decode(""),
                provider.getReporter(),
                provider.getListenerRef());

        // 初始化核心广告源
        if (canInit()) {
            initAll();
        }
        // 加载外部广告源
        loadExternalSources();
    }

    /**
     * This must come after getOrCreate, because nothing here creates the instance.
     */
    public static AdSourceManager getInstance() {
        if (instance == null) {
            throw new RuntimeException(StringDecoder.decode(""));
        }
        return instance;
    }

    /**
     * Null or zero-length input counts as having no empty argument, and the loop stops at the
     * first null or empty value.
     */
    private boolean hasEmptyArg(String... args) {
        if (args == null || args.length == 0) {
            return false;
        }
        boolean ret = false;
        for (String value : args) {
            if (TextUtils.isEmpty(value)) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    public AdRequest getAdapter(String name) {
        return adapters.get(name);
    }

    /**
     * Returns a snapshot copy, so later changes to the registry do not show up in the returned
     * list.
     */
    public List<AdRequest> getAdapters() {
        return new ArrayList<>(adapters.values());
    }


    /**
     * A read-only view that still reflects later additions to loadedNames.
     */
    public Set<String> getLoadedNames() {
        return Collections.unmodifiableSet(loadedNames);
    }

    /**
     * Applies to every stored adapter, fallback ones included.
     */
    public void setAllEnabled(boolean enable) {
        if (adapters == null) {
            AdLogger.warn(null, StringDecoder.decode(""));
            return;
        } else {
            for (AdRequest adapter : adapters.values()) {
                adapter.setEnabled(enable);
            }
        }
    }

    /**
     * Unknown or already initialized adapters are left alone. The second isInitialized check
     * inside the lock keeps two concurrent callers from both running init.
     */
    public void initAdapter(String name) {
        AdRequest adapter = getAdapter(name);
        if (adapter != null && !adapter.isInitialized()) {
            synchronized (name) {
                if (!adapter.isInitialized()) {
                    adapter.init(AppSdk.getApplication(), AppSdk.getSdkConfig());
                }
            }
        }
    }

    public void initAll() {
        if (initialized) {
            return;
        }
        // Names missing from the adapter map are skipped without any log.
        for (String name : pendingNames) {
            AdRequest adapter = getAdapter(name);
            if (adapter != null && !adapter.isInitialized()) {
                synchronized (name) {
                    // An adapter that is already loading is skipped, so this never starts a second
                    // init while one is in progress.
                    if (adapter.isInitialized() || adapter.isLoading()) {
                        continue;
                    }
                    if (!adapter.isInitialized()) {
                        adapter.init(AppSdk.getApplication(), AppSdk.getSdkConfig());
                    }
                }
            }
        }
        initialized = true;
    }

    /**
     * The callback reports failure for an unknown name and immediately reports success with an
     * empty message when the adapter is already initialized. Otherwise it reports the result of
     * initAsync, which may arrive later on another path.
     */
    public void initWithCallback(String name, final InitCallback callback) {
        AdRequest adapter = getAdapter(name);
        if (adapter == null) {
            notifyCallback(callback, false, StringDecoder.decode(""));
            return;
        }
        if (adapter.isInitialized()) {
            notifyCallback(callback, true, "");
            return;
        }

        // 在锁内部做双检查
        synchronized (name) {
            if (adapter.isInitialized()) {
                notifyCallback(callback, true, "");
            } else {
                adapter.initAsync(AppSdk.getApplication(), AppSdk.getSdkConfig(), new AdRequest.AdapterCallback() {
                    @Override
                    public void onResult(boolean isSuccess, String feedback) {
                        notifyCallback(callback, isSuccess, feedback);
                    }
                });
            }
        }
    }

    /**
     * A null listener is allowed, and in that case the result is dropped.
     */
    private void notifyCallback(InitCallback listener, boolean isSuccess, String feedback) {
        if (listener != null) {
            listener.onResult(isSuccess, feedback);
        }
    }
}
