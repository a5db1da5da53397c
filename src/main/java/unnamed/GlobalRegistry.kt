package unnamed

/** ExoPlayer's player (`GlobalRegistry.Builder(context).build()`). */
typealias GlobalRegistry = com.google.android.exoplayer2.ExoPlayer
