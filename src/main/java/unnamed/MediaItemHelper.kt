package unnamed

/** ExoPlayer's media item (what a player plays: a uri and an id). */
typealias MediaItemHelper = com.google.android.exoplayer2.MediaItem
