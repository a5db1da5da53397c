package unnamed

/** BRVAH's load-more marker: an adapter that implements it gets a `loadMoreModule`. */
typealias LoadMoreModule = com.chad.library.adapter.base.module.LoadMoreModule
