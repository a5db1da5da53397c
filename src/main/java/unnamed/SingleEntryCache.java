/*
 * Adds two remembered entries to LastAccessedMap, the latest one and the one before it. Both are
 * checked by key identity after the superclass's own check. get asks getFromDelegate only on a
 * miss and records each non-null result as the latest, pushing the old latest back. A hit on the
 * older entry promotes it, and clearLastEntry resets all three.
 */
package unnamed;

import com.google.common.graph.ElementTypesAreNonnullByDefault;

import java.util.Map;

import javax.annotation.CheckForNull;

@ElementTypesAreNonnullByDefault
public final class SingleEntryCache<K, V> extends LastAccessedMap<K, V> {
    @CheckForNull
    private transient volatile CacheEntry<K, V> latestEntry;
    @CheckForNull
    private transient volatile CacheEntry<K, V> cachedEntry;

    public SingleEntryCache(Map<K, V> backingMap) {
        super(backingMap);
    }

    private void putEntry(K key, V computedValue) {
        CacheEntry<K, V> newEntry = new CacheEntry<>(key, computedValue);
        replaceLatest(newEntry);
    }

    @CheckForNull
    @Override
    public V get(Object key) {
        Checks.checkNotNull(key);
        V cachedValue = getIfLastEntry(key);
        if (cachedValue != null) {
            return cachedValue;
        }

        V computedValue = getFromDelegate(key);
        // Null results are not remembered, so a missing key reaches the delegate on every call.
        if (computedValue != null) {
            putEntry((K) key, computedValue);
        }

        return computedValue;
    }

    // The previous latest entry becomes the second cached entry.
    private void replaceLatest(CacheEntry<K, V> newEntry) {
        // Entry A as latest, then putting B, leaves B latest and A cached, and the older cached
        // entry is discarded.
        cachedEntry = latestEntry;
        latestEntry = newEntry;
    }

    @Override
    public void clearLastEntry() {
        super.clearLastEntry();
        latestEntry = null;
        cachedEntry = null;
    }

    @CheckForNull
    @Override
    public V getIfLastEntry(@CheckForNull Object key) {
        V cachedValue = super.getIfLastEntry(key);
        if (cachedValue != null) {
            return cachedValue;
        }

        // The volatile field is read once into a local, so the check and the return use the same
        // entry.
        CacheEntry<K, V> last = latestEntry;
        // Uses identity, so an equal but distinct key object misses here.
        if (last != null && last.key == key) {
            return last.value;
        }

        CacheEntry<K, V> cached = cachedEntry;
        if (cached != null && cached.key == key) {
            // A hit on the older entry swaps the two, so alternating between two keys keeps both
            // remembered.
            replaceLatest(cached);
            return cached.value;
        }

        return null;
    }

    public static final class CacheEntry<K, V> {
        public final K key;
        public final V value;

        public CacheEntry(K key, V value) {
            this.key = key;
            this.value = value;
        }
    }
}
