package unnamed

/** The first video wallpaper was set. */
class FirstVideoSetEvent
