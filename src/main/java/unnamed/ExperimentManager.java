package unnamed;

import android.text.TextUtils;

/**
 * The preset position configs bundled with the app ({@link PresetConfigLoader}), looked up by position id or
 * position type: AdDispatcher answers a position from them, or falls back on them when the request fails, and
 * AdConfigRequester asks a position that has one with a short timeout and no retries.
 */
public class ExperimentManager {
    private static final ExperimentManager INSTANCE = new ExperimentManager();

    private volatile AdPositionList presets;

    public static ExperimentManager getInstance() {
        return INSTANCE;
    }

    private AdPositionList presets() {
        AdPositionList list = presets;
        if (list == null) {
            synchronized (this) {
                if (presets == null) {
                    presets = new PresetConfigLoader().load(AppSdk.getApplication());
                }
                list = presets;
            }
        }
        return list;
    }

    /** The preset listing this position id, else (type > 0) the first preset of this position type. */
    private AdPositionList.AdPositionItem find(String positionId, int adPositionType) {
        AdPositionList list = presets();
        if (list.items == null) {
            return null;
        }
        if (!TextUtils.isEmpty(positionId)) {
            for (AdPositionList.AdPositionItem item : list.items) {
                if (item.config != null && item.tags != null && item.tags.contains(positionId)) {
                    return item;
                }
            }
        }
        if (adPositionType > 0) {
            for (AdPositionList.AdPositionItem item : list.items) {
                if (item.config != null && item.positionType == adPositionType) {
                    return item;
                }
            }
        }
        return null;
    }

    /** Whether a preset config exists for this position. */
    public boolean isEnabled(String positionId) {
        return find(positionId, 0) != null;
    }

    /** The preset for the position (by id, else by type); loaded when the presets came from the bundled cache. Empty when none. */
    public PositionConfigHolder findHolder(String positionId, int adPositionType) {
        AdPositionList.AdPositionItem item = find(positionId, adPositionType);
        return item == null ? new PositionConfigHolder() : item.toPositionRequest(presets().cacheEnabled);
    }

    /** Same lookup, for the fallback after a failed request. */
    public PositionConfigHolder getHolder(String positionId, int adPositionType) {
        return findHolder(positionId, adPositionType);
    }
}
