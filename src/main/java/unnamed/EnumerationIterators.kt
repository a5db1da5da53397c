package unnamed

import java.util.Enumeration

public open class EnumerationIterators : CollectionUtils() {

  public companion object {
    /**
     * Returns an read-only iterator over the given enumeration of elements.
     */
    @JvmStatic
    public fun <T> Enumeration<T>.asIterator(): Iterator<T> {
      return object : Iterator<T> {
        public override fun hasNext(): Boolean {
          return hasMoreElements()
        }

        public override fun next(): T {
          return nextElement()
        }
      }
    }
  }
}
