package unnamed

/** The media item the app's players take. */
typealias PlayerMediaItem = com.google.android.exoplayer2.MediaItem
