package unnamed

/** What Glide's into(imageView) hands back: the request bound to that view. */
typealias ImageTarget<T, Z> = com.bumptech.glide.request.target.ViewTarget<T, Z>
