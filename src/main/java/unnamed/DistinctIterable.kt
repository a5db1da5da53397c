package unnamed

/**
 * A sequence that iterates [source] through a [DistinctIterator] keyed by [keySelector].
 */
internal class DistinctIterable<T, K>(
  private val source: Sequence<T>,
  private val keySelector: (T) -> K
) : Sequence<T> {
  override fun iterator(): Iterator<T> = DistinctIterator(source.iterator(), keySelector)
}
