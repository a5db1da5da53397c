/*
 * Declares the contract for a registry of AdLoader instances keyed by a string ad id, and extends
 * AdLoaderCache so that one object serves both roles. Callers put, add, look up, obtain or create
 * loaders, and can read the per-id queues back as sorted sets of AdLoaderHolder. Nothing here
 * fixes the ordering, filtering or creation behaviour, so those follow the implementing class.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;

public interface AdLoaderRegistry2 extends AdLoaderCache {
    /**
     * Interface fields are implicitly static final, so TAG is computed once, when the interface is
     * initialised.
     */
    String TAG = StringDecoder.decode("");

    void putLoader(String str, AdLoader adLoader);

    AdLoader[] getLoaders(String str, @Nullable String str2, @Nullable String str3, @Nullable AdLoader adLoader, boolean z);

    AdLoader getLoader(String str, @Nullable String str2, @Nullable String str3, @Nullable AdLoader adLoader, boolean z, boolean z2);

    boolean hasLoader(String str, String str2);

    void removeLoaders(String str);

    void addLoader(String str, AdLoader adLoader);

    AdLoader obtainLoader(String str, @Nullable String str2, @Nullable String str3, boolean z);

    boolean canLoad(String str, @Nullable String str2, @Nullable String str3);

    AdLoader findLoader(String str, @Nullable String str2, @Nullable String str3);

    /** 所有广告位的加载器队列（AdLoaderManager.getAllQueues） */
    Collection<? extends SortedSet<AdLoaderHolder>> getAllQueues();

    // ---- what its implementer AdLoaderRegistry also offers ----
    void addLoaderWithQuery(String adId, AdLoaderCache cache);

    String dumpLoaders(String adId);

    AdLoader createLoader(String adId, String sceneId, int bid);

    Set<AdLoaderHolder> getLoaderSet(String adId);

    Collection<? extends SortedSet<AdLoaderHolder>> getAllLoaderSets();

    void addLoaderSilently(String adId, AdLoader adLoader);

    Set<AdLoaderHolder> getLoaderSetFiltered(String adId, boolean useStrictFiltering);
}
