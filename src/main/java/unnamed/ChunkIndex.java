/*
 * Combines an ordered collection of keyed segments into one index by recording, for each segment,
 * how many elements and bits come before it. Lookups go from a segment's key to its position
 * through keyToIndex, and from a position to the segment, key or offsets through the parallel
 * arrays. All state is fixed in the constructor.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class ChunkIndex extends BaseIndex {
    private final int[] startOffsets;
    private final int[] bitOffsets;
    private final ValueTable[] segments;
    private final Object[] keys;
    private final HashMap<Object, Integer> keyToIndex;
    private final int totalBits;
    private final int totalCount;

    public ChunkIndex(Collection<? extends KeyedSegment> collection, Options options) {
        super(false, options);
        int size = collection.size();
        this.startOffsets = new int[size];
        this.bitOffsets = new int[size];
        this.segments = new ValueTable[size];
        this.keys = new Object[size];
        this.keyToIndex = new HashMap();
        int accumulatedBits = 0;
        int accumulatedCount = 0;
        int numChunksProcessed = 0;

        // Each segment records the running totals of all segments before it.
        for(Iterator iterator = collection.iterator(); iterator.hasNext(); ++numChunksProcessed) {
            KeyedSegment segment = (KeyedSegment)iterator.next();
            this.segments[numChunksProcessed] = segment.getTable();
            this.bitOffsets[numChunksProcessed] = accumulatedBits;
            this.startOffsets[numChunksProcessed] = accumulatedCount;
            accumulatedBits += this.segments[numChunksProcessed].getTotalBits();
            accumulatedCount += this.segments[numChunksProcessed].size();
            this.keys[numChunksProcessed] = segment.getUid();
            // A repeated uid overwrites the earlier map entry, so indexOfKey returns the last
            // segment with that key while keys keeps both.
            this.keyToIndex.put(this.keys[numChunksProcessed], numChunksProcessed);
        }

        this.totalBits = accumulatedBits;
        this.totalCount = accumulatedCount;
    }

    @Override
    public int getStartOffset(int index) {
        return BitUtils.getCumulative(this.startOffsets, index + 1, false, false);
    }

    @Override
    public int getBitOffset(int index) {
        return BitUtils.getCumulative(this.bitOffsets, index + 1, false, false);
    }

    @Override
    public int getBitCountAt(int index) {
        // Returns the number of bits held in all segments before index.
        return this.bitOffsets[index];
    }

    @Override
    public int size() {
        return this.totalCount;
    }

    @Override
    public Object getKey(int index) {
        return this.keys[index];
    }

    public List<ValueTable> getSegments() {
        // A fixed-size view backed by the segments array, so set on it replaces a segment inside
        // this index.
        return Arrays.asList(this.segments);
    }

    @Override
    public int getTotalBits() {
        return this.totalBits;
    }

    @Override
    public int indexOfKey(Object key) {
        Integer index = this.keyToIndex.get(key);
        // -1 marks a key that no segment carried.
        return index == null ? -1 : index;
    }

    @Override
    public int getStartBit(int index) {
        // Returns the number of elements held in all segments before index.
        return this.startOffsets[index];
    }

    @Override
    public ValueTable getSegment(int index) {
        return this.segments[index];
    }
}
