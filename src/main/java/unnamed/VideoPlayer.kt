package unnamed

/** The video player the list screens and the text lock use. */
typealias VideoPlayer = com.google.android.exoplayer2.ExoPlayer
