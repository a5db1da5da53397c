package unnamed

/** A result callback (`call(result)`). */
typealias Callback2<T> = ResultCallback<T>
