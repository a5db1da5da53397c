package unnamed;

import com.google.common.annotations.GwtCompatible;
import com.google.common.annotations.GwtIncompatible;
import com.google.common.collect.ElementTypesAreNonnullByDefault;
import com.google.common.collect.ParametricNullness;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;

import javax.annotation.CheckForNull;

/**
 * Static utility methods pertaining to {@code Object} arrays.
 *
 */
@GwtCompatible(emulated = true)
@ElementTypesAreNonnullByDefault
public final class ObjectArrays {
  private ObjectArrays() {}

  /**
   * Returns {@code element}, or throws a {@code NullPointerException} naming {@code index} if it
   * is null.
   */
  @CanIgnoreReturnValue
  public static Object checkElementNotNull(@CheckForNull Object element, int index) {
    if (element == null) {
      throw new NullPointerException("at index " + index);
    }
    return element;
  }

  /**
   * Returns a new array that contains the concatenated contents of two arrays.
   *
   */
  @GwtIncompatible
  public static <T> T[] concat(T[] first, T[] second, Class<T> type) {
    T[] result = newArray(type, first.length + second.length);
    System.arraycopy(first, 0, result, 0, first.length);
    System.arraycopy(second, 0, result, first.length, second.length);
    return result;
  }

  /**
   * Returns a new array that prepends {@code element} to {@code array}.
   *
   */
  public static <T> T[] prepend(@ParametricNullness T element, T[] array) {
    T[] result = ObjectArrays.ensureCapacity(array, array.length + 1);
    result[0] = element;
    System.arraycopy(array, 0, result, 1, array.length);
    return result;
  }

  /** Copies the contents of {@code elements} into {@code array}. */
  @CanIgnoreReturnValue
  private static Object[] fillArray(Iterable<?> elements, Object[] array) {
    int i = 0;
    for (Object element : elements) {
      array[i++] = element;
    }
    return array;
  }

  public static <T> T[] toArrayTyped(Collection<?> elements, T[] array) {
    int size = elements.size();
    if (array.length < size) {
      array = ensureCapacity(array, size);
    }
    fillArray(elements, array);
    // Marks the end of the elements when the given array is longer.
    if (array.length > size) {
      array[size] = null;
    }
    return array;
  }

  public static <T> T[] ensureCapacity(T[] array, int minLength) {
    return ArrayResizer.resize(array, minLength);
  }

  public static Object[] toObjectArray(Collection<?> elements) {
    return fillArray(elements, new Object[elements.size()]);
  }

  /**
   * Returns a new array of the given length with the specified component type.
   *
   * @param type the component type
   * @param length the length of the new array
   */
  @GwtIncompatible
  public static <T> T[] newArray(Class<T> type, int length) {
    return (T[]) Array.newInstance(type, length);
  }

  /**
   * Returns a new array with the {@code length} elements of {@code original} starting at {@code
   * from}.
   */
  public static Object[] copyOfRange(Object[] original, int from, int length) {
    IndexChecks.checkPositionIndexes(from, from + length, original.length);
    if (length == 0) {
      return new Object[0];
    }
    
    Object[] copy = new Object[length];
    System.arraycopy(original, from, copy, 0, length);
    return copy;
  }

  /**
   * Returns the {@code varargs} array, with each element checked to make sure it is not null.
   *
   */
  @CanIgnoreReturnValue
  public static Object[] asArray(Object... varargs) {
    return checkElementsNotNull(varargs, varargs.length);
  }

  /**
   * Returns {@code array}, with each element checked to make sure it is not null.
   *
   */
  @CanIgnoreReturnValue
  public static Object[] checkElementsNotNull(Object[] array, int length) {
    for (int i = 0; i < length; i++) {
      checkElementNotNull(array[i], i);
    }
    return array;
  }

  /**
   * Copies the {@code length} elements of {@code original} starting at {@code from} into {@code
   * target}, or into a new array of the same type if {@code target} is too short.
   */
  public static <T> T[] toArrayRange(Object[] original, int from, int length, T[] target) {
    IndexChecks.checkPositionIndexes(from, from + length, original.length);
    if (target.length < length) {
      target = ensureCapacity(target, length);
    } else if (target.length > length) {
      target[length] = null;
    }
    System.arraycopy(original, from, target, 0, length);
    return target;
  }

  /**
   * Returns a new array with the same contents as the given array, with {@code element} appended to
   * the end of the array.
   *
   */
  public static <T> T[] append(T[] array, @ParametricNullness T element) {
    Object[] result =Arrays.copyOf(array,array.length+1);
    result[array.length] = element;
    return (T[]) result;
  }

  public static void swap(Object[] array,int i,int j)  {
    Object tmp= array[i];
    array[i]=array[j];
    array[j]=tmp;
  }
}
