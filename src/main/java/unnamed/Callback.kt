package unnamed

/** A one-value callback: the same shape as Callback4. */
typealias Callback<T> = Callback4<T>
