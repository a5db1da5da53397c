/*
 * Tests whether a char belongs to a fixed set by storing the set in a small open-addressed hash
 * table built once from a BitSet. create sizes the table with tableSizeFor, fills it using
 * smearHash, and records a 64-bit filter mask. matches checks the null char separately, then the
 * mask, then probes the table. setBits writes the set back into a BitSet.
 */
package unnamed;

import com.google.common.annotations.GwtIncompatible;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.ElementTypesAreNonnullByDefault;

import java.util.BitSet;

@ElementTypesAreNonnullByDefault
@GwtIncompatible
public final class CharHashSetMatcher extends CharPredicate.Named {
    private final char[] table;
    private final boolean containsNull;
    private final long bitMask;
    public static final int MAX_TABLE_SIZE = 1023;
    private static final double LOAD_FACTOR = 0.5;
    private static final int HASH_MULTIPLIER_1 = -862048943;
    private static final int HASH_MULTIPLIER_2 = 461845907;

    private CharHashSetMatcher(char[] chars, long bitMask, boolean containsNull, String description) {
        super(description);
        this.table = chars;
        this.bitMask = bitMask;
        this.containsNull = containsNull;
    }

    /**
     * Mixes the input bits with two multiplies and a rotate, so the low bits kept by the table
     * mask depend on the whole char.
     */
    public static int smearHash(int hash) {
        return Integer.rotateLeft(hash * HASH_MULTIPLIER_1, 15) * HASH_MULTIPLIER_2;
    }

    // Quick pre-check: the shift uses only the low 6 bits of the position.
    private boolean hasBit(int bit) {
        // A clear bit proves absence; a set bit only means some member shares c's low six bits, so
        // the table must still be probed.
        return (bitMask >> bit & 1) == 1;
    }

    @VisibleForTesting
    public static int tableSizeFor(int bitCount) {
        // Returns a power of two at least twice bitCount: 3 gives highestOneBit(2) << 1 = 4, and
        // 0.5 * 4 < 3 doubles it to 8. Input 0 gives 0, which is harmless because the empty mask
        // rejects every non-null char before the table is read.
        if (bitCount == 1) {
            return 2;
        } else {
            int size = Integer.highestOneBit(bitCount - 1) << 1;

            while(LOAD_FACTOR * (double)size < (double)bitCount) {
                size <<= 1;
            }

            return size;
        }
    }

    public static CharPredicate create(BitSet bit_set, String description) {
        int cardinality = bit_set.cardinality();
        // Char 0 cannot be told apart from an empty slot, so its membership is kept in this flag
        // instead.
        boolean containsNull = bit_set.get(0);
        int arrayLength = tableSizeFor(cardinality);
        char[] chars = new char[arrayLength];
        // The power-of-two length makes masking with length - 1 equal to taking the index modulo
        // the length.
        int mask = arrayLength - 1;
        long bitMask = 0L;

        // Open addressing with linear probing; '\0' marks an empty slot.
        for(int i = bit_set.nextSetBit(0); i != -1; i = bit_set.nextSetBit(i + 1)) {
            bitMask |= 1L << i;
            int index = smearHash(i) & mask;

            // At most half the slots are filled, so an empty slot always exists and this probe
            // ends.
            while(chars[index] != 0) {
                ++index;
                index &= mask;
            }

            chars[index] = (char)i;
        }

        return new CharHashSetMatcher(chars, bitMask, containsNull, description);
    }

    @Override
    public boolean matches(char c) {
        if (c == 0) {
            return this.containsNull;
        } else if (!this.hasBit(c)) {
            return false;
        } else {
            int mask = this.table.length - 1;
            int startingIndex = smearHash(c) & mask;
            int index = startingIndex;

            // Probing stops at the first empty slot, since insertion would have placed c there;
            // the wrap check also bounds the loop.
            do {
                if (this.table[index] == 0) {
                    return false;
                }

                if (this.table[index] == c) {
                    return true;
                }

                ++index;
                index &= mask;
            } while(index != startingIndex);

            return false;
        }
    }

    @Override
    public void setBits(BitSet bit_set) {
        if (this.containsNull) {
            bit_set.set(0);
        }
        // Empty slots hold 0 and are skipped; char 0 is restored from containsNull above.
        char[] chars = this.table;
        int length = chars.length;

        for(int i = 0; i < length; ++i) {
            char c = chars[i];
            if (c != 0) {
                bit_set.set(c);
            }
        }

    }
}
