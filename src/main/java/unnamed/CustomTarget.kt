package unnamed

/** Glide's target that is not bound to a view. */
typealias CustomTarget<T> = com.bumptech.glide.request.target.CustomTarget<T>
