/*
 * Static helpers that resize primitive and object arrays and rotate ranges of them in place. The
 * copy helpers allocate an array of the new size and copy a prefix of the old one. The OrNull
 * variants choose between such a copy and returning the input untouched. The three rotate methods
 * share one swap-based algorithm and differ only in element type.
 */
package unnamed;

import java.lang.reflect.Array;

public class ArrayUtils {
    /**
     * Here from is the count of leading elements copied and to is the new length. For example,
     * from 3 and to 5 copies three values and leaves two zeros. A null original gives a zeroed
     * array of length to.
     */
    public static float[] copyFloats(float[] original, int from, int to) {
        float[] ret = new float[to];
        if (original != null){
            System.arraycopy(original, 0, ret, 0, from);
        }
        return ret;
    }

    /**
     * Copies only when start is 0 and either force is false or original is non-null; otherwise
     * original comes back unchanged. With force false and a null original, the result is an array
     * filled entirely with new instances.
     */
    public static <T> T[] copyObjectsOrNull(Class<T> cls, T[] original, int start, int len,
                                            int newSize, boolean force) {
        return (!force || original != null) && start == 0 ?
                newObjectArray(cls, original, len, newSize) :
                original;
    }

    /**
     * Uses the same selection rule as copyObjectsOrNull, but the copy is a zero-padded array from
     * copyInts.
     */
    public static int[] copyIntsOrNull(int[] original, int start, int len, int newSize, boolean force) {
        return (!force || original != null) && start == 0 ?
                copyInts(original, len, newSize) :
                original;
    }

    // Rotates [start, end) in place so that the element at mid becomes the first one.
    public static void rotateInts(int[] array, int start, int mid, int end) {
        // t walks the second block and swaps with start. When t reaches end it wraps back to mid,
        // and when start reaches mid the boundary moves to t. For 1,2,3,4,5 with mid 2, the swaps
        // end at 3,4,5,1,2. mid must be below end unless it equals start.
        int t = mid;
        while (true){
            if (t == start) {
                return;
            }
            int t2 = array[start];
            array[start] = array[t];
            array[t] = t2;
            start++;
            t++;
            if (t == end) {
                t = mid;
            } else if (start == mid) {
                mid = t;
            }
        }
    }

    /**
     * As in copyFloats, from is how many elements to copy and to is the new length.
     */
    public static int[] copyInts(int[] original, int from, int to) {
        int[] ret = new int[to];
        if (original != null){
            System.arraycopy(original, 0, ret, 0, from);
        }
        return ret;
    }

    /**
     * Uses the same block-swap rotation as rotateInts, applied to object references.
     */
    public static <T> void rotateObjects(T[] array, int start, int mid, int end) {
        int t = mid;
        while (true){
            if (t == start) {
                return;
            }
            T tmp = array[start];
            array[start] = array[t];
            array[t] = tmp;
            start++;
            t++;
            if (t == end) {
                t = mid;
            } else if (start == mid) {
                mid = t;
            }
        }
    }

    /**
     * Uses the same block-swap rotation as rotateInts, applied to floats.
     */
    public static void rotateFloats(float[] array, int start, int mid, int end) {
        int t = mid;
        while (true){
            if (t == start) {
                return;
            }
            float tmp = array[start];
            array[start] = array[t];
            array[t] = tmp;
            start++;
            t++;
            if (t == end) {
                t = mid;
            } else if (start == mid) {
                mid = t;
            }
        }
    }

    /**
     * Uses the same selection rule as copyIntsOrNull, producing float arrays via copyFloats.
     */
    public static float[] copyFloatsOrNull(float[] original, int start, int len, int newSize,
                                           boolean force) {
        return (!force || original != null) && start == 0 ?
                copyFloats(original, len, newSize) :
                original;
    }

    /**
     * Array.newInstance creates a T[] of the runtime class. Slots below from are copied, or stay
     * null when original is null. Slots from through to-1 get fresh instances from the no-arg
     * constructor, so from 2 and to 4 copies two and creates two.
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] newObjectArray(Class<T> cls, T[] original, int from, int to){
        T[] ret = (T[])Array.newInstance(cls, to);
        if (original != null){
            System.arraycopy(original, 0, ret, 0, from);
        }
        for (int i = from; i < to; i++) {
            try {
                ret[i] = cls.newInstance();
            } catch (Exception e){
                throw new RuntimeException(e);
            }
        }
        return ret;
    }
}
