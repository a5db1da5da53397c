package unnamed;

import com.google.common.annotations.GwtCompatible;
import com.google.common.collect.ElementTypesAreNonnullByDefault;
import com.google.common.collect.Ordering;

import java.util.Comparator;
import java.util.SortedSet;

/**
 * Utilities for {@code SortedSet} and its subinterfaces.
 */
@ElementTypesAreNonnullByDefault
@GwtCompatible
public final class SortedSetUtils {
    private SortedSetUtils() {
    }

/**
 * Returns the comparator of the given sorted set, using {@link
 * Ordering#natural()} if its comparator is {@code null}.
 */
@SuppressWarnings("unchecked")
public static <E> Comparator<? super E> comparatorOf(SortedSet<E> sortedSet) {
        Comparator<? super E> result=sortedSet.comparator();
        if(result==null){
        result=(Comparator<? super E>)Ordering.natural();
        }
        return result;
        }

/**
 * Returns {@code true} if {@code elements} is a sorted set or sorted iterable whose comparator
 * equals {@code comparator}; returns {@code false} for any other iterable.
 */
public static boolean hasEqualComparator(Comparator<?> comparator,Iterable<?>elements){
        NullChecks.checkNotNull(comparator);
        NullChecks.checkNotNull(elements);
        Comparator<?> comparator2;
        if(elements instanceof SortedSet){
        SortedSet<?> sortedSet=(SortedSet<?>)elements;
        comparator2=SortedSetUtils.comparatorOf(sortedSet);
        }else if(elements instanceof SortedIterable){
        SortedIterable<?> sortedElements=(SortedIterable<?>)elements;
        comparator2=sortedElements.comparator();
        }else{
        return false;
        }
        return comparator.equals(comparator2);
        }
        }
