/*
 * Counts repeated elements under one lock and keeps copy-on-write views: each add or remove builds
 * new unmodifiable copies of the insertion-order list and the distinct-element set, so iterators
 * and sets already handed out stay unchanged. countMap holds each element's count and decides when
 * the distinct set must change.
 */
package unnamed;

import androidx.annotation.GuardedBy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ThreadSafeMultiset<E> implements Iterable<E> {

    private final Object lock = new Object();
    @GuardedBy("lock")
    private final Map<E, Integer> countMap;
    @GuardedBy("lock")
    private Set<E> mutableSet;
    @GuardedBy("lock")
    private List<E> mutableList;

    public ThreadSafeMultiset() {
        countMap = new HashMap<>();
        mutableList = Collections.emptyList();
        mutableSet = Collections.emptySet();
    }

    public int count(E element) {
        synchronized (lock) {
            // Absent elements count as 0 rather than null.
            return countMap.containsKey(element) ? countMap.get(element) : 0;
        }
    }

    public Set<E> elementSet() {
        synchronized (lock) {
            return mutableSet;
        }
    }

    @Override
    public Iterator<E> iterator() {
        synchronized (lock) {
            // The iterator walks the snapshot list current at this call; later changes build new
            // lists and leave it alone.
            return mutableList.iterator();
        }
    }

    public void add(E element) {
        synchronized (lock) {
            List<E> newList = new ArrayList<>(mutableList);
            newList.add(element);
            mutableList = Collections.unmodifiableList(newList);

            Integer count = countMap.get(element);
            // The distinct set is copied only when the element is first seen; e.g. adding a twice
            // gives count 2 and set {a}.
            if (count == null) {
                Set<E> newSet = new HashSet<>(mutableSet);
                newSet.add(element);
                mutableSet = Collections.unmodifiableSet(newSet);
            }
            countMap.put(element, count == null ? 1 : count + 1);
        }
    }

    public void remove(E element) {
        synchronized (lock) {
            Integer count = countMap.get(element);
            if (count == null) {
                return;
            }
            List<E> newList = new ArrayList<>(mutableList);
            // Removes only the first equal occurrence in the list; the set shrinks only when the
            // count drops from 1.
            newList.remove(element);
            mutableList = Collections.unmodifiableList(newList);

            if (count == 1) {
                countMap.remove(element);
                Set<E> newSet = new HashSet<>(mutableSet);
                newSet.remove(element);
                mutableSet = Collections.unmodifiableSet(newSet);
            } else {
                countMap.put(element, count - 1);
            }
        }
    }
}
