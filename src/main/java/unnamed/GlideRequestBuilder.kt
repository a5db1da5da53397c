package unnamed

/** Glide's request builder under the name the list adapters cast to. */
typealias GlideRequestBuilder<T> = com.bumptech.glide.RequestBuilder<T>
