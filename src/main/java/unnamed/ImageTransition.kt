package unnamed

/** Glide's transition handed to a target with its resource. */
typealias ImageTransition<R> = com.bumptech.glide.request.transition.Transition<R>
