package unnamed

/** The app came back to the foreground with the main screen on top (posted by FullScreenAdManager). */
class AppForegroundEvent
