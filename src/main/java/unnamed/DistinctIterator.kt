/*
 * Lazily yields only those source elements whose selector key has not appeared before, so the
 * first occurrence of each key wins and order is kept.
 */
package unnamed

class DistinctIterator<T, K>(private val source: Iterator<T>, private val keySelector: (T) -> K) : AbstractIterator<T>() {
    private val observed = HashSet<K>()

    override fun computeNext() {
        while (source.hasNext()) {
            val next = source.next()
            val key = keySelector(next)

            // add returns false for a key already seen, so that element is skipped and the loop
            // moves on.
            if (observed.add(key)) {
                setNext(next)
                return
            }
        }
        done()
    }
}
