/*
 * Wraps a map whose keys and values must be non-null and remembers the last entry handed out by
 * key-set iteration. A get for that same key object is then answered from the entry without a
 * delegate lookup. Put, remove and clear drop the remembered entry first.
 */
package unnamed;

import com.google.common.graph.ElementTypesAreNonnullByDefault;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.annotation.CheckForNull;

@ElementTypesAreNonnullByDefault
public class LastAccessedMap<K, V> {
    private final Map<K, V> delegate;
    @CheckForNull
    private transient volatile Map.Entry<K, V> lastEntry;

    public LastAccessedMap(Map<K, V> map) {
        this.delegate = Checks.checkNotNull(map);
    }

    @CheckForNull
    public V get(Object key) {
        Checks.checkNotNull(key);
        V value = getIfLastEntry(key);
        // A null from the remembered entry means a miss, because put never stores null values, so
        // the call falls back to the delegate.
        return value == null ? getFromDelegate(key) : value;
    }

    @CanIgnoreReturnValue
    @CheckForNull
    public final V put(K key, V value) {
        Checks.checkNotNull(key);
        Checks.checkNotNull(value);
        // The entry is dropped before the write so that a later get cannot be answered from an
        // entry recorded before the change.
        clearLastEntry();
        return this.delegate.put(key, value);
    }

    public final void clear() {
        clearLastEntry();
        this.delegate.clear();
    }

    @CanIgnoreReturnValue
    @CheckForNull
    public final V remove(Object key) {
        Checks.checkNotNull(key);
        clearLastEntry();
        return this.delegate.remove(key);
    }

    public final boolean containsKey(@CheckForNull Object key) {
        return getIfLastEntry(key) != null || this.delegate.containsKey(key);
    }

    public final Set<K> keySet() {
        return new AbstractSet<K>() {
            @Override
            public boolean contains(@CheckForNull Object obj) {
                return LastAccessedMap.this.containsKey(obj);
            }

            @Override
            public int size() {
                return LastAccessedMap.getDelegate(LastAccessedMap.this).size();
            }

            @Override
            public CloseableIterator<K> iterator() {
                final Iterator<Map.Entry<K, V>> delegateIterator = LastAccessedMap.getDelegate(LastAccessedMap.this).entrySet().iterator();
                return new CloseableIterator<K>() {
                    @Override
                    public boolean hasNext() {
                        return delegateIterator.hasNext();
                    }

                    @Override
                    public K next() {
                        Map.Entry<K, V> entry = delegateIterator.next();
                        // Recording each visited entry lets the usual pattern of iterating the
                        // keys and calling get on each one hit the remembered entry.
                        LastAccessedMap.setLastEntry(LastAccessedMap.this, entry);
                        return entry.getKey();
                    }
                };
            }
        };
    }

    @CheckForNull
    public V getIfLastEntry(@CheckForNull Object key) {
        // The field is read once into a local so the key check and the value read use the same
        // entry even if another thread replaces it. Keys are compared by identity, so an equal but
        // distinct key object misses and goes to the delegate.
        Map.Entry<K, V> snapshot = this.lastEntry;
        if (snapshot == null || snapshot.getKey() != key) {
            return null;
        }
        return snapshot.getValue();
    }

    public void clearLastEntry() {
        this.lastEntry = null;
    }

    @CheckForNull
    public final V getFromDelegate(Object key) {
        Checks.checkNotNull(key);
        return this.delegate.get(key);
    }

    public static Map.Entry setLastEntry(LastAccessedMap map, Map.Entry entry) {
        map.lastEntry = entry;
        return entry;
    }

    public static Map getDelegate(LastAccessedMap map) {
        return map.delegate;
    }
}
