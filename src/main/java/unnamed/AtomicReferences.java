/*
 * Static factories that build AtomicReference and AtomicReferenceArray with inferred type
 * arguments; the private constructor keeps the class from being instantiated.
 */
package unnamed;

import com.google.common.annotations.GwtIncompatible;
import com.google.common.util.concurrent.ElementTypesAreNonnullByDefault;
import com.google.common.util.concurrent.ParametricNullness;

import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.atomic.AtomicReferenceArray;

@ElementTypesAreNonnullByDefault
@GwtIncompatible
public final class AtomicReferences {

  private AtomicReferences() {}

  /**
   * The reference starts out holding null.
   */
  public static <V> AtomicReference<V> newAtomicReference() {
    return new AtomicReference<>();
  }

  /**
   * The JDK constructor copies the elements, so later writes to the passed array do not reach the
   * result.
   */
  public static <E> AtomicReferenceArray<E> newAtomicReferenceArray(
      E[] array) {
    return new AtomicReferenceArray<>(array);
  }

  /**
   * Every slot starts null.
   */
  public static <E> AtomicReferenceArray<E> newAtomicReferenceArray(int length) {
    return new AtomicReferenceArray<>(length);
  }

  public static <V> AtomicReference<V> newAtomicReference(@ParametricNullness V initialValue) {
    return new AtomicReference<>(initialValue);
  }
}
